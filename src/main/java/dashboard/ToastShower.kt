/*
 * Shows each received string as a success toast in the fragment's context.
 */
package dashboard


class ToastShower(
    private val fragment: EditProfileFragment2
) : (String) -> Unit {
    override fun invoke(it: String) {
        toast.ToastUtils.success(fragment.requireContext(), it, 0).show()
    }
}
