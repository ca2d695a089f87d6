package app.common

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Date text helpers.
 */
object DateUtils {

    /**
     * Parses date text in the given pattern; null when it does not match.
     */
    @JvmStatic
    fun parseDate(date: String?, pattern: String): Date? {
        if (date == null) return null
        return try {
            SimpleDateFormat(pattern, Locale.getDefault()).parse(date)
        } catch (e: ParseException) {
            null
        }
    }
}
