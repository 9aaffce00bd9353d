package utils

import android.os.Handler
import android.os.Looper

/**
 * Text helpers the screens call before they show a label or a message. The app data (DefaultData,
 * settings, ApiData) holds no translation table, so every text is handed on as it is.
 */
object AppUtils {
    /** Receives the translated text of [translate]. */
    interface TranslationCallback {
        fun onTranslationComplete(translatedText: String)
    }

    private val mainHandler by lazy { Handler(Looper.getMainLooper()) }

    /** Hands the text of [text] to [onResult] on the main thread, since callers set views. */
    fun translate(text: String, onResult: (String) -> Unit) {
        if (Looper.myLooper() == Looper.getMainLooper()) onResult(text)
        else mainHandler.post { onResult(text) }
    }

    fun translate(text: String, callback: TranslationCallback) =
        translate(text) { callback.onTranslationComplete(it) }

    /** Translates [message] and hands it to [show], which puts it in a toast. */
    fun showToast(message: String, show: (String) -> Unit) = translate(message, show)

    /** Translates an offline [message] for [show], a retry action (DeleteActionHandler's RetryDeleteHandler), not a toast. */
    fun showMessage(message: String, show: (String) -> Unit) = translate(message, show)
}
