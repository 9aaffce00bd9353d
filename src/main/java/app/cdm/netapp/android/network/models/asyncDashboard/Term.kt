/*
 * Holds one term record. Its string fields default to empty, but all five Int fields must always
 * be supplied.
 */
package app.cdm.netapp.android.network.models.asyncDashboard

data class Term(
    val count: Int,
    val description: String = "",
    val filter: String = "",
    val name: String = "",
    val parent: Int,
    val slug: String = "",
    val taxonomy: String = "",
    val term_group: Int,
    val term_id: Int,
    val term_taxonomy_id: Int
)
