/*
 * Holds one blog category as plain values together with its child categories in network-model
 * form.
 */
package app.cache.entity

import app.cdm.netapp.android.network.models.blogCategories.BlogCategoriesItem

/**
 * Equality and hashCode cover children, so changing that list changes them.
 */
data class AllBlogCategoryEntity(
    val termId: String,
    val name: String,
    val parent: Int,
    val link: String,
    val taxonomy: String,
    val slug: String,
    val children: MutableList<BlogCategoriesItem>
)
