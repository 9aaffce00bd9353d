/*
 * Callback that shows each received message as a short Toast in the dashboard fragment.
 */
package dashboard

import android.widget.Toast

class ShowToastLambda2(private val fragment: DashboardFragment) : (String) -> Unit {
    override fun invoke(msg: String) {
        Toast.makeText(fragment.requireContext(), msg, Toast.LENGTH_SHORT).show()
    }
}
