/*
 * Holds the entry's self link as a single href string.
 */
package app.cdm.netapp.android.network.models.customApi.pages

data class Self(
    val href: String
)
