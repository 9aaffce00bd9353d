package dashboard

import kf.a_2

class ShowTranslationToastAction(private val fragment: ShippingFragment) : (String) -> Unit {
    override fun invoke(translation: String) {
        // Shows the translated text as a toast. requireContext throws if the fragment is detached.
        a_2.b(fragment.requireContext(), translation).show()
    }
}
