/*
 * Wraps one string, rendered, as this title's only field.
 */
package app.cdm.netapp.android.network.models.asyncDashboard

data class Title(
    val rendered: String
)
