/*
 * Holds a reference made of an href string and an Int id.
 */
package app.cdm.netapp.android.network.models.asyncDashboard

data class PredecessorVersion(
    val href: String,
    val id: Int
)
