/*
 * Runs the screen that connects to one chosen BLE device and binds it, showing binding, success or
 * failure states. launch() passes the device and a scan-QR flag in the extras. initView then
 * checks Bluetooth, then location services, before connectDevice either connects directly or
 * starts a scan, arms a timeout and shows the binding UI. EventBus connection events arrive in
 * connectStatus, and a pre-connect starts the bind or OTA query through the presenter. The
 * presenter reports back through SwitchView: hideLoading on success, setSwitchState on failure and
 * showLoading2 after an OTA failure; isBinding, bindStatus and failCode hold the state these
 * share.
 */
package com.xj.inxfit.device.ui

import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.Looper
import android.provider.Settings
import android.text.SpannableString
import android.text.method.LinkMovementMethod
import android.util.Log
import android.view.View
import app.util.ConnectManager
import app.ble.BleCommander
import app.ble.protocol.Commands
import app.ble.protocol.PacketCodec
import com.teldazo.bean.BleDevice
import com.teldazo.ble.BleScanManager
import app.ui.ext.setClickSpan
import app.ui.ext.setColorSpan
import app.util.GsonUtil
import lib.system.LocationUtils
import com.xj.inxfit.R
import com.xj.inxfit.base.view.BaseActivityWithPresenter
import app.connect.ConnectManage
import app.device.presenter.BindDeviceListener
import app.device.presenter.OtaStateCallback
import app.device.view.SwitchView
import app.device.listener.StartBindDialogCallback
import com.xj.inxfit.db.DeviceImpl
import com.xj.inxfit.db.UserImpl
import com.xj.inxfit.device.bean.ConnectEvent
import com.xj.inxfit.device.mvp.model.BindDeviceModel
import com.xj.inxfit.device.mvp.presenter.BindDevicePresenter
import app.ui.dialog.PrivacyDialog
import app.callback.ClickListener
import app.callback.LifecycleCallback
import app.log2.Logger
import com.xj.inxfit.utils.AppUtils
import app.common.DateUtils
import app.common.LocationPermissionManager
import app.common.ToastUtil
import com.xj.inxfit.widget.TitleBar
import app.sport.db.DeviceInfo
import kotlinx.android.synthetic.main.activity_start_bind.*
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class StartBindDeviceActivity : BaseActivityWithPresenter<BindDevicePresenter, SwitchView>(),
    View.OnClickListener, SwitchView{


    /**
     * Read from the "isScanQrCode" extra in initView; connectDevice uses it to choose between a
     * direct connect and a scan-based connect.
     */
    private var isScanQrCode = false
    /**
     * True while the binding UI is up, and then both back paths show a toast instead of leaving;
     * showBindingUi sets it, and setSwitchState and hideLoading clear it.
     */
    private var isBinding = false

    /**
     * Built in initView; the help link in setSwitchState and forHelpTv both show it, so they rely
     * on initView having run first.
     */
    lateinit var dialog: PrivacyDialog

    /**
     * Lazily cast from the "data" parcelable that launch puts in the extras; the cast throws if
     * the activity starts without it.
     */
    val bleDevice: BleDevice by lazy {
        intent.extras?.get("data") as BleDevice
    }

    /**
     * Shown by showLoading2 after the failure UI is drawn; confirming calls toOTA, and a touch
     * outside does not dismiss it.
     */
    private val otaFailDialog: PrivacyDialog by lazy {
        PrivacyDialog(this).apply {
            setCancelButtonVisible(false)
            setTitleVisible(false)
            setMessageRes(R.string.firmware_unexpected_error, false)
            setCanceledOnTouchOutside(false)
            confirmView.setText(R.string.iknow)
            listener =
                object : PrivacyDialog.OnResultListener{
                    override fun onResult(result: Boolean) {
                        toOTA()
                    }

                }
        }
    }

    private val bluePermissionManager: LocationPermissionManager by lazy {
        LocationPermissionManager(this)
    }

    /**
     * Confirming opens the system location settings with REQUEST_CODE, and onActivityResult checks
     * location again when the user returns.
     */
    private val locationDialog: PrivacyDialog by lazy {
        PrivacyDialog(this).apply {
            setCancelButtonVisible(false)
            setMessageRes(R.string.open_location, false)
            listener = object : PrivacyDialog.OnResultListener{
                override fun onResult(result: Boolean) {
                    startActivityForResult(Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS),
                        REQUEST_CODE
                    )
                }
            }
        }
    }

    /**
     * Last code given to setSwitchState, reused when a DISCONNECT or CONNECT_TIMEOUT event
     * arrives. While still -1 such an event takes the code < 3 branch and sends bind state 2.
     */
    private var failCode = -1
    /**
     * Shown by setSwitchState only for failure code 2.
     */
    private val bindFail: PrivacyDialog by lazy {
        PrivacyDialog(this).apply {
            confirmView.setText(R.string.iknow)
            setCancelButtonVisible(false)
            setCloseVisible(false)
            setTitleVisible(false)
            setMessageRes(R.string.bind_fail_tips, false)
        }
    }

    /**
     * Returns a factory rather than an instance, so the base class decides when the presenter is
     * built.
     */
    override fun createPresenter(): () -> BindDevicePresenter = {
        BindDevicePresenter(this)
    }

    /**
     * 0 没有绑定
     * 1 绑定成功
     */
    private var bindStatus = 0
    override fun onDestroy() {
        super.onDestroy()

        presenter.removeBindListener()
        // Clears the flag set in launch, so bindLaunchActive reads false once this screen is gone.
        bindLaunch = false
    }

    companion object {
        private const val REQUEST_CODE = 2002
        /**
         * Process-wide flag: launch sets it just before startActivity and onDestroy clears it, and
         * bindLaunchActive exposes it read-only.
         */
        private var bindLaunch = false
        val bindLaunchActive get() = bindLaunch
        @JvmStatic
        fun launch(context: Context, bleDevice: BleDevice, isScanQrCode: Boolean) {
            val intent = Intent(context, StartBindDeviceActivity::class.java)
            val bundle = Bundle()
            bundle.putParcelable("data", bleDevice)
            bundle.putBoolean("isScanQrCode",isScanQrCode)
            intent.putExtras(bundle)
            bindLaunch = true
            context.startActivity(intent)
        }
    }

    /**
     * Failure path, callable from any thread because its body runs on the UI thread.
     * checkBluePermission passes 1 and showLoading2 passes 3. Codes below 3 either send bind state
     * 2 (fromDevice false) or disconnect (fromDevice true), and code 3 does neither.
     */
    override fun setSwitchState(code: Int, fromDevice: Boolean) {
        runOnUiThread {
            isBinding = false
            Log.i(TAG, "bindFail: 更新绑定UI ${Looper.myLooper() == Looper.getMainLooper()}")

            bindStatus = 0
            failCode = code
            bindStatusTv.setText(R.string.bind_fail)
            // The isShowing check keeps repeated failures from stacking the popup.
            if ((code == 2) && !bindFail.isShowing) {
                bindFail.show()
            }
            bindStatusTipsTv.visibility = View.VISIBLE
            val text: String = getString(R.string.str_bind_fail_tips)
            val builder = SpannableString(text + getString(R.string.help_me))
            // Example: if the tips text is 20 characters and the help text 6, colores is [20, 26],
            // so only the appended help text is coloured and clickable.
            val color1: Int = text.length
            val color2: Int = builder.length
            val colores: IntArray = intArrayOf(color1, color2)
            setColorSpan(builder, R.color.color_E64154, colores)
            builder.setClickSpan(object : ClickListener{
                override fun onClick(v: View) {
                    dialog.show()
                }

            },colores)

            bindStatusTipsTv.text = builder
            // Without LinkMovementMethod the click span would not receive taps.
            bindStatusTipsTv.setMovementMethod(LinkMovementMethod.getInstance())



            cancelTv.visibility = View.GONE
            actionBtn.visibility = View.VISIBLE
            // bindStatus is 0 here, so onClick sends this button to checkBluePermission for a new
            // attempt.
            actionBtn.setText(R.string.action_try_again)
            lottieAnimationView.animationView.setAnimation("anim_bind_fail.json")
            lottieAnimationView.animationView.loop(true)
            lottieAnimationView.animationView.playAnimation()
            if (code < 3) {
                if (!fromDevice) {
                    presenter.setBindState(2.toByte())
                } else {
                    Logger.writeLog(Logger.appLogDir, TAG, "设备主动失败，断开连接")
                    ConnectManage.getInstance().disConnect()
                }
            }
        }
    }

    override fun initData() {
        cancelTv.setOnClickListener(this)
        actionBtn.setOnClickListener(this)
        forHelpTv.setOnClickListener(this)
    }

    override fun initView() {
        // getBoolean gives false when the key is absent, so a missing extra means the
        // direct-connect path.
        isScanQrCode = intent.extras?.getBoolean("isScanQrCode")!=null&&
                intent.extras?.getBoolean("isScanQrCode")!!
        // The permission check, and with it the connection attempt, starts only if the device has
        // an address.
        bleDevice.mDeviceAddress?.let {
            checkBluePermission()
            titleBar.setTitle(bleDevice.mDeviceName)
        }

        titleBar.setBackImageClickListener(object : TitleBar.BackClickListener {
            override fun onClick() {
                if (isBinding) {
                    ToastUtil.showToastRes(R.string.bind_binding)
                } else {
                    finishView()
                }
            }

        })


        dialog = PrivacyDialog(this)
        dialog.confirmView.setText(R.string.iknow)
        dialog.setCancelButtonVisible(false)
        dialog.titleView.setText(R.string.help_title)
        dialog.setMessageRes(R.string.help_content, false)
        dialog.messageView.setTextAlignment(View.TEXT_ALIGNMENT_VIEW_START)
        dialog.listener = StartBindDialogCallback(this)
    }

    /**
     * Called when the OTA state query fails. It removes the bind listener and cancels the
     * presenter timeout first, so neither fires later. Code 3 then shows the failure UI without
     * sending a bind state or disconnecting.
     */
    override fun showLoading2() {
        presenter.removeBindListener()
        presenter.cancelTimeout()
        setSwitchState(3, false)
        otaFailDialog.show()
    }


    override val mContext: Context
        get() = this

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Back from location settings: connect if location is now on, otherwise prompt again, so
        // the user loops until it is enabled.
        if (requestCode == REQUEST_CODE) {
            if (LocationUtils.isLocationEnabled()) {
                connectDevice()
            } else {
                locationDialog.show()
            }
        }
    }

    override fun onBackPressed() {
        if (isBinding) {
            ToastUtil.showToastRes(R.string.bind_binding)
        } else {
            super.onBackPressed()
        }
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.cancelTv -> {
                finishView()
            }
            R.id.actionBtn -> {
                // After success the button reads connect_enable and only closes the screen.
                if (bindStatus == 1) {
                    finishView()
                } else {
                    //当前连接状态为断开，重新连接
                    checkBluePermission()
                }
            }

            R.id.forHelpTv -> {
                dialog.show()
            }
        }
    }

    /**
     * Success path. In order it marks the connection as bound, saves a DeviceInfo row, builds a
     * BindDeviceModel and sends the command 06 packet with BindDeviceListener. It then switches
     * the UI to success. setBindState(1) sits outside runOnUiThread, so it can run before this
     * block does.
     */
    override fun hideLoading() {
        runOnUiThread {
            //改变连接状态为绑定
            ConnectManage.getInstance().onBindSuccess(true)
            val deviceInfo =
                DeviceInfo().apply {
                    macAddress = presenter.bleDevice.mDeviceAddress ?: ""
                    name = presenter.bleDevice.mDeviceName ?: ""
                    status = 1
                    createTime = DateUtils.formatDate(System.currentTimeMillis())
                    UserImpl.getCurrentUser()?.let {
                        userId = it.userId ?: ""
                    }
                    deviceClass = 1
                    deviceUuid = presenter.bleDevice.mDeviceAddress ?: ""
                }
            // The returned index is only logged; a failed save does not change the UI.
            val index: Long = DeviceImpl.instance.saveDevice(deviceInfo)
            Logger.writeLog(Logger.appLogDir, presenter.TAG, "保存设备结果 $index")

            val bindDeviceModel = BindDeviceModel()
            bindDeviceModel.setAppName(AppUtils.getAppInfo(presenter.mView.mContext!!).applicationInfo.loadLabel(packageManager).toString())
            bindDeviceModel.setAppOs("android")
            bindDeviceModel.setAppVer(AppUtils.getAppInfo(presenter.mView.mContext!!).versionName)
            bindDeviceModel.setAppid("YOUR_APP_ID")
            bindDeviceModel.setBluetoothName(presenter.bleDevice.mDeviceName)
            bindDeviceModel.setDeviceBatch(presenter.bleDevice.mDeviceProduct)
            bindDeviceModel.setDeviceClass("1")
            bindDeviceModel.setDeviceId(presenter.bleDevice.mDeviceAddress)
            bindDeviceModel.setDeviceUuid(presenter.bleDevice.mDeviceAddress)
            bindDeviceModel.setDeviceVer(presenter.bleDevice.mDeviceVersion)
            bindDeviceModel.setOsVer(Build.VERSION.RELEASE)
            bindDeviceModel.setPhoneId(Build.ID)

            val bindDeviceListener: BindDeviceListener = BindDeviceListener(presenter, bindDeviceModel)
            // The bind packet is sent only when checkConnected returns true.
            if (BleCommander.checkConnected(bindDeviceListener)) {
                BleCommander.sendBytes(PacketCodec.buildShortPacket(Commands.commandBytes06), bindDeviceListener)
            }
            isBinding = false
            Log.i(TAG, "bindSuccess: 更新绑定UI ${Looper.myLooper() == Looper.getMainLooper()}")
            bindStatus = 1
            bindStatusTv.setText(R.string.bind_success)
            forHelpTv.visibility = View.GONE
            bindStatusTipsTv.visibility = View.GONE
            cancelTv.visibility = View.GONE
            actionBtn.visibility = View.VISIBLE
            actionBtn.setText(R.string.connect_enable)
            lottieAnimationView.animationView.setAnimation("anim_bind_success.json")
            lottieAnimationView.animationView.loop(false)
            lottieAnimationView.animationView.playAnimation()
            presenter.updateBindStatus(this)
            Log.i(TAG, "bindSuccess: 更新绑定UI完成 ")
        }
        presenter.setBindState(1.toByte())
    }

    /**
     * Shared by the pre-connect event, the CONNECTING event and connectDevice; it sets isBinding
     * and hides every button.
     */
    private fun showBindingUi(){
        isBinding = true
        bindStatusTv.setText(R.string.bind_binding)
        bindStatusTipsTv.visibility = View.VISIBLE
        bindStatusTipsTv.setText(R.string.binding_tips)
        forHelpTv.visibility = View.GONE
        cancelTv.visibility = View.GONE
        actionBtn.visibility = View.GONE
        lottieAnimationView.animationView.setAnimation("anim_bind.json")
        lottieAnimationView.animationView.loop(true)
        lottieAnimationView.animationView.playAnimation()
    }

    /**
     * Runs on the main thread through EventBus, so the UI calls below need no runOnUiThread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun connectStatus(connectEvent: ConnectEvent){
        Log.i(TAG, "StartBindDeviceActivity connectStatus: ${connectEvent.connectStatus}")
        when(connectEvent.connectStatus){
            ConnectEvent.DEVICE_PRE_CONNECTED ->{
                Logger.writeLog(Logger.appLogDir, "StartBindDeviceActivity", "预连接")
                // The listener is removed first, then re-added only if the presenter was not
                // already binding. The contains check keeps connectListeners free of duplicates.
                presenter.removeBindListener()
                if (!presenter.isBinding){
                    presenter.isBinding = true
                    Logger.writeLog(
                        Logger.appLogDir,
                        presenter.TAG,
                        "addBindListener: addBindListener"
                    )
                    presenter.bindListener?.let {
                        if (!BleCommander.connectListeners.contains(it)) {
                            BleCommander.connectListeners.add(it)
                        }
                    }
                }
                val d: BleDevice = bleDevice
                Logger.writeLog(Logger.appLogDir, presenter.TAG, "getOtaStatus")

                presenter.bleDevice = d
                // Cancelling before posting leaves a single pending timeoutRunnable even when
                // pre-connect events repeat.
                presenter.cancelTimeout()
                presenter.getUiHandler().postDelayed(presenter.timeoutRunnable, presenter.timeoutMillis)
                val mDeviceName = d.mDeviceName
                // These names take the queryBindState path. Any other device goes through
                // getOtaState with OtaStateCallback.
                if (mDeviceName.isNotEmpty() && (mDeviceName.contains("N29") || mDeviceName.contains("NY15H") || mDeviceName.contains("GOQii SV Lite") || mDeviceName.contains("NY15H"))) {
                    presenter.queryBindState(d)
                } else {
                    BleCommander.getOtaState(OtaStateCallback(presenter, d))
                }
                showBindingUi()
            }
            ConnectEvent.CONNECTING ->{
                showBindingUi()
            }

            ConnectEvent.DISCONNECT,
            ConnectEvent.CONNECT_TIMEOUT->{
                // Reuses the last failCode, so the cause reported before the drop decides whether
                // bind state 2 is sent.
                setSwitchState(failCode,false)
            }
        }

    }

    /**
     * Both branches store a copy of the device in ConnectManage, set isFromBind, clear the
     * connecting device and post timeoutRunnable after reconnectDelay. They differ only in how the
     * link starts: BleCommander.connect directly, or a BLE scan driven by scanCallback.
     */
    private fun connectDevice() {

        val device = bleDevice
        Logger.writeLog(Logger.appLogDir, "BleDevice", GsonUtil.toJson(device))
        //已连接时先断开，再重新连接
        if (ConnectManage.getInstance().isConnected) {
            Logger.writeLog(Logger.appLogDir, presenter.TAG, "先断开重新连接")
            ConnectManage.getInstance().disConnect()
        }
        if (!isScanQrCode) {
            val connectManage = ConnectManage.getInstance()
            if (connectManage.isConnected) {
                Logger.writeLog(Logger.appLogDir, "ConnectManage", "设备已连接，不再进行连接")
            } else {
                connectManage.bleDevice = device.copy()
                //修改当前设备为正在连接绑定中
                connectManage.isFromBind = true
                ConnectManager.setConnectingDevice(null)
                BleCommander.connect(device)

                connectManage.handler.postDelayed(
                    connectManage.timeoutRunnable,
                    connectManage.reconnectDelay
                )
            }
        } else {
            val connectManage = ConnectManage.getInstance()
            Logger.writeLog(Logger.appLogDir, "ConnectManage", "扫码扫描连接")
            if (connectManage.isConnected) {
                Logger.writeLog(Logger.appLogDir, "ConnectManage", "设备已连接，不再进行连接")
            } else {
                connectManage.bleDevice = device.copy()
                //修改当前设备为正在连接绑定中
                connectManage.isFromBind = true
                ConnectManager.setConnectingDevice(null)
                BleScanManager.instance.run {
                    //添加扫描监听
                    removeListener(connectManage.scanCallback)
                    addListener(connectManage.scanCallback)
                    //开始扫描
                    setScanning(true)
                }
                connectManage.handler.postDelayed(
                    connectManage.timeoutRunnable,
                    connectManage.reconnectDelay
                )
            }
        }

        showBindingUi()
    }

    /**
     * onStart shows failure code 1, which sends bind state 2. onStop checks location services and
     * then connects or shows the location dialog.
     */
    private fun checkBluePermission() {
        bluePermissionManager.setOnPermissonListener(object : LifecycleCallback {
            override fun onStart() {
                setSwitchState(1,false)
            }

            override fun onStop() {
                Log.d("BluePermissionManager", "scan----")
                if (!LocationUtils.isLocationEnabled()) {
                    locationDialog.show()
                } else {
                    connectDevice()
                }

            }

        })
        // The listener is set before openBluetooth, so its callbacks reach this screen.
        bluePermissionManager.openBluetooth()
    }


    override fun getLayoutId(): Int {
        return R.layout.activity_start_bind
    }
}
