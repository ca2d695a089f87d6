/*
 * Follows a dial file upload to the watch and turns each status into a DialInstallStatus event: 0
 * finishes, 1 reports progress and anything else fails. On success it also records the dial on the
 * server for the current device. The presenter's installing flag stays set through progress and is
 * cleared on success or failure.
 */
package app.device.presenter

import app.ble.callback.Callback
import app.connect.ConnectManage
import device.api.DeviceApi
import device.api.DeviceApiRepository
import app.log2.Logger
import app.rx.applySchedulers
import com.teldazo.ble.HandlerBleDataResult
import com.xj.inxfit.base.net.entry.HttpModel
import com.xj.inxfit.db.StorageImpl
import com.xj.inxfit.mine.bean.EventBusBean
import io.reactivex.functions.Consumer
import org.greenrobot.eventbus.EventBus

 class DialWriteCallback(private val presenter: DialDetailPresenter, private val dialNo: String) : Callback {
    override fun complete(status: Int, result: Any?) {
        when (status) {
            0 -> {
                Logger.writeLog(Logger.appLogDir,presenter.tag,"writeDialPlate 表盘升成功")
                // The device id is stored under "device_id" plus the device address. When none is
                // stored, an empty string is sent.
                val deviceId = StorageImpl.getByKey("device_id" +
                        ConnectManage.getInstance().currentDevice.mDeviceAddress)?.value
                        ?: ""
                val deviceName = ConnectManage.getInstance().currentDevice.mDeviceName
                (DeviceApiRepository.retrofitService as DeviceApi).saveDial(dialNo, deviceName, deviceId).applySchedulers().subscribe(HttpResultConsumer,ErrorConsumer)
                // The server call is not awaited: the flag and the event are set at once, and the
                // no-op consumers below drop saveDial's result and errors.
                presenter.installing = false
                EventBus.getDefault().post(EventBusBean.DialInstallStatus(100, 1))
            }
            1 -> {
                // Progress arrives as an Int inside HandlerBleDataResult. For example, 42 posts
                // DialInstallStatus(42, 2) and leaves installing set.
                val appendObject = (result as HandlerBleDataResult).data as Int
                Logger.writeLog(Logger.appLogDir,presenter.tag,"writeDialPlate 表盘升级中" + appendObject)
                EventBus.getDefault().post(EventBusBean.DialInstallStatus(appendObject, 2))
            }
            else -> {
                presenter.installing = false
                Logger.writeLog(Logger.appLogDir,presenter.tag,"writeDialPlate 表盘升级失败")
                EventBus.getDefault().post(EventBusBean.DialInstallStatus(100, 3))
            }

        }
    }

    object HttpResultConsumer :Consumer<HttpModel<Any>> {
        @Throws(Exception::class)
        override fun accept(httpModel: HttpModel<Any>) {
        }
    }

    /**
     * Consuming errors here keeps a failed saveDial from reaching RxJava's unhandled-error path.
     * Inside this class the name resolves to this nested object, not to the ErrorConsumer that
     * takes a presenter.
     */
    object ErrorConsumer : Consumer<Throwable> {
        @Throws(Exception::class)
        override fun accept(throwable: Throwable) {
        }
    }
}
