package app.repository

/** Where the product paging source gets its Authorization value, and reports each loaded page. */
interface NetworkListener {
    val authToken: String

    /** [error] is the server's message when the page failed. */
    fun onPageLoaded(page: Int, count: Int, error: String?)
}
