package dashboard

import androidx.compose.ui.graphics.Color

/** The colours of a dropdown field's rows. */
data class DropdownStyles(val textColor: Color, val backgroundColor: Color)
