/*
 * Holds one image record as read-only text, date and id fields; only isSelected is mutable and it
 * defaults to false.
 */
package app.cdm.netapp.android.network.models.productDetail

data class Image(
    val alt: String,
    val date_created: String,
    val date_created_gmt: String,
    val date_modified: String,
    val date_modified_gmt: String,
    val id: Int,
    val medium: String,
    val name: String,
    val src: String,
    val thumbnail: String,
    var isSelected: Boolean = false
)
