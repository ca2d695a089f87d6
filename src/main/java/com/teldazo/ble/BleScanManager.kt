/*
 * Runs a time-limited BLE scan, keeps one entry per named device address, and reports results to
 * registered listeners on the main thread. setScanning(true) clears earlier results, starts the
 * scanner with two service-UUID filters and schedules StopScanTask to run 8000 ms later;
 * setScanning(false) stops at once. scanCallback turns each new named result into a BleDevice and
 * posts a DeviceFoundNotifier for it. stopScan acts only while isScanning is true, then clears the
 * flag and posts ScanFinishedTask, which calls onScanFinished on every listener.
 */
package com.teldazo.ble

import android.annotation.SuppressLint
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothManager
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.os.ParcelUuid
import android.text.TextUtils

import app.ble.BleDirs.LOG_DIR
import app.ble2.DeviceFoundNotifier
import app.ble.protocol.BleUuids
import app.ble.scan.BleScanner
import app.ble.scan.ScanCallback
import app.ble.log.BleLog

import com.teldazo.bean.BleDevice
import g.p.a.callback.UuidConstants
import com.teldazo.ble.scan.ScanFilter
import com.teldazo.ble.scan.ScanResult
import com.teldazo.ble.scan.ScanSettings

import java.util.ArrayList
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList

@SuppressLint("MissingPermission")
object BleScanManager {
    private var isScanning = false
    private lateinit var context: Context
    private lateinit var bluetoothManager: BluetoothManager
    /**
     * getDefaultAdapter yields null on hardware without Bluetooth, which makes isBluetoothEnabled
     * return false.
     */
    private var bluetoothAdapter: BluetoothAdapter? = BluetoothAdapter.getDefaultAdapter()
    private val mainHandler: Handler = Handler(Looper.getMainLooper())
    /**
     * Keyed by device address and cleared at each scan start, so a device is stored at most once
     * per scan.
     */
    private val discoveredDevices = ConcurrentHashMap<String, BleDevice>()
    /**
     * Copy-on-write lets ScanFinishedTask iterate while listeners add or remove themselves from a
     * callback.
     */
    val scanListeners = CopyOnWriteArrayList<ScanListener>()

    @JvmField
    val instance = this

    interface ScanListener {
        fun onDeviceFound(device: BleDevice)
        fun onScanFinished()
    }

    /**
     * Null is ignored and duplicates are skipped, so each listener is held once.
     */
    fun addListener(listener: ScanListener?) {
        listener?.let {
            if (!scanListeners.contains(it)) {
                scanListeners.add(it)
            }
        }
    }

    fun removeListener(listener: ScanListener?) {
        if (listener != null && scanListeners.isNotEmpty()) {
            scanListeners.remove(listener)
        }
    }

    /**
     * The scanner instance is fetched only on the first start or stop call.
     */
    private val scanner = lazy {
        BleScanner.getInstance()
    }

    fun isScanning(): Boolean = isScanning

    fun isBluetoothEnabled(): Boolean =
        bluetoothAdapter?.isEnabled == true

    /**
     * When Bluetooth is off or absent, this returns before scanning or scheduling any timer.
     */
    fun setScanning(start: Boolean) {
        if (!isBluetoothEnabled()) {
            BleLog.e(
                buildString {
                    append("isBluetoothOpen:")
                    append(isBluetoothEnabled())
                }, LOG_DIR
            )
            return
        }
        if (bluetoothAdapter == null || isBluetoothEnabled().not()) {
            BleLog.e("bluetoothAdapter 异常", LOG_DIR)
            return
        }

        if (start) {
            // --- Start Scanning ---
            discoveredDevices.clear() // Clear previous results for new scan
            isScanning = true

            val scanSettings = ScanSettings(
                2, 1, 0L, 1, 3, false, 255, true, true, true, 10000L,
                10000L, 0L, 0L, null
            )

            // Both filters go to startScan in one list, one for each service UUID.
            val filters = ArrayList<ScanFilter>()
            var mScanFilter = ScanFilter(
                null, null, ParcelUuid(BleUuids.customServiceUuid), null, null, null, null, -1, null, null,
                null
            )
            filters.add(mScanFilter)
            mScanFilter = ScanFilter(
                null, null, ParcelUuid(UuidConstants.serviceUuid), null, null, null, null, -1, null, null,
                null
            )
            filters.add(mScanFilter)

            // A failed start is only logged; isScanning stays true, so the timer still calls
            // stopScan and listeners get onScanFinished.
            try {
                BleLog.e("开始扫描设备", LOG_DIR)
                scanner.value.startScan(filters, scanSettings, scanCallback, Handler(Looper.getMainLooper()))
            } catch (e: Exception) {
                BleLog.e(buildString { append(
                        buildString {
                            append("开始扫描异常：")
                            append(e.message)
                        }) }, LOG_DIR)
            }
        } else {
            // This drops every pending post on mainHandler, including queued found and finished
            // notifications, before stopScan posts a fresh ScanFinishedTask.
            mainHandler.removeCallbacksAndMessages(null)
            stopScan()
        }
        // Removing first keeps a single timer, so a repeated start restarts the window: starting
        // at 0 s and again at 5 s ends the scan at 13 s.
        mainHandler.removeCallbacks(StopScanTask)
        mainHandler.postDelayed(StopScanTask, 8000)
    }

    private val StopScanTask: Runnable = object : Runnable {
        override fun run() {
            stopScan()
        }

    }

    fun stopScan() {
        if (isScanning) {
            BleLog.e("stopScan", LOG_DIR)
            try {
                scanner.value.stopScan(scanCallback)
            } catch (e: Exception) {
                BleLog.e(buildString { append(
                    buildString {
                        append("扫描停止异常：")
                        append(e.message)
                    }) }, LOG_DIR)
            }
            isScanning = false
            // The flag is cleared before posting, so a later stopScan from the timer or
            // onScanFailed does nothing.
            mainHandler.post(ScanFinishedTask)
        }
    }

    private val scanCallback: ScanCallback = object : ScanCallback() {
        override fun onScanResult(callbackType: Int, result: ScanResult) {
            val device = result.device
            val rssi = result.rssi
            val scanRecord = result.scanRecord?.bytes ?: ByteArray(0)
            try {
                val infobean = BleDevice()
                val deviceName = device.name
                val deviceAddress = device.address
                BleLog.e("发现的所有设备：$deviceAddress", LOG_DIR)

                // Only the first sighting of a named address is stored, keeping its first RSSI.
                // Unnamed results never enter the map, so the same address can still be added once
                // it reports a name.
                if (!discoveredDevices.containsKey(deviceAddress) && !TextUtils.isEmpty(
                        deviceName
                    )
                ) {
                    infobean.bluetoothDevice = device
                    infobean.mDeviceName = deviceName
                    infobean.mDeviceAddress = deviceAddress
                    infobean.mRssi = rssi
                    BleLog.e(buildString {
                        append(
                            buildString {
                                append("发现的公司设备：")
                                append(infobean.mDeviceAddress)
                            })
                        }, LOG_DIR)

                    discoveredDevices[deviceAddress] = infobean
                    // Listeners are notified on the main thread, not on the scanner's callback
                    // path.
                    mainHandler.post(DeviceFoundNotifier(infobean))
                }
            } catch (exception: Exception) {
                // Any exception while building the entry is printed and that result is dropped.
                exception.printStackTrace()
            }
        }

        override fun onScanFailed(errorCode: Int) {
            BleLog.e(buildString { append(
                buildString {
                    append("扫描失败：")
                    append(errorCode)
                }) }, LOG_DIR)
            // A scan failure ends through stopScan, so listeners still receive onScanFinished.
            stopScan()
        }
    }

    /**
     * Runs on the main looper and notifies each listener registered at that moment.
     */
    private object ScanFinishedTask : Runnable {
        override fun run() {
            for (listener in scanListeners) {
                BleLog.e(listener.toString(), LOG_DIR)
                listener?.onScanFinished()
            }
        }
    }

}
