/*
 * Groups each link relation as a list; Gson maps the JSON key wp:post_type onto wp_post_type,
 * since a colon can't appear in a Kotlin name.
 */
package app.cdm.netapp.android.network.models.customApi.pages

import com.google.gson.annotations.SerializedName

data class Links(
    val about: List<About>,
    val collection: List<Collection>,
    val curies: List<Cury>,
    val self: List<Self>,
    val up: List<Up>,
    @SerializedName("wp:post_type")
    val wp_post_type: List<WpPostType>
)
