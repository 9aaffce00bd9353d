package app.cache.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import app.cache.entity.AllBlogCategoryEntity

/**
 * The blog categories with their children, kept for offline use (all_blog_categories).
 */
@Dao
interface AllBlogCategoryDao {
    @Query("SELECT * FROM all_blog_categories")
    fun getAll(): List<AllBlogCategoryEntity>

    /** A category already stored under the same term id is replaced. */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertAll(list: List<AllBlogCategoryEntity>)
}
