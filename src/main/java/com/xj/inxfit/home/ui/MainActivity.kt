/*
 * Hosts the app's four main tabs in a pager the user cannot swipe, and starts the work that runs
 * whenever the main screen is shown. initData starts local data syncs, uploads weight records not
 * yet sent, and checks OTA/bind state, server liveness and the app version. onResume restarts
 * server and health syncs and may resume BLE scanning. Bind-state callbacks and ConnectEvent
 * messages disconnect the device and rebroadcast device messages over EventBus. lastBackPressTime
 * is shared by onBackPressed and onResume and implements the double-press exit.
 */
package com.xj.inxfit.home.ui

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.annotation.StringRes
import androidx.fragment.app.Fragment
import app.api.home.AppApi
import app.api.home.InterClient
import app.ble.BleCommander
import app.ble.BleDirs
import app.ble.log.BleLog
import app.ble2.BleReconnectManager
import app.common.DateUtils
import app.common.ToastUtil
import app.connect.ConnectManage
import app.home.chart.FragmentsAdapter
import app.home.presenter.AppVersionConsumer
import app.home.presenter.AppVersionFailConsumer
import app.home.presenter.ErrorIgnorer
import app.home.presenter.HomePresenter2
import app.home.presenter.ModelIgnorer
import app.log2.Logger
import app.sport.view.StatusView
import app.sync.LocalDataSync
import app.sync.ServeDataSyncer
import app.sync.WeightSaveConsumer
import app.sync.WeightSyncErrorConsumer
import app.sync.WeightUploadConsumer
import app.sync.api.WeightSyncService
import com.teldazo.ble.BleManager
import com.teldazo.ble.BleScanManager
import com.xj.greendao.dao.DataWeightDao
import com.xj.inxfit.R
import com.xj.inxfit.base.view.BaseActivityWithPresenter
import com.xj.inxfit.db.DataWeightImpl
import com.xj.inxfit.db.UserImpl
import com.xj.inxfit.device.bean.ConnectEvent
import com.xj.inxfit.device.bean.DeviceMsgEvent
import com.xj.inxfit.device.ui.StartBindDeviceActivity
import com.xj.inxfit.mine.bean.EventBusBean
import com.xj.inxfit.sync.model.RequestWeight
import com.xj.inxfit.sync.utils.SyncHealthDataUtils
import com.xj.inxfit.views.HomeActionBar
import com.xj.inxfit.widget.CustomerViewPager
import app.rx.applySchedulers
import com.xj.inxfit.utils.AppUtils
import java.util.ArrayList
import java.util.Calendar
import java.util.Date
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class MainActivity : BaseActivityWithPresenter<HomePresenter2, StatusView>(), StatusView {
    /**
     * Returns the activity itself; initData later reads it back through presenter.view.mContext.
     */
    override val mContext: Context get() = this
    override fun getLayoutId(): Int {
        return R.layout.activity_main
    }

    /**
     * Page order matters: index 0 is HomeFragment, which onBind jumps to after a successful bind.
     * A page limit of 4 keeps all four fragments alive, and the HomeActionBar receives the pager
     * so its tabs can switch pages, since swiping is turned off.
     */
    override fun initView() {
        fragments.add(HomeFragment())
        fragments.add(SportFragment())
        fragments.add(DevicesSimpleFragment())
        fragments.add(MineFragment())
        val adapter = FragmentsAdapter(supportFragmentManager, fragments)
        val viewPager = findViewById<CustomerViewPager>(R.id.contentViewPager)
        viewPager.adapter = adapter
        viewPager.offscreenPageLimit = 4

        findViewById<CustomerViewPager>(R.id.contentViewPager).scrollable = false
        findViewById<HomeActionBar>(R.id.homeActionBar).setViewPage(findViewById<CustomerViewPager>(R.id.contentViewPager))
    }

    /**
     * The three disconnecting callbacks share the same steps and differ only in the DeviceMsgEvent
     * code they post. onBindStateNotify posts its code without disconnecting.
     */
    override fun onBindStateMissing() {
        Logger.writeLog(
            Logger.appLogDir, TAG, "用户主动连接新设备，断开设备"
        )
        ConnectManage.getInstance().disConnect()
        EventBus.getDefault().post(ConnectEvent(ConnectEvent.DEVICE_UNBIND))
        EventBus.getDefault().post(DeviceMsgEvent(3))
    }

    override fun onBindStateReset(@StringRes res: Int) {
        Logger.writeLog(Logger.appLogDir, TAG, "用户主动连接新设备，断开设备")
        ConnectManage.getInstance().disConnect()
        EventBus.getDefault().post(ConnectEvent(ConnectEvent.DEVICE_UNBIND))
        EventBus.getDefault().post(DeviceMsgEvent(1))
    }

    override fun onBindStateNotify() {
        EventBus.getDefault().post(DeviceMsgEvent(2))
    }

    override fun onBindStateError(@StringRes res: Int) {
        Logger.writeLog(Logger.appLogDir, TAG, "用户主动连接新设备，断开设备")
        ConnectManage.getInstance().disConnect()
        EventBus.getDefault().post(ConnectEvent(ConnectEvent.DEVICE_UNBIND))
        EventBus.getDefault().post(DeviceMsgEvent(0))
    }

    /**
     * A lambda, so the base class decides when the presenter is created.
     */
    override fun createPresenter(): () -> HomePresenter2 = { HomePresenter2(this) }

    override fun initData() {
        ConnectManage.getInstance().init()
        LocalDataSync.syncSteps()
        LocalDataSync.syncDistance()
        LocalDataSync.syncCalories()
        LocalDataSync.syncHeartRate()
        LocalDataSync.syncHeartRateV2()
        LocalDataSync.syncSleep()
        LocalDataSync.syncBloodOxygen()
        LocalDataSync.syncSport()
        val user = UserImpl.getCurrentUser()
        // A missing current user does not skip the upload; the query below then filters on an
        // empty user id.
        if (user != null && !user.isUpdateHealthInfo) {
            Logger.writeLog(
                Logger.appLogDir, "SyncLocalDataImpl", "用户上传健康数据开关关闭，不上传体重数据"
            )
        } else {
            // Selects only the current user's weight records whose IsUpdate flag is still false.
            val dataWeights = DataWeightImpl.getDataWeightDao().queryBuilder().where(
                DataWeightDao.Properties.UserId.eq(UserImpl.getCurrentUser()?.userId ?: ""),
                DataWeightDao.Properties.IsUpdate.eq(false)
            ).build().list() ?: mutableListOf()

            if (!dataWeights.isEmpty()) {

                val weightList = ArrayList<RequestWeight>()
                // The try wraps the whole loop, so an exception ends conversion at the failing
                // record. Records converted before it are still uploaded.
                try {
                    for (weight in dataWeights) {
                        val requestWeight = RequestWeight()
                        // Seconds to milliseconds; for example, 60 becomes 60000.
                        requestWeight.setDatetime(weight.timestamp * 1000)
                        // latitude is the weight column of this entity (DataWeightDao binds it to "weight").
                        requestWeight.setValue(weight.latitude)
                        weightList.add(requestWeight)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                    Logger.writeLog(
                        Logger.appLogDir,
                        "TransformDataUtils",
                        "transWeightLocalDataToServe 出错：" + e.message
                    )
                }

                // doOnNext hands the original entities to WeightSaveConsumer before
                // WeightUploadConsumer receives the response.
                WeightSyncService.uploadWeights(weightList)
                    .doOnNext(WeightSaveConsumer(dataWeights))
                    .subscribe(WeightUploadConsumer(weightList), WeightSyncErrorConsumer)
            }
        }

        // The OTA/bind check runs only with a device already connected; otherwise onBind triggers
        // it later on DEVICE_PRE_CONNECTED.
        if (ConnectManage.getInstance().isConnected) {
            presenter.checkOtaState(ConnectManage.getInstance().getCurrentDevice())
        }

        val service = InterClient.instance.retrofitService as AppApi
        // Both the result and any error of the liveness call are ignored.
        service.isLive().applySchedulers().subscribe(ModelIgnorer.instance, ErrorIgnorer.instance)
        val context = presenter.view.mContext
        val retrofitService = InterClient.instance.retrofitService as AppApi
        // Sends the installed version name; the result and failure go to the shared version
        // consumers.
        retrofitService.checkAppVersion(AppUtils.getAppInfo(context!!).versionName).applySchedulers()
            .subscribe(AppVersionConsumer.instance, AppVersionFailConsumer.instance)

    }

    /**
     * Filled in initView and cleared in onDestroy.
     */
    val fragments = ArrayList<Fragment>()
    /**
     * 0 means no back press is pending; onResume resets it, so returning to the screen always
     * needs two presses again.
     */
    var lastBackPressTime: Long = 0

    // A second back press within 5 seconds sends the app to the home screen.
    override fun onBackPressed() {
        // While the OTA dialog is showing, back presses do nothing.
        if (otaDialog.isShowing) {
            return
        }
        // Example: a first press at 1000 ms shows the toast and stores 1000. A press at 4000 ms
        // (3000 ≤ 5000) goes home, while a press at 7000 ms (6000 > 5000) shows the toast again
        // and stores 7000.
        if (lastBackPressTime == 0L || (lastBackPressTime > 0 && System.currentTimeMillis() - lastBackPressTime > 5000)) {
            ToastUtil.showToastRes(R.string.press_again_exit)
            lastBackPressTime = System.currentTimeMillis()
        } else if (System.currentTimeMillis() - lastBackPressTime <= 5000) {

            // Launches the home screen rather than finishing, so this activity stays alive in the
            // background.
            val intent = Intent(Intent.ACTION_MAIN)
            intent.addCategory(Intent.CATEGORY_HOME)

            startActivity(intent);
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        Logger.writeLog(Logger.appLogDir, TAG, "onDestroy")
        fragments.clear()
    }

    override fun onPause() {
        super.onPause()
        // Posted on every pause so subscribers can refresh their data.
        EventBus.getDefault().post(EventBusBean.NeedRefresh())
    }

    /**
     * On DEVICE_PRE_CONNECTED, the bind-state check is skipped while a bind launch is active or
     * any BleCommander connect listener is registered.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onBind(connectEvent: ConnectEvent) {
        Logger.writeLog(
            Logger.appLogDir, "ConnectManage", "MainActivity onBind: finish " +
            connectEvent.connectStatus
        )
        if (connectEvent.connectStatus == ConnectEvent.DEVICE_PRE_CONNECTED) {
            if (StartBindDeviceActivity.bindLaunchActive) {
                return
            }
            val progressListeners = BleCommander.connectListeners
            if (progressListeners != null && progressListeners.size != 0) {
                return
            }
            Logger.writeLog(Logger.appLogDir, "ConnectManage", "获取绑定状态")
            presenter.checkOtaState(ConnectManage.getInstance().getCurrentDevice())
        } else if (connectEvent.connectStatus == ConnectEvent.DEVICE_BIND_SUCCESS) {
            // Jumps to the home tab without animation.
            findViewById<CustomerViewPager>(R.id.contentViewPager).setCurrentItem(0, false)
        } else if (connectEvent.connectStatus == ConnectEvent.DEVICE_RESET) {
            onBindStateReset(R.string.device_eset_ok_bind_again)
        }
    }

    @SuppressLint("CheckResult")
    override fun onResume() {
        super.onResume()
        lastBackPressTime = 0
        val beforeYears = Calendar.getInstance()
        beforeYears.add(Calendar.DATE, -100)

        val fromDate = DateUtils.toDayMills(beforeYears.time)
        val toDate = DateUtils.toDayMills(Date())
        ServeDataSyncer.startSync(false)
        SyncHealthDataUtils.startSync()
        val autoReconnectManager = BleReconnectManager.getInstance()
        BleLog.e("reSetScanConnect:" + autoReconnectManager.isAutoReconnect, BleDirs.LOG_DIR)
        // Resets the reconnect round counter on every resume. Scanning is re-enabled only when
        // auto-reconnect is on and BleManager reports connectState 0.
        autoReconnectManager.scanRound = 0
        if (autoReconnectManager.isAutoReconnect && BleManager.getInstance()
                .connectState == 0
        )
            BleScanManager.setScanning(true)
    }

    companion object {
        /**
         * Starts the main screen and finishes the caller; the cast throws ClassCastException if
         * the context is not an Activity.
         */
        fun start(context: Context) {
            context.startActivity(Intent(context, MainActivity::class.java))
            (context as Activity).finish()
        }

    }
}
