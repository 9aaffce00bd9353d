package dashboard

import app.cdm.netapp.android.R
import com.google.android.material.snackbar.Snackbar

/** Shows the offline message on the account screen, with Retry running the delete action again. */
internal class RetryDeleteHandler(private val owner: ProfileFragment2) : (String) -> Unit {
    override fun invoke(message: String) {
        Snackbar.make(owner.requireView(), message, Snackbar.LENGTH_LONG)
            .setAction(R.string.retry) { DeleteActionHandler(owner)() }
            .show()
    }
}
