package app.viewer

import z.o.p
import z.o.y_2

/**
 * Commands are sent as (name, argument) pairs, and each pair is always followed by a null value.
 */
class ViewerViewModel : y_2() {
    val events =
        p<Pair<String, Any?>?>()

    fun setCurrentItem(index: Int) {
        events.i(Pair("setCurrentItem", index))
        events.i(null)
    }

    fun dismiss() {
        events.i(Pair("dismiss", null))
        events.i(null)
    }
}
