/*
 * Connects a DialView to the watch's BLE commands, the local setting and key-value tables, and the
 * device API. Most loaders send a command through BleCommander with a Callback. On result code 0
 * the callback casts the reply, saves it in a record keyed by the current device's mac from
 * ConnectManage, and then updates the view. The set-hand-light path relies on lightOn being
 * assigned before its reply arrives. The OTA check runs as an Rx chain: it reads the firmware
 * version, makes sure a device id is stored, and then asks the server about the version through
 * handleDeviceVersion.
 */
package app.device.presenter

import android.annotation.SuppressLint
import android.util.Log
import app.ble.BleCommander
import app.ble.BleDirs
import app.ble.callback.Callback
import app.ble.log.BleLog
import app.ble.protocol.Commands
import app.ble.protocol.PacketCodec
import app.common.ToastUtil
import app.connect.ConnectManage
import app.device.view.DialView
import app.log2.Logger
import app.rx.applySchedulers
import app.sport.db.KeyValueRecord
import app.text.TextBuilders
import app.sport.db.SettingHandLight
import app.sport.db.SettingNotification
import app.util.ConnectManager
import com.teldazo.bean.DevicePower
import com.teldazo.bean.DeviceVersion
import com.teldazo.bean.HandLight
import com.teldazo.ble.HandlerBleDataResult
import com.xj.inxfit.BaseApplication
import com.xj.inxfit.R
import com.xj.inxfit.base.mvp.presenter.BasePresenter
import com.xj.inxfit.db.DeviceImpl
import com.xj.inxfit.db.HandLightImpl
import com.xj.inxfit.db.NotificationImpl
import com.xj.inxfit.db.StorageImpl
import com.xj.inxfit.db.UserImpl
import com.xj.inxfit.device.bean.BleParam
import com.xj.inxfit.device.mvp.model.DialModel
import com.xj.inxfit.sync.impl.SyncWatchDataImpl
import device.api.DeviceApiRepository
import io.reactivex.Observable
import io.reactivex.ObservableOnSubscribe
import io.reactivex.functions.Consumer

class DevicePresenter(mView: DialView) : BasePresenter<DialView>(mView),
    SyncWatchDataImpl.SyncProgressListener {
    /**
     * Used as the log tag in this class's own Logger calls; checkOtaVersion and
     * handleDeviceVersion log under "deviceSetting" instead.
     */
    val tag = "DevicePresenter"

    val view: DialView = mView

    /**
     * Clears the shared sync listener before telling the view, so a later sync does not report
     * here unless the presenter registers again.
     */
    override fun onSyncEnd() {
        SyncWatchDataImpl.instance.progressListener = null
        view.onUnbindSyncFailed()
    }

    /**
     * Progress is shown only while the watch is connected. At 100 the presenter removes itself as
     * the listener, so no updates arrive after completion.
     */
    override fun onProgress(progress: Int) {
        if (ConnectManage.getInstance().isConnected) {
            view.onSyncProgress(progress)
        }
        if (progress == 100) {
            SyncWatchDataImpl.instance.progressListener = null
        }
    }

    /**
     * Asks the watch for its current dial. The reply payload is an Int that goes straight to the
     * view as the dial id, and any non-zero result code is ignored.
     */
    fun loadCurrentDial() {
        if (ConnectManage.getInstance().isConnected) {
            val callback = Callback { result, data ->
                if (result == 0) {
                    val count = (data as HandlerBleDataResult).data as Int
                    view.setCurrentDialId(count)
                }
            }
            if (BleCommander.checkConnected(callback)) {
                val packet = PacketCodec.buildShortPacket(Commands.commandBytes33)
                BleCommander.sendBytes(packet, callback)
            }
        }
    }

    /**
     * Fetches recommended dials for the latest stored device. It returns silently when there is no
     * latest device, when its mac is null, or when that mac has no database row.
     */
    @SuppressLint("CheckResult")
    fun loadDialMarket() {
        val lastDevice = DeviceImpl.instance.getLatest() ?: return
        Logger.writeLog(
            Logger.appLogDir,
            tag,
            "getMarketDialLis ${lastDevice.macAddress}"
        )
        lastDevice.macAddress?.let { devicecMac->
            val deviceSql = DeviceImpl.instance.queryByMac(devicecMac)
            deviceSql?.let { device ->
                var model = if (device.name.startsWith("N29")) "N29" else device.name
                // The stored device id for the connected mac, or an empty string when none has
                // been saved.
                val did =
                    TextBuilders.loadStorageFromBuilder(
                        StringBuilder().append("device_id"),
                        ConnectManage.getInstance().currentDevice.mDeviceAddress,
                        StorageImpl.instance
                    )?.value ?: ""

                DeviceApiRepository.getDialMarket(
                    model, "Y", did
                )
                    .subscribe(Consumer {
                        // Only the first element of results is used, cast to a list of DialModel,
                        // and the view is updated only when that list is non-empty.
                        var objs: ArrayList<DialModel> = arrayListOf()
                        if (it != null) {
                            val result = (it.results)
                            if (result != null && result.isNotEmpty()) {
                                objs=result[0] as java.util.ArrayList<DialModel>
                                if (!objs.isEmpty()) {
                                    view.showDialRecommend(objs)
                                }
                            }

                        }

                    }, Consumer {
                        // Request errors reach the view as their message, or an empty string when
                        // the throwable has none.
                        view.showLocationPermissionTips(it.message ?: "")
                    })
            }
        }
    }

    /**
     * Reply handler for a hand-light set command. It does not read the reply payload. It stores
     * lightOn == 1 as the open flag, and only into an existing record for the current mac, so no
     * record is created here.
     */
    val setLightCallback = Callback { result, data ->
        Logger.writeLog(
            Logger.appLogDir,
            tag,
            "setHandLight : $result ${ConnectManager.stringify(data)}"
        )
        if (result == 0) {
            data as HandlerBleDataResult
            val handLightImpl = HandLightImpl.instance
            val mac = ConnectManage.getInstance().currentDevice.mDeviceAddress
            val settingHandLight = handLightImpl.getByMac(mac)
            if (settingHandLight != null) {
                settingHandLight.isOpen = (lightOn == 1)
                val saveRes = handLightImpl.save(settingHandLight)
                Logger.writeLog(Logger.appLogDir, tag, "setHandLight: 保存抬腕结果 ：$saveRes")
            }

        }
    }
    /**
     * State the caller wants for the hand light (1 means on). setLightCallback reads it when the
     * reply comes, so it must be set before the command is sent.
     */
    var lightOn: Int = 0

    /**
     * Reply handler for the hand-light query. State 1 maps to open, and startHour and continueTime
     * are copied into the stored record.
     */
    private val getLightCallback = Callback { result, data ->
        if (result == 0) {
            data as HandlerBleDataResult
            Logger.writeLog(
                Logger.appLogDir,
                tag,
                "getSetting : $result ${ConnectManager.stringify(data.data)}"
            )
            val handLight = data.data as HandLight
            // Storage is skipped when there is no current device or mac, but the view is still
            // updated with the reply below.
            if (ConnectManage.getInstance().currentDevice != null && ConnectManage.getInstance().currentDevice.mDeviceAddress != null
            ) {
                val handLightImpl = HandLightImpl.instance
                val currentDevice = ConnectManage.getInstance().currentDevice.mDeviceAddress
                val mac = currentDevice
                val settingHandLight = handLightImpl.getByMac(mac)
                // Updates the stored record if one exists. Otherwise a new one is created from the
                // latest device's id, user, mac and name. If there is no latest device, nothing is
                // saved, but the state is still shown.
                if (settingHandLight != null) {
                    settingHandLight.isOpen = (handLight.state == 1)
                    settingHandLight.startTime = handLight.startHour
                    settingHandLight.continuousTime = handLight.continueTime
                    val saveRes = handLightImpl.save(settingHandLight)
                    Logger.writeLog(Logger.appLogDir, tag, "saveHandLight: 保存抬腕结果 ：$saveRes")
                } else {
                    val settingHandLight1 = SettingHandLight()
                    settingHandLight1.isOpen = (handLight.state == 1)
                    settingHandLight1.startTime = handLight.startHour
                    settingHandLight1.continuousTime = handLight.continueTime
                    val device = DeviceImpl.instance.getLatest()
                    if (device != null) {
                        // The new record takes its id from the latest device row, so it shares
                        // that row's id.
                        settingHandLight1.id = device.id
                        settingHandLight1.userId = device.userId
                        settingHandLight1.macAddress = device.macAddress
                        settingHandLight1.deviceName = device.name
                        val saveRes = HandLightImpl.instance.save(settingHandLight1)
                        Logger.writeLog(
                            Logger.appLogDir,
                            tag,
                            "saveHandLight: 保存抬腕结果 ：$saveRes"
                        )
                    }

                }
            }

            view.updateHandLight(handLight)
        }
    }

    /**
     * 获取抬腕亮屏
     */
    fun loadHandLight() {
        // The shared getLightCallback is used here, so each reply goes through the same
        // save-and-show path.
        val callback = getLightCallback
        if (BleCommander.checkConnected(callback)) {
            BleLog.e("getHandLight-->:", BleDirs.LOG_DIR)
            BleCommander.sendBytes(
                PacketCodec.buildPacket(Commands.commandBytes31), callback
            )
        }

    }


    /**
     * Sends one reminder switch to the watch and then mirrors it locally. When disconnected, it
     * only shows a toast and sends nothing.
     */
    fun setNotifySingle(type: Int, checked: Boolean) {
        Logger.writeLog(
            Logger.appLogDir,
            tag,
            "setNotifySingle: $checked"
        )
        if (!ConnectManage.getInstance().isConnected) {
            ToastUtil.showToastRes(R.string.device_notconnected)
            return
        }
        // Turning a reminder on toggles the app's notification service before the command is sent;
        // turning it off leaves the service alone.
        if (checked) {
            BaseApplication.instance?.toggleNotifyService()
        }
        // After a successful reply, the notification record for the current mac is loaded or
        // created with the stored user id, mac and device name. Its call flag then takes the
        // requested state.
        val resultCallback = Callback { result, data ->
            if (result == 0) {
                data as HandlerBleDataResult
                Logger.writeLog(
                    Logger.appLogDir,
                    tag,
                    "setNotifySingle : $result ${data.data}"
                )
                if (ConnectManage.getInstance().currentDevice != null && ConnectManage.getInstance().currentDevice.mDeviceAddress != null) {
                    val notificationImpl = NotificationImpl.instance
                    val mac =
                        ConnectManage.getInstance().currentDevice.mDeviceAddress
                    var byMac = notificationImpl.getByMac(mac)
                    if (byMac == null) {
                        byMac = SettingNotification()
                        byMac.userId = UserImpl.storedUserId()
                        byMac.macAddress = mac
                        byMac.deviceName = ConnectManage.getInstance().currentDevice.mDeviceName
                    }
                    byMac.call = checked
                    val saveRes = NotificationImpl.instance.save(byMac)
                    Log.i(
                        tag,
                        "setNotifySingle: 保存数据 $saveRes + ${ConnectManager.stringify(byMac)}"
                    )
                }
            }
        }
        // The switch is sent as 1 for checked and 0 for unchecked.
        BleCommander.setRemindSettings(type, if (checked) 1 else 0, resultCallback)
    }

    /**
     * DevicesSimpleFragment's name for setNotifySingle.
     */
    fun changeSwitch(type: Int, checked: Boolean) = setNotifySingle(type, checked)

    /**
     * Reads only the local notification record; nothing is asked of the watch. The view is updated
     * only when a record exists for the current mac.
     */
    fun loadNotifySetting() {
        if (ConnectManage.getInstance().currentDevice == null) {
            return
        }
        if (ConnectManage.getInstance().currentDevice.mDeviceAddress != null) {
            val impl = NotificationImpl.instance
            val mac = ConnectManage.getInstance().currentDevice.mDeviceAddress
            val byMac = impl.getByMac(mac)
            Logger.writeLog(Logger.appLogDir, tag, byMac.toString())
            if (byMac != null) {
                view.showNotifyState(byMac)
            }
        }
    }


    /**
     * Shows the cached battery level first, when one is stored, and then always asks the watch for
     * a live reading. The view can therefore receive two updates, the cached one and then the
     * fresh one.
     */
    fun loadDevicePower() {
        if (!ConnectManage.getInstance().isConnected) {
            Logger.writeLog(Logger.appLogDir, tag, "设备未连接")
            return
        }
        if (ConnectManage.getInstance().currentDevice != null && ConnectManage.getInstance().currentDevice.mDeviceAddress != null) {
            val keyValueRecord =
                TextBuilders.loadStorageFromBuilder(
                    StringBuilder().append("power"),
                    ConnectManage.getInstance().currentDevice.mDeviceAddress,
                    StorageImpl.instance
                )
            if (keyValueRecord != null) {
                Logger.writeLog(
                    Logger.appLogDir,
                    tag,
                    "从本地获取电量 ${ConnectManager.stringify(keyValueRecord)}"
                )
                val power = DevicePower()
                val value =keyValueRecord.value
                // The cached value is stored as text and parsed back to an Int here.
                power.engry = value.toInt()
                view.showDevicePower(power)
            }
        }
        BleCommander.getPower { it, data ->
            Logger.writeLog(
                Logger.appLogDir, tag, StringBuilder().append("getPower: resultCode = ")
                    .append(it).append(" ").append(data).toString()
            )
            if (it == 0) {
                // A successful reply overwrites the cached record, or creates one whose key is
                // "power" followed by the mac, before the fresh value is shown.
                val power = (data as HandlerBleDataResult).data as DevicePower
                if (ConnectManage.getInstance().currentDevice != null && ConnectManage.getInstance().currentDevice.mDeviceAddress != null) {
                    val record =
                        TextBuilders.loadStorageFromBuilder(
                            StringBuilder().append("power"),
                            ConnectManage.getInstance().currentDevice.mDeviceAddress,
                            StorageImpl.instance
                        )
                            ?: KeyValueRecord()
                                .apply {
                                    key = StringBuilder().append("power")
                                        .append(ConnectManage.getInstance().currentDevice.mDeviceAddress)
                                        .toString()
                                }
                    record.value = power.engry.toString()
                    StorageImpl.instance.save(record)
                }
                view.showDevicePower(power)
            }
        }
    }

    //获取设备版本信息
    @SuppressLint("CheckResult")
    fun checkOtaVersion() {
        // The catch only covers exceptions thrown while the chain is built and subscribed.
        // Failures reported through the emitter go to the error Consumer below.
        try {
            // A successful version reply emits a BleParam holding the result code and the
            // DeviceVersion. A failed reply, or no connection, emits an error with a localized
            // message, but only when context is non-null; otherwise nothing is emitted.
            Observable.create(ObservableOnSubscribe<BleParam> { emitter ->
                if (ConnectManage.getInstance().isConnected) {
                    BleCommander.getVersionInfo { result, data ->
                        Logger.writeLog(
                            Logger.appLogDir,
                            "deviceSetting",
                            StringBuilder().append("getDeviceVersion: ").append(result)
                                .append(" + ")
                                .append(data).toString()
                        )
                        //成功时发出版本信息
                        if (result == 0) {
                            val deviceVersion =
                                (data as HandlerBleDataResult).data as DeviceVersion
                            val param = BleParam()
                            param.data = deviceVersion
                            emitter.onNext(
                                BleParam(
                                    result,
                                    deviceVersion
                                )
                            )
                        } else {
                            context?.let {
                                emitter.onError(Throwable(it.getString(R.string.The_device_has_been_disconnected)))
                            }

                        }
                    }
                } else {
                    context?.let {
                        emitter.onError(Throwable(it.getString(R.string.device_notconnected)))
                    }

                }
            })
                .applySchedulers().doOnNext(Consumer {
                    val param = it as BleParam
                    val deviceId =
                        TextBuilders.loadStorageFromBuilder(
                            StringBuilder().append("device_id"),
                            ConnectManage.getInstance().currentDevice.mDeviceAddress,
                            StorageImpl.instance
                        )?.value
                    if (deviceId != null && deviceId.isNotEmpty()) {
                        handleDeviceVersion(this@DevicePresenter, param)
                    } else {
                        //获取设备ID
                        BleCommander.getDeviceId(object : Callback {
                            override fun complete(result: Int, data: Any?) {
                                if (result == 0) {
                                    handleDeviceVersion(
                                        this@DevicePresenter,
                                        param
                                    )
                                }
                            }
                        })
                    }


                })
                    .subscribe(
                        Consumer {
                            if (it != null) {
                                // The view receives the same BleParam that carries the watch's
                                // version, whatever the server step later returns.
                                view.showOtaInfo(it)
                            }
                        },
                        Consumer {
                            // Emitter errors, such as the disconnected messages, are shown through
                            // this view call as their message text.
                            view.showLocationPermissionTips(it.message ?: "")
                        })
        } catch (e: Exception) {
            Logger.writeLog(Logger.appLogDir, tag, "获取设备信息出错：" + e.message)
        }
    }

    /**
     * Hands the presenter to callbacks that finish a step of checkOtaVersion (DeviceIdCallback2).
     */
    interface Owner {
        val presenter: DevicePresenter
    }

    companion object {
        /**
         * Kept in the companion so callbacks holding only a presenter reference can finish the OTA
         * check. It needs a stored row for the current mac and does nothing without one. It sends
         * the device name, the firmware's softVersion, the mac, "N" and the stored device id
         * (empty when missing) to the version API, and hands the result and error to consumers
         * bound to the presenter and the original BleParam.
         */
        fun handleDeviceVersion(
            presenter: DevicePresenter,
            param: BleParam
        ) {
            if (ConnectManage.getInstance().currentDevice.mDeviceAddress != null) {
                val device = DeviceImpl.instance
                    .queryByMac(ConnectManage.getInstance().currentDevice.mDeviceAddress)
                if (device != null) {
                    val mac = device.macAddress
                    val c = "getDeviceOtaInfo ${device.name}  ${
                        (param.data as DeviceVersion).softVersion
                    } $mac"
                    Logger.writeLog(Logger.appLogDir, "deviceSetting", c)
                    val deviceId =
                        TextBuilders.loadStorageFromBuilder(
                            StringBuilder().append("device_id"),
                            ConnectManage.getInstance().currentDevice.mDeviceAddress,
                            StorageImpl.instance
                        )?.value ?: ""
                    //获取版本信息
                    DeviceApiRepository
                        .getDeviceVersionInfo(
                            device.name, (param.data as DeviceVersion).softVersion, mac, "N",
                            deviceId
                        )
                        .subscribe(
                            OtaInfoConsumer(presenter, param),
                            ErrorMessageConsumer2(presenter)
                        )
                }
            }
        }
    }

}
