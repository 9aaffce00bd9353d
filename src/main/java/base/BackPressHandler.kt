/*
 * Intercepts the system back press for a BaseFragment and chooses between popping the fragment and
 * leaving the current flow. The fragment registers it in onCreate and passes its own arguments. It
 * is created enabled and never disabled, so it takes every back press while that fragment is at
 * least started. After either branch it calls the fragment's onBackHandled hook, and any exception
 * is printed instead of crashing the app.
 */
package base

import android.os.Bundle
import androidx.activity.OnBackPressedCallback
import androidx.lifecycle.ViewModel
import androidx.viewbinding.ViewBinding
import app.cdm.netapp.android.ui.activities.HomeActivity
import app.cdm.netapp.android.ui.activities.MainActivity

class BackPressHandler(
    private val arguments: Bundle?,
    private val fragment: BaseFragment<ViewModel, ViewBinding, BaseRepository>
) : OnBackPressedCallback(true) {
    override fun handleOnBackPressed() {
        fragment.apply {
            try {
                when {
                    // Screens opened from the bottom bar leave the activity instead of popping
                    this@BackPressHandler.arguments?.containsKey("fromBottom") == true -> {
                        val isFromBottom = this@BackPressHandler.arguments?.getBoolean("fromBottom")
                        if (isAdded) {
                            if (isFromBottom == true) {
                                try {
                                    // A HomeActivity host goes back to its home screen. Any other
                                    // host is cast to MainActivity, and finishAffinity closes it
                                    // together with the activities below it in the task that share
                                    // its affinity.
                                    when (requireActivity()) {
                                        is HomeActivity -> {
                                            val homeActivity = requireActivity() as HomeActivity
                                            homeActivity.popToHome()
                                        }

                                        else -> {
                                            val homeActivity = requireActivity() as MainActivity
                                            homeActivity.finishAffinity()
                                        }
                                    }
                                } catch (e: Exception) {
                                    val homeActivity = requireActivity() as MainActivity
                                    homeActivity.finishAffinity()
                                }
                            } else {
                                // A "fromBottom" key that is present but false is handled like a
                                // missing key, so the fragment is simply popped.
                                popFragment()
                            }
                        }
                    }

                    else -> {
                        popFragment()
                    }
                }
                // This also runs when the key is present but the fragment is no longer added, even
                // though nothing was popped or finished.
                onBackHandled()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }
}
