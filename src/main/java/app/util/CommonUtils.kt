package app.util

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.Settings
import io.reactivex.Observable
import java.util.Date

/**
 * Shared helpers of the account and device pages: schedulers, dates, notification access and the
 * autostart page.
 */
object CommonUtils {

    @JvmStatic
    fun <T> applySchedulers(observable: Observable<T>): Observable<T> = AlarmTimeUtils.applySchedulers(observable)

    @JvmStatic
    fun parseDate(date: String?, pattern: String): Date? = AlarmTimeUtils.parseDate(date, pattern)

    /**
     * Whether this app may read the phone's notifications (message reminders need it).
     */
    @JvmStatic
    fun isNotificationEnabled(): Boolean = AlarmTimeUtils.hasNotificationAccess()

    @JvmStatic
    fun openNotificationSetting(context: Context) = AlarmTimeUtils.requestNotificationAccess(context)

    /**
     * Opens the autostart list of the phone maker's manager, or this app's details page when the
     * phone has none.
     */
    @JvmStatic
    fun openHuaweiStartup(context: Context) {
        val intent = Intent()
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        intent.component = ComponentName(
            "com.huawei.systemmanager",
            "com.huawei.systemmanager.startupmgr.ui.StartupNormalAppListActivity"
        )
        try {
            context.startActivity(intent)
        } catch (e: Exception) {
            val details = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
            details.data = Uri.fromParts("package", context.packageName, null)
            details.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(details)
        }
    }
}
