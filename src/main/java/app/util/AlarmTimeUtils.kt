package app.util

import android.app.Activity
import android.app.ActivityManager
import android.content.Context
import android.content.Intent
import androidx.core.app.NotificationManagerCompat
import app.common.DateUtils
import app.rx.RxSchedulers
import com.xj.inxfit.BaseApplication
import com.xj.inxfit.utils.AppUtils
import com.xj.keeplive.KeepLive
import com.xj.keeplive.entity.KeepLiveConfig
import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers
import java.io.File
import java.util.Calendar
import java.util.Date
import java.util.Locale
import kotlin.math.roundToInt

/**
 * The app's shared static helpers (schedulers, sizes, time text, cache, permissions) under the
 * one name the screens import.
 */
object AlarmTimeUtils {

    @JvmStatic
    fun <T> applySchedulers(observable: Observable<T>): Observable<T> = RxSchedulers.applySchedulers(observable)

    @JvmStatic
    fun <T> ioToMain(observable: Observable<T>): Observable<T> = applySchedulers(observable)

    @JvmStatic
    fun <T> ioToMainAlt(observable: Observable<T>): Observable<T> = applySchedulers(observable)

    @JvmStatic
    fun <T> transformObservable(observable: Observable<T>): Observable<T> = applySchedulers(observable)

    @JvmStatic
    fun <T> getDeviceSetting(observable: Observable<T>): Observable<T> = applySchedulers(observable)

    /**
     * Work and results both on the io threads.
     */
    @JvmStatic
    fun <T> applyIoSchedulers(observable: Observable<T>): Observable<T> =
        observable.subscribeOn(Schedulers.io()).observeOn(Schedulers.io())

    @JvmStatic
    fun dp2px(context: Context?, dp: Float): Int = AppUtils.dp2px(context, dp)

    @JvmStatic
    fun dp2px(context: Context?, dp: Int): Int = dp2px(context, dp.toFloat())

    @JvmStatic
    fun dpToPx(context: Context?, dp: Int): Int = AppUtils.dpToPx(context, dp)

    @JvmStatic
    fun dpToPx(context: Context?, dp: Float): Int = AppUtils.dp2px(context, dp)

    @JvmStatic
    fun dipToPx(context: Context?, dp: Float): Int = AppUtils.dp2px(context, dp)

    @JvmStatic
    fun dpFloatToPx(context: Context?, dp: Float): Float =
        dp * (context ?: BaseApplication.instance).resources.displayMetrics.density

    @JvmStatic
    fun screenWidth(context: Context): Int = AppUtils.screenWidth(context)

    @JvmStatic
    fun getScreenHeight(context: Context): Int = AppUtils.getScreenHeight(context)

    /**
     * The size of one side when an image of actual x other is fitted into the requested box,
     * keeping its aspect ratio (0 for a side left free).
     */
    @JvmStatic
    fun getResizedDimension(maxPrimary: Int, maxSecondary: Int, actualPrimary: Int, actualSecondary: Int): Int {
        if (maxPrimary == 0 && maxSecondary == 0) return actualPrimary
        if (maxPrimary == 0) {
            val ratio = maxSecondary.toDouble() / actualSecondary
            return (actualPrimary * ratio).toInt()
        }
        if (maxSecondary == 0) return maxPrimary
        val ratio = actualSecondary.toDouble() / actualPrimary
        var resized = maxPrimary
        if (resized * ratio > maxSecondary) {
            resized = (maxSecondary / ratio).toInt()
        }
        return resized
    }

    @JvmStatic
    fun parseDate(date: String?, pattern: String): Date? = DateUtils.parseDate(date, pattern)

    /**
     * Full years from the birth date to today; 0 when unknown.
     */
    @JvmStatic
    fun getAge(birthDate: Date?): Int {
        if (birthDate == null) return 0
        val now = Calendar.getInstance()
        val birth = Calendar.getInstance().apply { time = birthDate }
        var age = now.get(Calendar.YEAR) - birth.get(Calendar.YEAR)
        if (now.get(Calendar.DAY_OF_YEAR) < birth.get(Calendar.DAY_OF_YEAR)) age--
        return age
    }

    /**
     * Calendar days from start to end (negative when end is earlier).
     */
    @JvmStatic
    fun daysBetween(start: Date, end: Date): Int {
        val a = Calendar.getInstance().apply { time = start; clearTime() }
        val b = Calendar.getInstance().apply { time = end; clearTime() }
        return Math.round((b.timeInMillis - a.timeInMillis) / (24 * 60 * 60 * 1000.0)).toInt()
    }

    private fun Calendar.clearTime() {
        set(Calendar.HOUR_OF_DAY, 0)
        set(Calendar.MINUTE, 0)
        set(Calendar.SECOND, 0)
        set(Calendar.MILLISECOND, 0)
    }

    /**
     * The phone's time format: 1 for 12-hour, 0 for 24-hour.
     */
    @JvmStatic
    fun getTimeFormat(context: Context?): Int =
        if (android.text.format.DateFormat.is24HourFormat(context ?: BaseApplication.instance)) 0 else 1

    @JvmStatic
    fun getTimeFont(context: Context?): Int = getTimeFormat(context)

    @JvmStatic
    fun fontSizeOf(context: Context?): Int = getTimeFormat(context)

    /**
     * The hour of calendar as shown: 1..12 in 12-hour form (timeFont 1), else 00..23.
     */
    @JvmStatic
    fun getDisplayHour(calendar: Calendar, timeFont: Int): String {
        if (timeFont == 1) {
            val hour = calendar.get(Calendar.HOUR)
            return String.format(Locale.US, "%02d", if (hour == 0) 12 else hour)
        }
        return String.format(Locale.US, "%02d", calendar.get(Calendar.HOUR_OF_DAY))
    }

    @JvmStatic
    fun hourOf(calendar: Calendar, timeFont: Int): String = getDisplayHour(calendar, timeFont)

    /**
     * The hour of calendar as shown: 1-12 in 12-hour form (timeFont 1), else 0-23.
     */
    @JvmStatic
    fun formatHour(calendar: Calendar, timeFont: Int): Int = getDisplayHour(calendar, timeFont).toInt()

    /**
     * The week days set in weeks (Monday first, 1 = on), as short names.
     */
    @JvmStatic
    fun getWeekText(context: Context, weeks: IntArray?): String {
        if (weeks == null) return ""
        val names = java.text.DateFormatSymbols.getInstance().shortWeekdays
        val order = intArrayOf(Calendar.MONDAY, Calendar.TUESDAY, Calendar.WEDNESDAY, Calendar.THURSDAY,
            Calendar.FRIDAY, Calendar.SATURDAY, Calendar.SUNDAY)
        return weeks.indices.filter { it < order.size && weeks[it] == 1 }
            .joinToString(" ") { names[order[it]] }
    }

    @JvmStatic
    fun getRepeatText(context: Context, weeks: IntArray?): String = getWeekText(context, weeks)

    /**
     * A temperature rounded to a whole degree.
     */
    @JvmStatic
    fun toInt(value: Float): Int = value.roundToInt()

    @JvmStatic
    fun toIntValue(value: Float): Int = toInt(value)

    /**
     * The hour slot before the one of the time in millis: 00:00 gives -1, wrapped to 23.
     */
    @JvmStatic
    fun getHourOfDay(timeMillis: Long): Int {
        val hour = Calendar.getInstance().apply { timeInMillis = timeMillis }.get(Calendar.HOUR_OF_DAY) - 1
        return if (hour < 0) 23 else hour
    }

    @JvmStatic
    fun toHourOfDay(timeMillis: Long): Int = getHourOfDay(timeMillis)

    @JvmStatic
    fun toPercent(progress: Float): Int = progress.toInt()

    @JvmStatic
    fun deleteDir(dir: File?): Boolean {
        if (dir == null) return false
        if (dir.isDirectory) {
            dir.list()?.forEach { if (!deleteDir(File(dir, it))) return false }
        }
        return dir.delete()
    }

    /**
     * The size of the internal and external cache folders, as text (e.g. "1.2MB"); empty when they
     * hold nothing to clear.
     */
    @JvmStatic
    fun getCacheSize(context: Context): String {
        val size = folderSize(context.cacheDir) + folderSize(context.externalCacheDir)
        val kb = size / 1024.0
        return when {
            size == 0L -> ""
            kb < 1 -> "0KB"
            kb < 1024 -> String.format(Locale.US, "%.1fKB", kb)
            kb < 1024 * 1024 -> String.format(Locale.US, "%.1fMB", kb / 1024)
            else -> String.format(Locale.US, "%.1fGB", kb / 1024 / 1024)
        }
    }

    private fun folderSize(file: File?): Long {
        if (file == null || !file.exists()) return 0
        if (!file.isDirectory) return file.length()
        return file.listFiles()?.sumOf { folderSize(it) } ?: 0
    }

    @JvmStatic
    fun isAppForeground(context: Context): Boolean {
        val manager = context.getSystemService(Context.ACTIVITY_SERVICE) as? ActivityManager ?: return false
        return manager.runningAppProcesses?.any {
            it.processName == context.packageName &&
                it.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
        } ?: false
    }

    /**
     * Whether this app may read notifications (needed for message reminders and music control).
     */
    @JvmStatic
    fun hasNotificationAccess(): Boolean {
        val context = BaseApplication.instance
        return NotificationManagerCompat.getEnabledListenerPackages(context).contains(context.packageName)
    }

    @JvmStatic
    fun requestNotificationAccess(context: Context) {
        val intent = Intent("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS")
        if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(intent)
    }

    @JvmStatic
    fun hasMusicControlPermission(): Boolean = hasNotificationAccess()

    @JvmStatic
    fun requestMusicControlPermission(activity: Activity) = requestNotificationAccess(activity)

    /**
     * The keep-live config as configured in this process.
     */
    @JvmStatic
    fun loadConfig(context: Context): KeepLiveConfig = KeepLive.getInstance().keepLiveConfig
}

/**
 * What "follow system" in the watch's time-format choice resolves to: the phone's time format.
 */
fun getLanguageCode(context: Context?): Int = AlarmTimeUtils.getTimeFormat(context)
