/*
 * Loads blog categories for categoryId from the API and, when AppConfig.useLocalDatabase is set,
 * copies them into the AllBlogCategoryEntity table. When the monitor reports offline, it rebuilds
 * the list from that table instead. The two mappings convert the term id both ways: the entity
 * keeps it as a String and the item as an Int.
 */
package app.repository.coroutines

import app.cache.entity.AllBlogCategoryEntity
import config.AppConfig
import app.cdm.netapp.android.network.models.blogCategories.BlogCategories
import app.cdm.netapp.android.network.models.blogCategories.BlogCategoriesItem

/**
 * A null network monitor counts as online, since only an explicit false from isConnected() takes the
 * cached path.
 */
suspend fun allBlogCategoriesContinuation(
    repository: CategoryRepository,
    categoryId: String
): BlogCategories {
    // Offline: serve the cached categories if caching is enabled
    if (repository.networkStatus?.isConnected() == false) {
        val db = repository.database

        // Caching turned off, a null database or a null DAO result all fall through to an empty
        // list rather than an error.
        if (AppConfig.useLocalDatabase && db != null) {
            val resultFromRoom = db.allBlogCategoryDao()?.getAll()
            if (resultFromRoom != null) {

                val list1 = ArrayList<BlogCategoriesItem>()

                for (each in resultFromRoom) {

                    // termId goes through text and back, so 12 stored as "12" reads back as 12; a
                    // stored value that is not numeric makes toInt throw.
                    list1.add(
                        BlogCategoriesItem(
                            children = each.children,
                            term_id = each.termId.toInt(),
                            name = each.name,
                            parent = each.parent,
                            taxonomy = each.taxonomy,
                            slug = each.slug
                        )
                    )
                }
                var list = BlogCategories()
                list.addAll(list1)

                return list
            }
        }

        return BlogCategories()
    }
    val headers = repository.buildHeaders()
    val response = repository.api.getAllBlogCategories(categoryId, headers)
    if (AppConfig.useLocalDatabase) {
        val list = ArrayList<AllBlogCategoryEntity>()

        for (each in response) {

            list.add(
                AllBlogCategoryEntity(
                    termId = each.term_id.toString(),
                    name = each.name,
                    parent = each.parent,
                    link = "",
                    taxonomy = each.taxonomy,
                    slug = each.slug,
                    children = each.children
                )
            )
        }

        // This write is skipped without error when the database or its DAO is null.
        val db = repository.database?.allBlogCategoryDao()
        db?.insertAll(list)
    }
    return response
}
