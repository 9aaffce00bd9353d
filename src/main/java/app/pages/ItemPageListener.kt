/*
 * Adds to the page event callbacks one more callback, for when a category item is chosen.
 */
package app.pages

interface ItemPageListener: PageEventListener {
    fun onItemSelected(item: CategoryItem)
}
