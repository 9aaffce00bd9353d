package dashboard

import ui.ToastUtils

internal class ToastMessageShower(
    private val owner: RewardsFragment,
) : Function1<String, Unit> {
    /**
     * Shows each translation as a toast. It throws if the fragment is detached.
     */
    override fun invoke(translation: String) {
        ToastUtils.makeText(owner.requireContext(), translation).show()
    }
}
