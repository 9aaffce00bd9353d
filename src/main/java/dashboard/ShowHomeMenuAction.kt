/*
 * Callback asking the hosting HomeActivity to show HomeMenuFragment, passing true.
 */
package dashboard

import app.cdm.netapp.android.ui.activities.HomeActivity

class ShowHomeMenuAction(val f: ProfileFragment2) : () -> Unit {
    override fun invoke() {
        (f.requireActivity() as HomeActivity).showFragment(HomeMenuFragment(), true)
    }
}
