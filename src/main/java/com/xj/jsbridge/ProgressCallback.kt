/*
 * Load events of a WebView, which XJJsbridge forwards when its host implements this.
 * onReceivedError fires only for main-frame failures or ones without a request.
 */
package com.xj.jsbridge

import android.net.http.SslError
import android.webkit.SslErrorHandler
import android.webkit.WebView

/**
 * 网页加载过程的回调，由 XJJsbridge 转发 WebView 的事件。
 */
interface ProgressCallback {

    fun onProgress(progress: Int)

    fun onTitle(title: String?)

    fun onStartLoad()

    fun onPageFinished()

    fun onReceivedError(view: WebView?)

    fun onReceivedSslError(view: WebView?, handler: SslErrorHandler?, error: SslError?)
}
