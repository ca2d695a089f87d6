package google

import android.app.Activity
import android.content.Intent
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.gms.auth.api.signin.GoogleSignInOptionsExtension
import com.google.android.gms.auth.api.signin.internal.zbn
import org.robolectric.Shadows.shadowOf

/**
 * Stands for Google's sign-in page (Google Play services, absent here): answers the sign-in request
 * the app started through play-services-auth with the Google account signed in on this phone. The
 * id token it hands out names that account.
 */
object GoogleSignInPage {
    fun answer(activity: Activity, account: String) {
        val request = shadowOf(activity).nextStartedActivityForResult
        val signedIn = GoogleSignInAccount.zab("""{"id":"$account","tokenId":"$account","email":"$account",
            "expirationTime":"${System.currentTimeMillis() / 1000 + 3600}","obfuscatedIdentifier":"$account","grantedScopes":[]}""")
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, Intent().putExtra("googleSignInAccount", signedIn))
    }

    /** The Google account the page leaves signed in once the user grants what the app asked for (the options' scopes). */
    fun grant(context: android.content.Context, account: String, vararg asked: GoogleSignInOptionsExtension) {
        val scopes = asked.flatMap { it.impliedScopes.orEmpty() }.map { "\"${it.scopeUri}\"" }.distinct().joinToString(",")
        zbn.zbc(context).zbe(GoogleSignInOptions.DEFAULT_SIGN_IN, GoogleSignInAccount.zab("""{"id":"$account","email":"$account",
            "expirationTime":"${System.currentTimeMillis() / 1000 + 3600}","obfuscatedIdentifier":"$account","grantedScopes":[$scopes]}"""))
    }
}
