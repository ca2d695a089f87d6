/*
 * Checks small helpers with fixed inputs: date formatting and parsing, Gson output for a Kotlin
 * data class read back into an equal object, and dp-to-pixel rounding.
 */
package app.util

import app.common.DateUtils
import com.xj.inxfit.utils.AppUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.util.Calendar

@RunWith(RobolectricTestRunner::class)
class HelpersTest {

    data class Point(val x: Int, val name: String)

    @Test
    fun dateJsonAndDpHelpersGiveTheCallersResults() {
        val date = Calendar.getInstance().apply { set(2024, Calendar.MARCH, 9, 7, 5, 0) }.time
        assertEquals("2024-03-09", DateUtils.formatDate(date))
        assertEquals("07:05", DateUtils.formatDayTime(date.time))
        /**
         * Parsing a date string and formatting the result must give back the same string.
         */
        assertEquals("2024-03-09", DateUtils.formatDate(DateUtils.stringToDate("2024-03-09")))

        val json = GsonUtil.toJson(Point(3, "a"))
        /**
         * Gson writes fields in declaration order, which for this data class is x then name.
         */
        assertEquals("{\"x\":3,\"name\":\"a\"}", json)
        assertEquals(Point(3, "a"), GsonUtil.fromJson(json, Point::class.java))
        /**
         * A blank string must give null rather than throw.
         */
        assertNull(GsonUtil.fromJson(" ", Point::class.java))

        val density = RuntimeEnvironment.getApplication().resources.displayMetrics.density
        /**
         * Adds 0.5 and truncates to round: at density 1.5, 10 dp is 15.5, which gives 15 px.
         */
        assertEquals((10 * density + 0.5f).toInt(), AlarmTimeUtils.dp2px(RuntimeEnvironment.getApplication(), 10))
        assertEquals(AppUtils.dp2px(RuntimeEnvironment.getApplication(), 10f), AlarmTimeUtils.dp2px(RuntimeEnvironment.getApplication(), 10))
    }
}
