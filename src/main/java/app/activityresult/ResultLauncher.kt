/*
 * Sets the contract for starting an activity for a result with a callback and for reaching the
 * host activity, which may be null.
 */
package app.activityresult

import android.app.Activity
import android.content.Intent

interface ResultLauncher {
    fun startForResult(
        intent: Intent,
        requestCode: Int,
        callback: ((requestCode: Int, resultCode: Int, data: Intent?) -> Unit)
    )

    fun getHostActivity(): Activity?
}
