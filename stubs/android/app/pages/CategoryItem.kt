// Stand-in for the maker's UI library: one entry of a page or category list (children form the tree).
package app.pages

class CategoryItem {
    var id: String? = null
    var termId: String? = null
    var title: String? = null
    var name: String? = null
    var link: String? = null
    var parent: String? = null
    var parentId: String? = null
    var children: ArrayList<CategoryItem>? = null
}
