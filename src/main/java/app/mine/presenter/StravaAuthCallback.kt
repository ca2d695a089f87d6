/*
 * Stores a Strava authorization result for the current user and may start a Strava sport-data
 * sync. The reply is written as JSON under strava_data, the current time in seconds under
 * sync_sport_time, and "1" under oauth_strava. A sync then starts only if DataShareUtils reports
 * Strava as authorized and no sync is running. Failures only call showContent.
 */
package app.mine.presenter

import android.content.Context
import app.log2.Logger
import app.net.http.HttpObserver
import app.sync.data.StravaAuthCallback as StravaTokenRefreshCallback
import app.util.ConnectManager
import com.xj.inxfit.db.StorageImpl
import com.xj.inxfit.db.UserImpl
import com.xj.inxfit.mine.bean.StravaAuthResult
import com.xj.inxfit.sync.utils.SyncStravaSportDataUtils
import com.xj.inxfit.utils.DataShareUtils

class StravaAuthCallback(private val presenter: AuthorizePresenter, context: Context?, z: Boolean) : HttpObserver<Any>(context, z) {

    override fun onRequestSuccess(response: Any?) {
        // A null reply skips everything, including the view update.
        val authResult = response as StravaAuthResult?
        authResult?.let {
            Logger.writeLog(Logger.appLogDir, presenter.TAG, ConnectManager.toJson(it))

            UserImpl.getCurrentUser()?.apply {
                // Whole seconds since the epoch; for example, 12,345 ms becomes 12.
                val time = System.currentTimeMillis() / 1000
                // The key order differs: userId comes before "strava_data" but after the
                // "sync_sport_time" and "oauth_strava" prefixes.
                StorageImpl.put(StringBuilder().append(userId).append("strava_data").toString(), ConnectManager.toJson(it), "")
                StorageImpl.put(StringBuilder().append("sync_sport_time").append(userId).toString(), time.toString(), "")
                StorageImpl.put(StringBuilder().append("oauth_strava").append(userId).toString(), "1", "")

                SyncStravaSportDataUtils.also {
                    if (!DataShareUtils.isStravaAuthorized()) {
                        Logger.writeLog(Logger.appLogDir, "SyncStravaSportDataUtils", "STRAVA 未授权")
                    } else if (SyncStravaSportDataUtils.isSyncing) {
                        //只要有一个在同步就不进行同步
                        Logger.writeLog(Logger.appLogDir, "SyncStravaSportDataUtils", "STRAVA数据正在同步中。。。")
                    } else {
                        Logger.writeLog(Logger.appLogDir, "SyncStravaSportDataUtils", "STRAVA开始数据同步")
                        // This is set before the token refresh, so a second reply arriving
                        // meanwhile finds isSyncing true and skips the sync.
                        SyncStravaSportDataUtils.isSyncing = true
                        DataShareUtils.refreshStravaToken(StravaTokenRefreshCallback())
                    }
                }

                presenter.view.showProgress()
            }
        }
    }

    override fun onRequestError(e: Throwable) {
        presenter.view.showContent()
    }

}
