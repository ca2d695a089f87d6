/*
 * Drives the firmware update screen of BatteryDataView. fetchUpdateInfo reads the watch version
 * over BLE and makes sure a device id is stored, asking the watch through DeviceIdCallback when
 * none is. It then sends both to the server through requestOtaInfo, whose answer goes to
 * OtaInfoConsumer2. The download methods fetch firmware or a missing resource file with
 * FileDownloader and report through EventBus listeners. The save methods tell the server about
 * finished downloads, and sendXModem pushes a resource to the watch.
 */
package app.device.presenter

import android.annotation.SuppressLint
import app.ble.BleCommander
import app.ble.callback.Callback
import app.log2.Logger
import app.connect.ConnectManage
import device.api.DeviceApiRepository
import app.device.view.BatteryDataView
import app.sport.db.KeyValueRecord
import app.rx.applySchedulers
import com.teldazo.bean.DeviceVersion
import com.teldazo.ble.HandlerBleDataResult
import com.xj.inxfit.R
import com.xj.inxfit.base.mvp.presenter.BasePresenter
import com.xj.inxfit.db.StorageImpl
import com.xj.inxfit.device.bean.BleParam
import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe
import io.reactivex.functions.Consumer
import app.device.service.OtaDownloadListener
import com.liulishuo.filedownloader.FileDownloader
import com.xj.inxfit.base.net.entry.HttpModel
import com.xj.inxfit.device.bean.DownloadEvent
import com.xj.inxfit.device.mvp.model.OTAResourceBean
import com.xj.inxfit.mine.bean.EventBusBean
import org.greenrobot.eventbus.EventBus
import java.io.File

class OtaPresenter(view: BatteryDataView) : BasePresenter<BatteryDataView>(view) {

    /**
     * Keeps the constructor's view under a public name, so the callbacks in this package can reach
     * it as presenter.view.
     */
    val view = view
    /**
     * Log tag, also read as presenter.TAG by requestOtaInfo.
     */
    val TAG = "OtaPresenter"
    var upgradeFail = ""

    /**
     * What DeviceIdCallback needs from the step that asked the watch for its id: the presenter,
     * and under getAddress the upgradeFail flag that the OTA info request carries on.
     */
    interface Holder {
        fun getPresenter(): OtaPresenter
        fun getAddress(): String
    }

    companion object {
        /**
         * Asks the server for the OTA info of the connected watch. data.data must be a
         * DeviceVersion. Its softVersion, the device name and the MAC are sent with upgradeFail
         * and with the id stored under device_id plus the MAC, or an empty string when no id is
         * stored. Nothing is requested when the current device has no address.
         */
        internal fun requestOtaInfo(
            presenter: OtaPresenter,
            data: BleParam,
            upgradeFail: String
        ) {
            if (ConnectManage.getInstance().currentDevice.mDeviceAddress != null) {
                ConnectManage.getInstance().currentDevice?.run {
                    val mac = mDeviceAddress
                    Logger.writeLog(
                        Logger.appLogDir, presenter.TAG,
                        "getDeviceOtaInfo " + mDeviceName + "  " + (data.data as DeviceVersion).softVersion + " " + mac
                    )

                    // The key is device_id followed by the MAC, the same key that fetchUpdateInfo
                    // checks before calling here.
                    val bleDev: KeyValueRecord? =
                        StorageImpl.getByKey("device_id" + ConnectManage.getInstance().currentDevice.mDeviceAddress)
                    DeviceApiRepository.getDeviceVersionInfo(
                        mDeviceName,
                        (data.data as DeviceVersion).softVersion,
                        mac,
                        upgradeFail, bleDev?.value ?: ""
                    ).subscribe(
                        OtaInfoConsumer2(presenter, data),
                        ShowErrorConsumer(presenter)
                    )
                }
            }
        }
    }

    @SuppressLint("CheckResult")
    fun fetchUpdateInfo(data: BleParam?, upgradeFail: String) {
        // Exceptions thrown while the chain is built are logged here. Failures reported through
        // the emitter reach the error consumer below instead.
        try {
            // A BleParam that is passed in is shown as it is, and no BLE or server request
            // follows.
            if (data != null) {
                view.showResult(data)
            } else {
                Observable.create(object : ObservableOnSubscribe<BleParam> {
                    @Throws(Exception::class)
                    override fun subscribe(emitter: ObservableEmitter<BleParam>) {
                        val connectManage = ConnectManage.getInstance()
                        // When not connected, the stream fails at once with notdeviceconnecttd. If
                        // the context is gone, the message is null and the error consumer shows
                        // nothing.
                        if (connectManage.isConnected) {
                            BleCommander.getVersionInfo(object : Callback {
                                override fun complete(errorNum: Int, data: Any?) {
                                    val message = "getDeviceVersion: " + errorNum + " + " + data
                                    Logger.writeLog(Logger.appLogDir, TAG, message)
                                    if (errorNum == 0) {
                                        val version =
                                            (data as HandlerBleDataResult).data as DeviceVersion
                                        val result = BleParam()
                                        result.data = version
                                        // The version reaches showResult twice: here in a BleParam
                                        // holding only the data, and again in the final consumer
                                        // after doOnNext has run.
                                        view.showResult(result)
                                        emitter.onNext(
                                            BleParam(errorNum, version)
                                        )
                                    } else {
                                        emitter.onError(Throwable(getContext()?.getString(R.string.ble_device3)))
                                    }
                                }
                            })
                        } else {
                            emitter.onError(Throwable(getContext()?.getString(R.string.notdeviceconnecttd)))
                        }
                    }

                }).applySchedulers()
                    .doOnNext(object : Consumer<BleParam>, Holder {
                        // Implementing Holder lets DeviceIdCallback get the presenter and this
                        // call's upgradeFail through getPresenter and getAddress.
                        override fun getPresenter() = this@OtaPresenter
                        override fun getAddress() = upgradeFail
                        @Throws(Exception::class)
                        override fun accept(t: BleParam) {
                            val bleDev: KeyValueRecord? =
                                StorageImpl.getByKey("device_id" + ConnectManage.getInstance().currentDevice.mDeviceAddress)
                            // A stored id that is null or empty counts as missing, so the watch is
                            // asked for its id before any server request.
                            if (bleDev != null && !bleDev.value.isNullOrEmpty()) {
                                requestOtaInfo(this@OtaPresenter, t, upgradeFail)
                            } else {
                                // No stored device id yet, ask the device first
                                BleCommander.getDeviceId(
                                    DeviceIdCallback(
                                        this,
                                        t
                                    )
                                )
                            }
                        }
                    })
                    .subscribe(
                        object : Consumer<BleParam> {
                            override fun accept(t: BleParam?) {
                                t?.let {
                                    view.showResult(it)
                                }
                            }
                        }, object : Consumer<Throwable> {
                            override fun accept(throwable: Throwable?) {
                                // Errors without a message are dropped and nothing is shown.
                                throwable?.message?.let {
                                    view.showError(it)
                                }
                            }
                        })
            }
        } catch (e: Exception) {
            Logger.writeLog(Logger.appLogDir, TAG, "getUpdateInfo 失败：" + e.message)
        }
    }

    /**
     * Downloads the firmware at resourceUrl into the app's ota folder. OtaFirmwareDownloadListener
     * reports it as DownloadEvent; a missing url or a detached view reports the failure at once.
     */
    fun downloadOta(resourceUrl: String?) {
        val context = getContext()
        if (resourceUrl.isNullOrEmpty() || context == null) {
            EventBus.getDefault().post(DownloadEvent(3, 0, ""))
            return
        }
        // setup runs on every download call and uses the application context, not the view's.
        FileDownloader.setup(context.applicationContext)
        // The file keeps the last segment of the url as its name; for example, .../fw/watch_v2.bin
        // is saved as watch_v2.bin in the ota folder. getExternalFilesDir returns null when
        // external storage is unavailable, and the internal files dir is used in that case.
        FileDownloader.getImpl().create(resourceUrl)
            .setPath(File(context.getExternalFilesDir("ota") ?: context.filesDir, resourceUrl.substringAfterLast('/')).absolutePath)
            .setListener(OtaFirmwareDownloadListener)
            .start()
    }

    /**
     * Asks the server where the missing resource file lies, then downloads it. OtaDownloadListener
     * reports the download as QCResourceDownload carrying the resource id.
     */
    fun getOtaResource(missFile: String) {
        // missFile serves both as the server query and as the id posted in the failure event.
        DeviceApiRepository.retrofitService.getOtaResourceUpdate(missFile).applySchedulers()
            .subscribe(object : Consumer<HttpModel<OTAResourceBean>> {
                override fun accept(t: HttpModel<OTAResourceBean>) {
                    val context = getContext()
                    val resource = t.results
                    // A response without results, a null or empty resourceUrl, or a detached view
                    // posts QCResourceDownload(3, 0, missFile) and downloads nothing.
                    if (resource?.resourceUrl.isNullOrEmpty() || context == null) {
                        EventBus.getDefault().post(EventBusBean.QCResourceDownload(3, 0, missFile))
                        return
                    }
                    val url = resource!!.resourceUrl
                    Logger.writeLog(Logger.appLogDir, TAG, "getOtaResource $url")
                    // OtaDownloadListener is one shared object, so resourceName has to be set
                    // before start. A second call made before this download ends replaces the name
                    // the listener reports.
                    OtaDownloadListener.resourceName = resource.id ?: ""
                    FileDownloader.setup(context.applicationContext)
                    FileDownloader.getImpl().create(url)
                        .setPath(File(context.getExternalFilesDir("ota") ?: context.filesDir, url.substringAfterLast('/')).absolutePath)
                        .setListener(OtaDownloadListener)
                        .start()
                }
            }, ShowErrorConsumer(this))
    }

    /** Tells the server the firmware of this OTA id was downloaded; failures are only logged. */
    fun saveOtaDownload(id: String?) {
        DeviceApiRepository.retrofitService.saveOtaDownload(id).applySchedulers()
            .subscribe(IgnoreResultConsumer, OtaErrorConsumer(this))
    }

    /** Tells the server the resource of this id was downloaded; failures are only logged. */
    fun saveOtaResourceDownload(id: String?) {
        // Errors go to OtaDownloadErrorConsumer, not to the OtaErrorConsumer that saveOtaDownload
        // uses.
        DeviceApiRepository.retrofitService.saveOtaResourceDownload(id).applySchedulers()
            .subscribe(IgnoreResultConsumer, OtaDownloadErrorConsumer(this))
    }

    /**
     * Sends the downloaded resource file to the watch over XMODEM. OtaResourceCallback relays the
     * progress as OTAResourceEvent.
     */
    fun sendXModem(fileName: String) {
        Logger.writeLog(Logger.appLogDir, TAG, "sendXModem $fileName")
        BleCommander.sendXModem(fileName, OtaResourceCallback(this))
    }
}
