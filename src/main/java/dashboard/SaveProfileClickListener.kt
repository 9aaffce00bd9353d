/*
 * Handles clicks for EditProfileFragment, and only kind 2 does anything. It reads the two inputs
 * and shows an error toast for the first empty one. Otherwise it shows the progress bar and calls
 * the view model's editProfile with first_name and last_name, authorised by the login's token type
 * and access token.
 */
package dashboard

import android.view.View
import app.cdm.netapp.android.R
import toast.ToastUtils

/** Click handlers of EditProfileFragment, by kind: 2 checks the names and saves them to the profile. */
class SaveProfileClickListener(private val fragment: EditProfileFragment, private val kind: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        if (kind != 2) return
        val binding = fragment.binding
        // Trimmed, so an entry of only spaces counts as empty.
        val firstName = binding.passwordInput.text?.toString()?.trim().orEmpty()
        val lastName = binding.confirmInput.text?.toString()?.trim().orEmpty()
        val missing = when {
            firstName.isEmpty() -> R.string.enter_first_name
            lastName.isEmpty() -> R.string.enter_last_name
            else -> null
        }
        if (missing != null) return ToastUtils.error(fragment.requireContext(), fragment.getString(missing)).show()
        // Without the profile url or the login data, the click ends silently, with no toast and no
        // progress bar.
        val url = fragment.defaultData?.api_version_info?.api_ams_wc_get_user_profile?.apiUrl ?: return
        val login = fragment.loginData ?: return
        binding.progressBar.visibility = View.VISIBLE
        fragment.viewModel.editProfile(url, "${login.token_type} ${login.access_token}",
            hashMapOf("first_name" to firstName, "last_name" to lastName))
    }
}
