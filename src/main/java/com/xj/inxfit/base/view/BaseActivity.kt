/*
 * Base screen that applies a language-wrapped context, a fixed font scale and status bar styling,
 * and joins the global ActivityStack in a fixed onCreate sequence. It listens on the default
 * EventBus for device and OTA events. Device status codes and OTA status 4 each open one of
 * several lazily built confirm dialogs, but only when this activity's class is at the top of
 * ActivityStack, so other registered screens stay silent. It also offers a toggling loading
 * dialog, keyboard helpers and navigation shortcuts.
 */
package com.xj.inxfit.base.view

import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.content.res.Resources
import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.appcompat.app.AppCompatActivity
import app.activity.stack.ActivityStack
import app.common.MultiLanguageUtil
import app.ui.dialog.PrivacyDialog as ConfirmDialog
import app.ui.dialog.LoadingDialog
import com.gyf.immersionbar.ImmersionBar
import com.xj.inxfit.R
import com.xj.inxfit.device.bean.BleParam
import com.xj.inxfit.device.bean.DeviceMsgEvent
import com.xj.inxfit.device.bean.OtaEvent
import com.xj.inxfit.device.ui.OtaUpdateActivity
import com.xj.inxfit.device.ui.SearchDeviceActivity
import com.xj.inxfit.utils.AppUtils
import java.lang.ref.WeakReference
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

abstract class BaseActivity : AppCompatActivity() {

    abstract fun initView()
    abstract fun initData()
    abstract fun getLayoutId(): Int

    val TAG = javaClass.simpleName

    /**
     * Device parameters from the last OTA status-4 event; otaDialog's confirm action forwards them
     * to OtaUpdateActivity.
     */
    private var bleParam: BleParam? = null

    private val progressDialog by lazy {
        LoadingDialog(this)
    }

    /**
     * Only a confirm result opens SearchDeviceActivity; a cancel result does nothing here.
     */
    private val autoUnBindTips by lazy {
        ConfirmDialog(this).apply {
            setMessageRes(R.string.device_update_success_tips, false)
            cancelView.setText(R.string.cancel)
            confirmView.setText(R.string.system_update_str)
            setTitleVisible(false)
            setCloseVisible(false)
            setOnResultListener(object : ConfirmDialog.OnResultListener {
                override fun onResult(what: Boolean) {
                    if (what)
                        startActivity(Intent(this@BaseActivity, SearchDeviceActivity::class.java))
                }
            })
        }
    }

    /**
     * Single-button notice whose listener ignores the result.
     */
    private val boundToOtherTips by lazy {
        ConfirmDialog(this).apply {
            setMessageRes(R.string.bound_to_other, false)
            setCancelButtonVisible(false)
            confirmView.setText(R.string.know)
            setTitleVisible(false)
            setCloseVisible(false)
            setOnResultListener(BoundToOtherTipsListener)
        }
    }

    private val boundToOtherDeviceTips by lazy {
        ConfirmDialog(this).apply {
            // The message string is formatted with the literal "iOS" as its argument.
            setMessage(resources.getString(R.string.bound_other_device, "iOS"), false)
            setCancelButtonVisible(false)
            confirmView.setText(R.string.know)
            setTitleVisible(false)
            setCloseVisible(false)
            setOnResultListener(BoundToOtherDeviceTipsListener)
        }
    }

    /**
     * Cannot be closed by an outside touch or the back key, and any result, confirm or not, calls
     * toOTA.
     */
    private val otaFailDialog by lazy {
        ConfirmDialog(this).apply {
            setCancelButtonVisible(false)
            setTitleVisible(false)
            setMessageRes(R.string.ota_interrupted_tips, false)
            setCanceledOnTouchOutside(false)
            confirmView.setText(R.string.system_update_str)
            setOnKeyListener(OtaFailDialogBackKeyListener)
            setOnResultListener(object : ConfirmDialog.OnResultListener {
                override fun onResult(what: Boolean) {
                    toOTA()
                }
            })
        }
    }

    /**
     * True only when this activity is alive and the top of ActivityStack has the same class name.
     * Because the comparison is by name, two instances of one class both pass.
     */
    private fun canShow(): Boolean {
        return !isDestroyed && !isFinishing &&
                ActivityStack.getInstance().currentActivity().localClassName == localClassName
    }

    open fun initBefore() {}

    open fun initThemeColor() {}

    fun finishView() {
        finish()
    }

    override fun attachBaseContext(newBase: Context) {
        super.attachBaseContext(MultiLanguageUtil.attachSavedLanguage(newBase))
    }

    override fun getResources(): Resources {
        val res = super.getResources()
        val config = res.configuration
        // Any scale other than 1, such as a system setting of 1.3, is replaced by a default
        // Configuration with scale 1, so text ignores the system font size.
        if (config.fontScale != 1f) {
            val newConfig = Configuration().apply {
                setToDefaults()
            }
            res.updateConfiguration(newConfig, res.displayMetrics)
        }
        return res
    }

    /**
     * With kw true, ImmersionBar does a plain init. Otherwise a first init colours the status bar
     * (default #101016) with light text, and a second init adds fitsSystemWindows.
     */
    open fun initImmersionBar(barColor: Int = Color.parseColor("#101016"), kw: Boolean = false) {
        if (kw) {
            ImmersionBar.with(this).init()
        } else {
            ImmersionBar.with(this)
                .statusBarColorInt(barColor)
                .statusBarDarkFont(false, 0.2f)
                .init()
            ImmersionBar.with(this)
                .fitsSystemWindows(true)
                .init()
        }
    }

    open fun initTopBar() {}

    /**
     * Order matters: initBefore runs before the layout is set, the activity joins ActivityStack
     * before any dialog check, and EventBus registration comes before initData. A layout id of 0
     * calls finish(), but the remaining steps still run.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initBefore()
        if (0 != getLayoutId()) {
            setContentView(getLayoutId())
            initTopBar()
        } else {
            finish()
        }
        ActivityStack.getInstance().addActivity(this)
        initImmersionBar()
        initView()
        EventBus.getDefault().register(this)
        initData()
        initThemeColor()
    }

    override fun onDestroy() {
        super.onDestroy()
        AppUtils.releaseActivity(this)
        ActivityStack.getInstance().removeActivity(this)
        finish()
        // Unregistering from EventBus stops the destroyed screen from receiving further device or
        // OTA events.
        EventBus.getDefault().unregister(this)
    }

    /**
     * otaFailDialog calls this; subclasses may override it to change where the user is sent.
     */
    open fun toOTA() {
        startActivity(Intent(this@BaseActivity, OtaUpdateActivity::class.java).apply {
            putExtra("EXTRA_OTA_FAIL", "Y")
        })
    }

    override fun onResume() {
        super.onResume()
    }

    override fun onPause() {
        super.onPause()
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        // Reading resources runs the getResources override, which resets the font scale before the
        // superclass handles the change.
        if(newConfig.fontScale != 1f){
            resources
        }
        super.onConfigurationChanged(newConfig)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun otaEvent(event: OtaEvent) {
        // Any other otaStatus is ignored; the handler runs on the main thread, as the subscription
        // requires.
        if (event.otaStatus == 4) {
            if (!canShow()) return
            bleParam = event.infoModel
            otaDialog.show()
        }
    }

    fun dismissLoading() {
        // runCatching swallows any exception thrown while checking or dismissing the dialog.
        runCatching {
            if (progressDialog.isShowing) {
                progressDialog.dismiss()
            }
        }
    }

    fun hideInput() {
        (this.currentFocus ?: return).let {
            (this@BaseActivity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager)
                .hideSoftInputFromWindow(it.windowToken, 0)
        }
    }

    fun navigate(intent: Intent) {
        startActivity(intent)
    }

    fun navigateAndFinish(intent: Intent) {
        startActivity(intent)
        finish()
    }

    fun navigateForResult(intent: Intent, requestCode: Int) {
        startActivityForResult(intent, requestCode)
    }

    /**
     * Toggles the dialog: a call while it is already showing dismisses it instead of keeping it
     * up.
     */
    fun showLoading() {
        runCatching {
            progressDialog.run {
                try {
                    if (!isShowing) {
                        show()
                    } else {
                        dismiss()
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    }

    fun showKeyBoard(context: Context) {
        // Waits 300 ms on the calling thread's looper, then forces the soft keyboard onto the
        // focused view, or onto a new unattached View when nothing has focus.
        ActivityHandler(this).let { handler ->
            handler.postDelayed({
                run {
                    val view = this@BaseActivity.currentFocus
                    (if (view == null) {
                        View(this@BaseActivity)
                    } else {
                        view
                    })
                }.apply {
                    (this@BaseActivity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager?)?.let { inputMethodManager ->
                        inputMethodManager.showSoftInput(
                            this,
                            InputMethodManager.SHOW_FORCED
                        )
                    }
                }
            }, 300)
        }
    }

    /**
     * Holds the activity only weakly; handleMessage takes no action, so here it serves only for
     * postDelayed.
     */
    class ActivityHandler(activity: BaseActivity) : Handler() {

        val mRef = WeakReference(activity)

        override fun handleMessage(msg: Message) {
            val weakReference = mRef.get()
            if (weakReference == null) return
            else {
            }
        }
    }

    /**
     * Confirm needs bleParam to be set, which otaEvent does right before show; the !! throws if it
     * is null. The back key and outside touches cannot close this dialog.
     */
    val otaDialog by lazy {
        ConfirmDialog(this).apply {
            setTitleVisible(false)
            setMessageRes(R.string.ota_start_tips, false)
            setCancelButtonVisible(false)
            confirmView.setText(R.string.system_update_str)
            setCanceledOnTouchOutside(false)
            setOnKeyListener(OtaDialogBackKeyListener)
            setOnResultListener(object : ConfirmDialog.OnResultListener {
                override fun onResult(what: Boolean) {
                    if (what) {
                        this@BaseActivity.startActivity(Intent(this@BaseActivity, OtaUpdateActivity::class.java)
                            .also {
                                it.putExtra("EXTRA_BLEPARAM", this@BaseActivity.bleParam!!)
                            })
                    }
                }
            })
        }
    }

    /**
     * Status 0 shows boundToOtherTips, 1 autoUnBindTips, 2 otaFailDialog and 3
     * boundToOtherDeviceTips; other values do nothing, and each case returns early unless canShow
     * is true.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun deviceEvent(event: DeviceMsgEvent) {
        event.let {
            when (it.deviceStatus) {
                1 -> {
                    if (!canShow()) return
                    autoUnBindTips.show()
                }
                2 -> {
                    if (!canShow()) return
                    otaFailDialog.show()
                }
                0 -> {
                    if (!canShow()) return
                    boundToOtherTips.show()
                }
                3 -> {
                    if (!canShow()) return
                    boundToOtherDeviceTips.show()
                }
            }
        }
    }
}
