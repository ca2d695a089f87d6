package lib.ext

import app.util.ConnectManager

/**
 * Seconds since 1970 of this year with the given local date and time (month 1-12).
 */
fun Int.toTimestamp(month: Int, day: Int, hour: Int, minute: Int, second: Int): Long =
    ConnectManager.toTimestamp(this, month, day, hour, minute, second)
