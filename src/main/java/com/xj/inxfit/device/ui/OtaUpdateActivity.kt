/*
 * Runs a device firmware or resource update screen by reading launch extras, showing what is
 * available and reflecting download and transfer progress from EventBus events. A tap on the
 * button checks the connection and hands control to the permission helper. showPower then either
 * warns about low battery or starts a presenter download and posts a first status-1 event.
 * Download events fill the bar up to 5%. On status 2, firmware goes to BleCommander.updateOTA and
 * resources go to presenter.sendXModem, and transfer events carry the bar from above 5% to success
 * or failure. The flags isDownloading, otaCompleted and otaFailFlag are shared by back navigation,
 * disconnect handling and onResume.
 */
package com.xj.inxfit.device.ui

import android.content.Context
import android.content.Intent
import android.view.View
import app.ble.BleCommander
import app.log2.Logger
import app.connect.ConnectManage
import app.device.presenter.OtaPresenter
import app.device.view.BatteryDataView
import app.device.service.OtaCallback
import app.device.listener.OtaLifecycleListener
import app.ui.dialog.PrivacyDialog as ConfirmDialog
import app.common.LocationPermissionManager
import app.common.ToastUtil
import com.teldazo.bean.DevicePower
import com.teldazo.bean.DeviceVersion
import com.xj.inxfit.R
import com.xj.inxfit.base.view.BaseActivityWithPresenter
import com.xj.inxfit.device.bean.BleParam
import com.xj.inxfit.device.bean.ConnectEvent
import com.xj.inxfit.device.bean.DownloadEvent
import com.xj.inxfit.device.bean.OTAResourceEvent
import com.xj.inxfit.device.bean.OtaEvent
import com.xj.inxfit.device.mvp.model.DeviceVersionInfoModel
import com.xj.inxfit.mine.bean.EventBusBean
import com.xj.inxfit.widget.TitleBar
import kotlinx.android.synthetic.main.activity_ota_update.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import kotlin.math.roundToInt

class OtaUpdateActivity :
    BaseActivityWithPresenter<OtaPresenter, BatteryDataView>(),
    BatteryDataView,
    View.OnClickListener{
    override fun toOTA() {
    }
    /**
     * Returns a factory rather than an instance; each invocation builds a new OtaPresenter bound
     * to this activity.
     */
    override fun createPresenter(): () -> OtaPresenter = { OtaPresenter(this) }
    /**
     * A non-empty value selects the resource path in initData, onNewIntent and showPower instead
     * of the firmware path.
     */
    private var missFile = ""
    /**
     * Set only when OtaEvent reports status 2; it lifts the forced-update block on leaving the
     * screen.
     */
    var otaCompleted = false
    var bleParam: BleParam? = null
    /**
     * Firmware download URL taken from the update model in showResult and passed to
     * presenter.downloadOta.
     */
    var resourceUrl: String? = null
    /**
     * True while a download or transfer runs; it blocks back navigation, makes a disconnect count
     * as failure and keeps onResume from stopping the animation.
     */
    var isDownloading = false
    /**
     * Compared with "Y": that value blocks leaving the screen like a forced update until
     * otaCompleted is set.
     */
    var otaFailFlag = "N"
    override fun initData() {
        // Keeps the screen on while this activity is shown, so the screen does not turn off
        // mid-update.
        window.addFlags(android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        bleParam = intent.getSerializableExtra("EXTRA_BLEPARAM") as BleParam?
        titleBar.setBackImageClickListener((object : TitleBar.BackClickListener {
            override fun onClick() {
                // An ongoing transfer is checked first, so its toast wins over the forced-update
                // toast; onBackPressed uses the same order.
                if (isDownloading) {
                    ToastUtil.showToastRes(R.string.title_ota_upgrading)
                    return
                }
                if (bleParam?.etc != null) {
                    // Example: isForce "Y" with otaCompleted false shows the toast and stays;
                    // after OtaEvent status 2 sets otaCompleted, the same tap finishes.
                    if ((("Y" == ((bleParam?.etc as DeviceVersionInfoModel).isForce)) || ("Y" == otaFailFlag)) && !otaCompleted) {
                        ToastUtil.showToastRes(R.string.ota_force_back_tips)
                        return
                    }
                }
                finishView()
            }
        }))
        // A missing extra becomes an empty string, so only a real file name picks the resource
        // path.
        missFile = (intent.getStringExtra("EXTRA_MISS_FILE") ?: "")
        // The resource path shows the download button without fetching update info; the download
        // itself starts later in showPower.
        if (missFile.length > 0) {
            downloadView.visibility = View.VISIBLE
            newTipsTv.visibility = View.GONE
            versionInfoTv.visibility = View.GONE
            versionNameTv.visibility = View.VISIBLE
            notifyLl.visibility = View.VISIBLE
        } else {
            // A null extra gives "N", and an empty one is turned into "N" just below, so only a
            // non-empty value is kept as given.
            otaFailFlag = if (intent.getStringExtra("EXTRA_OTA_FAIL") == null) {
                "N"
            } else {
                intent.getStringExtra("EXTRA_OTA_FAIL") ?: ""
            }
            if (otaFailFlag.isEmpty()) {
                otaFailFlag = "N"
            }
            presenter.fetchUpdateInfo(bleParam, otaFailFlag)
        }
    }
    override fun initView() {
        // Lottie loads the animation's images from the "images" assets folder.
        lottieAnimationView.setImageAssetsFolder("images")
        downloadView.setOnClickListener(this)
    }
    override fun showResult(t: BleParam) {
        // The UI changes are wrapped in runOnUiThread, so this works when called from a background
        // thread.
        runOnUiThread {
            bleParam = t
            // A non-null etc is read as the update model and shows the update layout; otherwise
            // data is read as DeviceVersion to show the installed version.
            if (t.etc != null) {
                downloadView.visibility = View.VISIBLE
                newTipsTv.visibility = View.GONE
                versionInfoTv.visibility = View.GONE
                versionNameTv.visibility = View.VISIBLE
                newLl.visibility = View.VISIBLE
                notifyLl.visibility = View.VISIBLE
                versionNameTv.setText(R.string.ota_new_name)
                versionTips.text = getString(
                    R.string.ota_new_version,
                    "v" + (t.etc as DeviceVersionInfoModel).version
                )
                otaVersionInfoTv.text = (t.etc as DeviceVersionInfoModel).description
                resourceUrl = (t.etc as DeviceVersionInfoModel).resourceUrl
                downloadView.setText(R.string.ota_go_updates)
            } else {
                versionInfoTv.text =
                    getString(R.string.ota_version) + ": v" + (t.data as DeviceVersion).softVersion
                versionInfoTv.visibility = View.VISIBLE
                versionNameTv.visibility = View.GONE
                newTipsTv.visibility = View.VISIBLE
                downloadView.visibility = View.GONE
                notifyLl.visibility = View.GONE
                newLl.visibility = View.GONE
            }
        }
    }

    override fun showPower(devicePower: DevicePower) {
        // Below 50 only the warning dialog appears and nothing downloads: 49 stops here and 50
        // proceeds.
        if (devicePower.engry < 50) {
            val confirmDialog = ConfirmDialog(this)
            confirmDialog.setMessageRes(R.string.is_use_b_upgrade, false)
            confirmDialog.titleView.setText(R.string.ota_tips_title)
            // With cancel hidden, the confirm button is the only choice in the dialog.
            confirmDialog.setCancelButtonVisible(false)
            confirmDialog.confirmView.setText(R.string.is_use_u_upgrade)
            confirmDialog.show()
            return
        }
        versionNameTv.setText(R.string.ota_downloading)
        lottieAnimationView.playAnimation()
        // Each path posts its own status-1 event with progress 0, so the matching subscriber sets
        // isDownloading and shows 0% right away.
        if (missFile.isNotEmpty()) {
            presenter.getOtaResource(missFile)
            EventBus.getDefault().post(EventBusBean.QCResourceDownload(1, 0, ""))
        } else {
            presenter.downloadOta(resourceUrl)
            EventBus.getDefault().post(DownloadEvent(1, 0, ""))
        }
    }

    override fun showError(it: String) {
        // Puts the button back into a retry state: enabled, not in progress, with the bar at 100
        // and the fail label.
        runOnUiThread {
            versionNameTv.setText(R.string.ota_upgrade_fail)
            downloadView.setText(R.string.ota_download_fail)
            downloadView.setTextEnable(true)
            downloadView.setProgress(100)
            downloadView.isInProgress = false
            downloadView.isEnabled = true
            isDownloading = false
        }
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun getDownloadStatus(downloadEvent: DownloadEvent) {
        // DownloadEvent status codes here are 3 for failure, 1 for progress and 2 for a finished
        // download.
        if (downloadEvent.downloadStatus == 3) {
            versionNameTv.setText(R.string.download_failed)
            downloadView.setText(R.string.ota_download_fail)
            downloadView.setTextEnable(true)
            downloadView.setProgress(100)
            downloadView.isEnabled = true
            downloadView.isInProgress = false
            isDownloading = false
        } else if (downloadEvent.downloadStatus == 1) {
            isDownloading = true
            downloadView.isEnabled = false
            // the download fills the first 5% of the overall progress
            val progress = (downloadEvent.progress * 0.05f).roundToInt()
            // Example: a download at 70 gives 3.5, which roundToInt rounds to 4, so the bar reads
            // 4%; 100 gives exactly 5.
            downloadView.setProgress(progress)
            downloadView.setText("$progress%")
        } else if (downloadEvent.downloadStatus == 2) {
            lottieAnimationView.playAnimation()
            downloadView.setText("5%")
            downloadView.setProgress(5)
            versionNameTv.setText(R.string.title_ota_upgrading)
            val deviceVersionInfoModel = bleParam?.etc as DeviceVersionInfoModel
            // The update record id is saved through the presenter before the transfer starts.
            presenter.saveOtaDownload(deviceVersionInfoModel.id)
            Logger.d("OtaUpdateService", """开始升级：${downloadEvent.fileName}""")
            // getOtaStatus only applies progress above 5, so the bar does not fall back below the
            // 5% set here.
            BleCommander.updateOTA(downloadEvent.fileName, OtaCallback())
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun getOtaStatus(otaEvent: OtaEvent) {
        // OtaEvent status codes here are 1 for failure, 2 for success and 3 for transfer progress.
        if (otaEvent.otaStatus == 1) {
            versionNameTv.setText(R.string.ota_upgrade_fail)
            downloadView.setText(R.string.ota_download_fail)
            downloadView.setTextEnable(true)
            downloadView.setProgress(100)
            downloadView.isEnabled = true
            downloadView.isInProgress = false
            isDownloading = false
        } else if (otaEvent.otaStatus == 2) {
            lottieAnimationView.cancelAnimation()
            // After success, the new version from the update model is shown as the installed one.
            versionInfoTv.text =
                getString(R.string.ota_version) + ": v" + (bleParam?.etc as DeviceVersionInfoModel).version
            versionInfoTv.visibility = View.VISIBLE
            versionNameTv.visibility = View.GONE
            newTipsTv.visibility = View.VISIBLE
            downloadView.visibility = View.GONE
            notifyLl.visibility = View.GONE
            newLl.visibility = View.GONE
            isDownloading = false
            otaCompleted = true
            // Clearing the flag together with otaCompleted lets the user leave the screen again.
            otaFailFlag = "N"
        } else if (otaEvent.otaStatus == 3) {
            isDownloading = true
            versionNameTv.setText(R.string.title_ota_upgrading)
            // Values of 5 or below are ignored so the bar keeps the 5% that belongs to the
            // download; for example, 3 leaves it at 5%.
            if (otaEvent.progress > 5) {
                downloadView.isEnabled = false
                downloadView.setProgress(otaEvent.progress)
                downloadView.setText("${otaEvent.progress}%")
            }
        }
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onBind(connectEvent: ConnectEvent) {
        if (connectEvent.connectStatus == ConnectEvent.DISCONNECT) {
            // A disconnect only counts as a failure while a transfer runs; otherwise the screen is
            // left alone.
            if (!isDownloading) {
                return
            }
            versionNameTv.setText(R.string.ota_upgrade_fail)
            Logger.d(TAG, "蓝牙已断开连接")
            downloadView.setText(R.string.ota_download_fail)
            downloadView.setTextEnable(true)
            downloadView.setProgress(100)
            downloadView.isEnabled = true
            downloadView.isInProgress = false
            isDownloading = false
        }
    }
    override fun onClick(view: View?) {
        if (view?.id == R.id.downloadView) {
            // The connection is checked first, then the in-progress guard stops repeat taps, and
            // only then does the permission flow start.
            if (!ConnectManage.getInstance().isConnected) {
                ToastUtil.showToastRes(R.string.device_not_connect)
                return
            }
            if (downloadView.isInProgress) {
                return
            }
            // The listener is registered before openBluetooth so the outcome of the Bluetooth
            // request reaches OtaLifecycleListener.
            permissionHelper.setOnPermissonListener(OtaLifecycleListener(this))
            permissionHelper.openBluetooth()
        }
    }

    /**
     * Created lazily, on the first button tap.
     */
    private val permissionHelper: LocationPermissionManager by lazy {
        LocationPermissionManager(
            this
        )
    }
    override fun onDestroy() {
        super.onDestroy()
    }

    /**
     * Uses the same two guards as the title bar back button; both must change together.
     */
    override fun onBackPressed() {
        if (isDownloading) {
            ToastUtil.showToastRes(R.string.title_ota_upgrading)
            return
        }
        if (bleParam?.etc != null) {
            if ((("Y" == (bleParam?.etc as DeviceVersionInfoModel).isForce) || ("Y" == otaFailFlag)) && !otaCompleted) {
                ToastUtil.showToastRes(R.string.ota_force_back_tips)
                return
            }
        }
        super.onBackPressed()
    }

    override fun onResume() {
        super.onResume()
        if (!isDownloading) {
            // Posted to the view's queue so the cancel runs after onResume returns; during a
            // transfer the animation keeps playing.
            lottieAnimationView.post { lottieAnimationView.cancelAnimation() }
        }
    }
    /**
     * Re-reads the extras as initData does when the running activity gets a new intent; on the
     * resource path otaFailFlag keeps its earlier value.
     */
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        if (intent != null) {
            bleParam = intent.getSerializableExtra("EXTRA_BLEPARAM") as BleParam?
            missFile = (intent.getStringExtra("EXTRA_MISS_FILE") ?: "")
            Logger.d(TAG, """CURRENT missFile ${missFile}""")
            if (missFile.isNotEmpty()) {
                downloadView.visibility = View.VISIBLE
                newTipsTv.visibility = View.GONE
                versionInfoTv.visibility = View.GONE
                versionNameTv.visibility = View.VISIBLE
                notifyLl.visibility = View.VISIBLE
            } else {
                otaFailFlag = if (intent.getStringExtra("EXTRA_OTA_FAIL") == null) {
                    "N"
                } else {
                    intent.getStringExtra("EXTRA_OTA_FAIL") ?: ""
                }
                if (otaFailFlag.isEmpty()) {
                    otaFailFlag = "N"
                }
                presenter.fetchUpdateInfo(bleParam, otaFailFlag)
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun qcResourceDownloadStatus(downloadEvent: EventBusBean.QCResourceDownload) {
        // Uses the same status codes as DownloadEvent, but here status 2 also sets isDownloading
        // before the file is sent.
        if (downloadEvent.downloadStatus == 3) {
            versionNameTv.setText(R.string.download_failed)
            downloadView.setText(R.string.ota_download_fail)
            downloadView.setTextEnable(true)
            downloadView.setProgress(100)
            downloadView.isEnabled = true
            downloadView.isInProgress = false
            isDownloading = false
        } else if (downloadEvent.downloadStatus == 1) {
            isDownloading = true
            // the download fills the first 5% of the overall progress
            val progress = (downloadEvent.progress * 0.05f).roundToInt()
            downloadView.setProgress(progress)
            downloadView.setText("$progress%")
        } else if (downloadEvent.downloadStatus == 2) {
            isDownloading = true
            lottieAnimationView.playAnimation()
            downloadView.setText("5%")
            downloadView.setProgress(5)
            versionNameTv.setText(R.string.title_ota_upgrading)

            // The resource record id is saved before the downloaded file name goes to
            // presenter.sendXModem.
            presenter.saveOtaResourceDownload(downloadEvent.id)
            presenter
                .sendXModem(downloadEvent.fileName)
        }

    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun qcResourceStatus(downloadEvent: OTAResourceEvent) {
        // Status codes are 1 for failure, 2 for success and 3 for progress; success leaves
        // otaCompleted and versionInfoTv untouched.
        if (downloadEvent.otaStatus == 1) {
            versionNameTv.setText(R.string.ota_upgrade_fail)
            downloadView.setText(R.string.ota_download_fail)
            downloadView.setTextEnable(true)
            downloadView.setProgress(100)
            downloadView.isInProgress = false
            downloadView.isEnabled = true
            isDownloading = false
        } else if (downloadEvent.otaStatus == 2) {
            lottieAnimationView.cancelAnimation()
            newTipsTv.visibility = View.VISIBLE
            downloadView.visibility = View.GONE
            notifyLl.visibility = View.GONE
            newLl.visibility = View.GONE
            versionNameTv.visibility = View.GONE
            isDownloading = false
        } else if (downloadEvent.otaStatus == 3) {
            versionNameTv.setText(R.string.title_ota_upgrading)
            // As with firmware, values of 5 or below are skipped; a progress of exactly 100 is
            // handled like status 2 and shows the done layout.
            if (downloadEvent.progress > 5) {
                isDownloading = true
                downloadView.isEnabled = false
                downloadView.setProgress(downloadEvent.progress)
                downloadView.setText("${downloadEvent.progress}%")
                if (downloadEvent.progress == 100) {
                    lottieAnimationView.cancelAnimation()
                    newTipsTv.visibility = View.VISIBLE
                    downloadView.visibility = View.GONE
                    versionNameTv.visibility = View.GONE
                    notifyLl.visibility = View.GONE
                    newLl.visibility = View.GONE
                    isDownloading = false
                } }
        }
    }
    override fun getLayoutId(): Int {
        return R.layout.activity_ota_update
    }

    override val mContext: Context
        get() = this
}
