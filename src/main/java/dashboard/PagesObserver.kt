package dashboard

import androidx.lifecycle.Observer
import api.Resource
import app.binding.PageListBinding
import app.cdm.netapp.android.network.models.pagesData.PagesData
import app.pages.CategoryItem

class PagesObserver( val fragment: PageListFragment3) : Observer<Resource<*>> {
     override fun onChanged(value: Resource<*>?) {
        if (value != null) {
            (fragment.binding as PageListBinding).pageList.hideLoading()
            if (value is Resource.Success<*>) {
                val pagesData: PagesData =
                    value.data as PagesData
                if (pagesData.size > 1) {
                    pagesData.sortWith(PageOrderComparator())
                }
                fragment.pagesList.addAll(pagesData)
                val categories: MutableList<CategoryItem> =
                    java.util.ArrayList()
                for (pages in pagesData) {
                    val item = CategoryItem()
                    item.title = pages.title?.rendered
                    item.id = pages.id.toString()
                    item.parent = pages.parent.toString()
                    categories.add(item)
                }
                (fragment.binding as PageListBinding).pageList.setPageList(categories)
            } else if (value is Resource.Error<*> && value.showError) {
                (fragment.binding as PageListBinding).pageList.showError(true)
            }
        }
    }
}
