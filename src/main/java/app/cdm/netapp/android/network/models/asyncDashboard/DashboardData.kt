package app.cdm.netapp.android.network.models.asyncDashboard

/**
 * The home screen sections of GET api_ams_wc_get_async_dashboard, a JSON array.
 */
class DashboardData : ArrayList<DashboardDataItem>()
