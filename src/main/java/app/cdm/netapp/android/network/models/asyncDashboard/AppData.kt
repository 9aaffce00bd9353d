package app.cdm.netapp.android.network.models.asyncDashboard

/**
 * A colour as the app draws it: its colour stops, and for a gradient its type and angle (CSS degrees).
 */
data class AppData(
    val colors: List<ColorStop>? = null,
    val type: Int? = null,
    val angle: Float? = null
)
