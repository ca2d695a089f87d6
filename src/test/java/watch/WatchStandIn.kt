// Stand-in for the watch (a device; it is not rebuilt), on Robolectric's Bluetooth shadows. It lives
// under src/test/java rather than stubs/ because it needs Robolectric classes.
package watch

import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattCallback
import android.bluetooth.BluetoothGattCharacteristic
import android.bluetooth.BluetoothGattDescriptor
import android.bluetooth.BluetoothGattService
import android.bluetooth.le.ScanRecord
import android.bluetooth.le.ScanResult
import android.os.Handler
import android.os.Looper
import app.ble.protocol.BleUuids
import org.robolectric.Shadows.shadowOf
import java.nio.ByteBuffer
import java.nio.ByteOrder

/**
 * Advertises [name] at [address], offers the channel the app writes and listens on, records every
 * write and answers a request (0x55, group, id) with a frame (group, id | 0x80) built from the values set.
 */
class WatchStandIn(val name: String = "N21 Watch", val address: String = "C0:FF:EE:00:00:21") {
    var battery = 80
    var charging = 1
    var version = intArrayOf(1, 2, 3, 4, 5, 6, 7, 8)
    val written = mutableListOf<ByteArray>()

    private val adapter = BluetoothAdapter.getDefaultAdapter()
    val device = adapter.getRemoteDevice(address).also { shadowOf(it).setName(name) }
    private val channel = BluetoothGattCharacteristic(BleUuids.batteryLevelUuid,
        BluetoothGattCharacteristic.PROPERTY_WRITE or BluetoothGattCharacteristic.PROPERTY_NOTIFY,
        BluetoothGattCharacteristic.PERMISSION_WRITE).apply {
        addDescriptor(BluetoothGattDescriptor(BleUuids.clientConfigUuid, BluetoothGattDescriptor.PERMISSION_WRITE))
    }

    fun advertise() {
        val record = ScanRecord::class.java.getMethod("parseFromBytes", ByteArray::class.java).invoke(null, advertising())
        shadowOf(adapter.bluetoothLeScanner).addScanResult(ScanResult(device, record as ScanRecord, -50, 0L))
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
        val gatt = shadowOf(device).bluetoothGatts.last()
        val link = shadowOf(gatt)
        link.addDiscoverableService(BluetoothGattService(BleUuids.batteryServiceUuid,
            BluetoothGattService.SERVICE_TYPE_PRIMARY).apply { addCharacteristic(channel) })
        val app = link.gattCallback
        link.gattCallback = object : BluetoothGattCallback() {
            override fun onConnectionStateChange(g: BluetoothGatt, status: Int, state: Int) = app.onConnectionStateChange(g, status, state)
            override fun onServicesDiscovered(g: BluetoothGatt, status: Int) = app.onServicesDiscovered(g, status)
            override fun onDescriptorWrite(g: BluetoothGatt, d: BluetoothGattDescriptor, status: Int) = app.onDescriptorWrite(g, d, status)
            override fun onCharacteristicWrite(g: BluetoothGatt, c: BluetoothGattCharacteristic, status: Int) {
                val request = c.value.clone()
                written += request
                app.onCharacteristicWrite(g, c, status)
                Handler(Looper.getMainLooper()).post { c.value = answer(request); app.onCharacteristicChanged(g, c) }
            }
        }
        link.notifyConnection(address)
    }

    private fun answer(request: ByteArray): ByteArray {
        val group = request[1].toInt()
        val id = request[2].toInt() and 0x7F
        val payload = when {
            group == 1 && id == 0x02 -> intArrayOf(0) + version
            group == 1 && id == 0x03 -> intArrayOf(battery, charging)
            else -> intArrayOf(0)
        }
        return frame(group, id or 0x80, payload)
    }

    companion object {
        /** 0x55, group, id, length (2 bytes: bytes after them, sum excluded), 2 flag bytes, payload, sum of all bytes. */
        fun frame(group: Int, id: Int, payload: IntArray, flag: Int = 0, index: Int = 0): ByteArray {
            val body = intArrayOf(0x55, group, id, 0, payload.size + 2, flag, index) + payload
            return (body + body.sum()).map { it.toByte() }.toByteArray()
        }
    }
}
