/*
 * Connects a WebView's page to native JsModule objects. The constructor turns on JavaScript and
 * DOM storage, gives every module the host context and exposes this object to the page as
 * window.XJJsbridge. It also routes WebView load events to the host when the host implements
 * ProgressCallback. The page calls call or registerLifeCycle, the matching methods run on the UI
 * thread, and their replies go back as a script calling window.XJJsbridge.onCallback. destroy
 * removes the interface and clears the modules' context.
 */
package com.xj.jsbridge

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.net.http.SslError
import android.webkit.JavascriptInterface
import android.webkit.SslErrorHandler
import android.webkit.WebChromeClient
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import app.log2.Logger
import com.apkfuns.jsbridge.module.JBCallback
import com.apkfuns.jsbridge.module.JBMap
import com.apkfuns.jsbridge.module.JSBridgeMethod
import com.apkfuns.jsbridge.module.JsModule
import com.google.gson.Gson
import com.xj.inxfit.h5.listener.H5Listener
import com.xj.inxfit.h5.utils.H5Utils

/**
 * 网页与 App 之间的桥：页面通过 window.XJJsbridge.call(模块, 方法, 参数JSON, 回调id) 调用模块里带
 * @JSBridgeMethod 的方法，结果通过 window.XJJsbridge.onCallback(回调id, 结果) 回给页面。
 * 同时把 WebView 的加载事件转给 ProgressCallback。
 */
@SuppressLint("SetJavaScriptEnabled", "JavascriptInterface")
class XJJsbridge(private val webView: WebView, private val host: Context, vararg modules: JsModule) {

    private val gson = Gson()
    private val moduleList: List<JsModule> = modules.toList()
    /**
     * This is null when the host does not implement ProgressCallback, and every forwarded event
     * then goes nowhere.
     */
    private val progressCallback: ProgressCallback? = host as? ProgressCallback

    init {
        moduleList.forEach { it.mContext = host }
        val settings = webView.settings
        settings.javaScriptEnabled = true
        settings.domStorageEnabled = true
        settings.userAgentString = H5Utils.getUserAgentString(host, settings.userAgentString ?: "")
        webView.addJavascriptInterface(this, BRIDGE_NAME)
        webView.webViewClient = object : WebViewClient() {
            override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                super.onPageStarted(view, url, favicon)
                progressCallback?.onStartLoad()
            }

            override fun onPageFinished(view: WebView?, url: String?) {
                super.onPageFinished(view, url)
                progressCallback?.onPageFinished()
            }

            override fun onReceivedError(view: WebView?, request: WebResourceRequest?, error: WebResourceError?) {
                super.onReceivedError(view, request, error)
                // Subresource failures are not reported; only main-frame failures, or ones with no
                // request, are.
                if (request == null || request.isForMainFrame) {
                    progressCallback?.onReceivedError(view)
                }
            }

            // super is not called, so the choice between proceeding and cancelling on the handler
            // is left to the callback.
            override fun onReceivedSslError(view: WebView?, handler: SslErrorHandler?, error: SslError?) {
                progressCallback?.onReceivedSslError(view, handler, error)
            }
        }
        webView.webChromeClient = object : WebChromeClient() {
            override fun onProgressChanged(view: WebView?, newProgress: Int) {
                super.onProgressChanged(view, newProgress)
                progressCallback?.onProgress(newProgress)
            }

            override fun onReceivedTitle(view: WebView?, title: String?) {
                super.onReceivedTitle(view, title)
                progressCallback?.onTitle(title)
            }
        }
    }

    /**
     * 页面调用模块方法。module 为模块名（JsStaticModule 为完整类名）或类的简单名。
     */
    @JavascriptInterface
    fun call(module: String?, method: String?, params: String?, callbackId: String?) {
        val target = moduleList.firstOrNull { it.moduleName == module || it.javaClass.simpleName == module }
        // The first public method with that name and the JSBridgeMethod annotation wins. Its
        // parameters must accept a JBMap and two JBCallbacks, otherwise invoke throws and the
        // error is only logged.
        val jsMethod = target?.javaClass?.methods?.firstOrNull {
            it.name == method && it.isAnnotationPresent(JSBridgeMethod::class.java)
        }
        if (target == null || jsMethod == null) {
            Logger.writeLog(Logger.appLogDir, TAG, "no bridge method $module.$method")
            // An unknown module or method is only logged, and no callback reaches the page.
            return
        }
        val resolve = callbackOf(callbackId, true)
        val reject = callbackOf(callbackId, false)
        // JavascriptInterface methods run off the UI thread, so the module method is posted to the
        // WebView's thread.
        webView.post {
            try {
                jsMethod.invoke(target, JBMap(params), resolve, reject)
            } catch (e: Exception) {
                Logger.writeLog(Logger.appLogDir, TAG, "bridge method $module.$method failed: $e")
            }
        }
    }

    /**
     * 页面登记 onResume / onPause 时要回调的函数。
     */
    @JavascriptInterface
    fun registerLifeCycle(resumeCallbackId: String?, pauseCallbackId: String?) {
        val listener = host as? H5Listener ?: return
        webView.post {
            listener.onRegisterLifeCycleEvent(callbackOf(resumeCallbackId, true), callbackOf(pauseCallbackId, true))
        }
    }

    private fun callbackOf(callbackId: String?, success: Boolean): JBCallback? {
        // Without an id, the module receives null in place of that callback.
        if (callbackId.isNullOrEmpty()) return null
        return JBCallback { args ->
            val data = if (args.size == 1) args[0] else args
            val json = gson.toJson(data)
            // The guard skips the call when the page defines no onCallback. The id goes through
            // Gson, so any quotes in it stay inside the string literal.
            val script = "window.$BRIDGE_NAME && window.$BRIDGE_NAME.onCallback && " +
                    "window.$BRIDGE_NAME.onCallback(${gson.toJson(callbackId)}, $success, $json)"
            // evaluateJavascript needs the WebView's thread, and a module may call back from any
            // thread.
            webView.post { webView.evaluateJavascript(script, null) }
        }
    }

    fun destroy() {
        webView.removeJavascriptInterface(BRIDGE_NAME)
        moduleList.forEach { it.mContext = null }
    }

    companion object {
        const val BRIDGE_NAME = "XJJsbridge"
        private const val TAG = "XJJsbridge"
    }
}
