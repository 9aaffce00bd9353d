package connection

import app.cdm.netapp.android.network.models.pagesData.PagesData

/**
 * A page-list screen that loads pages itself: shows its loader and takes each loaded batch.
 */
interface ConnectionListener {
    fun showLoading()
    fun addPages(pagesData: PagesData)
}
