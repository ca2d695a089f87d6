/*
 * Consumer whose branch, fixed at construction, selects one of two jobs for RxJava results. Branch
 * 0 takes a list of HealthActivity, saves it through an Observable built around SportDataSaver,
 * and notifies WatchRefreshNotifier or SportSaveErrorLogger. Branch 1 finishes the sync: it may
 * clear data on the watch, then reports progress and stores the sync time. While
 * SyncWatchDataImpl.settingSyncing is set, it also sends one round of settings and user data to
 * the device. It then cancels the sync timeout.
 */
package unnamed

import app.ble.BleCommander
import app.ble.callback.BleCallback
import app.ble.protocol.Commands
import app.ble.protocol.PacketCodec
import app.common.MultiLanguageUtil
import app.connect.ConnectManage
import app.sport.db.SessionRecord as Setting
import app.sport.db.KeyValueRecord as Storage
import app.device.service.CallbackHolder
import app.device.service.LanguageSyncCallback
import app.device.service.NoopCallback
import app.log2.Logger
import app.sync.SportClearCallback
import app.sync.SportDataSaver
import app.sync.SportSaveErrorLogger
import app.sync.WatchRefreshNotifier
import app.util.AlarmTimeUtils
import com.teldazo.bean.UserBean
import com.teldazo.bean.HealthActivity
import com.xj.greendao.table.User
import com.xj.inxfit.BaseApplication
import com.xj.inxfit.db.SettingImpl
import com.xj.inxfit.db.StorageImpl
import com.xj.inxfit.db.UserImpl
import com.xj.inxfit.sync.impl.SyncWatchDataImpl
import io.reactivex.Observable
import io.reactivex.functions.Consumer
import kotlin.jvm.internal.Ref
import unnamed.TargetCallback

/**
 * 按 [branch] 区分的 [Consumer]：0 异步保存收到的数据，1 处理今日运动数据同步完成后的收尾工作。
 */
class SyncConsumer<T>(val branch: Int) : Consumer<T> {

    override fun accept(t: T) {
        // Any branch other than 0 or 1 throws NullPointerException.
        when (branch) {
            0 -> {
                // The unchecked cast expects the upstream to emit a List<HealthActivity> or null;
                // the list is handed to SportDataSaver as is.
                val saved = t as List<HealthActivity>?
                AlarmTimeUtils.applySchedulers(Observable.create(SportDataSaver(saved)))
                    .subscribe(WatchRefreshNotifier, SportSaveErrorLogger)
            }

            1 -> {
                val syncRows = t as List<*>?
                Logger.writeLog(
                    Logger.appLogDir,
                    "SyncWatchDataImpl",
                    "同步今日运动数据完成,进度100"
                )
                // Only a non-empty result triggers clearData with argument 5; null or empty lists
                // skip it.
                if (syncRows != null && !syncRows.isEmpty()) {
                    BleCommander.clearData(5, SportClearCallback)
                }

                // Progress is reported as 90 against a limit of 100 through the listener, if one
                // is registered.
                SyncWatchDataImpl.progressLimit = 100
                SyncWatchDataImpl.progress = 90
                val listenerRef: SyncWatchDataImpl.SyncProgressListener? = SyncWatchDataImpl.progressListener
                if (listenerRef != null) {
                    listenerRef.onProgress(SyncWatchDataImpl.progress)
                }
                // 记录本次同步完成时间（毫秒）
                BaseApplication.instance!!.preferences.putLong("sync_time", System.currentTimeMillis()).flush()
                Logger.writeLog(
                    Logger.appLogDir,
                    "SyncWatchDataImpl",
                    "同步结束"
                )
                // The flag lets the follow-up commands run once per sync; it is cleared after
                // getDeviceState is requested.
                if (SyncWatchDataImpl.settingSyncing) {
                    Logger.writeLog(Logger.appLogDir, "SyncConnectDataService", "开始同步不那么重要的指令")
                    val callbackConfig = CallbackHolder.messageSettings
                    // The short packet for commandBytes70 is sent only when checkConnected passes
                    // for the same callback.
                    if (BleCommander.checkConnected(callbackConfig)) {
                        BleCommander.sendBytes(PacketCodec.buildShortPacket(Commands.commandBytes70), callbackConfig)
                    }

                    if (ConnectManage.getInstance().currentDevice.mDeviceAddress != null) {
                        val addr: String = ConnectManage.getInstance().currentDevice.mDeviceAddress
                        val musicSetting: Setting? = SettingImpl.getByMac(addr)
                        if (musicSetting != null) {
                            ConnectManage.getInstance().musicOpen = musicSetting.deleted
                        }
                    }
                    if (ConnectManage.getInstance().currentDevice != null && ConnectManage.getInstance().currentDevice.mDeviceAddress != null) {
                        // The language index is wrapped in an IntRef and handed to
                        // LanguageSyncCallback together with the getSupportLanguage request.
                        val langCode = Ref.IntRef()
                        langCode.element = MultiLanguageUtil.getLanguageIndex()
                        BleCommander.getSupportLanguage(LanguageSyncCallback(langCode))
                    }
                    val userRecord: User? = UserImpl.getCurrentUser()
                    val userBean = UserBean()
                    // Without a current user, none of the user info or targets are sent.
                    if (userRecord != null) {
                        val birthDate = AlarmTimeUtils.parseDate(userRecord.birthday, "yyyy-MM-dd")
                        userBean.age = AlarmTimeUtils.getAge(birthDate)
                        userBean.birthday = userRecord.birthday
                        userBean.userId = userRecord.userId
                        // Only sex 1 maps to gender 1; every other value, including 0 or unknown
                        // codes, becomes 0.
                        userBean.gender = if (userRecord.sex == 1) 1 else 0
                        userBean.height = userRecord.height.toInt()
                        userBean.os = 1
                        userBean.userName = userRecord.name
                        userBean.weight = userRecord.weight.toInt()
                        BleCommander.setUserInfo(userBean, NoopCallback)
                        BleCommander.setTarget(1, userRecord.stepsTarget, TargetCallback.STEPS)
                        BleCommander.setTarget(2, userRecord.caloriesTarget, TargetCallback.CALORIES)
                        // The distance target is divided by 1000 before sending, so 5000 becomes
                        // 5.
                        BleCommander.setTarget(3, userRecord.distanceTarget / 1000, TargetCallback.DISTANCE)
                        // 获取当前设备的MAC地址，用作存储键的一部分
                        // 构建存储键，格式为"device_id" + 设备MAC地址，用于唯一标识一个设备的存储项
                        val keyBuilder = StringBuilder()
                        keyBuilder.append("device_id")
                        keyBuilder.append(ConnectManage.getInstance().currentDevice.mDeviceAddress)
                        val key: String = keyBuilder.toString()
                        // The duration target is sent only when a record exists for this key and
                        // its value is non-null and differs from the compared literal.
                        val storageInfo: Storage? = StorageImpl.getByKey(key)
                        if (storageInfo != null) {
                            val valueStr: String? = storageInfo.value

                            if (valueStr != null && valueStr != "73") {
                                BleCommander.setTarget(4, userRecord.durationTarget, TargetCallback.DURATION)
                            }
                        }
                    }
                    BleCommander.getDeviceState(CallbackHolder.funSettings)
                    SyncWatchDataImpl.settingSyncing = false
                }
                // Removing the pending timeoutRunnable from the sync handler stops it from running
                // after the sync has already finished here.
                SyncWatchDataImpl.handler.removeCallbacks(
                    SyncWatchDataImpl.timeoutRunnable
                )
            }

            else -> throw NullPointerException()
        }
    }

    companion object {
        /**
         * Shared instances for the two branches, exposed as static fields to Java callers.
         */
        @JvmField
        val ZERO: SyncConsumer<Any?> = SyncConsumer(0)

        @JvmField
        val ONE: SyncConsumer<Any?> = SyncConsumer(1)
    }
}
