/*
 * Google Play services task failure listener that ignores every failure.
 */
package app.mine.listener

import com.google.android.gms.tasks.OnFailureListener

object NoopFailureListener : OnFailureListener {
    override fun onFailure(e: Exception) {
        // NOP
    }
}
