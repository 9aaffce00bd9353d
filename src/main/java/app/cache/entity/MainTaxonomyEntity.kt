/*
 * Holds one taxonomy entry, every field a string, including its rest_base.
 */
package app.cache.entity

data class MainTaxonomyEntity(
    val id: String,
    val slug: String,
    val name: String,
    val taxonomy: String,
    val link: String,
    val rest_base: String
)
