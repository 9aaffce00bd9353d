/*
 * A tree node whose only state is its list of child nodes, which starts empty.
 */
package app.pages

import java.util.ArrayList

class PageNode {
    val children = ArrayList<PageNode>()
}
