package app.cdm.netapp.android.network.models.asyncDashboard

/**
 * A colour as the app draws it: its colour stops.
 */
data class AppData(
    val colors: List<ColorStop>? = null
)
