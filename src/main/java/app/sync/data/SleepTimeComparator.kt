package app.sync.data

import app.util.ConnectManager
import com.teldazo.bean.HealthSleep

class SleepTimeComparator<T>(val sleeps: List<HealthSleep>) : Comparator<T> {
    override fun compare(o1: T, o2: T): Int {
        // Each record is ordered by its own start time. Elements must be
        // HealthSleep or the cast fails.
        return compareValues(
            (o1 as HealthSleep).run {
                ConnectManager.toMillis(year, month, day, hour, minute, 0)
            },
            (o2 as HealthSleep).run {
                ConnectManager.toMillis(year, month, day, hour, minute, 0)
            }
        )
    }
}
