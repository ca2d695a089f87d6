package utils

/**
 * Comparator result for two longs: negative, zero or positive as x is below, equal to or above y.
 */
fun compareLong(x: Long, y: Long): Int = x.compareTo(y)
