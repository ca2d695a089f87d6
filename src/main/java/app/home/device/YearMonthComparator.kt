/*
 * Orders SportListBean items by yearMonth, largest first.
 */
package app.home.device

import com.xj.inxfit.home.bean.SportListBean
import java.util.Comparator

class YearMonthComparator<T> : Comparator<T> {
    override fun compare(o1: T, o2: T): Int {
        // Arguments are swapped to sort in descending order. compareValues ranks null lowest, so
        // null yearMonth items sort last.
        return compareValues((o2 as SportListBean).yearMonth, (o1 as SportListBean).yearMonth)
    }
}
