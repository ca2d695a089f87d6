package app.login.view

import app.context.ContextProvider

/**
 * <pre>
 *     desc   : 邮箱验证码
 * </pre>
 */
interface EmailCodeView : ContextProvider{
    fun onCountdownFinish()
    /**
     * error is nullable, so implementations must cope with no message.
     */
    fun showEmailError(error : String?)
}
