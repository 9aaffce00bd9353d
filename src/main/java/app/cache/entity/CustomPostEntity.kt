/*
 * Holds one custom-type post as plain fields, like the details entity but with a nullable author,
 * a taxonomy map and rest_base.
 */
package app.cache.entity

import app.cdm.netapp.android.network.models.commonModel.Content
import app.cdm.netapp.android.network.models.commonModel.Excerpt
import app.cdm.netapp.android.network.models.postDetailResponse.Embedded
import java.util.HashMap

/**
 * taxonomyMap keys strings to mutable lists of Int ids, and both the map and its lists take part
 * in equals and hashCode.
 */
data class CustomPostEntity(
    val postId: String,
    val author: Int?,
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
    val taxonomyMap: HashMap<String, MutableList<Int>>,
    val rest_base: String,
    val post_type: String
)
