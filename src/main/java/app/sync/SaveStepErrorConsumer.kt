package app.sync

import app.log2.Logger

/** Logs a failed upload of step, distance and calorie data. */
internal object SaveStepErrorConsumer : io.reactivex.functions.Consumer<Any> {
    /**
     * Only logs; unlike SyncStepErrorConsumer, the sync is not marked failed.
     */
    override fun accept(it: Any) {
        Logger.writeLog(
            Logger.appLogDir, "SyncWatchDataImpl",
            "保存步数、距离、卡路里数据到服务器失败 ${(it as Throwable).message}"
        )
    }
}
