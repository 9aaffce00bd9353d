package dashboard

class TranslationToastShower2(
    private val fragment: LoginFragment
) : (String) -> Unit {
    override fun invoke(it: String) {
        // Uses the fragment's context; requireContext throws if the fragment is detached.
        kf.a_2.b(fragment.requireContext(), it).show()
    }
}
