/*
 * Holds the up link's href together with a boolean embeddable flag.
 */
package app.cdm.netapp.android.network.models.customApi.pages

data class Up(
    val embeddable: Boolean,
    val href: String
)
