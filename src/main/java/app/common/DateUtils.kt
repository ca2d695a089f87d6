package app.common

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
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

    private fun format(pattern: String, date: Date): String =
        SimpleDateFormat(pattern, Locale.getDefault()).format(date)

    /**
     * yyyy-MM-dd, the day key of the stored and uploaded data.
     */
    @JvmStatic
    fun formatDate(date: Date): String = format("yyyy-MM-dd", date)

    @JvmStatic
    fun formatDate(timeMillis: Long): String = formatDate(Date(timeMillis))

    @JvmStatic
    fun b(date: Date): String = formatDate(date)

    @JvmStatic
    fun formatTimestamp(timeMillis: Long): String = formatDate(timeMillis)

    /**
     * yyyy-MM-dd HH:mm:ss of the time in millis.
     */
    @JvmStatic
    fun formatTime(timeMillis: Long): String = format("yyyy-MM-dd HH:mm:ss", Date(timeMillis))

    /**
     * Local date and time, e.g. 2024-05-01 08:30:00 (the Strava export splits it at the space).
     */
    @JvmStatic
    fun formatDateAll(date: Date): String = format("yyyy-MM-dd HH:mm:ss", date)

    /**
     * HH:mm of the time in millis.
     */
    @JvmStatic
    fun formatDayTime(timeMillis: Long): String = format("HH:mm", Date(timeMillis))

    /**
     * The birthday text as the server takes it (yyyy-MM-dd).
     */
    @JvmStatic
    fun formatBirthDay(birthDay: String?): String =
        parseDate(birthDay, "yyyy-MM-dd")?.let { formatDate(it) } ?: (birthDay ?: "")

    /**
     * The day of yyyy-MM-dd text; now when the text is not a date.
     */
    @JvmStatic
    fun stringToDate(date: String?): Date = parseDate(date, "yyyy-MM-dd") ?: Date()

    @JvmStatic
    fun parseDate(date: String?): Date = stringToDate(date)

    @JvmStatic
    fun millisToDate(timeMillis: Long): String = formatTime(timeMillis)

    /**
     * Millis of the start (00:00) of the day of date.
     */
    @JvmStatic
    fun toDayMills(date: Date): Long = Calendar.getInstance().apply {
        time = date
        set(Calendar.HOUR_OF_DAY, 0)
        set(Calendar.MINUTE, 0)
        set(Calendar.SECOND, 0)
        set(Calendar.MILLISECOND, 0)
    }.timeInMillis

    /**
     * Full years since the yyyy-MM-dd birthday; 0 when unknown.
     */
    @JvmStatic
    fun getAge(birthday: String?): Int = app.util.AlarmTimeUtils.getAge(parseDate(birthday, "yyyy-MM-dd"))
}

/**
 * yyyy-MM-dd HH:mm:ss of the time in millis.
 */
fun formatDateTime(timeMillis: Long): String = DateUtils.formatTime(timeMillis)
