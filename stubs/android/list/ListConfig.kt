// Stand-in for the maker's UI library: how a category list is laid out.
package list

data class ListConfig(
    val type: Int,
    val columns: Int,
    val showTitle: Boolean,
    val showDivider: Boolean,
    val showAds: Boolean
)
