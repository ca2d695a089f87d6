/*
 * Hosts a CustomerWebView that loads the URL from its intent, attaches a JS bridge carrying
 * navigation, watch-data and user modules, and switches between the page and an error layout.
 * onStartLoad sets mIsLoadSuccess, onReceivedError clears it, and onPageFinished reads it after a
 * short delay to choose which view to show. A page can hand over resume and pause callbacks
 * through onRegisterLifeCycleEvent, and the activity lifecycle then fires them. For pages outside
 * the service prefix, a load error also restarts the local server when it is missing or stopped. A
 * ReloadWebView event-bus message reloads the page.
 */
package com.xj.inxfit.h5.ui

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.net.http.SslError
import android.os.Build
import android.view.View
import android.webkit.SslErrorHandler
import android.webkit.WebSettings
import android.webkit.WebView
import android.widget.RelativeLayout
import androidx.core.content.ContextCompat
import app.ble.BleCommander
import app.ble.callback.Callback
import app.localserver.LocalServerManager
import app.log2.Logger as L
import app.rx.applySchedulers as observerOnMainThread
import com.apkfuns.jsbridge.module.JBCallback
import com.xj.inxfit.BaseApplication
import com.xj.inxfit.R
import com.xj.inxfit.base.view.BaseActivity
import com.xj.inxfit.h5.listener.H5Listener
import com.xj.inxfit.h5.moudle.NavigateModule
import com.xj.inxfit.h5.moudle.UserModule
import com.xj.inxfit.h5.moudle.WatchDataModule
import com.xj.inxfit.h5.presenter.H5PresenterImpl
import com.xj.inxfit.h5.view.CustomerWebView
import com.xj.inxfit.h5.view.H5View
import com.xj.inxfit.mine.bean.EventBusBean
import com.xj.inxfit.widget.TitleBar
import com.xj.jsbridge.ProgressCallback
import com.xj.jsbridge.XJJsbridge
import io.reactivex.Observable
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class Html5Activity : BaseActivity(), ProgressCallback, H5View, H5Listener {

    /**沉浸式*/
    var immersion: Boolean = false

    /**
     * Stays null until initView creates it; onDestroy reaches it through a safe call.
     */
    private var jsBridge: XJJsbridge? = null

    private var mOnResumeCallback: JBCallback? = null

    private var mOnPauseCallback: JBCallback? = null


    /**
     * Holds the URL from the intent, or "" when the extra is absent. The prefix checks in the load
     * callbacks and the reload guard read it.
     */
    private var url = ""

    /**
     * Shared by the load callbacks. Each new load starts true, any error sets it false, and the
     * delayed check in onPageFinished reads it last.
     */
    private var mIsLoadSuccess = true

    private val mH5PresenterImpl: H5PresenterImpl by lazy {
        H5PresenterImpl(this)
    }

    override fun initData() {
        findViewById<TitleBar>(R.id.titleBar).setBackImageClickListener(object : TitleBar.BackClickListener {
            override fun onClick() {
                finishView()
            }
        })
    }

    /**
     * The darkFont argument is replaced by the EXTRA_IMMERSION flag. The flag is false unless the
     * boolean start() overload set it.
     */
    override fun initImmersionBar(barColor: Int, darkFont: Boolean) {
        immersion = intent.getBooleanExtra(EXTRA_IMMERSION, false)
        super.initImmersionBar(barColor, immersion)
    }

    override fun initView() {
        url = intent.getStringExtra(EXTRA_URL).orEmpty()
        val webView: CustomerWebView = findViewById(R.id.webView)
        webView.setBackgroundColor(ContextCompat.getColor(this, android.R.color.transparent))
        webView.setBackgroundResource(R.drawable.bg_shape_miss_alarm)
        // 开启硬件加速
        webView.setLayerType(WebView.LAYER_TYPE_HARDWARE, null)
        // On API 21 and above, an https page may not load any http subresources.
        if (Build.VERSION.SDK_INT >= 21) {
            webView.settings.mixedContentMode = WebSettings.MIXED_CONTENT_NEVER_ALLOW
        }
        val webSettings = webView.settings
        // The bridge takes the WebView, this activity and the three modules it exposes to page
        // scripts.
        jsBridge = XJJsbridge(webView, this, NavigateModule(), WatchDataModule(), UserModule())
        L.writeAppLog(TAG, "url:$url")
        webView.loadUrl(url)
        // Only URLs from this one external host are visible at once. Every other page stays
        // invisible until the delayed check in onPageFinished shows it.
        if (url.startsWith("https://www.strava.com")) {
            webView.visibility = View.VISIBLE
        } else {
            webView.visibility = View.INVISIBLE
        }
        // Service-prefixed pages also show a loading indicator, which onPageFinished dismisses
        // after its delay.
        if (url.startsWith("http://service.app.example/")) {
            showLoading()
        }
        // The title bar becomes visible only when a title extra exists. For example,
        // start(context, url, null) stores null, getStringExtra returns null, and no title is set.
        intent.getStringExtra(EXTRA_TITLE)?.let {
            val titleBar: TitleBar = findViewById(R.id.titleBar)
            titleBar.visibility = View.VISIBLE
            findViewById<TitleBar>(R.id.titleBar).setTitle(it)
        }
        // Consumes every long press, so the WebView's own long-press handling does not run.
        webView.setOnLongClickListener {
            return@setOnLongClickListener true
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_h5
    }

    override fun onProgress(progress: Int) {

    }

    override fun onTitle(title: String?) {

    }

    override val mContext: Context get() {
        return this
    }

    /**
     * A realtime-data request goes out through BleCommander, and the subscription discards every
     * result and error. The bridge is destroyed before super.onDestroy.
     */
    @SuppressLint("CheckResult")
    override fun onDestroy() {
        Observable.create<Any> { emitter ->
            BleCommander.getRealtimeData(1, 3, Callback { code, data ->
                if (code == 0) {
                    emitter.onNext(data)
                }
            })
        }.observerOnMainThread()
            .subscribe(
                {
                },
                {
                }
            )
        L.writeAppLog(TAG, "关闭实时数据获取")
        jsBridge?.destroy()
        super.onDestroy()
    }

    /**
     * Each start overload sets only its own extras. The others fall back to their defaults: no
     * title, and immersion false.
     */
    companion object {

        const val EXTRA_URL = "extra_url"
        const val EXTRA_TITLE = "extra_title"
        const val EXTRA_IMMERSION = "extra_immersion"

        fun start(context: Context, url: String) {
            val intent = Intent(context, Html5Activity::class.java)
            intent.putExtra(EXTRA_URL, url)
            context.startActivity(intent)
        }

        fun start(context: Context, url: String, title: String?) {
            val intent = Intent(context, Html5Activity::class.java)
            intent.putExtra(EXTRA_URL, url)
            intent.putExtra(EXTRA_TITLE, title)
            context.startActivity(intent)
        }

        fun start(context: Context, url: String, immersion: Boolean) {
            val intent = Intent(context, Html5Activity::class.java)
            intent.putExtra(EXTRA_URL, url)
            intent.putExtra(EXTRA_IMMERSION, immersion)
            context.startActivity(intent)
        }
    }

    /**
     * Both branches run the same check, but service-prefixed pages wait longer and also dismiss
     * the loading indicator. The posted runnable reads mIsLoadSuccess when it runs, not when it is
     * posted, so an error reported within the delay still shows the error layout.
     */
    override fun onPageFinished() {
        L.writeAppLog(TAG, "onPageFinished")
        if (url.startsWith("http://service.app.example/")) {
            findViewById<CustomerWebView>(R.id.webView).postDelayed({
                if (mIsLoadSuccess) {
                    findViewById<RelativeLayout>(R.id.errorLayout).visibility = View.GONE
                    findViewById<CustomerWebView>(R.id.webView).visibility = View.VISIBLE
                } else {
                    findViewById<RelativeLayout>(R.id.errorLayout).visibility = View.VISIBLE
                    findViewById<CustomerWebView>(R.id.webView).visibility = View.GONE
                }
                dismissLoading()
            }, 400)
        } else {
            findViewById<CustomerWebView>(R.id.webView).postDelayed({
                if (mIsLoadSuccess) {
                    findViewById<RelativeLayout>(R.id.errorLayout).visibility = View.GONE
                    findViewById<CustomerWebView>(R.id.webView).visibility = View.VISIBLE
                } else {
                    findViewById<RelativeLayout>(R.id.errorLayout).visibility = View.VISIBLE
                    findViewById<CustomerWebView>(R.id.webView).visibility = View.GONE
                }
            }, 200)
        }

    }

    /**
     * Every error clears mIsLoadSuccess, so a pending onPageFinished check will show the error
     * layout.
     */
    override fun onReceivedError(view: WebView?) {
        L.writeAppLog(TAG, "onReceivedError,页面加载失败")
        // For pages outside the service prefix, a missing or stopped local server is restarted and
        // the views are left as they are. The error layout is shown at once only when the server
        // is already running.
        if (!url.startsWith("http://service.app.example/")) {
            L.writeAppLog(TAG, "本地界面需要重启服务")
            val task = object : Function0<Unit> {
                override fun invoke() {
                    findViewById<CustomerWebView>(R.id.webView).visibility = View.GONE
                    findViewById<RelativeLayout>(R.id.errorLayout).visibility = View.VISIBLE
                }
            }
            val mServer = LocalServerManager.server
            when {
                mServer == null -> {
                    L.writeAppLog("LocalServerManager", "mServer为空!")
                    // Throws if BaseApplication.instance is null.
                    LocalServerManager.startServer(BaseApplication.instance!!.applicationContext, true)
                }
                !mServer.isRunning -> {
                    L.writeAppLog("LocalServerManager", "mServer?.isRunning 为 false!")
                    LocalServerManager.startServer(BaseApplication.instance!!.applicationContext, true)
                }
                else -> task()
            }

        }
        mIsLoadSuccess = false
    }

    /**
     * Any SSL error cancels the load and closes the activity, so no page is shown over that
     * connection.
     */
    override fun onReceivedSslError(view: WebView?, handler: SslErrorHandler?, error: SslError?) {
        L.writeAppLog(TAG, "onReceivedSslError")
        handler?.cancel()
        finish()
    }

    /**
     * Resets the flag for the new load and hides any error layout left from an earlier attempt.
     */
    override fun onStartLoad() {
        L.writeAppLog(TAG, "onStartLoad")
        mIsLoadSuccess = true
        findViewById<RelativeLayout>(R.id.errorLayout).visibility = View.GONE
    }

    /**
     * A later registration replaces the earlier one, and passing null stops that event from
     * firing.
     */
    override fun onRegisterLifeCycleEvent(resumeCallback: JBCallback?, pauseCallback: JBCallback?) {
        mOnResumeCallback = resumeCallback
        mOnPauseCallback = pauseCallback
    }

    /**
     * Fires after super.onPause on every pause once a callback has been registered.
     */
    override fun onPause() {
        super.onPause()
        mOnPauseCallback?.apply()
    }

    /**
     * Fires after super.onResume on every resume, including the first one after registration.
     */
    override fun onResume() {
        super.onResume()
        mOnResumeCallback?.apply()
    }

    /**
     * An empty url skips the reload. WebView.reload reloads the page currently shown, which after
     * in-page navigation can differ from url.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)//重新加载页面
    fun onWebViewReload(reloadWebView: EventBusBean.ReloadWebView) {
        L.writeAppLog(TAG, "url:$url")
        if (url.isNotEmpty()) {
            L.writeAppLog(TAG, "重新加载本地界面：$url")
            findViewById<CustomerWebView>(R.id.webView).reload()
        }
    }

}
