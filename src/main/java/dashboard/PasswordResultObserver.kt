/*
 * Observes the password-change request. It hides the progress bar, then either toasts success and
 * pops the screen or toasts the server's message, falling back to a generic error.
 */
package dashboard

import android.view.View
import androidx.lifecycle.Observer
import api.Resource
import app.cdm.netapp.android.R
import app.cdm.netapp.android.network.models.changePassword.ChangePasswordData
import toast.ToastUtils

/** Reports a password change: on success a toast and the screen closes, on error the server's message. */
class PasswordResultObserver(private val fragment: ChangePasswordFragment) : Observer<Resource<ChangePasswordData>> {
    /**
     * The progress bar is hidden for either outcome.
     */
    override fun onChanged(value: Resource<ChangePasswordData>) {
        fragment.binding.progressBar.visibility = View.GONE
        val context = fragment.requireContext()
        when (value) {
            is Resource.Success -> {
                ToastUtils.success(context, context.getString(R.string.password_changed)).show()
                // The context was taken before popping, so the success toast is not tied to this
                // screen staying open.
                fragment.popFragment()
            }
            is Resource.Error -> ToastUtils.error(context, value.errorBody?.message ?: context.getString(R.string.some_error_occured)).show()
        }
    }
}
