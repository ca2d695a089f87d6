package app.device.presenter

import app.ble.BleCommander
import app.ble.OtaUpdater
import app.connect.ConnectManage
import app.device.view.BatteryView
import app.rx.applySchedulers
import com.xj.inxfit.base.mvp.presenter.BasePresenter
import com.xj.inxfit.db.StorageImpl
import com.xj.inxfit.device.bean.DownloadEvent
import com.liulishuo.filedownloader.FileDownloader
import device.api.DeviceApiRepository
import io.reactivex.Observable
import io.reactivex.functions.Consumer
import org.greenrobot.eventbus.EventBus
import java.io.File

class DialDetailPresenter(mView: BatteryView) : BasePresenter<BatteryView>(mView) {
    /**
     * The dial callbacks clear this when a write or switch ends.
     */
    var installing = false
    val view = mView
    val tag = "DialDetailPresenter"

    /**
     * Reads the watch's battery before an install; PowerObserver2 hands it to the view.
     */
    fun getPower(needToast: Boolean) {
        Observable.create(PowerFetcher(this))
            .applySchedulers()
            .subscribe(PowerObserver2(this, context, needToast))
    }

    /**
     * Switches the watch to a dial it already holds; DialSetCallback2 reports the result.
     */
    fun setDial(dialNo: String) {
        installing = true
        BleCommander.setDialplate(dialNo.toInt(), DialSetCallback2(this))
    }

    /**
     * Downloads a market dial into the app's dial folder. OtaFirmwareDownloadListener reports the
     * download as DownloadEvent; the finished file then goes to writeData.
     */
    fun install(resourceUrl: String?) {
        val context = getContext()
        if (resourceUrl.isNullOrEmpty() || context == null) {
            EventBus.getDefault().post(DownloadEvent(3, 0, ""))
            return
        }
        FileDownloader.setup(context.applicationContext)
        FileDownloader.getImpl().create(resourceUrl)
            .setPath(File(context.getExternalFilesDir("dial") ?: context.filesDir, resourceUrl.substringAfterLast('/')).absolutePath)
            .setListener(OtaFirmwareDownloadListener)
            .start()
    }

    /**
     * Sends the downloaded dial file to the watch; DialWriteCallback relays the progress and
     * reports the installed dial to the server.
     */
    fun writeData(dialId: String?, dialNo: String, fileName: String) {
        installing = true
        OtaUpdater.getInstance().sendFile(File(fileName), 0, DialWriteCallback(this, dialNo))
    }

    /**
     * Deletes the dial from the user's list on the server. Success closes the screen
     * (showPowerSaving); a failure only ends the loading (ErrorConsumer).
     */
    fun deleteDial(dialNo: String) {
        val device = ConnectManage.getInstance().currentDevice
        val deviceId = StorageImpl.getByKey("device_id" + device.mDeviceAddress)?.value ?: ""
        DeviceApiRepository.retrofitService.deleteDial(device.mDeviceName, dialNo, deviceId)
            .applySchedulers()
            .subscribe(Consumer { view.showPowerSaving() }, ErrorConsumer(this))
    }
}
