/*
 * An ordered, mutable list of CustomMenuItem entries; each override below only forwards to
 * ArrayList, so its behaviour is unchanged.
 */
package app.cdm.netapp.android.network.models.customMenu

class CustomMenu : ArrayList<CustomMenuItem>() {
    override fun contains(element: CustomMenuItem): Boolean {
        return super.contains(element)
    }

    override fun indexOf(element: CustomMenuItem): Int {
        return super.indexOf(element)
    }
    override fun lastIndexOf(element: CustomMenuItem): Int {
        return super.lastIndexOf(element)
    }
    override val size: Int
        get() = super.size

    /**
     * Matches using CustomMenuItem's equals and removes only the first match, returning false when
     * there is none.
     */
    override fun remove(element: CustomMenuItem): Boolean {
        return super.remove(element)
    }

    /**
     * Throws IndexOutOfBoundsException when index is outside 0 until size.
     */
    override fun removeAt(index: Int): CustomMenuItem {
        return super.removeAt(index)
    }

}
