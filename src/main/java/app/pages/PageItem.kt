/*
 * Holds one content block of a page: its kind in type, its text and media fields, its tag and post
 * lists, and its nested nodes and children. It also has mutable flags for visibility and
 * expansion.
 */
package app.pages

import tags.TagItem
import java.util.ArrayList

class PageItem {

    var image: String? = null
    var alt: String? = null
    var title: String? = null
    var heading: String? = null
    var url: String? = null
    var link: String? = null
    /**
     * The text defaults to an empty string, unlike the nullable fields above, so reading it needs
     * no null check.
     */
    var text = ""
    var items = ArrayList<TagItem>()
    var posts = ArrayList<TagItem>()
    var visible = false
    /**
     * A new item is TEXT unless its type is set.
     */
    var type = ItemType.TEXT
    val nodes = ArrayList<PageNode>()
    val spacing = 2
    val children = ArrayList<Any>()
    /**
     * An item starts out expanded but not visible.
     */
    var expanded = true

    enum class ItemType {
        TITLE,
        HEADING,
        TEXT,
        IMAGE,
        GALLERY,
        GALLERYPOSTS,
        CODE,
        BUTTON,
        SPACER,
        SEPARATOR,
        DATE,
        FEATURE_IMAGE,
        POST_HEADING,

        TAG_LIST,
        WEBVIEW,
        VIDEO,
        YOUTUBE_VIDEO,
        FACEBOOK_VIDEO,
        VIMEO_VIDEO,
        ATTRIBUTES,

        BANNERADS,
        CUSTOMADS
    }
}
