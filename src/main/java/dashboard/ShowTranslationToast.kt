/*
 * Shows the received text as an error toast over the profile-editing fragment.
 */
package dashboard

import toast.ToastUtils

class ShowTranslationToast(private val fragment: EditProfileFragment2) : (String) -> Unit {
    override fun invoke(translation: String) {
        ToastUtils.error(fragment.requireContext(), translation).show()
    }
}
