/*
 * Handles the result of a forgot-password request delivered as a Resource. Each non-null result
 * first hides the fragment's progress bar. On success it toasts the returned message and then
 * leaves the screen, either through HomeActivity or by a back press. On error it toasts the error
 * body's message. Each toast call also gets a callback that passes a string to the fragment's
 * showTranslationToast.
 */
package dashboard

import android.view.View
import androidx.lifecycle.Observer
import app.binding.ForgotPasswordBinding
import app.cdm.netapp.android.network.models.forgotPassword.ForgotPasswordData
import app.cdm.netapp.android.ui.activities.HomeActivity
import utils.AppUtils
import api.Resource

class ForgotPasswordObserver(val fragment: ForgotPasswordFragment) : Observer<Resource<*>?> {

    override fun onChanged(responseModelResource: Resource<*>?) {
        if (responseModelResource != null) {
            val forgotPasswordFragment = fragment
            (forgotPasswordFragment.binding as ForgotPasswordBinding).progressBar.visibility = View.GONE
            // Only Success and Error act here; any other Resource subtype just leaves the progress
            // bar hidden.
            when (responseModelResource) {
                is Resource.Success -> {
                    AppUtils.showToast((responseModelResource.data as ForgotPasswordData).message, {
                        forgotPasswordFragment.showTranslationToast(it)
                    })
                    // Under HomeActivity, that activity receives the fragment and chooses what
                    // follows; under any other activity a back press is dispatched instead.
                    if (forgotPasswordFragment.requireActivity() is HomeActivity){
                        (forgotPasswordFragment.requireActivity() as HomeActivity).onForgotPasswordSuccess(forgotPasswordFragment)
                    } else {
                        forgotPasswordFragment.requireActivity().onBackPressedDispatcher.onBackPressed()
                    }
                }
                is Resource.Error -> {
                    // If errorBody is null, the safe call gives null and toString turns it into
                    // the text "null", which is then toasted.
                    AppUtils.showToast(responseModelResource.errorBody?.message.toString(), {
                        forgotPasswordFragment.showTranslationToast(it)
                    })
                }
            }
        }
    }

}
