/*
 * Orders HealthActivity.Hr elements by min; any other element type fails the cast.
 */
package app.sync.data

import com.teldazo.bean.HealthActivity

class HrMinComparator<T> : Comparator<T> {
    override fun compare(o1: T, o2: T): Int {
        return compareValues((o1 as HealthActivity.Hr).min, (o2 as HealthActivity.Hr).min)
    }
}
