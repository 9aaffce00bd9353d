package dashboard

import dashboard.EditProfileFragment2 as ConverterFragment

class ToastShower(
    private val fragment: ConverterFragment
) : (String) -> Unit {
    override fun invoke(it: String) {
        // Uses the fragment's context; requireContext throws if the fragment is detached.
        toast.ToastUtils.success(fragment.requireContext(), it, 0).show()
    }
}
