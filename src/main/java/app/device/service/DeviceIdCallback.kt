/*
 * Stores the device ID from a successful reply under a key suffixed with the current device
 * address, then always requests the device status with WatchFunctionCallback, even after a failed
 * reply.
 */
package app.device.service

import app.ble.BleCommander
import app.ble.callback.Callback
import app.connect.ConnectManage
import app.log2.Logger
import com.teldazo.ble.HandlerBleDataResult
import com.xj.inxfit.db.StorageImpl

internal object DeviceIdCallback : Callback {

    override fun complete(resultCode: Int, data: Any?) {
        if (resultCode == 0) {
            val deviceId = (data as HandlerBleDataResult).data as String
            Logger.writeLog(Logger.appLogDir, "SyncBindDataToDeviceService", "获取 deviceId $deviceId")
            StorageImpl.put(
                "device_id" + ConnectManage.getInstance().currentDevice.mDeviceAddress,
                deviceId,
                ""
            )
        }
        BleCommander.getDeviceStatus(WatchFunctionCallback)
    }
}
