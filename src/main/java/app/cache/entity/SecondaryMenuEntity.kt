/*
 * Defines a secondary_menu row keyed by menuId, shaped like the primary menu row.
 */
package app.cache.entity

import androidx.annotation.NonNull
import androidx.room.Entity
import androidx.room.PrimaryKey
import app.cdm.netapp.android.network.models.customMenu.CustomMenuItem

/**
 * children needs a Room type converter to fit in one column.
 */
@Entity(tableName = "secondary_menu")
data class SecondaryMenuEntity(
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
