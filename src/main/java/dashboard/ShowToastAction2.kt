package dashboard

import androidx.fragment.app.Fragment
import toast.ToastUtils

/** Shows a (translated) message of a screen as an error toast. */
class ShowToastAction2(private val fragment: Fragment) : (String) -> Unit {
    override fun invoke(message: String) {
        if (fragment.isAdded) ToastUtils.error(fragment.requireContext(), message).show()
    }
}
