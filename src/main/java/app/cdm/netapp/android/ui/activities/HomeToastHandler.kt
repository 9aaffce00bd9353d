package app.cdm.netapp.android.ui.activities

import android.widget.Toast
import kotlin.jvm.internal.Lambda

/**
 * Shows the given text in a short toast.
 */
class HomeToastHandler(private val activity: HomeActivity) : Lambda<Unit>(1), Function1<String, Unit> {
    override fun invoke(text: String) {
        Toast.makeText(activity, text, Toast.LENGTH_SHORT).show()
    }
}
