package app.cdm.netapp.android.network.models.asyncDashboard

/**
 * One colour of an AppData.
 */
data class ColorStop(
    val hex: String? = null
)
