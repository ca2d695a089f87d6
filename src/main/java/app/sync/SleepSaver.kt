/*
 * Turns watch sleep sessions into local DataSleep rows, one per inner list. It fills device and
 * user fields, totals, per-state durations, times and a JSON copy of the items. A list whose build
 * throws is logged and skipped, and the rest continue. Afterwards it logs the input and emits it
 * unchanged.
 */
package app.sync

import app.common.DateUtils
import app.log2.Logger
import app.sport.db.DataSleep
import app.sync.data.SleepTimeComparator
import app.text.TextBuilders
import app.util.ConnectManager
import com.teldazo.bean.HealthSleep
import com.xj.inxfit.db.DataSleepImpl
import com.xj.inxfit.db.DeviceImpl
import com.xj.inxfit.db.UserImpl
import com.xj.inxfit.sync.model.DBSleepDataItem
import com.xj.inxfit.sync.utils.TransformDataUtils
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe

class SleepSaver(private val sleepList: List<MutableList<HealthSleep>>?) : ObservableOnSubscribe<Any?> {
    override fun subscribe(it: ObservableEmitter<Any?>) {
        // A null input stores nothing, and the non-null assertion at the end then throws, which
        // Observable.create reports as an error.
        if (sleepList != null) {
            for (list in sleepList) {
                // The try covers only building the model. An empty inner list makes first() throw,
                // so that day is logged and skipped.
                val dataSleep: DataSleep? = try {
                    val dataSleepModel = DataSleep()
                    // Sorting must come first because start, end and date below read the first and
                    // last elements.
                    list.sortWith(SleepTimeComparator(list))
                    val deviceImpl = DeviceImpl.getLatest()
                    // A missing device or a null address both give an empty string; userId follows
                    // the same rule.
                    dataSleepModel.macAddress =
                        if (deviceImpl == null) "" else deviceImpl.macAddress ?: ""
                    dataSleepModel.dayCount = list.size
                    val user = UserImpl.getCurrentUser()
                    dataSleepModel.userId = if (user == null) "" else user.userId ?: ""
                    // total and dayTotal are summed identically. For sessions of 300 and 120, both
                    // become 420, and dayCount is 2.
                    var sum = 0
                    for (item in list) {
                        sum += item.totalSleepTime
                    }
                    dataSleepModel.total = sum
                    var sum2 = 0
                    for (item in list) {
                        sum2 += item.totalSleepTime
                    }
                    dataSleepModel.dayTotal = sum2
                    var sum3 = 0
                    for (sleep in list) {
                        var sum4 = 0
                        for (item in sleep.items) {
                            // Only items with state 3 count toward deep; states 2, 12 and 6 feed
                            // light, rapid and wake the same way. For example, items
                            // (3,60),(2,100) and (3,30) give deep 90 and light 100.
                            sum4 += if (item.state === 3) item.time else 0
                        }
                        sum3 += sum4
                    }
                    dataSleepModel.deep = sum3
                    var sum5 = 0
                    for (sleep in list) {
                        var sum6 = 0
                        for (item in sleep.items) {
                            sum6 += if (item.state === 2) item.time else 0
                        }
                        sum5 += sum6
                    }
                    dataSleepModel.light = sum5
                    var sum7 = 0
                    for (sleep in list) {
                        var sum8 = 0
                        for (item in sleep.items) {
                            sum8 += if (item.state === 12) item.time else 0
                        }
                        sum7 += sum8
                    }
                    dataSleepModel.rapid = sum7
                    var sum9 = 0
                    for (sleep in list) {
                        var sum10 = 0
                        for (item in sleep.items) {
                            sum10 += if (item.state === 6) item.time else 0
                        }
                        sum9 += sum10
                    }
                    dataSleepModel.wake = sum9
                    val deviceImpl2 = DeviceImpl.getLatest()
                    dataSleepModel.deviceName =
                        if (deviceImpl2 == null) "" else deviceImpl2.name ?: ""
                    // startTime uses the first session's s-fields and endTime the last session's
                    // e-fields, with seconds fixed at 0.
                    dataSleepModel.startTime = ConnectManager.toUnixTime(list.first().sYear, list.first().sMonth, list.first().sDay, list.first().sHour, list.first().sMinute, 0).toLong()
                    dataSleepModel.endTime = ConnectManager.toUnixTime(list.last().eYear, list.last().eMonth, list.last().eDay, list.last().eHour, list.last().eMinute, 0).toLong()
                    // The date comes from the first session's plain fields, scaled by 1000 for
                    // formatDate, while timestamp keeps the unscaled value.
                    val unixTime = ConnectManager.toUnixTime(list.first().year, list.first().month, list.first().day, list.first().hour, list.first().minute, 0)
                    dataSleepModel.date = DateUtils.formatDate(unixTime * 1000L)
                    dataSleepModel.timestamp = unixTime.toLong()
                    val arrayList = ArrayList<DBSleepDataItem>()
                    // Each session becomes one DBSleepDataItem holding its start time and every
                    // item's state and duration.
                    for (sleep2 in list) {
                        val sleepDataItem = DBSleepDataItem()
                        sleepDataItem.setBeginDate(ConnectManager.toUnixTime(sleep2.sYear, sleep2.sMonth, sleep2.sDay, sleep2.sHour, sleep2.sMinute, 0).toLong())
                        val items = sleep2.items
                        val arrayList2 = ArrayList<DBSleepDataItem.Item>()
                        for (item2 in items) {
                            val item = DBSleepDataItem.Item()
                            item.status = item2.state
                            item.time = item2.time
                            arrayList2.add(item)
                        }
                        sleepDataItem.details = arrayList2
                        arrayList.add(sleepDataItem)
                    }
                    dataSleepModel.items = TransformDataUtils.gson.toJson(arrayList)
                    dataSleepModel
                } catch (e2: Exception) {
                    e2.printStackTrace()
                    Logger.writeLog(Logger.appLogDir, "TransformDataUtils", TextBuilders.appendExceptionText(e2, TextBuilders.newBuilderFrom("tranSleepWatchDataToLocal 出错：")))
                    null
                }
                // The insert lies outside the try, so a failure here ends the subscription with an
                // error.
                if (dataSleep != null) {
                    DataSleepImpl.insertOrReplace(dataSleep)
                }
            }
        }
        Logger.writeLog(Logger.appLogDir, "SyncWatchDataImpl", TextBuilders.newBuilderFrom("保存今日睡眠到本地 data ").append(ConnectManager.describe(sleepList)).toString())
        // Emits the original nested list, not the built rows.
        it.onNext(sleepList!!)
    }
}
