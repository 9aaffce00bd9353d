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

    // The screens reach translate under these names too.
    fun resolveText(text: String, onResult: (String) -> Unit) = translate(text, onResult)
    fun processText(text: String, onResult: (String) -> Unit) = translate(text, onResult)
    fun runWhenReady(text: String, onResult: (String) -> Unit) = translate(text, onResult)
    fun applyText(text: String, onResult: (String) -> Unit) = translate(text, onResult)
    fun localize(text: String, onResult: (String) -> Unit) = translate(text, onResult)
    fun withText(text: String, onResult: (String) -> Unit) = translate(text, onResult)
    fun loadText(text: String, onResult: (String) -> Unit) = translate(text, onResult)
    fun setTextAsync(text: String, onResult: (String) -> Unit) = translate(text, onResult)

    /** Translates [message] and hands it to [show], which puts it in a toast. */
    fun showToast(message: String, show: (String) -> Unit) = translate(message, show)
    fun showMessage(message: String, show: (String) -> Unit) = translate(message, show)
    fun showTopToastMsg(message: String, show: (String) -> Unit) = translate(message, show)
}
