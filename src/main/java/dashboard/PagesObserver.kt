/*
 * Observes a page-loading Resource and drives the page list view. Every non-null value ends the
 * loading state. A Success sorts its PagesData with PageOrderComparator when there are at least
 * two pages. It then hands the pages to the fragment, either through ConnectionListener or through
 * PageListListener, and turns them into CategoryItem rows for the view. An Error shows the error
 * state only if showError is set; null values are ignored.
 */
package dashboard

import androidx.lifecycle.Observer
import api.Resource
import app.cdm.netapp.android.R
import base.BaseFragment
import com.appmysite.baselibrary.custompages.AMSPageListComposeView
import connection.ConnectionListener
import listeners.PageListListener
import app.cdm.netapp.android.network.models.pagesData.PagesData
import app.pages.CategoryItem

class PagesObserver( val fragment: BaseFragment<*, *, *>) : Observer<Resource<*>?> {
    /** The page list of either page-list screen (both layouts give it this id). */
    private val pageList: AMSPageListComposeView
        get() = fragment.requireView().findViewById(R.id.ams_page_list_view)

     override fun onChanged(value: Resource<*>?) {
        if (value != null) {
            pageList.hideLoading()
            if (value is Resource.Success<*>) {
                val pagesData: PagesData =
                    value.data as PagesData
                if (pagesData.size > 1) {
                    pagesData.sortWith(PageOrderComparator())
                }
                if (fragment is ConnectionListener) fragment.addPages(pagesData)
                else (fragment as PageListListener).onPagesLoaded(pagesData)
                val categories: MutableList<CategoryItem> =
                    java.util.ArrayList()
                for (pages in pagesData) {
                    val item = CategoryItem()
                    item.title = pages.title?.rendered
                    item.id = pages.id.toString()
                    // Ids and parents are stored as strings, e.g. id 12 becomes "12".
                    item.parent = pages.parent.toString()
                    categories.add(item)
                }
                pageList.setPageList(categories)
            } else if (value is Resource.Error<*> && value.showError) {
                pageList.showError(true)
            }
        }
    }
}
