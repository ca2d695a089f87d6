/*
 * Runs when a BLE request for the device id completes. On result 0 it logs the id and saves it
 * under "device_id" followed by the current connection's device address. It then asks OtaPresenter
 * for OTA info using the holder's presenter and address.
 */
package app.device.presenter

import com.teldazo.ble.HandlerBleDataResult
import com.xj.inxfit.db.StorageImpl
import com.xj.inxfit.device.bean.BleParam
import app.ble.callback.Callback
import app.log2.Logger
import app.text.TextBuilders
import app.connect.ConnectManage

class DeviceIdCallback(
    private val holder: OtaPresenter.Holder,
    private val param: BleParam
) : Callback {

    override fun complete(result: Int, data: Any?) {
        if (result == 0) {
            // The payload must be a HandlerBleDataResult wrapping a String, or the casts throw.
            val deviceId = (data as HandlerBleDataResult).data as String

            val logMessage = TextBuilders.concat2("获取 deviceId ", deviceId)
            Logger.writeLog(Logger.appLogDir, holder.getPresenter().TAG, logMessage)

            val storageKey = TextBuilders.newBuilderFrom("device_id")
                .append(ConnectManage.getInstance().currentDevice.mDeviceAddress)
                .toString()

            StorageImpl.put(storageKey, deviceId, "")
        }

        // This is reached on any result, so a failed id read still leads to the OTA request.
        OtaPresenter.requestOtaInfo(holder.getPresenter(), param, holder.getAddress())
    }
}
