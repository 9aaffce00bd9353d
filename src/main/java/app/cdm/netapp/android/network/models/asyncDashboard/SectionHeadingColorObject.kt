/*
 * Unlike the sibling colour objects, app_data here is required and can never be null.
 */
package app.cdm.netapp.android.network.models.asyncDashboard

data class SectionHeadingColorObject(
    val app_data: AppData,
    val portal_data: String
)
