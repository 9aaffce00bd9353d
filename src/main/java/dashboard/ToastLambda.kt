/*
 * Shows each string it receives as a short toast in the dashboard fragment's context.
 */
package dashboard

import android.widget.Toast

class ToastLambda(val dashboardFragment: DashboardFragment) : (String) -> kotlin.Unit {
    override operator fun invoke(value: String) {
        Toast.makeText(dashboardFragment.requireContext(), value, Toast.LENGTH_SHORT).show()
    }
}
