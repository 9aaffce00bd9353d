/*
 * Pairs a required portal_data string with optional AppData, left null unless given.
 */
package app.cdm.netapp.android.network.models.asyncDashboard

data class SectionButtonTextColorObject(
    val app_data: AppData? = null,
    val portal_data: String
)
