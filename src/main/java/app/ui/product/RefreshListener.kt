package app.ui.product

/** Pull-to-refresh, placeholder and re-selected page events of the library's lists. */
interface RefreshListener {
    fun onRefresh()
    fun onPlaceholderClick()
    fun onPageReselected()
}
