package utils

/**
 * Dates in the store's own format.
 */
object CommonUtils {

    /** A WordPress date (yyyy-MM-ddTHH:mm:ss) in [pattern]; the date as given when it can't be read. */
    fun formatDate(date: String, pattern: String): String = NetworkUtils.formatDate(date, pattern) ?: date

    /**
     * The store's PHP date format (e.g. "F j, Y") as a java.text pattern ("MMMM d, yyyy"); WordPress's
     * default when none is set. Letters without a date meaning stay literal; "\" escapes one.
     */
    fun convertDateFormat(format: String?): String {
        val out = StringBuilder()
        var escaped = false
        for (c in format?.takeIf { it.isNotBlank() } ?: "F j, Y") {
            val part = if (escaped) null else when (c) {
                'd' -> "dd"; 'j' -> "d"; 'D' -> "EEE"; 'l' -> "EEEE"
                'm' -> "MM"; 'n' -> "M"; 'M' -> "MMM"; 'F' -> "MMMM"; 'Y' -> "yyyy"; 'y' -> "yy"
                'H' -> "HH"; 'G' -> "H"; 'h' -> "hh"; 'g' -> "h"; 'i' -> "mm"; 's' -> "ss"; 'a', 'A' -> "a"
                'S' -> ""; '\\' -> { escaped = true; continue }
                else -> null
            }
            escaped = false
            out.append(part ?: if (c.isLetter() || c == '\'') "'${if (c == '\'') "''" else c}'" else c.toString())
        }
        return out.toString()
    }
}
