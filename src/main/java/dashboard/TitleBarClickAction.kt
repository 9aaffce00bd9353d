/*
 * Forwards a chosen left-button type to the checkout fields fragment, passing the fragment itself
 * as the second argument.
 */
package dashboard

import com.appmysite.baselibrary.titlebar.AMSTitleBar

class TitleBarClickAction(private val owner: CheckoutFieldsFragment) : (AMSTitleBar.LeftButton) -> Unit {
    override fun invoke(buttonType: AMSTitleBar.LeftButton) {
        owner.setTitleBarLeftButton(buttonType, owner)
    }
}
