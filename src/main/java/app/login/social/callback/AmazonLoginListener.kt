/*
 * Receives Amazon authorization outcomes as text: an access token, an error message, or a cancel
 * cause name.
 */
package app.login.social.callback

/**
 * <pre>
 *     desc   : Amazon授权回调。
 * </pre>
 */
interface AmazonLoginListener {
    fun onAmazonSuccess(result: String)
    fun onAmazonError(error: String)
    fun onAmazonCancel(cancel: String)
}
