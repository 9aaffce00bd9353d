package extensions

import android.widget.Toast
import androidx.fragment.app.Fragment

/** A short toast with the message. */
fun Fragment.showToastMessage(message: String) {
    Toast.makeText(requireContext(), message, Toast.LENGTH_SHORT).show()
}
