package app.cache.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import app.cache.entity.PrimaryMenuEntity
import app.cache.entity.SecondaryMenuEntity

/**
 * The primary and secondary menus, kept for offline use (primary_menu, secondary_menu).
 */
@Dao
interface MenuDao {
    @Query("SELECT * FROM primary_menu")
    fun getPrimaryMenu(): List<PrimaryMenuEntity>

    /**
     * The secondary menu's items, read in the primary menu's row shape (the columns are the same),
     * so that the caller handles both menus' rows as one type.
     */
    @Query("SELECT * FROM secondary_menu")
    fun getMenuItems(): List<PrimaryMenuEntity>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertPrimaryMenu(list: List<PrimaryMenuEntity>)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertSecondaryMenu(list: List<SecondaryMenuEntity>)
}
