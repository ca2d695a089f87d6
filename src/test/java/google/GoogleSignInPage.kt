package google

import android.app.Activity
import android.content.Intent
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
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
}
