/*
 * Defines a Room table row for one post's details, keyed by postId, holding post metadata plus
 * nested content, excerpt and embedded objects.
 */
package app.cache.entity

import androidx.annotation.NonNull
import androidx.room.Entity
import androidx.room.PrimaryKey
import app.cdm.netapp.android.network.models.commonModel.Content
import app.cdm.netapp.android.network.models.commonModel.Excerpt
import app.cdm.netapp.android.network.models.postDetailResponse.Embedded

/**
 * The Content, Excerpt and Embedded columns need Room type converters, and each may be null.
 */
@Entity(tableName = "post_details")
data class PostDetailsEntity(
    @PrimaryKey
    @NonNull val postId: String,
    val author: Int,
    val content: Content?,
    val date: String,
    val excerpt: Excerpt?,
    val featuredImage: String,
    val format: String,
    val link: String,
    val modified: String,
    val slug: String,
    val status: String,
    val sticky: Boolean,
    val title: String,
    val type: String,
    val embedded: Embedded?,
)
