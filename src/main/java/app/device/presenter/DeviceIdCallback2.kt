/*
 * Handles the answer to a device id read: on success it logs the id, stores it under a key built
 * from "device_id" plus the current device address, then goes on to the version step.
 */
package app.device.presenter

import app.ble.callback.Callback
import app.connect.ConnectManage
import app.log2.Logger
import com.teldazo.ble.HandlerBleDataResult
import com.xj.inxfit.db.StorageImpl
import com.xj.inxfit.device.bean.BleParam

/**
 * 获取device_id回调
 */
class DeviceIdCallback2(private val owner: DevicePresenter.Owner, private val bleParam: BleParam) : Callback {

    override fun complete(type: Int, result: Any?) {
        // Any type other than 0 is ignored, so nothing is stored and the version step is not
        // reached.
        if (type == 0) {
            val deviceId = (result as HandlerBleDataResult).data as String
            Logger.writeLog(Logger.getAppLogDir(), owner.presenter.tag, "获取 deviceId $deviceId")
            val currentDevice = ConnectManage.getInstance().currentDevice
            val key = "device_id" + currentDevice.mDeviceAddress
            StorageImpl.put(key, deviceId, "")
            DevicePresenter.handleDeviceVersion(owner.presenter, bleParam)
        }
    }
}
