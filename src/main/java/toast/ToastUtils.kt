/*
 * Builds tinted toasts and returns them unshown: both public methods pass a fixed colour to one
 * helper, which makes a standard text toast, recolours its background and whitens its message.
 */
package toast

import android.content.Context
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.widget.TextView
import android.widget.Toast

/** Toasty-style toasts: a success toast on green, an error toast on red, white text. */
object ToastUtils {
    private const val SUCCESS_COLOR = 0xFF388E3C.toInt()
    private const val ERROR_COLOR = 0xFFD32F2F.toInt()

    fun success(context: Context, message: String, duration: Int = Toast.LENGTH_SHORT): Toast =
        tinted(context, message, duration, SUCCESS_COLOR)

    fun error(context: Context, message: String): Toast =
        tinted(context, message, Toast.LENGTH_SHORT, ERROR_COLOR)

    /** The caller calls show(). */
    @Suppress("DEPRECATION")
    private fun tinted(context: Context, message: String, duration: Int, color: Int): Toast {
        val toast = Toast.makeText(context, message, duration)
        // SRC_IN keeps the background's shape but paints it in the given colour; when the toast
        // has no view, nothing is tinted.
        toast.view?.background?.colorFilter = PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN)
        toast.view?.findViewById<TextView>(android.R.id.message)?.setTextColor(Color.WHITE)
        return toast
    }
}
