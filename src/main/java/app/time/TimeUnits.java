/*
 * Converts seconds to milliseconds, so 3 becomes 3000; results past the long range wrap.
 */
package app.time;

public abstract class TimeUnits {
    public static long secondsToMillis(long seconds) {
        return seconds * 1_000L;
    }
}
