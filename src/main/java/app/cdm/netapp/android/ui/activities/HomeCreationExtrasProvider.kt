/*
 * A function object that, when invoked, returns the given activity's default ViewModel creation
 * extras.
 */
package app.cdm.netapp.android.ui.activities

import androidx.activity.ComponentActivity
import androidx.lifecycle.viewmodel.CreationExtras
import kotlin.jvm.internal.Lambda

/**
 * Provides the default creation extras for ViewModel.
 */
class HomeCreationExtrasProvider(private val activity: ComponentActivity) :
    Lambda<CreationExtras>(0), Function0<CreationExtras> {
    /**
     * The activity property is read on each call rather than cached.
     */
    override fun invoke(): CreationExtras = activity.defaultViewModelCreationExtras
}
