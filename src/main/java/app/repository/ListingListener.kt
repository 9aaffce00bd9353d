package app.repository

/** Where a listing's paging source gets its endpoint and token, and reports each loaded page. */
interface ListingListener {
    val listingUrl: String
    val authToken: String

    /** [error] is the server's message when the page failed. */
    fun onPageLoaded(page: Int, count: Int, error: String?)
}
