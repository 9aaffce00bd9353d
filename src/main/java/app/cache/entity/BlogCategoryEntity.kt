/*
 * Holds one blog category as flat values, without children.
 */
package app.cache.entity

data class BlogCategoryEntity(
    val term_id: String,
    val name: String,
    val parent: Int,
    val link: String,
    val taxonomy: String,
    val slug: String
)
