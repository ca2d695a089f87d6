/*
 * Reads the watch's device id once an earlier watch query succeeds, then asks the server to bind
 * the device. The outer callback's result carries a string payload (logged as getSN); the inner
 * getDeviceId callback saves the watch id under a key made from the connected device address. The
 * inner callback then sends the bind request with the bluetooth name, the model's device id, that
 * payload and the watch id. The reply goes to IgnoreResultConsumer and errors go to
 * BindErrorConsumer.
 */
package app.device.presenter

import app.ble.BleCommander
import app.ble.callback.Callback
import app.log2.Logger
import app.util.AlarmTimeUtils
import app.connect.ConnectManage
import com.teldazo.ble.HandlerBleDataResult
import com.xj.inxfit.db.StorageImpl
import com.xj.inxfit.device.mvp.model.BindDeviceModel
import com.xj.inxfit.device.mvp.presenter.BindDevicePresenter
import device.api.DeviceApi
import device.api.DeviceApiRepository

class BindDeviceListener(val presenter:BindDevicePresenter,val bindDeviceModel: BindDeviceModel) :
        Callback {
    override fun complete(resultCode: Int, data: Any?) {
        // Any non-zero result code ends here, so no id read and no bind request happen.
        if (resultCode == 0) {
            Logger.writeLog(Logger.appLogDir, presenter.TAG, "getSN $resultCode $data")
            val c = data as HandlerBleDataResult
            // Starts empty so that a failed id read still reaches the bind call, sending an empty
            // id.
            var deviceId = ""
            BleCommander.getDeviceId(object : Callback{
                override fun complete(resultCode: Int, data: Any?) {
                    if (resultCode == 0) {
                        deviceId = (data as HandlerBleDataResult).data as String
                        Logger.writeLog(Logger.appLogDir, presenter.TAG, "获取 deviceId $deviceId")
                        //存储下设备的deviceId
                        StorageImpl.put(
                            "device_id${ConnectManage.getInstance().mDeviceAddress}",
                            deviceId,
                        "")
                    }
                    // This sits outside the resultCode check, so the bind request is sent whether
                    // or not the id read worked.
                    var api=DeviceApiRepository.retrofitService as DeviceApi
                    val o=api.bindDevice(
                        bindDeviceModel.bluetoothName, bindDeviceModel
                            .deviceId,c.data as String, deviceId);
                    AlarmTimeUtils.applySchedulers(o).subscribe(IgnoreResultConsumer, BindErrorConsumer)

                }

            })
        }
    }


}
