/*
 * Holds a product category and its read-only list of children.
 */
package app.cache.entity

import app.cdm.netapp.android.network.models.productCategory.Children

data class CategoryEntity(
    val term_id: Int,
    val name: String,
    val parent: String,
    val children: List<Children>
)
