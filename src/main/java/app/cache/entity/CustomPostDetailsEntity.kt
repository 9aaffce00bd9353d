/*
 * Holds the details of one post as plain fields, while content, excerpt and embedded data stay as
 * nullable network-model objects and the title and featured image are plain strings.
 */
package app.cache.entity

import app.cdm.netapp.android.network.models.commonModel.Content
import app.cdm.netapp.android.network.models.commonModel.Excerpt
import app.cdm.netapp.android.network.models.postDetailResponse.Embedded

data class CustomPostDetailsEntity(
    val postId: String,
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
    val post_type: String
)
