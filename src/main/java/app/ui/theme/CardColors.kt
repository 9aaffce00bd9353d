package app.ui.theme

import androidx.compose.ui.graphics.Color

/** The product card's discount ribbon, when the store sets no colours, and its badge colours. */
val discountBackgroundColor = Color(0xFFE53935)
val discountTextColor = Color.White
val labelActiveColor = Color(0xFF2E7D32)
val labelInactiveColor = Color(0xFFE53935)
