/*
 * Drives the watch device screen, which shows a bound layout with option rows for the paired watch
 * or an unbound layout with placeholder rows, depending on whether a latest device record exists.
 * Connection, sync and OTA changes arrive through EventBus subscribers (registered in initData,
 * unregistered in onDestroy) and a SyncWatchDataImpl sync-state listener. Each handler either
 * rebuilds a whole layout through initBindInfo/initUnBindInfo or rebinds a single row. The
 * DialView callbacks write results into lazily built option models, and those models are shared
 * between the two layouts. While a sync is busy, presenter loads are deferred through the
 * needRefresh/needRefreshAll flags until reLoadDial sees a finished sync, and most navigation is
 * gated by checkSync.
 */
package com.xj.inxfit.home.ui

import android.app.Activity
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import com.teldazo.bean.DevicePower
import com.teldazo.bean.HandLight
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.skateboard.zxinglib.CaptureActivity
import com.xj.inxfit.BaseApplication
import com.xj.inxfit.R
import com.xj.inxfit.base.view.BaseFragmentWithPresenter
import com.xj.inxfit.bean.SyncEvent
import com.xj.inxfit.db.DeviceImpl
import com.xj.inxfit.db.HandLightImpl
import com.xj.inxfit.db.NotificationImpl
import com.xj.inxfit.db.StorageImpl
import com.xj.inxfit.db.UserImpl
import com.xj.inxfit.device.adapter.DialAdapter
import com.xj.inxfit.device.bean.BleParam
import com.xj.inxfit.device.bean.ConnectEvent
import com.xj.inxfit.device.bean.OtaEvent
import com.xj.inxfit.device.mvp.model.DeviceStatusModel
import com.xj.inxfit.device.mvp.model.DeviceVersionInfoModel
import com.xj.inxfit.device.mvp.model.DialModel
import com.xj.inxfit.device.mvp.model.DialOptionModel
import com.xj.inxfit.device.mvp.model.MessageOptionModel
import com.xj.inxfit.device.ui.ClockActivity
import com.xj.inxfit.device.ui.DialDetailActivity
import com.xj.inxfit.device.ui.MessageActivity
import com.xj.inxfit.device.ui.MoreActivity
import com.xj.inxfit.device.ui.OtaUpdateActivity
import com.xj.inxfit.device.ui.SearchDeviceActivity
import com.xj.inxfit.device.ui.view.DeviceInfoOption
import com.xj.inxfit.mine.bean.EventBusBean
import com.xj.inxfit.sync.impl.SyncWatchDataImpl
import app.sport.db.SettingNotification
import app.connect.ConnectManage
import app.device.presenter.DevicePresenter
import app.device.presenter.MoreActionListener as LocationPermissionListener
import app.device.view.DialView
import core.app.main.dialog.TipsDialog
import core.app.main.home.PermissionPageHelper
import app.home.device.SearchClickListener as BindButtonClickListener
import app.home.device.DisconnectConfirmListener as BindNewDeviceListener
import app.home.device.DeviceSearchActionListener as BlePermissionListener
import app.home.device.ScanCallback as CameraPermissionListener
import app.home.device.DeviceSwitchListener as MenuItemClickListener
import app.home.device.ConfirmListener as TipsDialogListener
import app.home.device.TitleBarClickListener as TitleRightClickListener
import app.log2.Logger
import core.app.main.utils.BluePermissionManager
import app.common.CameraPermissionManager as CameraManager
import app.common.CameraPermissionHelper as PhonePermissionManager
import app.common.ToastUtil
import core.app.main.utils.WarnUtil
import app.ui.widgets.popup.MenuPopup as DeviceMenuPopupWindow
import app.ui.widgets.popup.MenuItem as PopMenuItem
import app.util.CommonUtils
import core.sdk.WatchSdk
import app.ble2.BleReconnectManager as ReconnectManager
import app.ble.callback.Callback as CompleteCallback
import kotlinx.android.synthetic.main.fragment_devices_simple.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import app.util.ConnectManager as SystemUtils
import unnamed.DeviceSwitchListener as ActionCheckListener
import unnamed.DevicesSimpleCallback as DialogConfirmListener
import unnamed.DeviceClickListener as OptionClickListener

class DevicesSimpleFragment : BaseFragmentWithPresenter<DevicePresenter, DialView>(), DialView {

    /**
     * Set when onResume or initBindInfo runs during a busy sync. reLoadDial clears it and performs
     * the deferred presenter loads once a SyncEvent with status 1 arrives.
     */
    var needRefresh = false//判断是否需要刷新
    /**
     * Set by handleNewDevice just before it disconnects. On DISCONNECT it selects the full unbound
     * layout instead of only refreshing the header, and it is reset there and on
     * DEVICE_BIND_SUCCESS.
     */
    var isSimpleUnbind = false//是否为主动断开
    /**
     * Holds 0 or 1 for the last isSyncing value seen by syncStatusListener, so repeated
     * notifications with the same state are ignored.
     */
    var syncState = 0 //当前同步状态
    /**
     * Set together with needRefresh, but only by initBindInfo. It makes reLoadDial also reload the
     * dial market and OTA version, and rebuild the bound layout if still connected.
     */
    var needRefreshAll = false//同步结束后是否刷新全部手表信息
    /**
     * Holds the last value passed to showOtaInfo. otaListener forwards it as "EXTRA_BLEPARAM" only
     * when getEtc() is non-null.
     */
    var bleParam = BleParam()//设备升级信息
    /**
     * An empty string means no bound device: initView picks the layout from it. It is also the key
     * suffix for the hand-light storage entry and the notification lookup. It is set from
     * DeviceImpl.getLatest() on bind success or connect, and cleared on unbind.
     */
    var currentMac = ""//已经绑定的设备
    /**
     * Limits the automatic location prompt in onResume to once per fragment instance;
     * LocationNeedOpen events show the dialog regardless of this flag.
     */
    var locationDialogShown = false//是否弹出过定位弹窗
    /**
     * Holds the string form of the id given to setCurrentDialId, starting at "0", and is passed to
     * DialDetailActivity under "currentDialId".
     */
    var currentDialId = "0"
    /**
     * Built on first use with the host activity, so it must first be touched while the fragment is
     * attached.
     */
    val bluePermissionManager: BluePermissionManager by lazy {
        BluePermissionManager(activity)
    }
    val camera: CameraManager by lazy {
        CameraManager(activity)
    }
    /**
     * Shown when a special user taps a dial. Confirm calls logoutToVisitor and cancel does
     * nothing. The context!! requires first access while attached.
     */
    private val visitorDialog: Lazy<TipsDialog> = lazy {
        TipsDialog(context!!).apply {
            cancelView.setText(2131820598)
            confirmView.setText(2131821106)
            setTitleVisible(false)
            setContent(2131821299, false)
            listener = object : TipsDialog.OnDialogClickListener {
                override fun onClick(isConfirm: Boolean) {
                    if (isConfirm) {
                        BaseApplication.instance!!.logoutToVisitor()
                    }
                }
            }
        }

    }
    /**
     * Seeded with three DialModel entries whose image and name are empty, so the three-column grid
     * shows placeholders until showDialRecommend replaces the list. Because their names are empty,
     * taps on them are ignored for non-special users.
     */
    private val deviceMarket: Lazy<DialOptionModel> = lazy {
        DialOptionModel().apply {
            type = 2
            val model = ArrayList<DialModel>()
            for (i in 0 until 3) {
                model.add(element = DialModel().apply {
                    setLocalImg("")
                    name = ""
                })
            }
            setModel(model)
        }
    }
    /**
     * Reads its initial isOpen from StorageImpl key "device_hand_light" + currentMac, where only
     * the value "1" means on. For example, a stored "0" gives false, and a missing entry leaves
     * the model default. This happens once, on first access; later state comes from initBindInfo
     * (HandLightImpl) and updateHandLight.
     */
    private val lightOption: Lazy<MessageOptionModel> = lazy {
        MessageOptionModel().apply {
            type = 0
            isShowLine = true
            iconRes = 2131231048
            optionStrRes = 2131821091
            showModel = 1
            optionType = 1
            val handLightStatus = StorageImpl.getByKey("device_hand_light$currentMac")
            if (handLightStatus != null) {
                Logger.d(
                    Logger.instance,
                    tagName,
                    "hand is open ${handLightStatus.value == "1"}"
                )
                isOpen = handLightStatus.value == "1"
            }
        }
    }
    /**
     * Call-alert switch model, seeded from the notification record for currentMac. It is re-read
     * in initBindInfo, showNotifyState and syncStatusListener, and forced to false by
     * initUnBindInfo because both layouts share it.
     */
    private val phoneWarning: Lazy<MessageOptionModel> = lazy {
        MessageOptionModel().apply {
            type = 0
            iconRes = 2131231084
            optionStrRes = 2131821180
            showModel = 1
            optionType = 1
            isShowLine = true
            val notifi = NotificationImpl.getByMac(currentMac)
            if (notifi != null) {
                isOpen = notifi.call
            }
        }
    }
    /**
     * The DeviceInfoOption rows below differ only in icon, label, showModel and divider line. Each
     * is created once and rebound to both the bound and unbound rows where used.
     */
    private val clockOption: Lazy<DeviceInfoOption> = lazy {
        DeviceInfoOption().apply {
            type = 0
            isShowLine = false
            iconRes = 2131231000
            optionStrRes = 2131820974
            showModel = 2
        }
    }
    private val quietOption: Lazy<DeviceInfoOption> = lazy {
        DeviceInfoOption().apply {
            type = 0
            iconRes = 2131231154
            optionStrRes = 2131821336
            showModel = 0
            isShowLine = true
        }
    }
    private val message: Lazy<DeviceInfoOption> = lazy {
        DeviceInfoOption().apply {
            type = 0
            iconRes = 2131231079
            optionStrRes = 2131821158
            showModel = 0
            isShowLine = true
        }
    }
    /**
     * Backs the bound header. refreshBindInfo overwrites its mac and name from the latest device,
     * and showDevicePower sets its power, so the power value survives later header refreshes.
     */
    private val deviceInfo: Lazy<DeviceStatusModel> = lazy {
        DeviceStatusModel().apply {
            type = 1
            deviceName = DeviceImpl.getLatest()?.name ?: ""
            macAddress = currentMac
        }
    } //绑定设备的view数据

    private val hrWatchOption: Lazy<DeviceInfoOption> = lazy {
        DeviceInfoOption().apply {
            type = 0
            isShowLine = false
            iconRes = 2131231040
            optionStrRes = 2131821075
            showModel = 2
        }
    }
    private val warnOption: Lazy<DeviceInfoOption> = lazy {
        DeviceInfoOption().apply {
            type = 0
            isShowLine = false
            iconRes = 2131231031
            optionStrRes = 2131821334
            showModel = 3
        }
    }
    private val otaOption: Lazy<DeviceInfoOption> = lazy {
        DeviceInfoOption().apply {
            type = 0
            iconRes = 2131231081
            optionStrRes = 2131821172
            showModel = 0
            isShowLine = true
        }
    }
    private val moreOption: Lazy<DeviceInfoOption> = lazy {
        DeviceInfoOption().apply {
            type = 0
            isShowLine = false
            iconRes = 2131231071
            optionStrRes = 2131821140
            showModel = 2
        }
    }

    /**
     * Has a single button, and its listener ignores isConfirm, so any click opens system location
     * settings with request code 2002. onActivityResult then reconnects if location is on.
     */
    private val locationDialog: Lazy<TipsDialog> = lazy {
        TipsDialog(mContext).apply {
            setCancelVisible(false)
            setContent(2131821100, false)
            listener = object : TipsDialog.OnDialogClickListener {
                override fun onClick(isConfirm: Boolean) {
                    startActivityForResult(
                        Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS),
                        2002
                    )
                }
            }
        }
    }
    /**
     * The content is formatted with the device name here and again in handleNewDevice, so each
     * showing uses the current latest device. The listener is replaced per call to carry the
     * saveDevice choice.
     */
    private val bindNewTipsDialog: Lazy<TipsDialog> = lazy {
        TipsDialog(mContext).apply {
            cancelView.setText(2131820960)
            confirmView.setText(2131820979)
            val device = DeviceImpl.getLatest()
            if (device != null) {
                contentView.setText(String.format(getString(R.string.str_bind_new_device_tips), device.name))
            }
            setTitleVisible(false)
        }
    }

    /**
     * Its listener (TipsDialogListener) is attached in initView.
     */
    val tipsDialog: Lazy<TipsDialog> = lazy {
        TipsDialog(mContext).apply {
            cancelView.setText(2131820956)
            confirmView.setText(2131820915)
            setContent(2131820959, false)
            setTitleVisible(false)
        }
    }
    /**
     * The menu list and item listener are attached in initView.
     */
    val popupWindow: Lazy<DeviceMenuPopupWindow> = lazy {
        DeviceMenuPopupWindow(context)
    }
    /**
     * Two menu entries; the third constructor argument is true only for the first.
     */
    private val menuList: Lazy<List<PopMenuItem>> = lazy {
        listOf(
            PopMenuItem(
                context!!.resources.getString(2131820577),
                2131230990,
                true
            ),
            PopMenuItem(
                context!!.resources.getString(2131820865),
                2131231099,
                false
            )
        )
    }
    /**
     * Shown when phone permission is denied. Confirm tries to open a manufacturer-specific
     * settings page for this app, falling back to generic settings screens.
     */
    private val phonePermissionDialog: Lazy<TipsDialog> = lazy {
        TipsDialog(mContext).apply {
            setTitleVisible(false)
            confirmView.setText(2131821252)
            cancelView.setText(2131820598)
            setContent(2131821179, false)
            listener = object : TipsDialog.OnDialogClickListener {
                override fun onClick(isConfirm: Boolean) {
                    if (isConfirm) {
                        if (PermissionPageHelper.instance == null) {
                            PermissionPageHelper.instance = PermissionPageHelper()
                        }
                        // Uses the application context, so every intent started below carries
                        // FLAG_ACTIVITY_NEW_TASK, which a non-activity context needs to start an
                        // activity.
                        val context: Context = BaseApplication.instance!!
                        val intent = Intent()
                        try {
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                            Logger.d(
                                Logger.instance, "PermissionPage", "******************当前手机型号为：" + Build.MANUFACTURER
                            )
                            // Stays null in the branches that set an action instead, and assigning
                            // a null component leaves the intent to be resolved by its action.
                            var componentName: ComponentName? = null
                            // Manufacturer names are compared exactly and case-sensitively. Any
                            // unmatched value falls to the final else, which opens this app's
                            // details page through a "package" Uri.
                            if (Build.MANUFACTURER == "Xiaomi") {
                                componentName = ComponentName(
                                    "com.miui.securitycenter",
                                    "com.miui.permcenter.autostart.AutoStartManagementActivity"
                                )
                            } else if (Build.MANUFACTURER == "Letv") {
                                intent.action = "com.letv.android.permissionautoboot"
                            } else if (Build.MANUFACTURER == "samsung") {
                                componentName = ComponentName.unflattenFromString(
                                    "com.samsung.android.sm/.app.dashboard.SmartManagerDashBoardActivity"
                                )
                            } else if (Build.MANUFACTURER == "HUAWEI") {
                                // This branch delegates to CommonUtils and returns from onClick,
                                // skipping the startActivity below.
                                CommonUtils.openHuaweiStartup(context)
                                return
                            } else if (Build.MANUFACTURER == "vivo") {
                                componentName =
                                    ComponentName.unflattenFromString("com.iqoo.secure/.safeguard.PurviewTabActivity")
                            } else if (Build.MANUFACTURER == "Meizu") {
                                componentName =
                                    ComponentName.unflattenFromString("com.meizu.safe/.permission.PermissionMainActivity")
                            } else if (Build.MANUFACTURER == "OPPO") {
                                componentName =
                                    ComponentName.unflattenFromString("com.oppo.safe/.permission.startup.StartupAppListActivity")
                            } else if (Build.MANUFACTURER == "ulong") {
                                componentName = ComponentName(
                                    "com.yulong.android.coolsafe",
                                    ".ui.activity.autorun.AutoRunListActivity"
                                )
                            } else {
                                intent.action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
                                intent.data = Uri.fromParts("package", context.packageName, null)
                            }
                            intent.component = componentName
                            context.startActivity(intent)
                        } catch (e: Exception) {
                            e.printStackTrace()
                            if (Build.MANUFACTURER == "HUAWEI") {
                                try {
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                                    intent.component =
                                        ComponentName.unflattenFromString("com.huawei.systemmanager/.appcontrol.activity.StartupAppControlActivity")
                                    context.startActivity(intent)
                                } catch (ex: Exception) {
                                    val intent1 = Intent()
                                    intent1.action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
                                    intent1.data = Uri.fromParts("package", context.packageName, null)
                                    intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                                    context.startActivity(intent1)
                                }
                            } else {
                                val intent1 = Intent(Settings.ACTION_SETTINGS)
                                intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                                context.startActivity(intent1)
                            }
                        }
                    }
                }
            }
        }
    }//适配开启权限页面


    /**
     * Two-button confirm dialog, wired in initView to DialogConfirmListener(0, this) and exposed
     * through getConnectedDialog.
     */
    private val unBindTipsDialog1: Lazy<TipsDialog> = lazy {
        TipsDialog(mContext).apply {
            setTitleVisible(false)
            setContent(2131821282, false)
            cancelView.setText(2131820598)
            confirmView.setText(2131820631)
        }
    }
    /**
     * Progress dialog with both buttons hidden, so the user cannot close it directly. Its text is
     * str_sync_data formatted with a percentage, starting at "0%". onSyncProgress updates it, and
     * it is dismissed on unbind success, failure or disconnect.
     */
    private val unBindTipsDialog2: Lazy<TipsDialog> = lazy {
        TipsDialog(mContext).apply {
            setTitleVisible(false)
            setCancelVisible(false)
            setConfirmVisible(false)
            contentView.setText(String.format(resources.getString(R.string.str_sync_data), "0%"))
            cancelView.setText(2131820598)
            confirmView.setText(2131820979)
        }
    }
    /**
     * Confirm-only dialog, shown after command 3 reports code 0 in onSyncProgress, right before
     * ConnectManage.unbind().
     */
    private val unBindTipsDialog: Lazy<TipsDialog> = lazy {
        TipsDialog(mContext).apply {
            setContent(2131821285, false)
            setTitleVisible(false)
            setCancelVisible(false)
            confirmView.setText(2131820979)
        }
    }

    /**
     * Wired in initView to DialogConfirmListener(1, this) and exposed through
     * getDisconnectedDialog.
     */
    private val unBindUnConnectDialog: Lazy<TipsDialog> = lazy {
        TipsDialog(mContext).apply {
            setTitleVisible(false)
            setContent(2131821284, false)
            cancelView.setText(2131820598)
            confirmView.setText(2131820979)
        }
    }
    /**
     * Shared by the bound and unbound message rows. When checkSync allows it (device present,
     * connected, not syncing), it opens the notification settings if notifications are disabled,
     * otherwise MessageActivity.
     */
    private val messageListener: Lazy<View.OnClickListener> = lazy {
        View.OnClickListener {
            if (!checkSync()) {
                if (!CommonUtils.isNotificationEnabled()) {
                    CommonUtils.openNotificationSetting(context!!)
                } else context!!.startActivity(Intent(context, MessageActivity::class.java))
            }
        }
    }
    /**
     * Only runs checkSync for its toast; the switch itself is handled by the action-check listener
     * set in initView.
     */
    private val phoneListener: Lazy<View.OnClickListener> = lazy {
        View.OnClickListener {
            checkSync()
        }
    }
    private val clockListener: Lazy<View.OnClickListener> = lazy {
        View.OnClickListener {
            if (!checkSync()) {
                context!!.startActivity(Intent(context, ClockActivity::class.java))
            }
        }
    }
    /**
     * Opens OtaUpdateActivity, adding bleParam as an extra only when showOtaInfo received version
     * info (getEtc() non-null).
     */
    private val otaListener: Lazy<View.OnClickListener> = lazy {
        View.OnClickListener {
            if (!checkSync()) {
                if (bleParam.getEtc() == null) {
                    context!!.startActivity(Intent(context, OtaUpdateActivity::class.java))
                } else {
                    context?.run {
                        startActivity(Intent(this, OtaUpdateActivity::class.java).apply {
                            putExtra("EXTRA_BLEPARAM", bleParam)
                        })
                    }
                }
            }
        }
    }
    private val moreListener: Lazy<View.OnClickListener> = lazy {
        View.OnClickListener {
            if (!checkSync()) {
                context!!.startActivity(Intent(context, MoreActivity::class.java))
            }
        }
    }

    /**
     * Phone permission check used for the cover tap, for the granted state in onResume and for the
     * sync-state reconciliation.
     */
    private val phoneManager: Lazy<PhonePermissionManager> = lazy {
        PhonePermissionManager(activity)
    }
    /**
     * A separate instance for the second check on API 26+, so its listener does not replace the
     * one set on phoneManager.
     */
    private val newPhonePermission: Lazy<PhonePermissionManager> = lazy {
        PhonePermissionManager(activity)
    }

    /**
     * Registered in initView and removed in onDestroy. It acts only on an actual change while the
     * fragment is added. For example, when a sync ends (isSyncing false, syncState 1), syncState
     * becomes 0 and the call setting is reconciled. If calls are enabled in the record but phone
     * permission is missing, the switch is turned off in the presenter, the database and the row.
     */
    private val syncStatusListener = object : SyncWatchDataImpl.SyncStateListener {
        override fun onSyncStateChanged(isSyncing: Boolean) {
            if ((if (isSyncing) 1 else 0) != syncState && isAdded) {
                syncState = if (isSyncing) 1 else 0
                val notifi = NotificationImpl.getByMac(currentMac)
                if (notifi != null) {
                    Logger.d(Logger.instance, tagName, "来电数据库 ${notifi.call}")
                    phoneWarning.value.isOpen = notifi.call
                    if (notifi.call && !phoneManager.value.isGranted()) {
                        notifi.call = false
                        presenter.changeSwitch(1, false)
                        NotificationImpl.save(notifi)
                    }
                    phoneBindAv.setAction(notifi.call)
                }
                if (phoneManager.value.isGranted()) {
                    phoneBindAv.updateCoverVisibility()
                }
                handBindAv.updateCoverVisibility()
            }
        }
    }

    override fun createPresenter(): () -> DevicePresenter = { DevicePresenter(this) }

    /**
     * Returns true when the action must be blocked, checking in this order: no bound device, not
     * connected, sync busy. Each blocking case shows its own toast, and false is returned only
     * when all three checks pass.
     */
    fun checkSync(): Boolean {
        var result = false
        if (DeviceImpl.getLatest() == null) {
            ToastUtil.showToastRes(2131820984)
            return true
        }
        if (!ConnectManage.getInstance().isConnected) {
            ToastUtil.showToastRes(2131820985)
            return true
        }
        if (SyncWatchDataImpl.isSyncBusy()) {
            ToastUtil.showToast(context!!.getString(R.string.syncing, ""))
            result = true
        }
        return result
    }

    fun showSyncingToast() {
        ToastUtil.showToast(context!!.getString(R.string.syncing, ""))
    }

    /**
     * Replaces the market list and rebuilds the grid adapter around the new list.
     */
    override fun showDialRecommend(dataRecommend: ArrayList<DialModel>) {
        deviceMarket.value.setModel(dataRecommend)
        initDialMarket()
    }

    /**
     * 处理新连接设备情况
     */
    fun handleNewDevice(saveDevice: Int) {
        // If Bluetooth is off, it only requests enabling, and the caller must retry afterwards.
        if (!SystemUtils.isBluetoothEnabled()) {
            SystemUtils.openBluetooth()
            return
        }
        // When not connected, it marks the coming disconnect as user-initiated and then starts the
        // permission flow: saveDevice 0 requests BLE permission and 1 requests camera permission.
        // Any other value only disconnects.
        if (!ConnectManage.getInstance().isConnected) {
            Logger.d(Logger.instance, tagName, "用户主动连接新设备，断开设备")

            this.isSimpleUnbind = true
            ConnectManage.getInstance().disconnect()
            when (saveDevice) {
                0 -> {
                    bluePermissionManager.setOnPermissonListener(BlePermissionListener(this))
                    bluePermissionManager.requestPermission()
                }
                1 -> {
                    camera.requestCameraPermission()
                }
            }
            return

        }
        // When connected and not syncing, it asks for confirmation before replacing the current
        // device; while syncing, it only shows a toast.
        if (SyncWatchDataImpl.isSyncBusy()) {
            ToastUtil.showToastRes(2131821254)
        } else {
            bindNewTipsDialog.value.listener = BindNewDeviceListener(this, saveDevice)
            val device = DeviceImpl.getLatest()
            if (device != null) {
                bindNewTipsDialog.value.contentView.setText(String.format(getString(R.string.str_bind_new_device_tips), device.name))
            }
            bindNewTipsDialog.value.show()
        }
    }

    /**
     * 刷新绑定界面信息
     */
    fun refreshBindInfo() {
        // Clears the header and marks it bound, then copies the latest device's mac and name into
        // the shared deviceInfo. With no device record, the previous name and mac are kept.
        deviceInfoBindView.clear()
        deviceInfoBindView.setBind(true)
        val device = DeviceImpl.getLatest()
        if (device != null) {
            deviceInfo.value.macAddress = device.macAddress
            deviceInfo.value.deviceName = device.name
        }
        deviceInfoBindView.setData(deviceInfo.value)
        deviceInfoBindView.refreshDeviceImage()
    }

    /**
     * 设备市场
     */
    fun initDialMarket() {
        // The adapter and the click handler share the same list b, so positions index straight
        // into it. The adapter's second argument evaluates to 0.
        val b = deviceMarket.value.getModel()
        if (b != null && b.size > 3) {
            b.subList(0, 3)
        }
        val adapter = DialAdapter(b, "0".toInt())
        dialRecyclerView.adapter = adapter
        dialRecyclerView.layoutManager =
            GridLayoutManager(context, 3)
        // Taps are blocked when disconnected or syncing. A non-special user with a named model
        // opens DialDetailActivity with the model serialized as "data" plus currentDialId. A
        // special user always gets the visitor dialog. A non-special user tapping an unnamed
        // placeholder gets nothing.
        adapter.setOnItemClickListener(object : OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                if (!ConnectManage.getInstance().isConnected) {
                    ToastUtil.showToastRes(2131820985)
                    return
                }
                if (SyncWatchDataImpl.isSyncBusy()) {
                    showSyncingToast()
                    return
                }
                val model = b!![position] as DialModel?
                if (!UserImpl.isSpecialUser() && model != null && !(model.getName().isNullOrEmpty())) {
                    val context = context!!
                    val dialId = currentDialId
                    val intent = Intent(context, DialDetailActivity::class.java)
                    val bundle = Bundle()
                    bundle.putSerializable("data", model)
                    bundle.putString("currentDialId", dialId)
                    intent.putExtras(bundle)
                    context.startActivity(intent)
                } else if (UserImpl.isSpecialUser()) {
                    visitorDialog.value.show()
                }
            }
        })

    }

    /**
     * 刷新未连接信息
     */
    fun refreshUnBindInfo() {
        // Uses a fresh type-1 model rather than deviceInfo, so no previous device name, mac or
        // power shows in the unbound header.
        deviceInfoView.clear()
        deviceInfoView.setBind(false)
        val data = DeviceStatusModel().apply { type = 1 }
        deviceInfoView.setData(data)
        deviceInfoView.refreshDeviceImage()
    }

    /**
     * Updates the shared call model first, then reflects it on the bound switch.
     */
    override fun showNotifyState(currentDeviceNotify: SettingNotification) {
        phoneWarning.value.isOpen = currentDeviceNotify.call
        phoneBindAv.setAction(phoneWarning.value.isOpen)

    }

    /**
     * Rebuilds every row of the bound layout from local records and shared models, then requests
     * remote data unless a sync is busy.
     */
    fun initBindInfo() {
        Logger.d(
            Logger.instance,
            tagName,
            "initBindInfo"
        )
        try {
            // A null synthetic view means the layout is not inflated, so nothing can be bound and
            // the method returns.
            if (bindLayout == null) {
                Logger.d(
                    Logger.instance,
                    tagName,
                    "bindLayout is null"
                )
                return
            }
            // The visibility swap is posted to the view's queue, while the rows below are bound
            // immediately.
            bindLayout.post {
                bindLayout.visibility = View.VISIBLE
                unBindLayout.visibility = View.GONE
            }
            refreshBindInfo()
            initDialMarket()
            messageBindAv.bindOption(message.value)
            val notifi = NotificationImpl.getByMac(currentMac)
            if (notifi != null) {
                phoneWarning.value.isOpen = notifi.call
            }
            phoneBindAv.bindOption(phoneWarning.value)

            // Without phone permission, a cover over the switch intercepts taps and runs a
            // permission check; on API 26+ a second check (checkPermission1) follows. Only after
            // every required grant is the cover removed, the switch turned on and
            // presenter.changeSwitch(1, true) called. A denial at either stage shows
            // phonePermissionDialog.
            if (!phoneManager.value.isGranted()) {
                phoneBindAv.setActionCover(View.VISIBLE)
                phoneBindAv.addActionCoverClickListener {
                    phoneManager.value.setOnCameraListener(object : PhonePermissionManager.OnPermissionListener {
                        override fun onDenied() {
                            phonePermissionDialog.value.show()
                        }
                        override fun onGranted() {

                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                newPhonePermission.value.setOnCameraListener(object : PhonePermissionManager.OnPermissionListener {
                                    override fun onDenied() {
                                        phonePermissionDialog.value.show()
                                    }
                                    override fun onGranted() {
                                        phoneBindAv.setActionCover(View.GONE)
                                        phoneBindAv.setAction(true)
                                        presenter.changeSwitch(1, true)
                                    }
                                })
                                newPhonePermission.value.checkPermission1()
                            }
                            else{
                                phoneBindAv.setActionCover(View.GONE)
                                phoneBindAv.setAction(true)
                                presenter.changeSwitch(1, true)
                            }
                        }
                    })
                    phoneManager.value.checkPermission()
                }
            }
            phoneBindAv.setAction(phoneWarning.value.isOpen)

            clockBindAv.bindOption(clockOption.value)
            quietBindAv.bindOption(quietOption.value)
            // The HandLightImpl record overrides the value lightOption read from StorageImpl when
            // it was created.
            val handLightStatus = HandLightImpl.getByMac(currentMac)
            if (handLightStatus != null) {
                lightOption.value.isOpen = handLightStatus.isOpen
            }
            handBindAv.bindOption(lightOption.value)
            handBindAv.setAction(lightOption.value.isOpen)

            heartBindAv.bindOption(hrWatchOption.value)
            // The same visibility rule is applied again in onDeviceInit and onUserUpdate.
            if (WarnUtil.isWarnSupported()) {
                warnBindAv.bindOption(warnOption.value)
                warnBindAv.visibility = View.VISIBLE
            } else {
                warnBindAv.visibility = View.GONE
            }


            otaBindAv.bindOption(otaOption.value)
            moreBindAv.bindOption(moreOption.value)
            // While syncing, both flags are set so reLoadDial performs these loads and rebuilds
            // the layout after the sync finishes.
            if (!SyncWatchDataImpl.isSyncBusy()) {
                presenter.loadDialMarket()
                presenter.checkOtaVersion()

            } else {
                needRefreshAll = true
                needRefresh = true
            }
        } catch (e: Exception) {
            Logger.d(
                Logger.instance,
                tagName,
                "initBindInfo异常：${e.message}"
            )
        }
    }

    /**
     * Binds the unbound rows to the same option models as the bound layout, so the resets below
     * also affect the bound rows until initBindInfo or showOtaInfo rebind them.
     */
    fun initUnBindInfo() {
        Logger.d(
            Logger.instance,
            tagName,
            "initUnBindInfo"
        )
        try {
            if (bindLayout == null) {
                Logger.d(
                    Logger.instance,
                    tagName,
                    "bindLayout is null"
                )
                return
            }
            bindLayout.post {
                bindLayout.visibility = View.GONE
                unBindLayout.visibility = View.VISIBLE
            }
            refreshUnBindInfo()

            messageAv.bindOption(message.value)
            // The unbound call switch is always shown off with its cover visible.
            phoneWarning.value.isOpen = false
            phoneAv.bindOption(phoneWarning.value)
            phoneAv.setActionCover(View.VISIBLE)
            clockAv.bindOption(clockOption.value)
            otaOption.value.rightTips = ""
            otaOption.value.isShowTag = false
            otaOption.value.isVersion=false
            otaAv.bindOption(otaOption.value)
            moreAv.bindOption(moreOption.value)
        } catch (e: Exception) {
            Logger.d(
                Logger.instance,
                tagName,
                "initUnBindInfo异常：${e.message}"
            )
        }
    }

    override fun showLocationPermissionTips(strLocationPerTips: String) {
    }

    /**
     * Shows a failure toast and closes the progress dialog; called on DISCONNECT while that dialog
     * shows and from onSyncProgress when the connection is gone.
     */
    override fun onUnbindSyncFailed() {
        ToastUtil.showToastRes(2131821256)
        unBindTipsDialog2.value.dismiss()
    }

    /**
     * Throws when the fragment is detached, so the dialogs built from it must first be accessed
     * while attached.
     */
    override val mContext: Context
        get() = context!!


    /**
     * An OTA status of 2 clears the version tag on the bound OTA row.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun getOtaStatus(otaEvent: OtaEvent) {
        if (otaEvent.getOtaStatus() == 2) {
            otaOption.value.rightTips = ""
            otaOption.value.isShowTag = false
            otaOption.value.isVersion=false
            otaBindAv.bindOption(otaOption.value)
        }
    }

    override fun onResult(i: Int) {
    }

    /**
     * Persists the state as a string under the key lightOption reads, then updates the model and
     * the switch. For example, state 1 is stored as "1" and gives isOpen true, while state 0 is
     * stored as "0" and gives false.
     */
    override fun updateHandLight(handLight: HandLight) {
        Logger.d(
            Logger.instance,
            tagName, "updateHandLight: ${lightOption.value.isOpen} handLight.state == 1 ${handLight.state == 1}"
        )
        val handLightStatus = StorageImpl.getByKey("device_hand_light$currentMac")
        if (handLightStatus != null) {
            if (lightOption.value.isOpen == (handLight.state == 1)) {

            }
        }
        StorageImpl.put("device_hand_light$currentMac", (handLight.state).toString(), "")
        lightOption.value.isOpen = handLight.state == 1
        handBindAv.setAction(lightOption.value.isOpen)

    }

    override fun setCurrentDialId(dialId: Int) {
        this.currentDialId = dialId.toString()
    }

    /**
     * When version info is present and its force flag is "Y", it posts OtaEvent(4, param). The row
     * shows "v" plus the version, so version "1.2.3" displays as "v1.2.3"; without version info,
     * the tag is cleared.
     */
    override fun showOtaInfo(param: BleParam) {
        this.bleParam = param
        if (param.getEtc() != null) {
            val etc = param.getEtc() as DeviceVersionInfoModel
            if ("Y" == etc.getIsForce()) {
                EventBus.getDefault().post(OtaEvent(4, param))
            }
            otaOption.value.rightTips = "v" + etc.getVersion()
            otaOption.value.isShowTag = true
            otaOption.value.isVersion=true
            otaBindAv.bindOption(otaOption.value)
        } else {
            otaOption.value.rightTips = ""
            otaOption.value.isShowTag = false
            otaOption.value.isVersion=false
            otaBindAv.bindOption(otaOption.value)
        }
    }

    /**
     * Request 1001 with RESULT_OK passes the scanned text to connectByCode. Result code 10086 from
     * any request opens SearchDeviceActivity, and it is checked before the 2002 case, so it wins
     * there too. Returning from location settings (2002) reconnects only if location is now
     * enabled.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 1001 && resultCode == Activity.RESULT_OK) {//二维码扫描结果
            val content = data?.getStringExtra(CaptureActivity.KEY_DATA)
            ConnectManage.getInstance().connectByCode(context, content)
        } else if (resultCode == 10086) {
            startActivity(Intent(context, SearchDeviceActivity::class.java))
        } else if (requestCode == 2002 && SystemUtils.isLocationEnabled()) {
            ConnectManage.getInstance().reconnect()
        }
    }


    /**
     * Maps each connection status to a UI update; statuses not listed are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onBind(connectEvent: ConnectEvent) {
        Logger.d(
            Logger.instance,
            tagName,
            "DeviceFragment onBind: finish ${connectEvent.connectStatus} isSimpleUnbind $isSimpleUnbind"
        )
        when (connectEvent.connectStatus) {

            ConnectEvent.DEVICE_BIND_SUCCESS -> {//设备绑定成功
                val device = DeviceImpl.getLatest()
                if (device != null) {
                    currentMac = device.macAddress
                }
                isSimpleUnbind = false
                // Resets the market to three blank placeholders only when a non-empty list exists;
                // a null or empty list is left as is.
                if (!deviceMarket.value.getModel().isNullOrEmpty()) {
                    deviceMarket.value.getModel()!!.clear()
                    deviceMarket.value.getModel()!!.add(DialModel())
                    deviceMarket.value.getModel()!!.add(DialModel())
                    deviceMarket.value.getModel()!!.add(DialModel())
                }
                initBindInfo()
            }
            ConnectEvent.DEVICE_UNBIND -> { //设备解绑
                currentMac = ""
                // Unbinding also clears the stored "local_dial_pic" preference.
                BaseApplication.instance!!.preferences.putString("local_dial_pic", "").flush()
                initUnBindInfo()
            }
            // A new connection rebuilds the bound layout and requests dial, notification, OTA,
            // hand-light and power data.
            ConnectEvent.CONNECTED ->{
                val device = DeviceImpl.getLatest()
                if (device != null) {
                    currentMac = device.macAddress
                }
                initBindInfo()
                presenter.loadCurrentDial()
                presenter.loadNotifySetting()
                presenter.checkOtaVersion()
                presenter.loadHandLight()
                presenter.loadDevicePower()

            }
            ConnectEvent.DISCONNECT ->{
                Logger.d(Logger.instance, tagName, "SyncWatchDataImpl.isSyncing() ${SyncWatchDataImpl.isSyncBusy()}")
                Logger.d(Logger.instance, tagName, "unBindTipsDialog2.isShowing ${unBindTipsDialog2.value.isShowing}")
                // A visible progress dialog means an unbind sync was running, so the progress
                // listener is detached and the unbind is reported as failed.
                if (unBindTipsDialog2.value.isShowing){
                    SyncWatchDataImpl.progressListener = null
                    this.onUnbindSyncFailed()
                }

                // A user-initiated disconnect switches to the unbound layout; any other disconnect
                // only refreshes the bound header.
                if (isSimpleUnbind) {
                    initUnBindInfo()
                    refreshUnBindInfo()
                    isSimpleUnbind = false
                } else {
                    //断开连接
                    refreshBindInfo()
                }
            }
            ConnectEvent.DEVICE_SIMPLE_UNBIND ->{
                initUnBindInfo()
                refreshUnBindInfo()
            }
            ConnectEvent.CONNECT_TIMEOUT ->{
                refreshBindInfo()
            }
        }
    }

    /**
     * Undoes the registrations made in initView (sync listener) and initData (EventBus), and
     * detaches the progress listener.
     */
    override fun onDestroy() {
        super.onDestroy()
        SyncWatchDataImpl.progressListener = null
        val listeners = SyncWatchDataImpl.getSyncListeners()
        if (listeners.contains(syncStatusListener)) {
            listeners.remove(syncStatusListener)
        }
        EventBus.getDefault().unregister(this)
    }

    /**
     * The progress listener is cleared with the view because onSyncProgress updates dialog text.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        SyncWatchDataImpl.progressListener = null
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDeviceInit(event: EventBusBean.DeviceInit) {
        // Null when the view is destroyed but the fragment is still registered on EventBus.
        if (warnBindAv == null) {
            return
        }
        if (WarnUtil.isWarnSupported()) {
            warnBindAv.bindOption(warnOption.value)
            warnBindAv.visibility = View.VISIBLE
        } else {
            warnBindAv.visibility = View.GONE
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onLocationOpen(event: EventBusBean.LocationNeedOpen) {
        // Shows the location dialog on request, regardless of locationDialogShown.
        if (!locationDialog.value.isShowing) {
            locationDialog.value.show()
        }
    }


    override fun onResume() {
        super.onResume()
        // When not syncing, it checks location through a new BluePermissionManager built from the
        // presenter's context (only when fine location is already granted) and reloads device
        // data. During a sync it sets only needRefresh, not needRefreshAll.
        if (!SyncWatchDataImpl.isSyncBusy()) {
            if (bluePermissionManager.permissions.isGranted("android.permission.ACCESS_FINE_LOCATION")) {
                val devicePresenter = presenter
                val permissionManager = BluePermissionManager(devicePresenter.getContext() as Activity?)
                permissionManager.setOnPermissonListener(LocationPermissionListener(devicePresenter))
                permissionManager.checkLocation()
            }
            presenter.loadCurrentDial()
            presenter.loadHandLight()
            presenter.loadDevicePower()
            presenter.loadNotifySetting()
        }
        else needRefresh = true
        if (DeviceImpl.getLatest() != null) {
            // Prompts for location once per instance, only with a bound device, auto-reconnect on
            // and location off.
            if (ReconnectManager.getInstance().isAutoReconnect && !SystemUtils.isLocationEnabled() && !locationDialog.value.isShowing && !locationDialogShown) {
                locationDialogShown = true
                locationDialog.value.show()
            }
        }
        // Without phone permission, the cover is forced visible so a tap starts the permission
        // flow set up in initBindInfo.
        if (phoneManager.value.isGranted()) {
            phoneBindAv.updateCoverVisibility()
        }else{
            phoneBindAv.setActionCover(View.VISIBLE)
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onUserUpdate(event: EventBusBean.UserInfoUpdate) {
        // Same null guard and warn-row rule as onDeviceInit.
        if (warnBindAv == null) {
            return
        }
        if (WarnUtil.isWarnSupported()) {
            warnBindAv.bindOption(warnOption.value)
            warnBindAv.visibility = View.VISIBLE
        } else {
            warnBindAv.visibility = View.GONE
        }
    }

    /**
     * Stores the power in the shared header model and rebinds the header.
     */
    override fun showDevicePower(devicePower: DevicePower) {
        deviceInfo.value.devicePower=devicePower
        refreshBindInfo()
    }
    /**
     * Acts only on SyncEvent status 1 while a refresh is pending, repeating the loads onResume
     * skipped. With needRefreshAll it also reloads the market and OTA version and rebuilds the
     * bound layout if connected.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun reLoadDial(syncEvent: SyncEvent) {
        if (syncEvent.getStatus() == 1&&needRefresh) {
            Logger.d(Logger.instance, tagName, "同步结束触发设备刷新")
            needRefresh=false
            if (bluePermissionManager.permissions.isGranted("android.permission.ACCESS_FINE_LOCATION")) {
                val devicePresenter = presenter
                val permissionManager = BluePermissionManager(devicePresenter.getContext() as Activity?)
                permissionManager.setOnPermissonListener(LocationPermissionListener(devicePresenter))
                permissionManager.checkLocation()
            }
            presenter.loadCurrentDial()
            presenter.loadHandLight()
            presenter.loadDevicePower()
            presenter.loadNotifySetting()
            if (needRefreshAll) {
                presenter.loadDialMarket()
                presenter.checkOtaVersion()
                if (ConnectManage.getInstance().isConnected) {
                    initBindInfo()
                }
                needRefreshAll = false
            }

        }
    }

    /**
     * Registers the EventBus subscribers that onDestroy unregisters.
     */
    override fun initData() {
        EventBus.getDefault().register(this)
    }

    /**
     * Ignored while the fragment is not visible. For example, progress 42 shows "42%". Progress
     * above 99 sends command 3. Its callback hops to the UI thread and does nothing once the
     * activity is gone: code 0 swaps the progress dialog for the unbind dialog and unbinds, while
     * any other code dismisses it with a toast. A lost connection fails the unbind independently
     * of the progress value.
     */
    override fun onSyncProgress(i: Int) {
        if (isVisible){
            Logger.d(Logger.instance, tagName, "syncDataListener:progress=$i")
            if (unBindTipsDialog2.value.isShowing) unBindTipsDialog2.value.contentView.setText(String.format(resources.getString(R.string.str_sync_data), "$i%"))
            if (i > 99) {
                WatchSdk.sendCommand(3, object : CompleteCallback {
                    override fun complete(code: Int, data: Any?) {
                        activity?.runOnUiThread {
                            if (code == 0) {
                                unBindTipsDialog2.value.dismiss()
                                unBindTipsDialog.value.show()
                                ConnectManage.getInstance().unbind()
                            } else {
                                unBindTipsDialog2.value.dismiss()
                                ToastUtil.showToastRes(2131821281)
                            }
                        }
                    }
                })
            }
            if ( !ConnectManage.getInstance().isConnected){
                onUnbindSyncFailed()
            }
        }
    }

    /**
     * Picks the layout from currentMac and wires listeners for both layouts. ActionCheckListener 0
     * is the call switch and 1 the hand-light switch, and OptionClickListener indices 0 to 5 tell
     * its targets apart. The contains check keeps the sync listener from being added twice when
     * the view is recreated.
     */
    override fun initView() {
        val device = DeviceImpl.getLatest()
        if (device != null) {
            currentMac = device.macAddress
        }
        if (currentMac.isNotEmpty()) {
            initBindInfo()
        } else {
            initUnBindInfo()
        }
        phoneBindAv.setOnActionCheckListener(ActionCheckListener(0, this))
        handBindAv.setOnActionCheckListener(ActionCheckListener(1, this))
        unBindTipsDialog1.value.listener = DialogConfirmListener(0, this)
        unBindUnConnectDialog.value.listener = DialogConfirmListener(1, this)
        popupWindow.value.setMenuList(menuList.value)
        popupWindow.value.listener = MenuItemClickListener(this)
        titleBar.setRightImageClickListener(TitleRightClickListener(this))
        ll_more.setOnClickListener(OptionClickListener(0, this))
        messageBindAv.setOnClickListener(messageListener.value)
        phoneBindAv.setOnClickListener(phoneListener.value)
        clockBindAv.setOnClickListener(clockListener.value)
        quietBindAv.setOnClickListener(OptionClickListener(1, this))
        handBindAv.setOnClickListener(OptionClickListener(2, this))
        heartBindAv.setOnClickListener(OptionClickListener(3, this))
        warnBindAv.setOnClickListener(OptionClickListener(4, this))
        otaBindAv.setOnClickListener(otaListener.value)
        moreBindAv.setOnClickListener(moreListener.value)
        cancelBindBtn.setOnClickListener(OptionClickListener(5, this))
        messageAv.setOnClickListener(messageListener.value)//未连接view监听
        phoneAv.setOnClickListener(phoneListener.value)
        clockAv.setOnClickListener(clockListener.value)
        otaAv.setOnClickListener(otaListener.value)
        moreAv.setOnClickListener(moreListener.value)
        bindBtn.setOnClickListener(BindButtonClickListener(this))
        val listeners = SyncWatchDataImpl.getSyncListeners()
        if (!listeners.contains(syncStatusListener)) {
            listeners.add(syncStatusListener)
        }
        tipsDialog.value.listener = TipsDialogListener(this)
        camera.setOnCameraListener(CameraPermissionListener(this))
    }

    /**
     * These accessors return the lazily built instance, creating it on first call.
     */
    fun getUnbindDialog(): TipsDialog = unBindTipsDialog.value

    fun getConnectedDialog(): TipsDialog = unBindTipsDialog1.value

    fun getDisconnectedDialog(): TipsDialog = unBindUnConnectDialog.value

    fun getSpecialUserDialog(): TipsDialog = visitorDialog.value

    fun getWristSwitch(): MessageOptionModel = lightOption.value

    fun getCallSwitch(): MessageOptionModel = phoneWarning.value

    override fun getLayoutId() = 2131558522

    companion object {
        @JvmStatic
        fun checkUnavailable(fragment: DevicesSimpleFragment): Boolean = fragment.checkSync()

        @JvmStatic
        fun logTagOf(fragment: DevicesSimpleFragment): String = fragment.tagName

        @JvmStatic
        fun getSyncDialog(fragment: DevicesSimpleFragment): TipsDialog = fragment.unBindTipsDialog2.value
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onNeedRefresh(refres: EventBusBean.NeedRefresh) {
    }
}
