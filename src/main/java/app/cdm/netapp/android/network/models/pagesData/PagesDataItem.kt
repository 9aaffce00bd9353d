package app.cdm.netapp.android.network.models.pagesData

import app.cdm.netapp.android.network.models.commonModel.Title

/**
 * A page or taxonomy term of a page list. Pages carry title and status, terms carry name and
 * taxonomy, so everything but the id may be absent.
 */
data class PagesDataItem(
    val id: Int,
    val link: String? = null,
    val parent: Int = 0,
    val slug: String? = null,
    val status: String? = null,
    val title: Title? = null,
    val name: String? = null,
    val taxonomy: String? = null,
    val type: String? = null
)
