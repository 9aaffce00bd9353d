/*
 * A function object that, when invoked, returns the given activity's default ViewModelProvider
 * factory.
 */
package app.cdm.netapp.android.ui.activities

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider
import kotlin.jvm.internal.Lambda

/**
 * Provides factory for ViewModel.
 */
class HomeViewModelFactoryProvider(private val activity: ComponentActivity) :
    Lambda<ViewModelProvider.Factory>(0), Function0<ViewModelProvider.Factory> {
    /**
     * The factory is fetched from the activity on each invocation.
     */
    override fun invoke(): ViewModelProvider.Factory = activity.defaultViewModelProviderFactory
}
