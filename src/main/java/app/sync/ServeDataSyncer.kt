/*
 * Downloads watch health data from the server and hands the response to SyncSuccessHandler or
 * SyncErrorHandler. startSync chooses the date range. A manual call passes empty begin and end
 * dates. An automatic call fetches only while the serve_has_sync preference is false.
 * fetchServeData sets isSyncing to true, and every handler path sets it back to false. The success
 * handler reads manualSync to decide whether to record a sync time.
 */
package app.sync

import android.annotation.SuppressLint
import android.os.Handler
import android.os.Looper
import app.common.DateUtils as DateFormatUtils
import app.sync.api.SyncApi
import app.sync.api.WeightSyncService
import app.util.AlarmTimeUtils
import com.xj.inxfit.BaseApplication
import com.xj.inxfit.mine.bean.EventBusBean
import org.greenrobot.eventbus.EventBus
import java.util.Calendar

/**
 * 从服务器同步手表数据并写入本地数据库。
 * isSyncing 表示同步进行中，manualSync 表示本次为手动同步，由回调在完成后回写。
 */
object ServeDataSyncer {

    @JvmField
    val mainHandler = Handler(Looper.getMainLooper())

    @JvmField
    var isSyncing = false
    @JvmField
    var manualSync = false

    /**
     * 从服务器同步手表数据：手动同步时不限定日期；否则仅在尚未同步过时拉取最近三个月的数据
     */
    fun startSync(isManualSync: Boolean) {
        if (isManualSync) {
            manualSync = true
            fetchServeData("", "")
        } else if (!BaseApplication.instance!!.preferences.getBooleanOrDefault("serve_has_sync", false)) {
            manualSync = false
            // The range ends at 23:59:59 today and starts at 00:00:00 on day 1 of the month three
            // months back. A call made in month 7 covers day 1 of month 4 through today.
            val calendar = Calendar.getInstance()
            calendar.set(Calendar.HOUR_OF_DAY, 23)
            calendar.set(Calendar.MINUTE, 59)
            calendar.set(Calendar.SECOND, 59)
            val endTime = DateFormatUtils.formatDate(calendar.time)
            calendar.add(Calendar.MONTH, -3) // 前三个月
            calendar.set(Calendar.DAY_OF_MONTH, 1)
            calendar.set(Calendar.HOUR_OF_DAY, 0)
            calendar.set(Calendar.MINUTE, 0)
            calendar.set(Calendar.SECOND, 0)
            val startTime = DateFormatUtils.formatDate(calendar.time)
            fetchServeData(startTime, endTime)
        }
    }

    /**
     * 从云端服务器获取手表数据，结果由 SyncSuccessHandler / SyncErrorHandler 处理
     */
    @SuppressLint("CheckResult")
    fun fetchServeData(beginDate: String, endDate: String) {
        EventBus.getDefault().post(EventBusBean.ServeDataRefresh(2))
        isSyncing = true
        // The start time is captured before subscribing, so each handler can measure the time
        // elapsed since the request.
        val currentTimeMillis = System.currentTimeMillis()
        AlarmTimeUtils.applySchedulers(
            WeightSyncService.retrofitService.downloadData(beginDate, endDate)
        ).subscribe(
            SyncSuccessHandler(currentTimeMillis),
            SyncErrorHandler(currentTimeMillis)
        )
    }
}
