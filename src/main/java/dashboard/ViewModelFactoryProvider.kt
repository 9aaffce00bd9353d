/*
 * Supplies the host activity's default view model factory, so view models built through it are
 * created by the activity's factory.
 */
package dashboard

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider

class ViewModelFactoryProvider(private val fragment: Fragment) : () -> ViewModelProvider.Factory {
    override fun invoke(): ViewModelProvider.Factory {
        // requireActivity throws if the fragment is not attached.
        return fragment.requireActivity().defaultViewModelProviderFactory
    }
}
