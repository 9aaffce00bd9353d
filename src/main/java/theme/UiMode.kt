package theme

/** Light or dark theme mode. */
enum class UiMode { LIGHT, DARK }
