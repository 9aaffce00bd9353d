package theme

/**
 * Holds the app's theme-mode enum (the name is the one the screens import).
 */
object PaymentMethods {
    /** Light or dark theme mode. */
    enum class PaymentResult { LIGHT, DARK }
}
