/*
 * Models one page list entry; acf and meta stay untyped as Any, while id, count, parent, name,
 * slug and taxonomy have no defaults.
 */
package app.cdm.netapp.android.network.models.customApi.pages

data class CustomPageListItem(
    val _links: Links? = null,
    val acf: Any? = null,
    val count: Int,
    val description: String? = "",
    val id: Int,
    val term_id: Int? = null,
    val link: String = "",
    val meta: Any? = null,
    val name: String,
    val parent: Int,
    val slug: String,
    val taxonomy: String
)
