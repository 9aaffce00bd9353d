/*
 * A function object that, when invoked, returns the ViewModelStore of the given activity.
 */
package app.cdm.netapp.android.ui.activities

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelStore
import kotlin.jvm.internal.Lambda

/**
 * Provides ViewModelStore for ViewModel.
 */
class HomeViewModelStoreProvider(private val activity: ComponentActivity) :
    Lambda<ViewModelStore>(0), Function0<ViewModelStore> {
    /**
     * The store is read from the activity on each call.
     */
    override fun invoke(): ViewModelStore = activity.viewModelStore
}
