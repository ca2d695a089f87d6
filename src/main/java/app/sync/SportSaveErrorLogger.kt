package app.sync

import app.log2.Logger

/** Log error when sport save job fails. */
object SportSaveErrorLogger : io.reactivex.functions.Consumer<Any> {
    @Throws(Exception::class)
    override fun accept(e: Any) {
        // Anything other than a Throwable throws ClassCastException here.
        val t = e as Throwable
        Logger.writeLog(
            Logger.appLogDir, "SyncWatchDataImpl", "保存运动数据到服务器失败 ${t.message}"
        )
    }
}
