package app.cdm.netapp.android.network.models.postDetailResponse

import com.google.gson.annotations.SerializedName

/**
 * What WordPress embeds in a post with _embed: its authors and its term groups (categories first,
 * then tags).
 */
data class Embedded(
    val author: List<Author>?,
    @SerializedName("wp:term")
    val wp_term: List<List<WpTerm>>?
)
