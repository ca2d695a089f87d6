package app.sync.data

import app.util.ConnectManager
import com.teldazo.bean.HealthSleep

class SleepTimeComparator<T>(val sleeps: List<HealthSleep>) : Comparator<T> {
    override fun compare(o1: T, o2: T): Int {
        // Requires a non-empty sleeps list, since first() throws otherwise. Elements must be
        // HealthSleep or the cast fails.
        return compareValues(
            (o1 as HealthSleep).run {
                sleeps.first().run {
                    ConnectManager.toMillis(year, month, day, hour, minute, 0)
                }
            },
            (o2 as HealthSleep).run {
                sleeps.first().run {
                    ConnectManager.toMillis(year, month, day, hour, minute, 0)
                }
            }
        )
    }
}
