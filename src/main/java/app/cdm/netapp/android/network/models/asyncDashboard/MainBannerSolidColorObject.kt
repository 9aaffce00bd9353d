package app.cdm.netapp.android.network.models.asyncDashboard

/******************************************************************* DATA CLASS *******************************************************************/

data class  MainBannerSolidColorObject(
    val app_data: AppData? = null,
    val portal_data: String
)
