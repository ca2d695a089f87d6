/*
 * Error consumer that casts the received value to Throwable and writes only its message to the app
 * log.
 */
package app.sync

import app.log2.Logger

/**
 * 血氧V2数据保存到服务器失败回调
 */
object BloodOxygenSaveErrorLogger : io.reactivex.functions.Consumer<Any> {
    @Throws(Exception::class)
    override fun accept(e: Any) {
        val t = e as Throwable
        Logger.writeLog(
            Logger.appLogDir, "SyncWatchDataImpl", "保存血氧V2数据到服务器失败 ${t.message}"
        )
    }
}
