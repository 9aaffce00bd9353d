package app.cdm.netapp.android.network.models.defaultData

import app.cdm.netapp.android.network.models.asyncDashboard.AppData

/**
 * A configured colour.
 */
data class ColorObject(
    val app_data: AppData? = null
)
