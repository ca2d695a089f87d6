/*
 * Declares the callbacks an authorization screen receives: a start signal, a busy flag, the
 * returned authorize info with its type, and two failure messages.
 */
package app.login.view

import app.context.ContextProvider
import com.xj.inxfit.login.mvp.model.AuthorizeInfoBean

/**
 * <pre>
 *     desc   : 授权登录视图接口。
 * </pre>
 */
interface AuthorizeView : ContextProvider {
    fun onAuthorizeStart()
    fun setAuthorizing(isAuthoring : Boolean)
    fun showAuthorizeInfo(authorizeInfoBean: AuthorizeInfoBean?,authorizeType : String)
    fun onAuthorizeFailed(error : String )
    fun showAuthorizeError(publicMsg : String?)
}
