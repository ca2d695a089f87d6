package app.login.social.callback

/**
 * <pre>
 *     desc   : Google授权回调。
 * </pre>
 */
interface GoogleLoginListener {
    /**
     * result carries the ID token taken from the signed-in Google account.
     */
    fun onGoogleSuccess(result: String)
    fun onGoogleError(error: String)
}
