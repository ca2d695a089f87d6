/*
 * Runs Google sign-in to obtain an id token. signIn builds options requesting email and an id
 * token, then launches the sign-in screen with request code RC_SIGN_IN. The Activity's
 * onActivityResult must pass the returned task to handleSignInResult, which reports the token or
 * the error to the listener given to setListener.
 */
package app.login.social

import android.app.Activity
import android.content.Intent
import app.login.social.callback.GoogleLoginListener
import app.log2.Logger
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.android.gms.auth.api.signin.GoogleSignInClient
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.tasks.Task

/**
 * <pre>
 *     desc   : 获取Google授权帮助类。
 * </pre>
 */
class GoogleLoginUtils {

    private val TAG = "GoogleLoginUtils"
    /**
     * The request code the hosting Activity checks in onActivityResult before handing the data to
     * handleSignInResult.
     */
    val RC_SIGN_IN = 1
    private var listener: GoogleLoginListener? = null

    /**
     * 授权
     *
     * @param context Activity
     */
    fun signIn(context: Activity) {
        val gso = GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
            .requestEmail()
            .requestIdToken("YOUR_SERVER_CLIENT_ID.apps.googleusercontent.com")
            .build()
        val mGoogleSignInClient: GoogleSignInClient = GoogleSignIn.getClient(context, gso)
        val signInIntent: Intent = mGoogleSignInClient.signInIntent
        context.startActivityForResult(signInIntent, RC_SIGN_IN)
    }

    /**
     * 查询登录结果。
     *
     * 在activity中需要重写onActivityResult()，并在函数内调用
     * val task = GoogleSignIn.getSignedInAccountFromIntent(data)
     * googleLoginUtils.handleSignInResult(task)
     */
    fun handleSignInResult(completedTask: Task<GoogleSignInAccount>) {
        try {
            // getResult throws ApiException when sign-in failed, sending control to the catch
            // block.
            val account = completedTask.getResult(ApiException::class.java)
            val idToken = account!!.idToken
            Logger.writeLog(Logger.appLogDir, TAG, "handleSignInResult:SUCCESS : ")
            // A missing id token is delivered as an empty string. With no listener set, the result
            // is dropped.
            listener?.onGoogleSuccess(idToken ?: "")
        } catch (e: ApiException) {
            Logger.writeLog(Logger.appLogDir, TAG, "handleSignInResult:error", e)
            listener?.onGoogleError(e.localizedMessage)
        }
    }

    fun setListener(googleAuthorizeResultListener: GoogleLoginListener) {
        listener = googleAuthorizeResultListener
    }

}
