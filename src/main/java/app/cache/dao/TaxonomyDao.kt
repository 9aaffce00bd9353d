package app.cache.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import app.cache.entity.MainTaxonomyEntity

/**
 * Taxonomy terms of the paged page lists, kept for offline use (main_taxonomy). The caller
 * stores the list's rest base in the taxonomy column.
 */
@Dao
interface TaxonomyDao {
    @Query("SELECT * FROM main_taxonomy WHERE taxonomy = :restBase LIMIT :limit OFFSET :offset")
    fun getPaginatedCategories(restBase: String, limit: Int, offset: Int): List<MainTaxonomyEntity>

    /** A term already stored under the same id is replaced. */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertAll(list: List<MainTaxonomyEntity>)
}
