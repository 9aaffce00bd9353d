package dashboard

import app.cdm.netapp.android.network.models.pagesData.PagesDataItem

/**
 * Orders pages as the site does: parents before their children, then by id.
 */
class PageOrderComparator : Comparator<PagesDataItem> {
    override fun compare(a: PagesDataItem, b: PagesDataItem): Int =
        compareValuesBy(a, b, { it.parent }, { it.id })
}
