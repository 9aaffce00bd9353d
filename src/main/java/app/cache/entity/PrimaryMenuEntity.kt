/*
 * Defines a Room row in the primary_menu table, keyed by menuId.
 */
package app.cache.entity

import androidx.annotation.NonNull
import androidx.room.Entity
import androidx.room.PrimaryKey
import app.cdm.netapp.android.network.models.customMenu.CustomMenuItem

/**
 * Nested children are stored in one column, which needs a Room type converter.
 */
@Entity(tableName = "primary_menu")
data class PrimaryMenuEntity(
    @PrimaryKey
    @NonNull val menuId: String,
    val title: String,
    val type: String,
    val objectType: String,
    val objectId: String,
    val postType: String,
    val url: String,
    val children: List<CustomMenuItem>
)
