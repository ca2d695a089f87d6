/*
 * Scans for BLE devices and shows each supported model in the view. startScan registers the
 * listener, starts scanning and arms a ten-second timeout on the main looper; finding a supported
 * device cancels that timeout and clears firstScan. onScanTimeout, reached from the timeout or
 * from onScanFinished, hides the list, shows it again if nothing was found, and clears scanning.
 */
package app.device.presenter

import android.os.Handler
import android.os.Looper
import app.ble.BleCommander
import app.common.DeviceTypeUtils
import app.device.view.DeviceView
import app.log2.Logger
import app.util.toLogString
import com.teldazo.ble.BleScanManager
import com.teldazo.bean.BleDevice
import com.xj.inxfit.base.mvp.presenter.BasePresenter

class SearchDevicePresenter(mView: DeviceView) : BasePresenter<DeviceView>(mView) {

    val view = mView

    val tag = "SearchDevicePresenter"

    /**
     * Stays true until a supported device is found; nothing here sets it back to true.
     */
    var firstScan = true

    private val handler = Handler(Looper.getMainLooper())

    val scanTimeoutMs = 10000L

    /**
     * Guards startScan against a second start while a scan is running.
     */
    var scanning = false

    private val scanListener = DeviceScanListener(this)

    private class DeviceScanListener(private val presenter: SearchDevicePresenter) : BleScanManager.ScanListener {

        override fun onDeviceFound(bleDevice: BleDevice) {
            Logger.writeLog(Logger.getAppLogDir(), presenter.tag, "-----${bleDevice.toLogString()}")
            if (DeviceTypeUtils.isSupportedModel(bleDevice.mDeviceName)) {
                // Once a device shows up the list is no longer hidden after ten seconds; only
                // onScanFinished then ends the search state.
                presenter.handler.removeCallbacksAndMessages(presenter.timeoutTask)
                presenter.handler.removeCallbacks(presenter.timeoutTask)
                presenter.firstScan = false
                presenter.view.showDevice(bleDevice)
            }
        }

        override fun onScanFinished() {
            presenter.onScanTimeout(presenter)
        }
    }

    fun registerScanListener() {
        // Removing before adding keeps repeated calls from registering the same listener twice.
        BleCommander.removeScanDeviceListener(scanListener)
        BleCommander.addScanDeviceListener(scanListener)
    }

    fun startScan() {
        if (scanning) return
        Logger.writeLog(Logger.getAppLogDir(), tag, "scanDevice...")
        scanning = true
        registerScanListener()
        BleCommander.startScanDevices()

        // 超时仍未发现设备则结束搜索
        handler.removeCallbacksAndMessages(timeoutTask)
        handler.removeCallbacks(timeoutTask)
        // Pending timeouts are cleared first, so only one is queued.
        handler.postDelayed(timeoutTask, scanTimeoutMs)
    }

    /**
     * Stops a running scan and drops the scan listener, for example before the QR capture screen
     * opens. registerScanListener and startScan set both up again.
     */
    fun stopScanAndRemoveListener() {
        handler.removeCallbacks(timeoutTask)
        BleScanManager.setScanning(false)
        BleCommander.removeScanDeviceListener(scanListener)
        scanning = false
    }

    fun onScanTimeout(presenter: SearchDevicePresenter) {
        presenter.handler.removeCallbacksAndMessages(presenter.timeoutTask)
        presenter.handler.removeCallbacks(presenter.timeoutTask)
        // firstScan still true means no supported device was found, so showDevices runs after
        // hideDevices.
        if (firstScan) {
            view.hideDevices()
            view.showDevices()
            scanning = false
        } else {
            view.hideDevices()
            scanning = false
        }
    }

    /**
     * Declared after the methods that use it, but it is only read when they run, after
     * construction.
     */
    private val timeoutTask = Runnable {
        Logger.writeLog(Logger.getAppLogDir(), tag, "搜索超时，直接失败")
        onScanTimeout(this)
    }
}
