/*
 * Holds one keyed entry: an Int id, a String key and a value of any type.
 */
package app.cdm.netapp.android.network.models.asyncDashboard

data class MetaData(
    val id: Int,
    val key: String,
    val value: Any
)
