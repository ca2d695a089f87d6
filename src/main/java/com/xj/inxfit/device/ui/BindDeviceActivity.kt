/*
 * Binding screen for a device, which can start either from a scanned code or from the Bluetooth
 * flow of the permission manager. Scanning first needs the CAMERA permission, asked for with
 * request code 1. startScan then drops the current connection and opens XjCaptureActivity under
 * request code 1001. onActivityResult turns that result into a connectByMac call. The bind button
 * checks location, attaches a BindDeviceLifecycle listener and opens Bluetooth. The screen closes
 * when an EventBus ConnectEvent reports DEVICE_BIND_SUCCESS.
 */
package com.xj.inxfit.device.ui

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.util.Log
import android.view.View
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import app.connect.ConnectManage
import app.device.listener.BindDeviceLifecycle as BluePermissionListener
import app.log2.Logger
import app.common.LocationPermissionManager
import app.common.ToastUtil
import com.skateboard.zxinglib.CaptureActivity
import com.xj.inxfit.R
import com.xj.inxfit.base.view.BaseActivity
import com.xj.inxfit.device.bean.ConnectEvent
import com.xj.inxfit.widget.TitleBar
import kotlinx.android.synthetic.main.activity_bind_device.*
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import lib.system.LocationUtils
import android.provider.Settings

/**
 * 设备绑定
 *
 * */
class BindDeviceActivity : BaseActivity(), View.OnClickListener {
    /**
     * Lazy, so the manager is only built the first time the bind button is tapped, and that same
     * instance serves every later tap.
     */
    private val bluePermissionManager by lazy { LocationPermissionManager(this) }

    companion object {
        /**
         * Only forwards to finishView; the back icon of the title bar uses it.
         */
        private fun closeActivity(ac: BindDeviceActivity) {
            ac.finishView()
        }
    }

    override fun getLayoutId(): Int = 2131558449

    override fun initData() {

    }

    override fun initView() {
        titleBar.setBackImageClickListener(object : TitleBar.BackClickListener {
            override fun onClick() {
                closeActivity(this@BindDeviceActivity)
            }
        })
        titleBar.setRightImageClickListener(object : TitleBar.RightImageClickListener {
            override fun onClick() {
                // The scanner only opens once CAMERA is granted; otherwise the result comes back
                // through onRequestPermissionsResult.
                if (ContextCompat.checkSelfPermission(
                        this@BindDeviceActivity,
                        Manifest.permission.CAMERA
                    )
                    != PackageManager.PERMISSION_GRANTED
                ) {
                    // Request code 1 must match the check in onRequestPermissionsResult, which
                    // calls startScan once the permission is granted.
                    ActivityCompat.requestPermissions(
                        this@BindDeviceActivity,
                        arrayOf(Manifest.permission.CAMERA),
                        1
                    )
                } else {
                    startScan()
                }
            }
        })
        bindDeviceBtn.setOnClickListener(this)
        unbindTv.setOnClickListener(this)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Code 1001 pairs with startScan. If no Intent comes back, data?.getStringExtra yields
        // null, and that null is passed on unchanged. The second branch tests only resultCode, so
        // a result of 10086 opens SearchDeviceActivity whatever the request code was.
        if (requestCode == 1001 && resultCode == RESULT_OK) {
            //扫码后绑定连接设备
            ConnectManage.getInstance().connectByMac(this@BindDeviceActivity, data?.getStringExtra(CaptureActivity.KEY_DATA))
        } else if (resultCode == 10086) {
            //进入搜索页面
            startActivity(Intent(this@BindDeviceActivity, SearchDeviceActivity::class.java))
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onBind(connectEvent: ConnectEvent) {
        Log.i("ConnectManage", "BindDeviceActivity onBind: finish ${connectEvent.connectStatus}")
        // Any other status is only logged, and the screen stays open.
        if (connectEvent.connectStatus == ConnectEvent.DEVICE_BIND_SUCCESS) {
            finishView()
        }
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.bindDeviceBtn -> {
                // With location off, its settings open instead and the Bluetooth flow is not started.
                if (!LocationUtils.isLocationEnabled()) {
                    startActivity(Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS))
                    return
                }
                // The listener is set before openBluetooth so it is already attached when the
                // Bluetooth request begins.
                bluePermissionManager.setOnPermissonListener(BluePermissionListener(this))
                bluePermissionManager.openBluetooth()
            }
            // Leaves without binding anything.
            R.id.unbindTv -> finishView()
            else -> {
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        if (requestCode == 1) {
            // An empty grantResults counts as a denial and shows the toast; other request codes
            // are ignored.
            if (grantResults.size > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                startScan()
            } else {
                ToastUtil.showToastRes(2131821216)
            }
        }
    }

    private fun startScan() {
        Logger.writeLog(Logger.appLogDir, TAG, "开启扫描，断开连接");
        // The current connection is dropped before scanning, so the device read from the code can
        // be connected through connectByMac in onActivityResult.
        ConnectManage.getInstance().disConnect()

        val intent = Intent(this, XjCaptureActivity::class.java)
        // Both extras pass localized strings under the STATUS_VIEW and SEARCH keys of
        // CaptureActivity.
        intent.putExtra(CaptureActivity.STATUS_VIEW, getString(R.string.str_scan_tips))
        intent.putExtra(CaptureActivity.SEARCH, getString(R.string.str_scan_bind))
        startActivityForResult(intent, 1001)
    }
}
