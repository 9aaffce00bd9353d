/*
 * Holds a link entry with an href, a name and a templated flag.
 */
package app.cdm.netapp.android.network.models.customApi.pages

data class Cury(
    val href: String,
    val name: String,
    val templated: Boolean
)
