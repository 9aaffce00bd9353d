package listeners

import app.cdm.netapp.android.network.models.pagesData.PagesData
import com.appmysite.baselibrary.titlebar.AMSTitleBar

/**
 * A custom page list's host: takes each loaded batch, shows the empty view, handles the left button.
 */
interface PageListListener {
    fun onPagesLoaded(result: PagesData)
    fun showEmptyView()
    fun onLeftButtonClick(leftButton: AMSTitleBar.LeftButton)
}
