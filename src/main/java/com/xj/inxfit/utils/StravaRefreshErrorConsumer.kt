/*
 * Reports a failed Strava token refresh. It casts the received value to Throwable, logs the
 * message, and invokes onFailure on the callback.
 */
package com.xj.inxfit.utils

import app.log2.Logger
import com.xj.greendao.table.User
import io.reactivex.functions.Consumer

class StravaRefreshErrorConsumer<T>(
    private val user: User,
    private val callback: DataShareUtils.StravaRefreshCallback
) : Consumer<T> {
    override fun accept(t: T) {
        val throwable = t as Throwable
        Logger.writeLog(Logger.appLogDir, "DataShareUtils", throwable.message)
        callback.onFailure()
    }
}
