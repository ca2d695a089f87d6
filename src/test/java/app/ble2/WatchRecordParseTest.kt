/*
 * Sends three-byte requests (0x55, group, id) to WatchStandIn and passes the one frame it answers
 * through the app's inbound chain. Each parsed bean is then compared with the values WatchStandIn
 * holds. The second test first puts fixed payloads into watch.replies, keyed by group times 256
 * plus id. The requests it then makes read those payloads back as dial, factory, OTA, water and
 * quiet-hours beans.
 */
package app.ble2

import app.util.ConnectManager
import com.teldazo.bean.Dialplate
import com.teldazo.bean.DontDisturb
import com.teldazo.bean.FactoryDevice
import com.teldazo.bean.HealthActivity
import com.teldazo.bean.HealthHeartRateV2
import com.teldazo.bean.HealthOxgenBlood
import com.teldazo.bean.HealthSleep
import com.teldazo.bean.OtaInfo
import com.teldazo.bean.Water
import com.teldazo.ble.BleManager
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import watch.WatchStandIn

/** The stand-in's answers to the app's requests, through the app's inbound chain (families WatchFrameParseTest leaves out). */
@RunWith(RobolectricTestRunner::class)
class WatchRecordParseTest {
    private val chain = BleManager.getInstance().dataHandler.handler
    /**
     * JUnit builds a new test instance per test method, so replies set in one test do not reach
     * the other.
     */
    private val watch = WatchStandIn()

    /**
     * single() throws unless the answer is exactly one frame. Only the data of the dispatch result
     * is returned.
     */
    private fun ask(group: Int, id: Int): Any? =
        chain.dispatch(watch.answer(byteArrayOf(0x55, group.toByte(), id.toByte())).single()).data

    @Test
    fun historyRecordsComeOutAsTheWatchHoldsThem() {
        // The sleep reply comes out as a list of lists; the first record of the first list is
        // checked.
        val sleep = ((ask(4, 0x03) as List<*>)[0] as List<*>)[0] as HealthSleep
        // 8:30 to 9:30 is one hour, matching a totalSleepTime of 3600 seconds.
        assertEquals(listOf(2026, 12, 15, 8, 30, 9, 30, 3600),
            listOf(sleep.sYear, sleep.sMonth, sleep.sDay, sleep.sHour, sleep.sMinute, sleep.eHour, sleep.eMinute, sleep.totalSleepTime))
        // Each sleep item, as a (state, time) pair, matches the WatchStandIn's sleep list in
        // order.
        assertEquals(watch.sleep, sleep.items.map { it.state to it.time })
        val hr = (ask(4, 0x13) as List<*>)[0] as HealthHeartRateV2
        assertEquals(listOf(2026, 12, 15, 69, 90, 58), listOf(hr.year, hr.month, hr.day, hr.currentHr, hr.maxHr, hr.minHr))
        // Each hourly item gives its max and then its min. Flattened, they must equal
        // hourlyHeartRates in that order.
        assertEquals(watch.hourlyHeartRates.toList(), hr.items.flatMap { listOf(it.maxHr, it.minHr) })
        // Hourly items are 3600 seconds apart.
        assertEquals(3600L, hr.items[1].time - hr.items[0].time)
        val spo2 = (ask(4, 0x14) as List<*>)[0] as HealthOxgenBlood
        assertEquals(listOf(95, 2, 99, 94), listOf(spo2.lastValue, spo2.count, spo2.maxValue, spo2.minValue))
        // Same max-then-min layout as the heart rates, checked against hourlySpo2.
        assertEquals(watch.hourlySpo2.toList(), spo2.items.flatMap { listOf(it.max, it.min) })
        val sport = (ask(4, 0x06) as List<*>)[0] as HealthActivity
        // The field order type, durations, distance, calories must match the WatchStandIn's sport
        // values.
        assertEquals(watch.sport.toList(), listOf(sport.type, sport.durations, sport.distance, sport.calories))
        // startTime is in epoch seconds at the record start, with second 0.
        assertEquals(ConnectManager.toEpochSeconds(2026, 12, 15, 8, 30, 0), sport.startTime)
    }

    @Test
    fun dialFactoryOtaAndReminderRepliesComeOutAsGiven() {
        // Key 0x0C41 is group 0x0C, id 0x41. The payload is two two-byte values: mainId 3 and
        // subId 7.
        watch.replies[0x0C41] = intArrayOf(0, 3, 0, 7)
        // rssi 0,50 is 50 and id 0,7 is 7. Version 1,2 is "1.2", then power 80. Font 3,4 is "3.4",
        // with no padding as in the device version, and gps is 5,6. Year 0x07EA is 2026, sent
        // whole rather than as the one-byte offset of history records. Month, day and bindState 1
        // follow; the last three bytes are not checked.
        watch.replies[0x0602] = intArrayOf(0, 50, 0, 7, 1, 2, 80, 3, 4, 5, 6, 0x07, 0xEA, 12, 15, 1, 0, 1, 0)
        // 0x10, 0x00 is the two-byte size 4096. Then count 4, timeout 30 and type 1.
        watch.replies[0x0A01] = intArrayOf(0x10, 0, 4, 30, 1)
        // Each byte lands in one field, in the order the assertion lists them.
        watch.replies[0x0544] = intArrayOf(8, 0, 22, 0, 60, 8, 1)
        watch.replies[0x0542] = intArrayOf(1, 23, 0, 7, 30)
        val dial = ask(0x0C, 0x41) as Dialplate
        assertEquals(listOf(3, 7), listOf(dial.mainId, dial.subId))
        val factory = ask(0x06, 0x02) as FactoryDevice
        assertEquals(listOf(50, 7, "1.2", 80, "3.4", "5.6", 2026, 12, 15, 1),
            listOf(factory.rssi, factory.id, factory.version, factory.power, factory.fontVersion, factory.gpsVersion,
                factory.year, factory.month, factory.day, factory.bindState))
        val ota = ask(0x0A, 0x01) as OtaInfo
        assertEquals(listOf(4096, 4, 30, 1), listOf(ota.bytes, ota.count, ota.timeout, ota.type))
        val water = ask(0x05, 0x44) as Water
        assertEquals(listOf(8, 0, 22, 0, 60, 8, 1),
            listOf(water.startHour, water.startMinute, water.endHour, water.endMinute, water.inteval, water.count, water.state))
        val quiet = ask(0x05, 0x42) as DontDisturb
        assertEquals(listOf(1, 23, 0, 7, 30), listOf(quiet.state, quiet.startHour, quiet.startMinute, quiet.endHour, quiet.endMinute))
    }
}
