/*
 * Holds one metadata entry as an integer id with a string key and a string value.
 */
package app.cdm.netapp.android.network.models.productDetail

data class MetaData(
    val id: Int,
    val key: String,
    val value: String
)
