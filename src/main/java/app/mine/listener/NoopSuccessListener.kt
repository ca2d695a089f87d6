/*
 * Task success listener for Void results that does nothing.
 */
package app.mine.listener

import com.google.android.gms.tasks.OnSuccessListener

object NoopSuccessListener : OnSuccessListener<Void> {
    override fun onSuccess(ignored: Void?) {
        // NOP
    }
}
