// Stand-in for the maker's UI library: told which store the user picked in the merged-app view.
package mergeapp

import stores.StoreItem

interface MergeAppListener {
    fun onLoginResult(item: StoreItem)
}
