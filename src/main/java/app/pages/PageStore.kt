/*
 * Keeps pages in a hash map by integer key. putPage replaces any page already stored under that
 * key.
 */
package app.pages

import java.util.HashMap

class PageStore {
    val pages = HashMap<Int, PageItem>()

    fun putPage(key: Int, page: PageItem) { pages[key] = page }
}
