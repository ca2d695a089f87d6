/*
 * Shows one watch dial and runs its install and delete flows against DialDetailPresenter, driving
 * the install button from events. Tapping install first asks the presenter for battery level, and
 * showPower continues only if it is high enough. Local dials are set by number; others are
 * downloaded and then written to the watch. Progress and failure come back as EventBus events
 * (ConnectEvent, DownloadEvent, DialInstallStatus), which update the button. While
 * presenter.installing is set, back navigation and delete are blocked.
 */
package com.xj.inxfit.device.ui

import android.os.Bundle
import android.content.Intent
import android.annotation.SuppressLint
import android.content.Context
import android.view.View
import android.view.WindowManager
import com.teldazo.bean.DevicePower
import com.xj.inxfit.R
import com.xj.inxfit.base.view.BaseActivityWithPresenter
import com.xj.inxfit.device.bean.ConnectEvent
import com.xj.inxfit.device.bean.DownloadEvent
import com.xj.inxfit.device.mvp.model.DialModel
import com.xj.inxfit.device.ui.view.DeviceInfoOption
import com.xj.inxfit.mine.bean.EventBusBean
import com.xj.inxfit.widget.TitleBar
import kotlinx.android.synthetic.main.activity_skin_install_new.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import app.device.presenter.DialDetailPresenter
import app.device.view.BatteryView
import app.device.layout.DeviceLayoutConfig
import app.ui.dialog.PrivacyDialog
import app.common.ToastUtil
import app.log2.Logger
import app.util.AlarmTimeUtils

class DialDetailActivity : BaseActivityWithPresenter<DialDetailPresenter, BatteryView>(), BatteryView {

    /**
     * Read from the "data" extra that newIntent puts in the bundle; lazy, so the intent is only
     * read on first use after the activity exists.
     */
    private val dialModel by lazy { intent.extras?.get("data") as DialModel }

    /**
     * Id of the dial now on the watch, filled in initView; when it equals dialModel.no the button
     * shows the installed state.
     */
    private var currentDialId = ""
    /**
     * Taken from the "isUnInstall" extra; together with the hex check in initView it decides
     * whether the delete icon appears.
     */
    private  var isUninstall=false

    override fun getLayoutId(): Int {
        return R.layout.activity_skin_install_new
    }

    override val mContext: Context get() {
        return this@DialDetailActivity
    }



    /**
     * Confirmation for deleting the dial; its confirm action is the listener attached in initData.
     */
    private val deleteDialog by lazy {
        PrivacyDialog(this@DialDetailActivity).apply {
            cancelView.setText(R.string.LNGCancel)
            confirmView.setText(R.string.LNGDeleteDial)
            setMessageRes(R.string.LNGDeleteDialHint, false)
            setTitleVisible(false)
        }
    }

    private val powerDialog by lazy {
        PrivacyDialog(this@DialDetailActivity).apply {
            setCancelButtonVisible(false)
            confirmView.setText(R.string.LNGOK)
            setMessageRes(R.string.LNGLowPowerHint, false)
            setTitleVisible(false)
        }
    }


    /**
     * Presenter callback for the getPower request made by the install button: a level of 4 shows
     * the low-power dialog and stops, while 5 or more goes on to install.
     */
    override fun showPower(devicePower: DevicePower) {
        if (devicePower.engry < 5) {
            Logger.write(Logger.appLogDir, TAG, "设备电量低于5%")
            powerDialog.show()
            return
        }
        install()
    }

    @SuppressLint("CheckResult")
    fun install() {
        // Local dials are set on the watch directly by number; any other dial must be downloaded
        // from resourceUrl first.
        if (dialModel.isLocal()){
            presenter.setDial(dialModel.no)
        }else{
            // The button stays disabled until a download or install event enables it again, and
            // posting status 1 with progress 0 makes getDownloadStatus reset the bar before the
            // download starts.
            installBtn.isEnabled=false
            EventBus.getDefault().post(DownloadEvent(1, 0, dialModel.resourceUrl))
            presenter.install(dialModel.resourceUrl)

        }
    }

    override fun initData() {
        // Keeps the screen on so a long transfer is not cut off by the screen sleeping.
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        titleBar.setBackImageClickListener(object : TitleBar.BackClickListener {
            override fun onClick() {
                // Same guard as onBackPressed, so neither the title bar nor the system back leaves
                // the screen during a transfer.
                if (presenter.installing) {
                    ToastUtil.showToastRes(R.string.LNGSkinInstalling)
                } else {
                    finishView()
                }
            }
        })
        installBtn.setOnClickListener(DialButtonClickListener(0, this))
        deleteImageView.setOnClickListener(DialButtonClickListener(1, this))
        deleteDialog.listener = object : PrivacyDialog.OnResultListener {
            override fun onResult(isConfirm: Boolean) {
                if (isConfirm) {
                    showLoading()
                    presenter.deleteDial(dialModel.no)
                }
            }
        }

    }

    /**
     * Action 0 starts the install flow and action 1 the delete flow; host is cast back to the
     * activity so this nested class can reach the presenter and dialog.
     */
    class DialButtonClickListener(private val action: Int, private val host: Any) : View.OnClickListener {
        override fun onClick(v: View?) {
            when (action) {
                0 -> {
                    host as DialDetailActivity
                    host.presenter.getPower(false)
                }
                1 -> {
                    host as DialDetailActivity
                    // Delete is ignored while a transfer is running.
                    if (!host.presenter.installing)
                        host.deleteDialog.show()
                }
                else -> throw NullPointerException()
            }
        }

    }


    override fun initView() {
        titleBar.setTitle(dialModel.name)
        currentDialId = intent.extras?.getString("currentDialId", "") ?: ""
        isUninstall = intent.extras?.getBoolean("isUnInstall", false) ?: false
        val deviceLayoutConfig = DeviceLayoutConfig(this)
        watchImageLayout.setBackgroundResource(deviceLayoutConfig.bgRes)
        // The first two entries are used as width and height in dp and converted to pixels for the
        // dial preview.
        if (deviceLayoutConfig.heights.isNotEmpty()) {
            val itemWidth = deviceLayoutConfig.heights[0]
            val itemHeight = deviceLayoutConfig.heights[1]
            val layoutParams = dialImageView.layoutParams
            layoutParams.height = AlarmTimeUtils.dpToPx(this, itemHeight)
            layoutParams.width = AlarmTimeUtils.dpToPx(this, itemWidth)
            dialImageView.layoutParams = layoutParams
        }

        val dialInfoData = DeviceInfoOption()
        dialInfoData.optionType = 2
        dialInfoData.optionStr = dialModel.name
        dialInfoData.isShowLine = true
        dialInfoData.showModel = 0
        dialInfoAv.bindOption(dialInfoData)

        com.bumptech.glide.Glide.with(this).load(dialModel.iconUrl).into(dialImageView);
        contentTv.text = dialModel.description;
        // The installed state is checked first, so a local dial that is already current still
        // shows as installed.
        if(currentDialId== dialModel.no){
            installBtn.setText(R.string.LNGInstalled)
            installBtn.setViewEnable(false)
        }else if(dialModel.isLocal()){
            installBtn.setText(R.string.LNGInstall)
        }
        // The number is parsed as decimal and turned into hex, e.g. "4096" gives "1000", which
        // starts with 1 and keeps delete hidden; "40960" gives "a000", which allows it.
        val hexString = Integer.toHexString(Integer.parseInt(dialModel.no));
        var disUninstall=(hexString.startsWith("1")||hexString.startsWith("2")||hexString.startsWith("3"))
        // This is the only place the delete icon is made visible.
        if (!disUninstall && isUninstall) {
            deleteImageView.visibility=View.VISIBLE;
        }
    }

    override fun createPresenter(): () -> DialDetailPresenter = { DialDetailPresenter(this@DialDetailActivity) }

    override fun showError(msg: String) {
        ToastUtil.showToast(msg)
    }

    override fun showPowerSaving() {
        dismissLoading()
        finishView()
    }

    override fun hidePower() {
        dismissLoading()
        ToastUtil.showToastRes(R.string.LNGMessageOK)
    }

    override fun onBackPressed() {
        if (presenter.installing) {
            ToastUtil.showToastRes(R.string.LNGSkinInstalling)
        } else {
            super.onBackPressed()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onBind(connectEvent: ConnectEvent) {
        // Clearing the presenter's installing flag lets the user leave the screen or delete again,
        // and the button is turned into a retry.
        if (connectEvent.connectStatus == ConnectEvent.DISCONNECT) { //连接断开
            presenter.installing = false;
            Logger.write(Logger.appLogDir, TAG, "蓝牙已断开连接")
            installBtn.setProgress(100)
            installBtn.setText(R.string.LNGTryAgain)
            installBtn.setTextEnable(true)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun getDownloadStatus(downloadEvent: DownloadEvent) {
        if (downloadEvent.downloadStatus == 3) { //下载失败
            installBtn.setText(R.string.LNGTryAgain)
            installBtn.setTextEnable(true)
            installBtn.setProgress(100)
            Logger.write(Logger.appLogDir, TAG, "表盘下载失败")
            installBtn.isEnabled=true
        } else if (downloadEvent.downloadStatus == 1) { //下载中
            // Download progress is scaled by 0.05, so a reported 40 becomes 2.0 before toPercent
            // turns it into the bar value and label.
            val progress = downloadEvent.progress * 0.05f;
            installBtn.isEnabled=false
            installBtn.setProgress(AlarmTimeUtils.toPercent(progress))
            installBtn.setText(
                resources.getString(R.string.LNGDownloading) + "..." + AlarmTimeUtils.toPercent(progress) + "%"
            )
            Logger.write(Logger.appLogDir, TAG, "表盘下载中$progress%")
        } else if (downloadEvent.downloadStatus == 2) { //下载完成
            installBtn.setText("100%")
            installBtn.setProgress(100)
            Logger.write(Logger.appLogDir, TAG, "表盘下载成功")
            // The downloaded file is passed with the dial id and number to the presenter, which
            // starts the watch transfer whose progress arrives as DialInstallStatus events.
            presenter.writeData(dialModel.id, dialModel.no, downloadEvent.fileName)

            installBtn.isEnabled=true
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDialInstallStatus(dialInstallStatus: EventBusBean.DialInstallStatus) {
        // Status 3 is failure and allows a retry, 2 is progress in percent, and 1 is success,
        // which locks the button and hides the delete icon.
        if (dialInstallStatus.status == 3) {
            installBtn.setText(R.string.LNGTryAgain)
            installBtn.setTextEnable(true)
            installBtn.setProgress(100)
            Logger.write(Logger.appLogDir, TAG, "表盘升级失败")
            installBtn.isEnabled=true
            dismissLoading()
        } else if (dialInstallStatus.status == 2) {
            installBtn.isEnabled=false
            val p = dialInstallStatus.progress
            installBtn.setProgress(p)
            installBtn.setText(resources.getString(R.string.LNGInstalling) + "..." + p + "%")
            Logger.write(Logger.appLogDir, TAG, "表盘升级中" + p + "%")
        } else if (dialInstallStatus.status == 1) {
            installBtn.setText(R.string.LNGInstalled)
            installBtn.setProgress(100);
            Logger.write(Logger.appLogDir, TAG, "表盘升级成功")
            installBtn.setViewEnable(false)
            dismissLoading()
            deleteImageView.visibility = View.GONE
        }
    }

    companion object {
        // Opens the detail of a dial; isUnInstall marks a dial already on the watch.
        fun newIntent(context: Context, dialModel: DialModel, currentDialId: String, isUnInstall: Boolean) {
            // These keys must match the ones read by dialModel and initView, or the detail screen
            // gets its default values.
            val intent = Intent(context, DialDetailActivity::class.java)
            val bundle = Bundle()
            bundle.putSerializable("data", dialModel)
            bundle.putString("currentDialId", currentDialId)
            bundle.putBoolean("isUnInstall", isUnInstall)
            intent.putExtras(bundle)
            context.startActivity(intent)
        }
    }
}
