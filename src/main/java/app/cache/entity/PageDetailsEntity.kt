/*
 * Holds a full page with its title and content, neither nullable, plus its parent id and link.
 */
package app.cache.entity

import app.cdm.netapp.android.network.models.commonModel.Content
import app.cdm.netapp.android.network.models.commonModel.Title

data class PageDetailsEntity(
    val page_id: String,
    val title: Title,
    val status: String,
    val parent_id: Int,
    val type: String,
    val slug: String,
    val content: Content,
    val link: String,
)
