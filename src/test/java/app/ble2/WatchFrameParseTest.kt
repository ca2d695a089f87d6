/*
 * Feeds hand-built watch frames through the inbound handler chain and checks the beans it returns.
 * frame() assembles each one, and dispatch() parses it. The tests cover single-frame replies, live
 * data, history records that open with a start time, and a reply split over two frames. In the
 * split case, the first dispatch returns null data and the second returns the whole bean.
 */
package app.ble2

import app.ble.protocol.PacketCodec
import com.teldazo.bean.DevicePower
import com.teldazo.bean.DeviceVersion
import com.teldazo.bean.HealthHeartRate
import com.teldazo.bean.HealthOxgenBlood
import com.teldazo.bean.HealthOxgenPressed
import com.teldazo.bean.HealthSport
import com.teldazo.bean.RealTimeHr
import com.teldazo.bean.SportTarget
import com.teldazo.bean.Target
import com.teldazo.ble.BleManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Frames as the watch sends them (0x55, group, id, length, flags, payload, sum) through the app's inbound chain. */
@RunWith(RobolectricTestRunner::class)
class WatchFrameParseTest {
    private val chain = BleManager.getInstance().dataHandler.handler

    /**
     * Leaves the two bytes after the id at zero. Ints become bytes, so 0xFE wraps to a negative
     * byte. Example: frame(0x01, 0x83, 0, 0, 80, 1) gives 55 01 83 00 00 00 00 50 01 and then the
     * sum byte.
     */
    private fun frame(group: Int, id: Int, flag: Int, index: Int, vararg payload: Int) = PacketCodec.appendChecksum(
        (intArrayOf(0x55, group, id, 0, 0, flag, index) + payload).map { it.toByte() }.toByteArray())

    @Test
    fun eachFamilyComesOutAsGiven() {
        // group 0x01: battery reply
        val power = chain.dispatch(frame(0x01, 0x83, 0, 0, 80, 1)).data as DevicePower
        // Payload 80, 1 maps in order: engry 80, state 1.
        assertEquals(listOf(80, 1), listOf(power.engry, power.state))
        // group 0x04 live data: heart rate
        assertEquals(72, (chain.dispatch(frame(0x04, 0x87, 0, 0, 3, 72, 1, 2, 3)).data as RealTimeHr).hr)
        // group 0x04 history: heart rate record, 72 bpm then +5 min and -3 bpm
        val hr = (chain.dispatch(frame(0x04, 0x84, 0, 0, 0xFE, 0xFE, 0xFE, 0xFE, 0xFE, 0x26, 12, 15, 8, 30, 0, 72, 10, 5))
            .data as List<*>)[0] as HealthHeartRate
        // The five 0xFE bytes come first, then the year byte 0x26 (38, read as 2000 + 38), then
        // month, day, hour and minute.
        assertEquals(listOf(2026, 12, 15, 8, 30), listOf(hr.year, hr.month, hr.day, hr.hour, hr.minute))
        assertEquals(listOf(72, 69), hr.items.map { it.hr })
        // Item times are in seconds: the five-minute step shows as 300.
        assertEquals(300L, hr.items[1].time - hr.items[0].time)
    }

    @Test
    fun continuedFramesAreJoinedBeforeParsing() {
        // byte 5 bit 7 = more to come; the payload of both frames makes one version reply
        assertNull(chain.dispatch(frame(0x01, 0x82, 0x80, 0, 0, 1, 2)).data)
        // Index byte 1 marks the second part. The joined payload is 0 through 8.
        val v = chain.dispatch(frame(0x01, 0x82, 0, 1, 3, 4, 5, 6, 7, 8)).data as DeviceVersion
        // After the first byte, each byte pair is one version. Only the second pair is written
        // with a two-digit minor part: 3, 4 becomes "3.04", while 1, 2 becomes "1.2".
        assertEquals(listOf("1.2", "3.04", "5.6", "7.8"), listOf(v.devVesion, v.softVersion, v.fontVersion, v.picVersion))
    }

    @Test
    fun healthAndSettingFamiliesComeOutAsGiven() {
        // The same record start as in the heart rate test, shared by the three records below.
        val start = intArrayOf(0xFE, 0xFE, 0xFE, 0xFE, 0xFE, 0x26, 12, 15, 8, 30)
        val spo2 = (chain.dispatch(frame(0x04, 0x90, 0, 0, *start, 0, 97)).data as List<*>)[0] as HealthOxgenBlood
        assertEquals(97, spo2.items[0].value)
        // The 120 and the 80 each follow a zero byte, as two-byte values.
        val bp = (chain.dispatch(frame(0x04, 0x85, 0, 0, *start, 0, 120, 0, 80, 0, 0, 0)).data as List<*>)[0] as HealthOxgenPressed
        assertEquals(listOf(120, 80), listOf(bp.items[0].ssValue, bp.items[0].fzValue))
        // Two-byte values, high byte first: 0x03E8 = 1000 steps, 0x0032 = 50 calories, 0x02BC =
        // 700 distance.
        val steps = ((chain.dispatch(frame(0x04, 0x82, 0, 0, *start, 0x03, 0xE8, 0, 50, 0x02, 0xBC)).data as List<*>)[0] as HealthSport).items[0]
        // step is converted because Int 1000 does not equal Float 1000f in a list comparison.
        assertEquals(listOf(1000f, 50f, 700f), listOf(steps.step.toFloat(), steps.calorie, steps.distance))
        // group 0x02 read reply (step target), group 0x03 control reply (sport target)
        val target = chain.dispatch(frame(0x02, 0xC9, 0, 0, 1, 0, 0, 0x27, 0x10)).data as Target
        // Type 1, then a four-byte value: 0x00002710 = 10000.
        assertEquals(listOf(1, 10000), listOf(target.type, target.value))
        // State 1, then 0x1388 = 5000 distance, 0x001E = 30 time and 0x012C = 300 calories.
        val sport = chain.dispatch(frame(0x03, 0xCE, 0, 0, 1, 0x13, 0x88, 0, 30, 0x01, 0x2C)).data as SportTarget
        assertEquals(listOf(1, 5000, 30, 300), listOf(sport.state, sport.distance, sport.time, sport.cal))
    }
}
