/*
 * Sends one-shot viewer commands to observers as name and argument pairs.
 */
package app.viewer

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

class ViewerViewModel : ViewModel() {
    val events =
        MutableLiveData<Pair<String, Any?>?>()

    fun setCurrentItem(index: Int) {
        events.setValue(Pair("setCurrentItem", index))
        // Resetting to null right after delivery means an observer that attaches later sees null
        // rather than a stale command; observers must skip null.
        events.setValue(null)
    }

    fun dismiss() {
        events.setValue(Pair("dismiss", null))
        events.setValue(null)
    }
}
