package app.cdm.netapp.android.network.models.asyncDashboard

/**
 * One colour of an AppData.
 */
data class ColorStop(
    val hex: String? = null,
    /** Where the stop sits in a gradient, 0 to 1. */
    val position: Float? = null
)
