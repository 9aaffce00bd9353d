/*
 * Holds an href string and a flag marking whether it is embeddable.
 */
package app.cdm.netapp.android.network.models.asyncDashboard

data class Reply(
    val embeddable: Boolean,
    val href: String
)
