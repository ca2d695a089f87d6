/*
 * Runs after blood oxygen data is saved; it ignores the value and starts
 * LocalDataSync.syncBloodOxygen.
 */
package app.sync

import io.reactivex.functions.Consumer

object BloodOxygenSaveDoneConsumer : Consumer<Any> {
    @Throws(Exception::class)
    override fun accept(timeRange: Any) {
        val list = timeRange as List<Any>
        val syncData: LocalDataSync = LocalDataSync
        syncData.syncBloodOxygen()
    }
}
