/*
 * Wraps a single href string as this object's only field.
 */
package app.cdm.netapp.android.network.models.asyncDashboard

data class Self(
    val href: String
)
