// Stand-in for the maker's UI library: a tag chip's model (name shown, link opened, term id).
package tags

class TagItem {
    var name: String? = null
    var link: String? = null
    var id: String? = null
}
