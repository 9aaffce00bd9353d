package app.cache.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import app.cache.entity.CustomPostDetailsEntity
import app.cache.entity.CustomPostEntity
import app.cache.entity.PostDetailsEntity

/**
 * Post details kept for offline use (custom_post_details, post_details, custom_post). The ids
 * are stored as text; SQLite compares the numeric id as text.
 */
@Dao
interface PostDao {
    @Query("SELECT * FROM custom_post_details WHERE post_id = :postId")
    fun getCustomPostDetails(postId: Int): List<CustomPostDetailsEntity>

    @Query("SELECT * FROM post_details WHERE post_id = :postId")
    fun getPostDetails(postId: Int): List<PostDetailsEntity>

    @Query("SELECT * FROM custom_post WHERE post_id = :postId")
    fun getCustomPosts(postId: Int): List<CustomPostEntity>

    /** Details already stored under the same post id are replaced. */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertCustomPostDetails(list: List<CustomPostDetailsEntity>)
}
