package ui.callbacks

import android.view.View
import dashboard.ChangePasswordFragment

/**
 * Click handlers of the account screens, by kind: 1 saves the new password of a ChangePasswordFragment.
 */
class ClickHandler(private val target: Any, private val kind: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (kind) {
            1 -> (target as ChangePasswordFragment).savePassword()
        }
    }
}
