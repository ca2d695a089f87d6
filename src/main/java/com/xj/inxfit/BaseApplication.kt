/*
 * Sets up the Android application process: logging, BLE, layout scaling and, only in the process
 * whose name equals the package name, the database, local server, connection manager and phone and
 * language listeners. After that, every process sets up the foreground notification and background
 * callbacks, resets the NotifyService component and registers the Bluetooth and time receivers.
 * Activity lifecycle callbacks keep currentActivity and frontActivity current, and the background
 * callback sets isForeground and may reconnect when the app returns. The shared preference store
 * backs clearLoginInfo, which the logout paths call before finishing all activities and starting
 * LauncherActivity in a fresh task.
 */
package com.xj.inxfit

import android.app.Activity
import android.app.ActivityManager
import android.app.Application
import android.app.PendingIntent
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Typeface
import android.net.Uri
import android.os.Bundle
import android.os.Process
import android.os.StrictMode
import android.provider.Settings

import androidx.multidex.MultiDex

import app.activity.stack.ActivityStack
import app.common.LocationHelper
import app.common.PrefsStore
import app.common.SharedPreferenceStore
import app.common.ToastUtil
import app.connect.ConnectManage
import app.database.helper.DatabaseManager as DBManger
import app.device.service.PhoneStateMonitor
import app.keeplive.KeepLiveCallbackAdapter
import app.localserver.LocalServerManager
import app.log2.Logger
import app.ble.BleCommander
import com.xj.inxfit.device.service.BluethoothBrocastReceiver
import com.xj.inxfit.device.service.LangReceiver
import com.xj.inxfit.device.service.NotifyService
import com.xj.inxfit.device.service.PhoneReceiver
import com.xj.inxfit.device.service.TimeChangedReceiver
import com.xj.inxfit.login.ui.LauncherActivity
import com.xj.keeplive.KeepLive
import com.xj.keeplive.entity.KeepLiveConstant
import com.xj.keeplive.ext.configure
import app.ble.log.BleLog
import com.xj.inxfit.utils.AppUtils
import lib.screen.autosize.AutoSizeHelper
import lib.tracker.sdk.core.TrackerManager
import kotlin.system.exitProcess

class BaseApplication : Application() {

    companion object{
        @JvmStatic
        lateinit var instance: BaseApplication
    }

    /**
     * Added to KeepLiveConstant.CALLBACKS inside initOther, so it only receives events after
     * initOther has run.
     */
    val keepLiveCallback = KeepLiveCallback()

    /**
     * Starts true and is written only by the background callback registered in initOther.
     */
    var isForeground = true

    /**
     * Set on resume and cleared on pause, so it is null whenever no activity is resumed; the
     * foreground reconnect checks it.
     */
    var currentActivity: Activity? = null
    /**
     * Set on resume but never cleared, so it keeps the last resumed activity even after that
     * activity pauses.
     */
    var frontActivity: Activity? = null

    /**
     * Built on first use over the private "xj_preference" file; getPreferences hands out the same
     * instance typed as PrefsStore.
     */
    internal val preferences: SharedPreferenceStore by lazy {
        SharedPreferenceStore(getSharedPreferences("xj_preference", Context.MODE_PRIVATE))
    }

    private val locationHelper: LocationHelper by lazy {
        LocationHelper.getInstance(this)
    }

    /**
     * Assigned in initOther, so getTypeFace throws if it is called before initOther has run.
     */
    private lateinit var typeFace: Typeface //textView字体

    fun getTypeFace(): Typeface {
        return typeFace
    }

    override fun onCreate() {
        super.onCreate()
        instance = this
        //初始化日志系统
        Logger.init(this)
        AppUtils.init(this)
        ToastUtil.init(this)
        //初始化蓝牙
        initBluetooth()
        //初始化SDK
        initSdk()
        //判断当前进程，一些surface不需要初始化配置,
        val pid = Process.myPid()
        // Stays empty if no running process matches this pid, and then the main-process setup
        // below is skipped.
        var processName = ""
        val manager = applicationContext.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        for (processInfo in manager.runningAppProcesses) {
            if (processInfo.pid == pid) {
                processName = processInfo.processName
            }
        }
        // Only the main process, whose name equals the package name, gets the database, local
        // server, connection manager and listeners; other processes of the app skip them.
        if(processName.equals(this.packageName)){
            //初始化数据库
            initDatabase()
            LocalServerManager.startServer(this)
            ConnectManage.getInstance().init()
            val token = preferences.getString("token")
            // The token value itself is never logged: an empty or null token logs as "", anything
            // else as asterisks.
            Logger.writeAppLog("BaseApplication","用户token ${if (token.isNullOrEmpty()) "" else "******"}")
            PhoneReceiver.registerPhoneReceiver(this)
            LangReceiver.registerLangReceiver(this)
            PhoneStateMonitor.getInstance().startListening(this)
        }
        // Runs in every process, unlike the block above.
        initOther()
        //通知服务重启
        toggleNotifyService()
        TrackerManager.getInstance().init()
        //注册广播接收器
        BluethoothBrocastReceiver.registerBluetoothReceiver(this)
        TimeChangedReceiver.register(this)
        Logger.writeAppLog("BaseApplication","APP重新打开")
    }

    /**
     * MultiDex must be installed here, before onCreate, so that classes in secondary dex files can
     * be loaded during startup.
     */
    override fun attachBaseContext(newBase: Context) {
        super.attachBaseContext(newBase)
        MultiDex.install(newBase)
    }


    /**
     * 应用初始化离不开第三方SDK
     */
    fun initSdk(){
        //自动布局
        AutoSizeHelper.init(this)

    }

    /**
     * 初始化数据库
     */
    fun initDatabase(){
        DBManger.getInstance().setContext(this)
    }

    /**
     * 初始化蓝牙
     */
    fun initBluetooth(){
        // Catching Throwable keeps a BLE setup failure from stopping app startup; the failure is
        // only logged, not rethrown.
        try{
            BleCommander.init(this,false)
            //调试开关
            BleLog.setDebug(false)
            BleLog.setListener(LogCallback)
        }catch (ex:Throwable){
            Logger.writeAppLog("BaseApplication","蓝牙初始化异常")
        }
    }

    fun initOther(){
        val builder = StrictMode.VmPolicy.Builder()
        StrictMode.setVmPolicy(builder.build())
        builder.detectFileUriExposure()
        //字体
        typeFace = Typeface.createFromAsset(assets,"textViewNumber.ttf")
        //跳转意图
        val intent = Intent()
        intent.action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
        intent.data = Uri.fromParts("package", packageName, null)
        // Opens this app's system details settings page when the keep-alive notification is
        // tapped; FLAG_IMMUTABLE is required for apps targeting Android 12 or higher.
        val pendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)
        //keeplive模块开启
        configure(this) {
            val channelName = getString(R.string.app_name)
            val content = getString(R.string.str_notication_content)
            val title = getString(R.string.app_is_running)
            notificationConfig.setPendingIntent(pendingIntent)
            // The channel id and the channel name are both the localized app name.
            notificationConfig.setChannelId(channelName)
            notificationConfig.setChannelName(channelName)
            notificationConfig.title = title
            notificationConfig.content = content
            notificationConfig.smallIcon = R.drawable.notify_icon
            KeepLiveConstant.CALLBACKS.add(keepLiveCallback)
            // Going by the log text, true means the app went to the background and false means it
            // came back; on return it reconnects only when there is no connection and an activity
            // is resumed.
            KeepLiveConstant.BACKGROUND_CALLBACKS.add(KeepLiveCallbackAdapter {
               if(it){
                   Logger.writeLog(Logger.appLogDir,"BaseApplication","APP退到后台")
                   isForeground = false
               }else{
                   if (!ConnectManage.getInstance().isConnected && currentActivity != null) {
                       ConnectManage.getInstance().reconnect()
                   }
                   Logger.writeLog(Logger.appLogDir,"BaseApplication","APP在前台")
                   isForeground = true
               }
            })
        }
        //激活生命周期
        registerActivityLifecycleCallbacks(object : Application.ActivityLifecycleCallbacks {
            override fun onActivityCreated(activity: Activity, bundle: Bundle?) {}
            override fun onActivityStarted(activity: Activity) {}
            override fun onActivityResumed(activity: Activity) {
                currentActivity = activity
                frontActivity = activity
            }
            override fun onActivityPaused(activity: Activity) {
                currentActivity = null
            }
            override fun onActivityStopped(activity: Activity) {}
            override fun onActivitySaveInstanceState(activity: Activity, bundle: Bundle) {}
            override fun onActivityDestroyed(activity: Activity) {}
        })
    }

    /**
     * 获取偏好设置
     */
    fun getPreferences(): PrefsStore {
        return preferences
    }

    /**
     * 更新SP的登录信息
     */
    fun clearLoginInfo(){
        // Keys are overwritten with empty values rather than removed, and nothing is persisted
        // until flush.
        preferences.putString("token", "")
            .putString("autologin", "")
            .putString("user_id", "")
            .putBoolean("serve_has_sync", false).flush()
    }

    /**
     * 注销登录
     */
    fun logout(){
        //清除user数据
        val manager = DBManger.getInstance()
        // Order: delete stored users, clear login preferences, finish tracked activities, then
        // start LauncherActivity; NEW_TASK is required when starting an activity from the
        // Application context.
        val daoSession = manager.getDaoSession()
        daoSession.getUserDao().deleteAll()
        //清除SP信息
        clearLoginInfo()
        //销毁所有页面
        ActivityStack.getInstance().finishAll()
        //页面跳转
        val intent = Intent(this, LauncherActivity::class.java)
        intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
        Logger.writeAppLog("BaseApplication","doLogoutToLogin")
        startActivity(intent)
    }

    /**
     * Same steps as logout, but passes data to LauncherActivity as the "data" extra.
     */
    fun logoutWithData(data:String){
        //清除user数据
        val manager = DBManger.getInstance()
        val daoSession = manager.getDaoSession()
        daoSession.getUserDao().deleteAll()
        //清除SP信息
        clearLoginInfo()
        //销毁所有页面
        ActivityStack.getInstance().finishAll()
        //页面跳转
        val intent = Intent(this, LauncherActivity::class.java)
        intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
        intent.putExtra("data",data)
        Logger.writeAppLog("BaseApplication","doLogoutToLogin")
        startActivity(intent)
    }

    fun restartApp(){
        // The keep-alive service is started before the launch request and the process kill.
        KeepLive.getInstance().startKeepLive(this)
        ActivityStack.getInstance().finishAll()
        //页面跳转
        val intent = Intent(this, LauncherActivity::class.java)
        intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
        startActivity(intent)
        // The process is killed right after startActivity, so anything placed after this call may
        // never run.
        Process.killProcess(Process.myPid())
        // 程序结束
        exitProcess(0)
    }

    /**
     * 消息通知开关重启
     */
    fun toggleNotifyService() {
        // Disabling and then re-enabling NotifyService, both with DONT_KILL_APP, leaves it
        // enabled, and the system sees it as a freshly enabled component.
        val pm = this.packageManager
        pm.setComponentEnabledSetting(
            ComponentName(this, NotifyService::class.java),
            PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
            PackageManager.DONT_KILL_APP
        )
        pm.setComponentEnabledSetting(
            ComponentName(this, NotifyService::class.java),
            PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
            PackageManager.DONT_KILL_APP
        )
    }

    /**
     * 定位工具类
     */
    fun getLocationUtils(): LocationHelper {
        return locationHelper
    }

    fun logoutToVisitor(){
        // Stores the current time in milliseconds as a string; unlike logout, it keeps the stored
        // users and login preferences.
        getPreferences().putString("visitorToLogin", "${System.currentTimeMillis()}").flush()
        ActivityStack.getInstance().finishAll()
        val intent = Intent(this, LauncherActivity::class.java)
        intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
        Logger.writeAppLog("BaseApplication", "visitorToLogin")
        startActivity(intent)
    }
}
