package dashboard

import toast.ToastUtils
import dashboard.EditProfileFragment2 as ConverterFragment

class ShowTranslationToast(private val fragment: ConverterFragment) : (String) -> Unit {
    override fun invoke(translation: String) {
        // Shows the translated text as a toast. requireContext throws if the fragment is detached.
        ToastUtils.error(fragment.requireContext(), translation).show()
    }
}
