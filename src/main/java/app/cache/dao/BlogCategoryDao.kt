package app.cache.dao

import androidx.room.Dao

/**
 * DAO of the blog_categories table. The category caches go through AllBlogCategoryDao and
 * TaxonomyDao; nothing reads or writes this table yet.
 */
@Dao
interface BlogCategoryDao
