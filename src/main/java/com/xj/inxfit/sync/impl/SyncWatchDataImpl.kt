/*
 * Runs one watch data sync at a time over a main-looper Handler, and drives a simulated progress
 * value while the sync runs. syncAllData starts a step-fetch Rx chain, arms a 90-second timeout
 * and starts progressRunnable, which raises progress toward progressLimit every 100 ms. The sync
 * ends when progress reaches 100: onSyncFailed forces both progress and progressLimit to 100.
 * setSyncSetting can hold data sync back until pending settings are dealt with. syncFinishRunnable
 * reports the current syncing flag to the registered listeners and posts SyncEvent(1).
 */
package com.xj.inxfit.sync.impl

import android.annotation.SuppressLint
import android.os.Handler
import android.os.Looper
import app.connect.ConnectManage
import app.log2.Logger
import app.sync.BloodOxygenFetcher
import app.sync.BloodOxygenSync
import app.sync.BloodOxygenSyncErrorConsumer
import app.sync.BloodOxygenSyncErrorHandler
import app.sync.SportSyncErrorHandler
import app.sync.StepFetcher
import app.sync.SyncStepErrorConsumer
import app.sync.TodaySportSync
import com.teldazo.bean.WatchFunctionList
import com.xj.inxfit.bean.SyncEvent
import com.xj.inxfit.db.StorageImpl
import app.rx.applySchedulers as ioMain
import io.reactivex.Observable
import org.greenrobot.eventbus.EventBus
import unnamed.DataSyncConsumer
import unnamed.SyncBloodOxygenConsumer
import unnamed.SyncBloodOxygenV2Consumer
import unnamed.SyncConsumer
import app.util.ConnectManager

object SyncWatchDataImpl {

    /** The same object, for callers that reach it through an instance. */
    @JvmField
    val instance: SyncWatchDataImpl = this

    @JvmStatic
    fun getInstance(): SyncWatchDataImpl = this

    interface SyncStateListener {
        fun onSyncStateChanged(syncing: Boolean)
    }

    @JvmField
    var progressListener: SyncProgressListener? = null

    //进度
    @JvmField
    var progress = 0

    /**
     * progressRunnable never raises progress past this cap. It is 20 at the start of a sync, so
     * progress stops at 20 after about 20 ticks (2 s) until something raises the cap; onSyncFailed
     * sets it to 100.
     */
    @JvmField
    var progressLimit = 20

    //是否正在同步
    private var syncing = false

    /**
     * While true, isSyncBusy reports busy and syncAllData refuses to start.
     */
    var settingNotSynced = false

    /**
     * Set when setSyncSetting starts a sync. In this object only onSyncFailed clears it, and while
     * it stays set, setSyncSetting(false) returns early.
     */
    var settingSyncing = false

    /**
     * All posts go to the main looper, so the runnables below run on the main thread.
     */
    val handler = Handler(Looper.getMainLooper())

    //同步监听
    private val syncListListener: ArrayList<SyncStateListener> by lazy {
        ArrayList<SyncStateListener>()
    }

    /**
     * The timeout is removed first so it cannot call this method a second time. Setting progress
     * to 100 lets the next progressRunnable tick clear syncing and stop its loop.
     */
    @SuppressLint("CheckResult")
    fun onSyncFailed() {
        Logger.writeLog(Logger.appLogDir,"SyncWatchDataImpl", "同步失败")
        handler.removeCallbacks(timeoutRunnable)
        handler.post(syncFinishRunnable)
        settingSyncing = false
        Observable.create<Int> {
            progress = 100
            progressLimit = 100
            syncing = false
            it.onNext(progress)
        }
            .ioMain()
            .subscribe({
                EventBus.getDefault().post(SyncEvent(1))
                progressListener?.onSyncEnd()
            }, {
            })
    }

    /**
     * True while a data sync runs or while settings are still marked as not synced.
     */
    fun isSyncBusy(): Boolean {
        return syncing || settingNotSynced
    }

    /**
     * Passing true only records that settings are pending. Passing false starts a data sync,
     * unless a settings-triggered sync has already begun or a data sync is running.
     */
    fun setSyncSetting(setting: Boolean) {
        settingNotSynced = setting
        Logger.writeLog(Logger.appLogDir,
            "SyncWatchDataImpl",
            "-----setSyncSetting $setting ，isSyncing $syncing----- ")
        if (setting) {
            Logger.writeLog(Logger.appLogDir,
                "SyncWatchDataImpl",
                "---先同步设置命令，再同步数据----")
        } else {
            if (settingSyncing) {
                Logger.writeLog(Logger.appLogDir,
                    "SyncWatchDataImpl",
                    "---正在同步设置命令----")
                return
            }
            if (!syncing) {
                Logger.writeLog(Logger.appLogDir,
                    "SyncWatchDataImpl",
                    "-----开始setSyncSetting-----")
                settingSyncing = true
                syncAllData()
            }
        }
    }

    /**
     * Without a connection it resets progress and tells the listener the sync ended. With a
     * connection it starts a sync only if none is running and no settings are pending.
     */
    fun syncAllData() {
        val isConnected = ConnectManage.getInstance().isConnected
        if (isConnected) {
            Logger.writeLog(Logger.appLogDir,"SyncWatchDataImpl", "设备已连接")
            handler.post(syncFinishRunnable)
            // The check of syncing and the later assignment share this lock, so two callers cannot
            // both start a sync.
            synchronized(SyncWatchDataImpl) {
                if (!syncing) {
                    if (!settingNotSynced) {
                        Logger.writeLog(Logger.appLogDir,"SyncWatchDataImpl", "-----syncWatchAllData-----")
                        // Passing null clears every pending callback on the handler, including
                        // earlier progress ticks and timeouts, before new ones are armed.
                        handler.removeCallbacksAndMessages(null)
                        handler.postDelayed(timeoutRunnable, 90 * 1000)
                        handler.removeCallbacks(progressRunnable)
                        handler.post(progressRunnable)
                        progress = 0
                        progressLimit = 20
                        Logger.writeLog(Logger.appLogDir,"SyncWatchDataImpl", "开始同步.....")
                        Observable.create(StepFetcher)
                            .doOnNext(DataSyncConsumer.LOADER)
                            .ioMain()
                            .subscribe(DataSyncConsumer.SYNC_LOADER,
                                SyncStepErrorConsumer)
                        // The flag is set after the subscribe call; the Rx chain's result does not
                        // change it.
                        syncing = true
                    } else {
                        Logger.writeLog(Logger.appLogDir,
                            "SyncWatchDataImpl",
                            "设置同步未完成，不进行数据同步")
                    }
                } else {
                    Logger.writeLog(Logger.appLogDir,"SyncWatchDataImpl", "正在同步中，不再同步.....")
                }
            }
        } else {
            syncing = false
            progress = 0
            progressLimit = 20
            progressListener?.onSyncEnd()
            Logger.writeLog(Logger.appLogDir,"SyncWatchDataImpl", "设备未连接,不同步")
        }
    }

    /**
     * 同步血氧数据，兼容旧血氧协议和血氧v2协议
     */
    @JvmStatic
    fun syncBloodOxygenData(impl: SyncWatchDataImpl) {

        // If the "fun_list" key is absent, support stays false and the legacy blood-oxygen path is
        // used.
        var support: Boolean = false;
        StorageImpl.getInstance().getByKey("fun_list")?.let {
            val fromJson =
                ConnectManager.fromJson(it.value, WatchFunctionList::class.java)
            support = fromJson!!.isBloodOxygenSyncSupportV2()
        }
        Logger.writeLog(Logger.appLogDir,
            "DeviceTypeUtils",
            "判断是否支持血氧V2:$support")
        if (support) {
            Observable.create(BloodOxygenFetcher)
                .doOnNext(SyncBloodOxygenV2Consumer.defaultInstance)
                .ioMain()
                .subscribe(SyncBloodOxygenV2Consumer.syncEndV2Instance,
                    BloodOxygenSyncErrorHandler)
        } else {
            Observable.create(BloodOxygenSync)
                .doOnNext(SyncBloodOxygenConsumer.defaultInstance)
                .ioMain()
                .subscribe(SyncBloodOxygenConsumer.syncEndInstance,
                    BloodOxygenSyncErrorConsumer)
        }
    }

    /**
     *     同步额外的数据
     */
    @JvmStatic
    fun syncExtraData(impl: SyncWatchDataImpl) {
        // Same shape as the other chains: the doOnNext consumer handles each item, then the
        // subscriber and the error handler run through the scheduler transformer.
        Observable.create(TodaySportSync)
            .doOnNext(SyncConsumer.ZERO)
            .ioMain()
            .subscribe(SyncConsumer.ONE, SportSyncErrorHandler
            )
    }

    interface SyncProgressListener {
        fun onProgress(progress: Int)
        fun onSyncEnd()
    }

    //同步超时
    val timeoutRunnable = Runnable {
        // Posted 90 s after a sync starts. A sync that does not finish first is treated as failed.
        Logger.writeLog(Logger.appLogDir,"SyncWatchDataImpl", "同步超时，直接失败")
        onSyncFailed()
    }

    /**
     * 同步完成和结束监听
     */
    private val syncFinishRunnable = object : Runnable {
        override fun run() {
            // Removing queued copies of itself first means several posts close together usually
            // produce one notification.
            handler.removeCallbacks(this)
            //通知同步状态
            for (syncStateListener in getSyncListeners()) {
                syncStateListener.onSyncStateChanged(syncing)
            }
            EventBus.getDefault().post(SyncEvent(1))
        }
    }


    /**
     * Returns the live list, so callers add and remove listeners on it directly.
     */
    fun getSyncListeners(): ArrayList<SyncStateListener> {
        return syncListListener
    }

    private val progressRunnable = object : Runnable {
        override fun run() {
            Logger.writeLog(Logger.appLogDir,"SyncWatchDataImpl", "PROGRESS $progress")
            // Example: with progress 19 and limit 20, this tick sets 20 and reports it. Later
            // ticks report nothing until the limit rises.
            if (progress < progressLimit) {
                progress++
                progressListener?.onProgress(progress)
            }
            // The next tick is queued before the check below, so removeCallbacks can cancel it
            // once progress reaches 100.
            handler.postDelayed(this, 100)
            handler.post(syncFinishRunnable)
            if (progress == 100) {
                syncing = false
                handler.removeCallbacks(this)
            }
        }
    }

}
