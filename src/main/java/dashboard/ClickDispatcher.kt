/*
 * Routes clicks for many screens through one listener: the constructor pairs a target object with
 * an integer kind, and onClick casts the target to the type that kind expects before acting. Kinds
 * 0 to 7 cover cart checkout, icon toggling, opening the cart, returning home, and the back, close
 * or submenu actions of forgot-password, slider-menu, submenu and web-view title bar views. Every
 * other kind clears a text field. A kind paired with the wrong target type fails with a
 * ClassCastException only when the click happens.
 */
package dashboard

import android.os.Bundle
import android.view.View
import android.view.animation.AnimationUtils
import app.cdm.netapp.android.R
import app.cdm.netapp.android.ui.activities.HomeActivity
import com.appmysite.baselibrary.forgotPassword.AMSForgotPasswordView
import com.appmysite.baselibrary.sidemenu.AMSNewSliderMenu
import com.appmysite.baselibrary.sidemenu.AMSSubSideMenuView
import com.appmysite.baselibrary.titlebar.AMSTitleBar
import com.appmysite.baselibrary.titlebar.AMSWebViewTitleBar
import textfield.ClearTextIconDelegate
import utils.NetworkUtils
import utils.AppUtils.showToast as showMessageWithAction

// Shared click listener; kind selects which target the click belongs to.
class ClickDispatcher(
    private val target: Any,
    private val kind: Int
) : View.OnClickListener {
    override fun onClick(view: View?) {
        when (kind) {
            0 -> {
            val checkoutPreview = CheckoutPreviewFragment()
            val rawPrice = (target as CartFragment).binding.labelTen.text.toString()
            // Read in the store's price format, e.g. "$1,234.50" or "1.234,50 €" becomes 1234.5.
            val cleanPrice = target.amount(rawPrice)
            // The parsed total travels to the preview in its arguments under the key total_price.
            val data = Bundle()
            data.putDouble("total_price", cleanPrice)
            checkoutPreview.arguments = data
            target.navigateTo(checkoutPreview)
        }
            1 -> {
            val target = target as IconToggleFragment
            val orderBinding = target.binding
            val animation = AnimationUtils.loadAnimation(target.requireContext(), R.anim.view_tap)
            orderBinding.iconFour.startAnimation(animation)

            // Flips the flag and shows the matching icon, so consecutive taps alternate between
            // toggledIconRes and defaultIconRes.
            if (target.isToggled) {
                target.isToggled = false
                target.binding.iconFour.setImageResource(target.defaultIconRes)
            }
            else {
                target.isToggled = true
                target.binding.iconFour.setImageResource(target.toggledIconRes)
            }
        }
            2 -> {
            val fragment = target as ProductDetailFragment
            val context = fragment.requireContext()
            // Online opens a new cart screen; offline shows the offline message with a callback
            // bound to this fragment instead.
            if (NetworkUtils.isNetworkAvailable(context)) {
                fragment.navigateTo(CartFragment())
            } else {
                val message = fragment.getString(R.string.network_offline)
                showMessageWithAction(message, OfflineMessageCallback(fragment))
            }
        }
            3 -> {
            target as OrderStatusFragment
            // isAdded is checked first, so requireActivity, which throws on a detached fragment,
            // is never reached in that case.
            if (target.isAdded && target.requireActivity() is HomeActivity) {
                val activity = target.requireActivity() as HomeActivity
                activity.goHome()
                // Bottom bar failures are only printed; goHome has already run by then.
                try {
                    activity.mBinding.bottomBar.update(activity.bottomBarItems)
                    activity.selectBottomTab(0)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
            4 -> {
            (target as AMSForgotPasswordView).listener?.onBackClicked()
        }
            5 -> {
            (target as AMSNewSliderMenu).menuListener?.onMenuClose()
        }
            6 -> {
            val view = target as AMSSubSideMenuView
            // Stack sizes of two or more go back one level: for [A, B, C], C is popped and B's
            // title and children are shown, using an empty list when B has none.
            if (view.menuStack.isNotEmpty() && view.menuStack.size != 1 ) {
                view.menuStack.removeLast()
                val newParentData = view.menuStack.last()
                view.setTitleName(newParentData.title ?: "")
                val menuList = newParentData.children ?: mutableListOf()
                // The submenu adapter receives the list when present; otherwise the main menu
                // adapter does.
                view.subMenuAdapter?.apply {
                    items = menuList
                    notifyDataSetChanged()
                } ?: view.menuAdapter?.apply {
                    items = menuList
                    notifyDataSetChanged()
                }
            } else {
                // With zero or one level left, the stack ends empty and the listener is told the
                // submenu closed.
                if (view.menuStack.size == 1) view.menuStack.removeLast()
                view.menuListener?.onSubMenuClose()
            }
        }
            7 -> {
            val view = target as AMSWebViewTitleBar
            // A failing close handler only prints its stack trace, so the click never propagates
            // the exception.
            try {
                view.titleBarListener?.onButtonClick(AMSTitleBar.ButtonType.CLOSE)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
            else -> {
            // Clears the attached text field and refreshes the delegate.
            val delegate = target as ClearTextIconDelegate
            val editText = delegate.editText
            // Without an attached field nothing happens; the icon refresh follows the clear so it
            // sees the emptied text.
            if (editText != null) {
                editText.text?.clear()
                delegate.refreshIcon()
            }
        }
        }
    }
}
