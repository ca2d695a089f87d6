/*
 * Obtains an Amazon access token for login. initAmazon2 creates the RequestContext and registers
 * one AuthorizeListener that forwards success, error and cancel to the AmazonLoginListener.
 * authorize then builds a request for the profile and postal_code scopes and starts it, with
 * results arriving later through that listener. Calling authorize before initAmazon2 reports an
 * error instead.
 */
package app.login.social

import android.content.Context
import app.login.social.callback.AmazonLoginListener
import app.log2.Logger
import com.amazon.identity.auth.device.AuthError
import com.amazon.identity.auth.device.api.authorization.AuthCancellation
import com.amazon.identity.auth.device.api.authorization.AuthorizeRequest
import com.amazon.identity.auth.device.api.authorization.AuthorizeResult
import com.amazon.identity.auth.device.api.authorization.AuthorizationManager
import com.amazon.identity.auth.device.api.authorization.AuthorizeListener
import com.amazon.identity.auth.device.api.authorization.ScopeFactory
import com.amazon.identity.auth.device.api.workflow.RequestContext

/**
 * <pre>
 *     desc   : 获取Amazon服务器授权码帮助类。
 * </pre>
 */
class AmazonLoginUtils {
    /**
     * Set on the first initAmazon2 call and never cleared, so later calls change neither the
     * context nor the listener.
     */
    private var initialized = false

    private val TAG = "AmazonLoginUtils"
    private var authClient: RequestContext? = null
    private var listener: AmazonLoginListener? = null

    /**
     * 获取授权，先调用initAmazon()。
     *
     * @param context 包含Amazon组件的上下文。
     */
    fun authorize(context: Context) {
        // authClient is only set by initAmazon2, so this is the not-initialized check.
        if (authClient == null) {
            listener?.onAmazonError("first call initAmazon()")
            Logger.writeLog(Logger.appLogDir, TAG, "first call initAmazon()")
            return
        }
        val authRequest = AuthorizeRequest(authClient)
        authRequest
            .addScopes(
                ScopeFactory.scopeNamed("profile"),
                ScopeFactory.scopeNamed("postal_code")
            )

        AuthorizationManager.authorize(authRequest)
    }

    /**
     * 初始化Amazon。
     *
     * @param context 上下文。
     * @param listener 授权回调。
     */
    fun initAmazon2(context: Context, listener: AmazonLoginListener) {
        // Repeat calls return here even when they pass a different listener.
        if (initialized) {
            return
        }
        initialized = true
        authClient = RequestContext.create(context)
        this.listener = listener

        val authorizeRequestType: AuthorizeListener = object : AuthorizeListener() {
            override fun onSuccess(data: AuthorizeResult?) {
                // Null results are dropped, so the AmazonLoginListener gets no callback for them.
                if (data != null) {
                    this@AmazonLoginUtils.listener?.onAmazonSuccess(data.accessToken)
                }
            }

            override fun onError(data: AuthError?) {
                if (data != null) {
                    this@AmazonLoginUtils.listener?.onAmazonError(data.localizedMessage)
                }
            }

            override fun onCancel(authCancellation: AuthCancellation?) {
                if (authCancellation != null) {
                    // Reports the name of the cancel cause's enum value.
                    this@AmazonLoginUtils.listener?.onAmazonCancel(authCancellation.cause.name)
                }
            }
        }
        authClient?.registerListener(authorizeRequestType)
    }

    fun release() {
        if (authClient != null) {
            authClient!!.onResume()
        }
    }
}
