/*
 * Runs the Bluetooth device search screen. SearchDevicePresenter scans and reports back through
 * the DeviceView methods. showDevice merges each supported device into the shared datas list,
 * which is kept sorted by signal strength, while showDevices shows a failed-search state with a
 * retry button. A device can also be chosen by scanning a QR code, which needs camera permission,
 * then opens a capture screen and connects to the MAC address it returns. A round trip to the
 * location settings restarts the search once location is on. The screen closes when an EventBus
 * ConnectEvent reports a successful bind.
 */
package com.xj.inxfit.device.ui

import android.content.Context
import android.content.Intent
import android.provider.Settings
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.common.CameraPermissionManager
import app.common.DeviceTypeUtils
import app.common.LocationPermissionManager
import app.connect.ConnectManage
import app.device.listener.BluePermissionCallback
import app.device.listener.SearchDeviceItemClickListener
import app.device.listener.SearchDeviceRefreshListener
import app.device.presenter.SearchDevicePresenter
import app.device.view.DeviceView
import app.log2.Logger
import app.ui.dialog.PrivacyDialog
import app.ui.widget.RecyclerDividerDecoration
import app.ui.widgets.SimpleRefreshHeader
import com.xj.inxfit.utils.AppUtils
import lib.system.LocationUtils
import com.teldazo.bean.BleDevice
import com.teldazo.ble.BleScanManager
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.skateboard.zxinglib.CaptureActivity
import com.xj.inxfit.R
import com.xj.inxfit.base.view.BaseActivityWithPresenter
import com.xj.inxfit.device.adapter.DeviceAdapter
import com.xj.inxfit.device.bean.ConnectEvent
import com.xj.inxfit.device.ui.view.SearchDeviceView
import com.xj.inxfit.widget.TitleBar
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class SearchDeviceActivity : BaseActivityWithPresenter<SearchDevicePresenter, DeviceView>(), DeviceView {

    /**
     * Built on first use and shared by every camera-denied prompt. onDenied sets its texts and
     * listener again each time it shows it.
     */
    private val tipsDialog by lazy { PrivacyDialog(this) }

    /**
     * Shown when location is still off after returning from settings. Either answer reopens the
     * settings with request code 2002, so the loop repeats until location is enabled.
     */
    val locationDialog by lazy {
        PrivacyDialog(this).apply {
            setCancelButtonVisible(false)
            setMessageRes(R.string.search_location_tips, false)
            setOnResultListener(object : PrivacyDialog.OnResultListener {
                override fun onResult(confirm: Boolean) {
                    startActivityForResult(Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS), 2002)
                }
            })
        }
    }

    override fun createPresenter(): () -> SearchDevicePresenter = { SearchDevicePresenter(this) }

    private val camera by lazy { CameraPermissionManager(this) }

    lateinit var datas: ArrayList<BleDevice>
    /**
     * Privacy-statement dialog opened from the title bar's right text. It has no cancel button,
     * and confirming only dismisses it.
     */
    private lateinit var dialog: PrivacyDialog
    lateinit var adapter: DeviceAdapter

    /**
     * Stops a second capture screen from launching if onGranted fires again before this screen
     * resumes. onResume clears it.
     */
    private var captureStarted = false

    override fun getLayoutId(): Int {
        return R.layout.activity_search_device
    }

    override val mContext: Context
        get() = this

    override fun initView() {
        dialog = PrivacyDialog(this)
        dialog.setCancelButtonVisible(false)
        dialog.titleView.setText(R.string.share_device_tips)
        dialog.setMessageRes(R.string.privacy_statement_content,false)
        dialog.messageView.textAlignment = View.TEXT_ALIGNMENT_VIEW_START

        dialog.setOnResultListener(object : PrivacyDialog.OnResultListener{
            override fun onResult(confirm: Boolean) {
                if (confirm){
                    dialog.dismiss()
                }
            }
        })

        findViewById<SearchDeviceView>(R.id.searchView).setOnSearchResultListener(object : SearchDeviceView.SearchResultListener {
            override fun onCancel() {
                finishView()
            }

            // Retry only restarts the scan, because the scan listener stays registered after a
            // failed search.
            override fun onRetry() {
                presenter.startScan()
            }
        })

        findViewById<TitleBar>(R.id.searchTitle).setBackImageClickListener {
            finishView()
        }

        camera.setOnCameraListener(object : CameraPermissionManager.CameraRequestListener {
            override fun onGranted() {
                // Stopping the scan also removes the scan listener. After this, resetSearch's
                // registerScanListener is needed before scan results arrive again.
                if (BleScanManager.isScanning()) {
                    presenter.stopScanAndRemoveListener()
                }
                if (!captureStarted) {
                    captureStarted = true
                    val intent = Intent(this@SearchDeviceActivity, XjCaptureActivity::class.java)
                    intent.putExtra(CaptureActivity.STATUS_VIEW, getString(R.string.str_scan_tips))
                    intent.putExtra(CaptureActivity.SEARCH, getString(R.string.str_scan_bind))
                    startActivityForResult(intent, 1001)
                }
            }

            // On denial, a dialog asks again. Only the confirm button requests camera permission a
            // second time.
            override fun onDenied() {
                tipsDialog.titleView.setText(R.string.add_device_camera_tips_title)
                tipsDialog.confirmView.setText(R.string.go_to_settings)
                tipsDialog.setMessageRes(R.string.add_device_camera_tips_content, false)
                tipsDialog.setTitleVisible(false)
                tipsDialog.setOnResultListener(object : PrivacyDialog.OnResultListener {
                    override fun onResult(confirm: Boolean) {
                        if (confirm) camera.requestCameraPermission()
                    }
                })
                tipsDialog.show()
            }
        })

        findViewById<TitleBar>(R.id.searchTitle).setRightImageClickListener {
            camera.requestCameraPermission()
        }

        findViewById<TitleBar>(R.id.searchTitle).setRightText(getString(R.string.share_device_tips))
        // The right text starts hidden. showDevices reveals it and hides the camera image, and
        // showDevice swaps them back.
        findViewById<TitleBar>(R.id.searchTitle).setRightTextVisible(false)
        findViewById<TitleBar>(R.id.searchTitle).setRightTextClickListener(object : TitleBar.RightTextClickListener{
            override fun onClick() {
               dialog.show()
            }
        })

        // The same list object backs the adapter, so replaceSame changes it in place and then
        // refreshes the adapter.
        datas = ArrayList(1)

        adapter = DeviceAdapter(datas)
        findViewById<RecyclerView>(R.id.deviceList).adapter = adapter
        val mLayoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        findViewById<RecyclerView>(R.id.deviceList).layoutManager = mLayoutManager

        val mRecyclerViewDivider = RecyclerDividerDecoration()
        mRecyclerViewDivider.dividerSize = AppUtils.dp2px(this, 12f)
        mRecyclerViewDivider.setDividerColor(resources.getColor(R.color.transparent))
        findViewById<RecyclerView>(R.id.deviceList).addItemDecoration(mRecyclerViewDivider)

        // The header row always sits above the device entries. It is inflated without a parent.
        val head = LayoutInflater.from(this).inflate(R.layout.item_search_phone, null)
        adapter.addHeaderView(head)
        adapter.setOnItemClickListener(SearchDeviceItemClickListener(this))
        findViewById<SmartRefreshLayout>(R.id.swipeRefreshLayout).setBackgroundColor(resources.getColor(
            android.R.color.transparent))
        findViewById<SmartRefreshLayout>(R.id.swipeRefreshLayout).setEnableRefresh(true)
        findViewById<SmartRefreshLayout>(R.id.swipeRefreshLayout).setEnableLoadMore(false)
        findViewById<SmartRefreshLayout>(R.id.swipeRefreshLayout).setRefreshHeader(SimpleRefreshHeader(this))
        findViewById<SmartRefreshLayout>(R.id.swipeRefreshLayout).setOnRefreshListener(SearchDeviceRefreshListener(this))

        // Starts the Bluetooth and location permission flow, with BluePermissionCallback handling
        // the outcome for this activity.
        LocationPermissionManager(this).apply {
            setOnPermissonListener(BluePermissionCallback(this@SearchDeviceActivity))
            openBluetooth()
        }
    }

    override fun initData() {

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // The capture result is read from KEY_DATA. If no Intent comes back, addr stays null and
        // is still passed to connectByMac.
        if (requestCode == 1001 && resultCode == RESULT_OK) {
            var addr: String? = null
            if (data != null) {
                addr = data.getStringExtra(CaptureActivity.KEY_DATA)
            }
            ConnectManage.getInstance().connectByMac(this,addr)
        } else if (requestCode == 2002) {
            if (LocationUtils.isLocationEnabled()) {
                resetSearch()
            } else {
                locationDialog.show()
            }
        }
    }

    fun resetSearch() {
        // A fixed string event is posted first. Then the listener is registered before the scan
        // starts, so no early results are missed.
        EventBus.getDefault().post("10086")
        presenter.registerScanListener()
        presenter.startScan()
    }

    /**
     * 连接设备是否成功
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onBind(connectEvent: ConnectEvent) {
        Log.i("ConnectManage", "SearchDeviceActivity onBind: finish " + connectEvent.connectStatus)
        // Only DEVICE_BIND_SUCCESS closes the screen. Every other status is just logged.
        if (connectEvent.connectStatus == ConnectEvent.DEVICE_BIND_SUCCESS) {
            finishView()
        }
    }

    override fun onDestroy() {
        // The scan and its listener are released before the base class tears the screen down.
        presenter.stopScanAndRemoveListener()
        super.onDestroy()
    }

    override fun onPause() {
        super.onPause()
        // Leaving the screen clears the presenter's scanning flag and ends any pull-to-refresh
        // animation straight away.
        presenter.scanning = false
        findViewById<SmartRefreshLayout>(R.id.swipeRefreshLayout).finishRefresh()
    }

    override fun onResume() {
        super.onResume()
        // The screen is visible again, for example after the capture screen returns, so another QR
        // capture may start.
        captureStarted = false
    }

    /**
     * Shows the failed-search state: a looping failure animation, failure texts, the retry button
     * and no action text. The title bar then offers the privacy text instead of the camera image.
     */
    override fun showDevices() {
        val mView = findViewById<SearchDeviceView>(R.id.searchView)
        mView.run {
            animationView.setAnimation("anim_connect_fail.json")
            animationView.loop(true)
            animationView.playAnimation()
            titleTextView.setText(R.string.str_search_device_failed)
            subtitleTextView.setText(2131821220)
            actionTextView.visibility = View.GONE
            retryButton.visibility = View.VISIBLE
        }
        findViewById<TitleBar>(R.id.searchTitle).setRightTextVisible(true)
        findViewById<TitleBar>(R.id.searchTitle).setRightImageViewVisible(false)
    }

    override fun hideDevices() {
        showResultList()
    }

    /**
     * The title bar is switched back for every reported device, even an unsupported one that is
     * not added to the list.
     */
    override fun showDevice(device: BleDevice) {
        findViewById<TitleBar>(R.id.searchTitle).setRightTextVisible(false)
        findViewById<TitleBar>(R.id.searchTitle).setRightImageViewVisible(true)
        if (DeviceTypeUtils.isSupportedModel(device.mDeviceName)) {     // 只列出支持的设备型号
            showResultList()
            replaceSame(device)
        }
    }

    /**
     * Keeps one entry per address with the latest scan data. A matching old entry is removed and
     * the new one is appended. The break stops the loop right after the list changes.
     */
    private fun replaceSame(it: BleDevice) {
        for (bleDevice in datas) {
            if (it.mDeviceAddress == bleDevice.mDeviceAddress) {
                Logger.writeLog(Logger.getAppLogDir(), TAG, "replaceSame: 已存在${bleDevice.mDeviceAddress}" )
                datas.remove(bleDevice)
                break
            }
        }
        datas.add(it)
        // With a single entry, there is nothing to sort.
        if (datas.size > 1) {
            datas.sortWith(RssiComparator())
        }
        adapter.notifyDataSetChanged()
    }

    fun showResultList() {
        findViewById<TitleBar>(R.id.searchTitle).setTitle(getString(R.string.result_list))
        findViewById<LinearLayout>(R.id.deviceLl).visibility = View.VISIBLE
        findViewById<SearchDeviceView>(R.id.searchView).visibility = View.GONE
        // The pull-to-refresh header ends after a 500 ms delay rather than at once.
        findViewById<SmartRefreshLayout>(R.id.swipeRefreshLayout).finishRefresh(500)
    }

    /**
     * Sorts in descending mRssi order, so the strongest signal comes first. For example, devices
     * at -40 and -70 are listed as -40 then -70.
     */
    internal inner class RssiComparator : Comparator<BleDevice> {
        override fun compare(o1: BleDevice, o2: BleDevice): Int {
            return compareValues(o2.mRssi, o1.mRssi)
        }
    }
}
