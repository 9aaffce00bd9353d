/*
 * Shows each received string as an error toast in the fragment's context.
 */
package dashboard

class TranslationToastShower2(
    private val fragment: LoginFragment
) : (String) -> Unit {
    override fun invoke(it: String) {
        toast.ToastUtils.error(fragment.requireContext(), it).show()
    }
}
