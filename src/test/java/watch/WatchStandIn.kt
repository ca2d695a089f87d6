// Stand-in for the watch (a device; it is not rebuilt), on Robolectric's Bluetooth shadows. It lives
// under src/test/java rather than stubs/ because it needs Robolectric classes.
package watch

import android.app.Activity
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattCallback
import android.bluetooth.BluetoothGattCharacteristic
import android.bluetooth.BluetoothGattDescriptor
import android.bluetooth.BluetoothGattService
import android.bluetooth.BluetoothProfile
import android.bluetooth.le.ScanRecord
import android.bluetooth.le.ScanResult
import android.bluetooth.le.ScanSettings
import android.os.Handler
import android.os.Looper
import app.ble.protocol.BleUuids
import app.ble.scan.BleScanner
import androidx.fragment.app.Fragment
import app.connect.ConnectManage
import com.teldazo.ble.BleManager
import com.teldazo.ble.BleScanManager
import org.greenrobot.eventbus.EventBus
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.util.ReflectionHelpers
import java.nio.ByteBuffer
import java.nio.ByteOrder

/**
 * Advertises [name] at [address], offers the channel the app writes and listens on, records every
 * write in [written] and answers a request (0x55, group, id) with frames (group, id | 0x80) built
 * from the values a run sets. [replies] answers any other request id (group shl 8 or id) with
 * its payload; [answers] replaces the whole answer to a request id.
 */
class WatchStandIn(val name: String = "N21 Watch", val address: String = "C0:FF:EE:00:00:21") {
    var battery = 80
    var charging = 1
    var version = intArrayOf(1, 2, 3, 4, 5, 6, 7, 8)
    /** The day records are for and when they start: year after 2000, month, day, hour, minute. */
    var day = intArrayOf(26, 12, 15, 8, 30)
    /** Steps, calories and distance of one slot. */
    var steps = intArrayOf(1000, 50, 700)
    /** Heart rates 5 minutes apart from [day]'s time; hourly (max, min) pairs for the v2 record. */
    var heartRates = intArrayOf(72, 69)
    var hourlyHeartRates = intArrayOf(90, 60, 85, 58)
    /** SpO2 values 5 minutes apart; hourly (max, min) pairs for the v2 record. */
    var spo2 = intArrayOf(97, 95)
    var hourlySpo2 = intArrayOf(99, 95, 98, 94)
    var bloodPressure = intArrayOf(120, 80)
    /** Sleep from [day]'s time to [sleepEnd] (hour, minute): (state, seconds) stages. */
    var sleepEnd = intArrayOf(9, 30)
    var sleep = listOf(2 to 1800, 1 to 1800)
    /** One workout from [day]'s time: type, seconds, metres, calories. */
    var sport = intArrayOf(5, 1800, 5000, 300)
    /** Bind: the relation the watch reports (0 unbound), the user it is bound to, the press on the watch (1 accepts). */
    var bindState = 0
    var boundUser = ""
    var bindPress = 1
    var serial = IntArray(8) { it + 1 }
    var hardwareId = 4321
    val replies = mutableMapOf<Int, IntArray>()
    val answers = mutableMapOf<Int, (ByteArray) -> List<ByteArray>>()
    val written = mutableListOf<ByteArray>()
    /** A file the app sends (0x0A 0x01 gives its type and length, raw packets of [packetSize] follow), as received. */
    val file = java.io.ByteArrayOutputStream()
    var fileType = -1
    var packetSize = 16
    private var fileLeft = 0

    private val adapter = BluetoothAdapter.getDefaultAdapter()
    val device = adapter.getRemoteDevice(address).also { shadowOf(it).setName(name) }
    val channel = BluetoothGattCharacteristic(BleUuids.batteryLevelUuid,
        BluetoothGattCharacteristic.PROPERTY_WRITE or BluetoothGattCharacteristic.PROPERTY_NOTIFY,
        BluetoothGattCharacteristic.PERMISSION_WRITE).apply {
        addDescriptor(BluetoothGattDescriptor(BleUuids.clientConfigUuid, BluetoothGattDescriptor.PERMISSION_WRITE))
    }
    private var app: BluetoothGattCallback? = null
    private var gatt: BluetoothGatt? = null

    /** Advertises: scans started later list it (the shadow hands stored results to new scans only), running scans get it now. */
    fun install(): WatchStandIn {
        // Host: each test gets a new adapter, and app singletons an earlier test in this JVM made hold the old one
        BleScanManager.stopScan()   // a scan an earlier test left running (the scan manager keeps its scanner)
        BleManager.instance = null
        BleScanner.instance = null
        ReflectionHelpers.setStaticField(BleScanManager::class.java, "bluetoothAdapter", adapter)
        ConnectManage.getInstance().isConnected = false
        ConnectManage.getInstance().init()
        // Host: screens an earlier test opened are never destroyed, so they stay on the EventBus and would
        // act on this watch's events (the home screen checks the bind state on connect and disconnects)
        val app = RuntimeEnvironment.getApplication()
        ReflectionHelpers.getField<Map<Any, *>>(EventBus.getDefault(), "typesBySubscriber").keys.toList()
            .filter { (it is Activity || it is Fragment) && (it as? Activity ?: (it as Fragment).activity)?.application !== app }
            .forEach(EventBus.getDefault()::unregister)
        val record = ScanRecord::class.java.getMethod("parseFromBytes", ByteArray::class.java).invoke(null, advertising())
        val result = ScanResult(device, record as ScanRecord, -50, 0L)
        val scanner = shadowOf(adapter.bluetoothLeScanner)
        scanner.addScanResult(result)
        scanner.scanCallbacks.forEach { it.onScanResult(ScanSettings.CALLBACK_TYPE_ALL_MATCHES, result) }
        return this
    }

    /** Flags, the app's custom service (128-bit, little-endian), then the complete local name. */
    private fun advertising(): ByteArray {
        val uuid = BleUuids.customServiceUuid
        val service = ByteBuffer.allocate(16).order(ByteOrder.LITTLE_ENDIAN)
            .putLong(uuid.leastSignificantBits).putLong(uuid.mostSignificantBits).array()
        val label = name.toByteArray()
        return byteArrayOf(2, 1, 6, 17, 7) + service + byteArrayOf((label.size + 1).toByte(), 9) + label
    }

    /** Takes the link the app opened: services become discoverable and the link reports connected. */
    fun acceptConnection() {
        val g = shadowOf(device).bluetoothGatts.last().also { gatt = it }
        val link = shadowOf(g)
        link.addDiscoverableService(BluetoothGattService(BleUuids.batteryServiceUuid,
            BluetoothGattService.SERVICE_TYPE_PRIMARY).apply { addCharacteristic(channel) })
        link.allowCharacteristicNotification(channel)
        val app = link.gattCallback.also { app = it }
        link.gattCallback = object : BluetoothGattCallback() {
            override fun onConnectionStateChange(g: BluetoothGatt, status: Int, state: Int) = app.onConnectionStateChange(g, status, state)
            override fun onServicesDiscovered(g: BluetoothGatt, status: Int) = app.onServicesDiscovered(g, status)
            override fun onDescriptorWrite(g: BluetoothGatt, d: BluetoothGattDescriptor, status: Int) = app.onDescriptorWrite(g, d, status)
            override fun onCharacteristicWrite(g: BluetoothGatt, c: BluetoothGattCharacteristic, status: Int) {
                val request = c.value.clone()
                written += request
                val packet = fileLeft > 0   // a file packet is answered before the app's callback writes the next one, keeping their order
                if (packet) Handler(Looper.getMainLooper()).post { answer(request).forEach(::send) }
                app.onCharacteristicWrite(g, c, status)
                if (!packet) Handler(Looper.getMainLooper()).post { answer(request).forEach(::send) }
            }
        }
        link.notifyConnection(address)
    }

    /** Drops the link, as a watch going out of range does. */
    fun dropConnection() = app!!.onConnectionStateChange(gatt!!, 0, BluetoothProfile.STATE_DISCONNECTED)

    /** Notifies the app of one frame, as the watch does on its own (live data, key presses). */
    fun send(frame: ByteArray) {
        channel.value = frame
        app!!.onCharacteristicChanged(gatt!!, channel)
    }

    /** The frames this watch sends back for [request]. */
    fun answer(request: ByteArray): List<ByteArray> {
        if (fileLeft > 0) {   // a packet of the file: the last one is answered
            file.write(request)
            fileLeft -= request.size
            return if (fileLeft > 0) emptyList() else listOf(frame(0x0A, 0x82, intArrayOf(0)))
        }
        val group = request[1].toInt()
        val id = request[2].toInt() and 0x7F
        if (group == 0x0A && id == 0x01 && request.size > 11) {   // OtaInfo: bytes per packet, packets, timeout, type
            fileType = request[7].toInt()
            file.reset()
            fileLeft = (8..11).fold(0) { n, i -> n shl 8 or (request[i].toInt() and 0xFF) }
            return listOf(frame(0x0A, 0x81, int(packetSize, 2) + intArrayOf((fileLeft + packetSize - 1) / packetSize, 5, fileType)))
        }
        answers[group shl 8 or id]?.let { return it(request) }
        val start = intArrayOf(day[0] / 10 * 16 + day[0] % 10) + day.copyOfRange(1, 5)  // the year in BCD
        val record: IntArray? = if (group != 4) null else when (id) {
            0x02 -> day + steps.flatMap { listOf(it shr 8, it) }
            0x03 -> intArrayOf(0) + day + day.copyOfRange(0, 3) + sleepEnd + int(sleep.sumOf { it.second }, 4) +
                int(sleep.size, 2) + sleep.flatMap { (state, s) -> listOf(state) + int(s, 4).toList() }
            0x04 -> start + intArrayOf(0, heartRates[0]) +
                heartRates.toList().zipWithNext { a, b -> listOf(zigzag(5), zigzag(b - a)) }.flatten()
            0x05 -> start + int(bloodPressure[0], 2) + int(bloodPressure[1], 2) + int(0, 2) + 0
            0x06 -> "XJSP".map { it.code }.toIntArray() + intArrayOf(1, 0) + int(0, 4) + intArrayOf(2, sport[0], 3) +
                day + 0 + 5 + int(sport[1], 4) + 6 + int(sport[2], 4) + 7 + int(sport[3], 4)
            0x10 -> start + int(spo2[0], 2) + spo2.drop(1).flatMap { int(5, 2).toList() + int(it, 2).toList() }
            0x13 -> start.copyOfRange(0, 3) + intArrayOf(heartRates.last(), 0, hourlyHeartRates.max(), hourlyHeartRates.min()) + hourlyHeartRates
            0x14 -> start + intArrayOf(spo2.last()) + int(hourlySpo2.size / 2, 2) + intArrayOf(hourlySpo2.max(), hourlySpo2.min()) + hourlySpo2
            else -> null
        }
        val payload = when {
            record != null -> if (id == 0x06) record else intArrayOf(0xFE, 0xFE, 0xFE, 0xFE, 0xFE) + record
            group == 4 && id == 0x01 -> int(1, 2) + 0  // sync instruction: one frame follows, state 0
            group == 1 && id == 0x02 -> intArrayOf(0) + version
            group == 1 && id == 0x03 -> intArrayOf(battery, charging)
            group == 1 && id == 0x0C -> intArrayOf(bindState, 1) + text(name) + text(boundUser)
            group == 1 && id == 0x0E -> serial
            group == 1 && id == 0x10 -> int(hardwareId, 4)
            else -> replies[group shl 8 or id] ?: intArrayOf(0)
        }
        if (group == 1 && id == 0x04 && bindPress == 1) {   // accepted: bound to the user id the app sent
            bindState = 1
            boundUser = String(request.copyOfRange(7, request.size - 1))
        }
        if (group == 1 && id == 0x05) bindState = 0
        val pressed = if (group == 1 && id == 0x04) listOf(frame(1, 0x44, intArrayOf(bindPress))) else emptyList()
        return listOf(frame(group, id or 0x80, payload)) + pressed
    }

    /** Keeps what a set request (group, [set]) writes and answers the read (group, [get]) with it, as the watch stores a setting. */
    fun remember(group: Int, set: Int, get: Int) {
        answers[group shl 8 or set] = { request ->
            replies[group shl 8 or get] = request.copyOfRange(7, request.size - 1).map { it.toInt() and 0xFF }.toIntArray()
            listOf(frame(group, set or 0x80, intArrayOf(0)))
        }
    }

    private fun text(s: String) = intArrayOf(s.length) + s.map { it.code }

    companion object {
        /** 0x55, group, id, length (2 bytes: bytes after them, sum excluded), 2 flag bytes, payload, sum of all bytes. */
        fun frame(group: Int, id: Int, payload: IntArray, flag: Int = 0, index: Int = 0): ByteArray {
            val body = intArrayOf(0x55, group, id, payload.size + 2 shr 8, payload.size + 2 and 0xFF, flag, index) + payload
            return (body + body.sum()).map { it.toByte() }.toByteArray()
        }

        /** [value] in [size] bytes, high byte first. */
        fun int(value: Int, size: Int) = IntArray(size) { value shr 8 * (size - 1 - it) and 0xFF }

        /** A one-byte zigzag varint, as the parsers read time and rate changes. */
        private fun zigzag(value: Int) = value shl 1 xor (value shr 31) and 0x7F
    }
}
