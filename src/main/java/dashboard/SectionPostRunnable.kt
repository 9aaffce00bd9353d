package dashboard

import android.widget.RelativeLayout
import com.appmysite.baselibrary.composeview.AmsComposeView

/**
 * Posted after a home section is laid out: stretches the section's compose background to the
 * section's height, so the background covers the whole section.
 */
class SectionPostRunnable(
    private val kind: Int,
    private val background: AmsComposeView,
    private val parent: RelativeLayout?
) : Runnable {

    /** The product-list form: kind 0 is the recently viewed section, 1 the cart section. */
    constructor(background: AmsComposeView, fragment: DashboardFragment, kind: Int) : this(
        kind, background,
        if (kind == 0) fragment.mRecentlyAddedProductLayoutParent else fragment.mCartLayoutParent
    )

    override fun run() {
        val height = parent?.height ?: return
        background.layoutParams = background.layoutParams.apply { this.height = height }
    }
}
