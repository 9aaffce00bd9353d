/*
 * Asks for a password reset for an email address. The observer is registered before any request
 * can be sent. Each submit reads the endpoint from the stored default data again. An empty email
 * produces an error toast, a missing endpoint does nothing at all, and otherwise the progress bar
 * is shown and the request is sent.
 */
package dashboard

import android.app.Application
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import api.ServiceLocator
import app.binding.ForgotPasswordBinding
import app.cdm.netapp.android.R
import app.cdm.netapp.android.network.ApiData
import app.repository.coroutines.AdditionalFieldRepository
import app.viewmodel.AuthViewModel
import base.BaseFragment
import toast.ToastUtils

/** Sends a password reset for the entered email; ForgotPasswordObserver reports the answer. */
class ForgotPasswordFragment : BaseFragment<AuthViewModel, ForgotPasswordBinding, AdditionalFieldRepository>() {

    override fun getAppContext(): Application = requireActivity().application

    override fun createRepository() = AdditionalFieldRepository(ServiceLocator.create(serviceLocator))

    override fun getViewModelClass() = AuthViewModel::class.java

    /**
     * The root must be a RelativeLayout; the form view and the progress bar are looked up by id.
     */
    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): ForgotPasswordBinding {
        val view = inflater.inflate(R.layout.fragment_forgot_password, container, false) as RelativeLayout
        return ForgotPasswordBinding(view, view.findViewById(R.id.forgot_password_view), view.findViewById(R.id.progress_bar))
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Tied to the view's lifecycle, so the observer is removed when the view is destroyed.
        viewModel.forgotPasswordResult.observe(viewLifecycleOwner, ForgotPasswordObserver(this))
        binding.forgotPasswordView.setForm(getString(R.string.email), getString(R.string.reset_password)) { email ->
            val url = ApiData.instance!!.getDefaultData(requireContext()).api_version_info?.api_ams_wc_forgot_password?.apiUrl
            // Only emptiness is checked: the email is not trimmed, so a value made only of spaces
            // is sent.
            if (email.isEmpty()) showTranslationToast(getString(R.string.enter_email))
            else if (!url.isNullOrEmpty()) {
                binding.progressBar.visibility = View.VISIBLE
                viewModel.forgotPassword(url, email)
            }
        }
    }

    /**
     * Shows the message as an error toast.
     */
    fun showTranslationToast(message: String) = ToastUtils.error(requireContext(), message).show()
}
