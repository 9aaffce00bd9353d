/*
 * Holds a page summary: the page fields without content or link.
 */
package app.cache.entity

import app.cdm.netapp.android.network.models.commonModel.Title

data class PagesEntity(
    val page_id: String,
    val title: Title,
    val status: String,
    val parent_id: Int,
    val type: String,
    val slug: String
)
