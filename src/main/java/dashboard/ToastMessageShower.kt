/*
 * Shows each received string as an error toast in the owner's context.
 */
package dashboard

import toast.ToastUtils

internal class ToastMessageShower(
    private val owner: RewardsFragment,
) : Function1<String, Unit> {
    override fun invoke(translation: String) {
        ToastUtils.error(owner.requireContext(), translation).show()
    }
}
