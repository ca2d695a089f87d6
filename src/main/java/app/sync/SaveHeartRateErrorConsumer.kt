package app.sync

import app.log2.Logger

/** Logs a failed upload of today's heart rate. */
internal object SaveHeartRateErrorConsumer : io.reactivex.functions.Consumer<Any> {
    /**
     * Only logs; a non-Throwable argument throws ClassCastException here.
     */
    override fun accept(it: Any) {
        Logger.writeLog(
            Logger.appLogDir, "SyncWatchDataImpl",
            "保存今日心率到服务器失败 ${(it as Throwable).message}"
        )
    }
}
