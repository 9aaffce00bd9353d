/*
 * Shows each received message as an error toast in the RewardsFragment's context.
 */
package dashboard

class ErrorToastShower(private val fragment: RewardsFragment) : (String) -> Unit {
    override fun invoke(p1: String) {
        toast.ToastUtils.error(fragment.requireContext(), p1).show()
    }

}
