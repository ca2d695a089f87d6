/*
 * Service callback: integer-coded events through onEvent, and a separate onStop.
 */
package app.keeplive.listener

interface ServiceEventListener {
    fun onEvent(eventCode: Int)

    fun onStop()
}
