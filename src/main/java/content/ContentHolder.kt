package content

/**
 * What MainActivity shows in its container and refreshes on the UI thread.
 */
interface ContentHolder {
    fun refresh()
}
