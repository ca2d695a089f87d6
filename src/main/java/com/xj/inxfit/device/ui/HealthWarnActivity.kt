/*
 * Edits a menstrual-cycle reminder held in a WonmanHealth object and shows when its next alerts
 * will fire. initData asks the presenter for the record, and the presenter hands it back through
 * showHealth, which fills every row and stores the object in wonmanHealth. Each row opens a picker
 * or dialog whose callback writes one field of that shared object, updates the row text and calls
 * refreshTips to recompute both alert previews. Nothing is sent back until the title bar's right
 * image is tapped. pickerMode and pickerTarget must be set before the shared pickers are shown,
 * because their callbacks read them when a choice is made.
 */
package com.xj.inxfit.device.ui

import android.content.Context
import android.view.View
import com.teldazo.bean.WonmanHealth
import com.xj.inxfit.BaseApplication
import com.xj.inxfit.R
import com.xj.inxfit.base.view.BaseActivityWithPresenter
import com.xj.inxfit.device.ui.view.ActionView
import com.xj.inxfit.device.ui.view.DeviceInfoOption
import app.common.ToastUtil
import app.callback.ItemCallback
import app.device.presenter.HealthWarnPresenter
import app.device.view.HealthView
import app.log2.Logger
import app.ui.dialog.PickerDialog
import app.ui.dialog.TimePickerDialog
import app.util.AlarmTimeUtils
import kotlinx.android.synthetic.main.ac_health_warn.*
import java.util.Calendar
import java.util.Date
import java.util.Locale

class HealthWarnActivity : BaseActivityWithPresenter<HealthWarnPresenter, HealthView>(), View.OnClickListener, HealthView {
    /**
     * Shared record that every picker callback edits; it stays null until showHealth runs, so
     * edits made before then are silently dropped by the safe calls.
     */
    var wonmanHealth: WonmanHealth? = null
    private var periodPicker: PickerDialog<String>? = null
    private var preDayPicker: PickerDialog<String>? = null
    private var datePicker: PickerDialog<Date>? = null
    /**
     * 1 means the period picker is editing length; any other value means weeklength. It is read
     * again inside the picker callback, so it must not change while the dialog is open.
     */
    private var pickerMode = -1
    /**
     * 1 means the day picker is editing preDay; any other value means preDay2.
     */
    private var pickerTarget = -1
    /**
     * Time format mode from AlarmTimeUtils, computed once on first use; showTime treats the value
     * 1 as the 12-hour layout.
     */
    private val timeFont by lazy {
        AlarmTimeUtils.getTimeFormat(BaseApplication.instance)
    }

    /**
     * Built lazily on first tap of the time row and then reused; the listener is attached once and
     * stays for the activity's life.
     */
    private val timeDialog: TimePickerDialog by lazy {
        TimePickerDialog(this, timeFont, null)
                .apply {
                    setTime(Calendar.getInstance())
                    listener = object : TimePickerDialog.OnTimeSelectedListener {
                        override fun onTimeSelected(hour: String, min: String) {
                            showTime(this@HealthWarnActivity.mensTime,
                                    hour.toInt(),
                                    min.toInt())
                            // Hour and minute are stored as ints, so the record keeps 7 rather
                            // than "07".
                            wonmanHealth?.hour = hour.toInt()
                            wonmanHealth?.mintune = min.toInt()
                            refreshTips()
                        }
                    }
                }
    }

    /**
     * Returns a factory rather than an instance, so the base class decides when the presenter is
     * created.
     */
    override fun createPresenter(): () -> HealthWarnPresenter = { HealthWarnPresenter(this@HealthWarnActivity) }

    override fun getLayoutId(): Int = 2131558450

    override val mContext: Context
        get() = this

    /**
     * Only starts the load; the rows are filled later when the presenter calls showHealth.
     */
    override fun initData() {
        presenter.getWomanHealth()
    }

    /**
     * Writes a formatted time into the given row. With timeFont 1, 15:05 becomes an "PM" prefix,
     * the hour from AlarmTimeUtils.getDisplayHour and minute "05"; otherwise it shows "15:05". Any
     * exception is logged and the row is left unchanged.
     */
    fun showTime(view: ActionView, hourOfDay: Int, minute: Int) {
        try {
            // 1: 12-hour clock with AM/PM prefix
            if (timeFont == 1) {
                // The AM/PM choice comes from the 24-hour value, so 12 becomes PM and 0 becomes
                // AM.
                val lang = if (hourOfDay >= 12) "PM" else "AM"
                val calendar = Calendar.getInstance()
                calendar[Calendar.HOUR_OF_DAY] = hourOfDay
                calendar[Calendar.MINUTE] = minute
                val tt = AlarmTimeUtils.getDisplayHour(calendar, timeFont)
                // Locale.US keeps the zero-padded minutes in ASCII digits whatever the device
                // locale is.
                val time = String.format(Locale.US, "%02d", minute)
                view.setTips("$lang $tt:$time")
            } else {
                val tt = String.format(Locale.US, "%02d", hourOfDay)
                val time = String.format(Locale.US, "%02d", minute)
                view.setTips("$tt:$time")
            }
        } catch (e: Exception) {
            Logger.d(TAG, e.message)
        }
    }

    /**
     * Binds six rows with initial text and wires their clicks to onClick; the initial tips and
     * content are replaced once showHealth receives real data.
     */
    override fun initView() {
        titleBar.setTitle(getString(2131821334))
        titleBar.setRightImage(com.xj.inxfit.R.drawable.ic_ok)
        val lengthOption = DeviceInfoOption().apply {
            optionType = 0
            optionStrRes = 2131821115
            showLine = true
            showModel = 0
            rightTips = getString(2131820999, "5")
        }
        mensLenght.bindOption(lengthOption)
        val rangeOption = DeviceInfoOption().apply {
            optionType = 0
            optionStrRes = 2131821117
            showLine = true
            showModel = 1
            rightTips = getString(2131820999, "5")
        }
        mensRange.bindOption(rangeOption)
        val lastOption = DeviceInfoOption().apply {
            optionType = 0
            optionStrRes = 2131821114
            showLine = false
            showModel = 2
            rightTips = "2020/07/08"
        }
        mensLast.bindOption(lastOption)
        val tipsOption = DeviceInfoOption().apply {
            optionType = 0
            optionStrRes = 2131821119
            showLine = true
            showModel = 0
            rightTips = getString(2131821000, "1")
            tipsContent = getString(2131821002, "07", "21", "21")
        }
        mensTips.bindOption(tipsOption)
        val ovulationOption = DeviceInfoOption().apply {
            optionType = 0
            optionStrRes = 2131821116
            showLine = true
            showModel = 1
            rightTips = getString(2131821000, "1")
            tipsContent = getString(2131821002, "07", "21", "21")
        }
        mensOvulation.bindOption(ovulationOption)
        val timeOption = DeviceInfoOption().apply {
            optionType = 0
            optionStrRes = 2131821118
            showLine = false
            showModel = 2
            rightTips = "20:20"
        }
        mensTime.bindOption(timeOption)
        mensLenght.setOnClickListener(this)
        mensRange.setOnClickListener(this)
        mensLast.setOnClickListener(this)
        mensTips.setOnClickListener(this)
        mensOvulation.setOnClickListener(this)
        mensTime.setOnClickListener(this)
        titleBar.setBackImageClickListener {
            finishView()
        }
        // Saving happens only here; toggles and picker choices change the in-memory record but are
        // not persisted until this tap.
        titleBar.setRightImageClickListener {
            wonmanHealth?.let { unit ->
                presenter.updateWonmanHealth(unit)
            }
        }
        // The switch shows or hides the detail pane and mirrors its value into state as 1 or 0,
        // the same encoding showHealth reads.
        titleSettingAv.setActionListener { _, it ->
            pane.visibility = if (it) View.VISIBLE else View.GONE
            wonmanHealth?.state = if (it) 1 else 0
        }
    }

    /**
     * 显示健康提醒
     */
    override fun showHealth(health: WonmanHealth) {
        // Stored first, so the refreshTips call below and later picker callbacks all work on this
        // same object.
        wonmanHealth = health
        // state 1 turns the switch on; any other value turns it off.
        titleSettingAv.setAction(health.state == 1)
        mensLenght.setTips(getString(2131820999, health.length.toString()))
        mensRange.setTips(getString(2131820999, health.weeklength.toString()))
        refreshTips()
        mensTips.setTips(getString(2131821000, health.preDay.toString()))
        mensOvulation.setTips(getString(2131821000, health.preDay2.toString()))
        // Hour and minute are zero-padded and then parsed back to Int for showTime; a parse
        // failure is caught and logged so the rest of the screen still fills.
        val hour =
                if (health.hour < 10) {
                    StringBuilder().append('0').append(health.hour)
                            .toString()
                } else {
                    health.hour.toString()
                }
        val minute =
                if (health.mintune < 10) {
                    StringBuilder().append('0').append(health.mintune)
                            .toString()
                } else {
                    health.mintune.toString()
                }
        try {
            showTime(mensTime, hour.toInt(), minute.toInt())
        } catch (e: Exception) {
            Logger.d(TAG, e.message)
        }
        // Applies the same visibility rule as the switch listener, so the pane matches the loaded
        // state.
        if (health.state == 1) {
            pane.visibility = View.VISIBLE
        } else {
            pane.visibility = View.GONE
        }
    }

    override fun showError(error: String) {
        ToastUtil.showToast(error)
    }

    /**
     * Unlike showError, a warning also closes the screen after the toast.
     */
    override fun showWarning(msg: String) {
        ToastUtil.showToast(msg)
        finishView()
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.mensLenght -> {
                pickerMode = 1
                ensurePeriodPicker()
                // The length picker lists 1 to 14, so option index is length - 1 (length 5 selects
                // index 4). Values of 1 or less keep the picker's current selection.
                if ((wonmanHealth?.length ?: 0) > 1) {
                    periodPicker!!.setSelectedOption((wonmanHealth?.length ?: 5) - 1)
                }
                periodPicker!!.show()
            }
            R.id.mensRange -> {
                pickerMode = 2
                ensurePeriodPicker()
                // The range picker lists 25 to 45, so index is weeklength - 25 (28 selects index
                // 3). The > 24 check keeps the index from going negative.
                if ((wonmanHealth?.weeklength ?: 0) > 24) {
                    periodPicker!!.setSelectedOption((wonmanHealth?.weeklength ?: 28) - 25)
                }
                periodPicker!!.show()
            }
            R.id.mensLast -> {
                // The date picker is created once; later taps only reset its date.
                if (datePicker == null) {
                    datePicker = PickerDialog(this, true)
                    datePicker!!.setOnDialogListener(object : ItemCallback<Date> {
                        override fun add(item: Date) {
                            // This y/M/d text has no zero padding. refreshTips, called just below,
                            // replaces it with a padded form whenever weeklength is above zero.
                            findViewById<ActionView>(R.id.mensLast).setTips(
                                    (item.year + 1900).toString() + "/" + (item.month + 1) + "/" + item.date
                            )
                            // java.util.Date.year counts from 1900, and the record keeps years as
                            // an offset from 2000. For example, 2024 arrives as 124 and is stored
                            // as 24.
                            wonmanHealth?.lastYear = item.year + 1900 - 2000
                            wonmanHealth?.lastMonth = item.month + 1
                            wonmanHealth?.lastDay = item.date
                            refreshTips()
                        }

                        override fun move(fromItem: Date, nextItem: Date) {
                        }

                        override fun removeAt(pos: Int) {
                        }

                        override fun clear() {
                        }
                    })
                }
                // Starts from today and overrides it with the stored last-period date when a
                // record exists; Calendar months are zero-based, hence lastMonth - 1.
                val calendar = Calendar.getInstance()
                wonmanHealth?.let {
                    calendar[Calendar.YEAR] = it.lastYear + 2000
                    calendar[Calendar.MONTH] = it.lastMonth - 1
                    calendar[Calendar.DATE] = it.lastDay
                }
                datePicker!!.setDate(calendar.time)
                datePicker!!.show()
            }
            R.id.mensTips -> {
                pickerTarget = 1
                ensurePreDayPicker()
                wonmanHealth?.let {
                    // The day picker lists 1 to 3, so index is preDay - 1; a preDay of 1 or less
                    // leaves the selection unchanged.
                    if (it.preDay > 1) {
                        preDayPicker!!.setSelectedOption(it.preDay - 1)
                    }
                }
                preDayPicker!!.show()
            }
            R.id.mensOvulation -> {
                pickerTarget = 2
                ensurePreDayPicker()
                wonmanHealth?.let {
                    if (it.preDay2 > 1) {
                        preDayPicker!!.setSelectedOption(it.preDay2 - 1)
                    }
                }
                preDayPicker!!.show()
            }
            R.id.mensTime -> {//提醒定时时间
                // Without a record the dialog keeps whatever time it last showed, starting from
                // the current time set when it was built.
                val calendar = Calendar.getInstance()
                wonmanHealth?.let {
                    calendar[Calendar.HOUR_OF_DAY] = it.hour
                    calendar[Calendar.MINUTE] = it.mintune
                    timeDialog.setTime(calendar)
                }
                timeDialog.show()
            }
            else -> {
            }
        }
    }

    /**
     * The option list 1 to 3 never changes, so one dialog is built and reused. Its callback checks
     * pickerTarget when a choice is made to decide whether preDay or preDay2 receives it.
     */
    private fun ensurePreDayPicker() {
        if (preDayPicker == null) {
            val data = mutableListOf<String>()
            for (i in 1..3) {
                data.add(i.toString())
            }
            preDayPicker = PickerDialog(this, data, 2131821001)
            preDayPicker!!.setOnDialogListener(object: ItemCallback<String>{
                override fun add(item: String) {
                    if (pickerTarget == 1) {
                        wonmanHealth?.preDay = item.toInt()
                        mensTips
                                .setTips(getString(2131821000,
                                        wonmanHealth?.preDay.toString()))
                    } else {
                        wonmanHealth?.preDay2 = item.toInt()
                        mensOvulation
                                .setTips(getString(2131821000,
                                        wonmanHealth?.preDay2.toString()))
                    }
                    refreshTips()
                }

                override fun move(fromItem: String, nextItem: String) {
                    //ignore
                }

                override fun removeAt(pos: Int) {
                    //ignore
                }

                override fun clear() {
                    //ignore
                }

            })
        }
    }

    /**
     * The option list depends on pickerMode (1 to 14 or 25 to 45), so a new dialog and listener
     * are built on every call instead of being cached.
     */
    private fun ensurePeriodPicker() {
        val data = mutableListOf<String>()
        if (pickerMode == 1) {
            for (i in 1..14) {
                data.add(i.toString())
            }
        } else {
            for (i in 25..45) {
                data.add(i.toString())
            }
        }
        periodPicker = PickerDialog(this, data, 2131821001)
        periodPicker!!.setOnDialogListener(object : ItemCallback<String> {
            override fun add(item: String) {
                if (pickerMode == 1) {
                    wonmanHealth?.length = item.toInt()
                    mensLenght.setTips(
                            getString(2131820999, wonmanHealth?.length.toString()))
                } else {
                    wonmanHealth?.weeklength = item.toInt()
                    mensRange.setTips(
                            getString(2131820999, wonmanHealth?.weeklength.toString()))
                }
                refreshTips()
            }

            override fun move(fromItem: String, nextItem: String) {
                //ignore
            }

            override fun removeAt(pos: Int) {
                //ignore
            }

            override fun clear() {
                //ignore
            }
        })
    }

    /**
     * Recomputes the last-period row and the two alert previews from the record. cycle is
     * weeklength + length days. Today is shifted forward to the next cycle start, the period alert
     * falls preDay days before that start, and the ovulation alert falls 14 days before that start
     * plus preDay2 days. Each preview shows the target month/day and the time left in days, hours
     * or minutes.
     */
    fun refreshTips() {
        wonmanHealth?.let {
            // Nothing is recomputed while weeklength is zero or less, so the rows keep their
            // earlier text.
            if (it.weeklength > 0) {
                val lastMonth = if (it.lastMonth < 10) {
                    StringBuilder().append('0').append(it.lastMonth).toString()
                } else {
                    it.lastMonth.toString()
                }
                val lastDay = if (it.lastDay < 10) {
                    StringBuilder().append('0').append(it.lastDay).toString()
                } else {
                    it.lastDay.toString()
                }
                val time = StringBuilder()
                        .append((it.lastYear + 2000)).append('/')
                        .append(lastMonth).append('/')
                        .append(lastDay).toString()
                mensLast.setTips(time)

                val parseTime = Calendar.getInstance()
                parseTime[Calendar.YEAR] = it.lastYear + 2000
                parseTime[Calendar.MONTH] = it.lastMonth - 1
                parseTime[Calendar.DAY_OF_MONTH] = it.lastDay
                parseTime[Calendar.HOUR_OF_DAY] = it.hour
                parseTime[Calendar.MINUTE] = it.mintune
                // With weeklength 28 and length 5, cycle is 33.
                val cycle = it.weeklength + it.length
                val firstTime = Calendar.getInstance()
                // Kotlin's % keeps the dividend's sign, so a negative day count gives a negative
                // index and skips the shift below. With index 10 and cycle 33, begin lands 23 days
                // from today.
                val index =
                        AlarmTimeUtils.daysBetween(parseTime.time, firstTime.time) % cycle
                if (index >= 0) {
                    firstTime.add(Calendar.DAY_OF_MONTH, cycle - index)
                }
                val begin = firstTime.time

                val earlyTime = Calendar.getInstance()
                earlyTime.time = begin
                // preDay is subtracted from begin, and the alert time is set to the stored hour
                // and minute.
                earlyTime.add(Calendar.DAY_OF_MONTH, -(wonmanHealth?.preDay!!))
                earlyTime[Calendar.HOUR_OF_DAY] = it.hour
                earlyTime[Calendar.MINUTE] = it.mintune
                val ntime = Calendar.getInstance().time
                val diff = earlyTime.time.time - ntime.time
                val month = if ((earlyTime[Calendar.MONTH] + 1) < 10) {
                    StringBuilder().append('0')
                            .append((earlyTime[Calendar.MONTH] + 1))
                            .toString()
                } else {
                    (earlyTime[Calendar.MONTH] + 1).toString()
                }
                val date = if ((earlyTime[Calendar.DATE]) < 10) {
                    StringBuilder().append('0')
                            .append(earlyTime[Calendar.DATE])
                            .toString()
                } else {
                    (earlyTime[Calendar.DATE]).toString()
                }
                // Despite its name this value is minutes: 90,000,000 ms gives 1500 minutes, 25
                // hours and 1 day, so the day-count string is used.
                val dayDiff = diff / (1000 * 60)
                // One day or more uses the day string, one hour or more the hour string, and
                // anything less the minute string. A negative gap means the alert time has passed
                // and only month and day are shown.
                if (dayDiff >= 0) {
                    val hourDiff = dayDiff / 60
                    if (hourDiff > 0) {
                        val dayDiff2 = hourDiff / 24
                        if (dayDiff2 > 0) {
                            mensTips.setContentTips(getString(
                                    2131821002,
                                    month,
                                    date,
                                    dayDiff2.toString()))
                        } else {
                            mensTips.setContentTips(getString(
                                    2131821065,
                                    month,
                                    date,
                                    hourDiff.toString()))
                        }
                    } else {
                        // A gap of zero minutes is shown as 1 so the preview never reads zero.
                        mensTips.setContentTips(getString(
                                2131821126,
                                month,
                                date,
                                (if (dayDiff == 0L) 1L else dayDiff).toString()))
                    }
                } else {
                    mensTips.setContentTips(getString(
                            2131820916, month, date))
                }

                val earlyTime2 = Calendar.getInstance()
                earlyTime2.time = begin
                // The ovulation point is 14 days before begin. If daysBetween returns a negative
                // value, it is moved a full cycle later before preDay2 is subtracted.
                earlyTime2.add(Calendar.DATE, -14)
                val ntime2 = Calendar.getInstance()
                if (AlarmTimeUtils.daysBetween(ntime2.time, earlyTime2.time) < 0) {
                    earlyTime2.add(Calendar.DATE, it.weeklength + it.length)
                }
                earlyTime2.add(Calendar.DATE, -(wonmanHealth?.preDay2!!))
                earlyTime2[Calendar.HOUR_OF_DAY] = it.hour
                earlyTime2[Calendar.MINUTE] = it.mintune
                val ntime3 = Calendar.getInstance().time
                val diff2 = earlyTime2.time.time - ntime3.time
                val month2 = if ((earlyTime2[Calendar.MONTH] + 1) < 10) {
                    StringBuilder().append('0').append(
                            (earlyTime2[Calendar.MONTH] + 1)
                    ).toString()
                } else {
                    (earlyTime2[Calendar.MONTH] + 1).toString()
                }
                val date2 = if ((earlyTime2[Calendar.DATE]) < 10) {
                        StringBuilder().append('0').append(
                                earlyTime2[Calendar.DATE]
                        ).toString()
                } else {
                        (earlyTime2[Calendar.DATE]).toString()
                }
                // The same minute, hour and day cascade as the period preview, written to the
                // ovulation row.
                val dayDiff2 = diff2 / (1000 * 60)
                if (dayDiff2 >= 0) {
                    val hourDiff2 = dayDiff2 / 60
                    if (hourDiff2 > 0) {
                        val dayDiff3 = hourDiff2 / 24
                        if (dayDiff3 > 0) {
                            mensOvulation.setContentTips(getString(
                                    2131821002,
                                    month2,
                                    date2,
                                    dayDiff3.toString()))
                        } else {
                            mensOvulation.setContentTips(getString(
                                    2131821065,
                                    month2,
                                    date2,
                                    hourDiff2.toString()))
                        }
                    } else {
                        mensOvulation.setContentTips(getString(
                                2131821126,
                                month2,
                                date2,
                                (if (dayDiff2 == 0L) 1L else dayDiff2).toString()))
                    }
                } else {
                    mensOvulation.setContentTips(getString(
                            2131820916,
                            month2,
                            date2))
                }
            }
        }

    }

}
