/*
 * Edits a drink reminder schedule: on/off switch, start and end time, interval in minutes, and
 * reminders per hour. The drinkWarn object holds the working values. It starts at 09:00–18:00
 * every 60 minutes, and showWater overwrites it once stored values arrive through the
 * DrinkObserver subscribed in initData. Taps on the time rows open one shared time picker, and
 * editingStartTime tells it which end to change. A chosen time is kept only if the end stays
 * strictly after the start on the same day. Listener objects built with this activity handle the
 * switch, seek bar, count picker, save and back; the presenter's onSetSuccess closes the screen.
 */
package com.xj.inxfit.device.ui

import android.content.Context
import android.view.View
import app.device.listener.DrinkWarnBackListener
import app.device.listener.DrinkWarnSaveListener
import app.device.listener.DrinkWarnSwitchListener
import app.device.listener.DrinkWarnSeekListener as IntervalSeekListener
import app.device.listener.DrinkWarnTimesCallback as TimesDialogListener
import app.device.presenter.DrinkObserver
import app.device.presenter.DrinkWarnPresenter
import app.device.presenter.WaterSubscriber
import app.device.view.WaterView
import app.ui.dialog.PickerDialog
import app.ui.dialog.PrivacyDialog
import app.ui.dialog.TimePickerDialog
import app.log2.Logger
import app.util.AlarmTimeUtils
import com.teldazo.bean.Water
import com.xj.inxfit.BaseApplication
import com.xj.inxfit.R
import com.xj.inxfit.base.view.BaseActivityWithPresenter
import com.xj.inxfit.device.ui.view.ActionView
import com.xj.inxfit.device.ui.view.DeviceInfoOption
import io.reactivex.Observable
import kotlinx.android.synthetic.main.activity_drink_warn.*
import java.util.Calendar
import java.util.Locale

class DrinkWarnActivity : BaseActivityWithPresenter<DrinkWarnPresenter, WaterView>(),
    WaterView, View.OnClickListener {

    override val mContext: Context
        get() = this

    /**
     * Only fields of this lazy instance are ever changed, so every listener holding the activity
     * sees the same object.
     */
    val drinkWarn: Water by lazy {
        Water().apply {
            this.startHour = 9
            this.startMinute = 0
            this.endHour = 18
            this.endMinute = 0
            this.inteval = 60
        }
    }

    /**
     * Set in onClick just before the picker opens and read when a time is chosen.
     */
    var editingStartTime = false
    var startTimeOption: DeviceInfoOption? = null
    var endTimeOption: DeviceInfoOption? = null

    /**
     * Stays null until the count row is first tapped, so showWater skips the selection update
     * before then.
     */
    var timesDialog: PickerDialog<String>? = null
    var timesOption: DeviceInfoOption? = null


    /**
     * Computed once; showTime treats 1 as the 12-hour format.
     */
    val timeFont by lazy {
        AlarmTimeUtils.fontSizeOf(BaseApplication.instance)
    }
    /**
     * Shown when the chosen time equals the opposite end.
     */
    val tipsInvalidDialog: PrivacyDialog by lazy {
        PrivacyDialog(this).apply {
            this.setTitleVisible(false)
            this.setMessageRes(R.string.time_end_hint, false)
            this.setCancelButtonVisible(false)
            this.confirmView.setText(R.string.confirm)
        }
    }
    /**
     * Shown when the chosen end would not come strictly after the start.
     */
    val tipsInvalidTimeDialog: PrivacyDialog by lazy {
        PrivacyDialog(mContext).apply {
            this.setMessageRes(R.string.end_time_invalid, false)
            this.setTitleVisible(false)
            this.setCancelButtonVisible(false)
            this.confirmView.setText(R.string.confirm)
        }
    }

    /**
     * A single dialog serves both rows; the branch is taken when a time is selected, not when the
     * dialog is built.
     */
    val hourDialog: TimePickerDialog by lazy {
        TimePickerDialog(mContext, timeFont, null).apply {
            this.listener = object : TimePickerDialog.OnTimeSelectedListener {
                override fun onTimeSelected(hour: String?, min: String?) {
                    // Example with end 18:00: picking 18:00 shows the equal-time tip, picking
                    // 19:00 fails because 1140 is not below 1080, and picking 08:30 is accepted.
                    if (editingStartTime) {
                        // A null hour or minute throws here, and text that is not a number throws
                        // from toInt; nothing in this listener catches either.
                        val newHour = hour!!.toInt()
                        val newMinute = min!!.toInt()
                        if (newHour == drinkWarn.endHour && newMinute == drinkWarn.endMinute) {
                            tipsInvalidDialog.show()
                        } else if (isEndAfterStart(newHour, newMinute, drinkWarn.endHour,
                                drinkWarn.endMinute)) {
                            // The row and the model change only together, and only on a valid
                            // choice.
                            showTime(this@DrinkWarnActivity.startTimeAv, newHour, newMinute)
                            drinkWarn.startHour = newHour
                            drinkWarn.startMinute = newMinute
                        } else {
                            tipsInvalidTimeDialog.show()
                        }
                    } else {
                        // End branch: the start comes from the model and the picked time is the
                        // candidate end.
                        val startHour = drinkWarn.startHour
                        val startMinute = drinkWarn.startMinute
                        val newHour = hour!!.toInt()
                        val newMinute = min!!.toInt()
                        if (startHour == newHour && startMinute == newMinute) {
                            tipsInvalidDialog.show()
                        } else if (isEndAfterStart(drinkWarn.startHour, drinkWarn.startMinute,
                                newHour, newMinute)) {
                            showTime(this@DrinkWarnActivity.endTimeAv, newHour, newMinute)
                            drinkWarn.endHour = newHour
                            drinkWarn.endMinute = newMinute
                        } else {
                            tipsInvalidTimeDialog.show()
                        }
                    }
                }

            }
        }
    }


    override fun onSetSuccess() {
        finishView()
    }

    /**
     * Values are copied field by field because drinkWarn is a val; state and count are only ever
     * set here.
     */
    override fun showWater(water: Water) {
        drinkWarn.startMinute = water.startMinute
        drinkWarn.startHour = water.startHour
        drinkWarn.endHour = water.endHour
        drinkWarn.endMinute = water.endMinute
        drinkWarn.inteval = water.inteval
        drinkWarn.state = water.state
        drinkWarn.count = water.count

        // A state of 1 turns the switch on; any other value turns it off.
        titleActionView.setAction(drinkWarn.state == 1)
        try {
            showTime(startTimeAv, drinkWarn.startHour,
                drinkWarn.startMinute)
            showTime(endTimeAv, drinkWarn.endHour,
                drinkWarn.endMinute)
        } catch (e: Exception) {
            Logger.log(Logger.DEFAULT, TAG, e.message)
        }
        choseTime.text =
            getString(R.string.interval_mins, "${drinkWarn.inteval}")

        // The seek position is the interval in minutes itself.
        timeSeekBar.setProgress(drinkWarn.inteval)
        timesAc.setTips(getString(R.string.remind_times_count, "${drinkWarn.count}"))
        // Counts 3..7 map to picker indices 0..4; for example, 5 becomes 2, and out-of-range
        // counts clamp, so 0 becomes 0 and 9 becomes 4.
        timesDialog?.setSelectedOption((drinkWarn.count - 3).coerceIn(0, 4))

    }

    override fun initData() {
        // The scheduled Observable feeds DrinkObserver, which holds the presenter and its context.
        AlarmTimeUtils.applySchedulers(Observable.create(WaterSubscriber))
            .subscribe(DrinkObserver(presenter, presenter.context, false))
    }

    override fun initView() {
        titleActionView.setTitle(R.string.drink_warm_title)
        titleActionView.setContent(R.string.drink_warm_content)
        // The hard-coded tips match the drinkWarn defaults until showWater replaces them.
        startTimeOption = DeviceInfoOption().apply {
            this.setShowLine(true)
            this.setOptionType(0)
            this.setOptionStrRes(R.string.drink_start_time)
            this.setRightTips("09:00")
        }
        startTimeAv.bindOption(startTimeOption!!)

        endTimeOption = DeviceInfoOption().apply {
            this.setShowLine(true)
            this.setOptionType(0)
            this.setOptionStrRes(R.string.settings_end_time)
            this.setRightTips("18:00")
        }
        endTimeAv.bindOption(endTimeOption!!)

        // "60" mirrors the default interval.
        choseTime.text =
            getString(R.string.interval_mins, "60")

        timeSeekBar.setOnProgressChangedListener(IntervalSeekListener(this))

        timesOption = DeviceInfoOption().apply {
            this.setShowLine(false)
            this.setOptionType(0)
            this.setOptionStrRes(R.string.one_hour_times)
            // "3" matches the first picker choice (3..7), shown until showWater loads the count.
            this.setRightTips(getString(R.string.remind_times_count, "3"))
            this.setShowModel(2)
        }
        timesAc.bindOption(timesOption!!)

        titleBar.setRightImageClickListener(DrinkWarnSaveListener(
            this))
        titleBar.setBackImageClickListener(DrinkWarnBackListener(
            this))

        startTimeAv.setOnClickListener(this)
        endTimeAv.setOnClickListener(this)
        timesAc.setOnClickListener(this)

        titleActionView.setActionListener(
            DrinkWarnSwitchListener(this))
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_drink_warn
    }

    override fun createPresenter(): () -> DrinkWarnPresenter = { DrinkWarnPresenter(this) }

    /**
     * A null view is ignored, and any id other than the two below opens the end-time picker.
     */
    override fun onClick(v: View?) {
        v ?: return
        when (v.id) {
            R.id.timesAc -> {
                if (timesDialog == null) {
                    val list = ArrayList<String>()
                    // Five choices "3" to "7"; index equals count minus 3, the same mapping used
                    // in showWater.
                    for (i in 3..7) {
                        list.add("$i")
                    }
                    timesDialog = PickerDialog(mContext, list, R.string.remind_times_tip).apply {
                        this.setSelectedOption((drinkWarn.count - 3).coerceIn(0, 4))
                        this.tipTextRes = R.string.remind_times_tip
                        this.setOnDialogListener(TimesDialogListener(this@DrinkWarnActivity))
                    }
                }
                timesDialog?.show()
            }
            R.id.startTimeAv -> {
                editingStartTime = true
                val startTime = drinkWarn.run {
                    // Today's date with the model's hour and minute; seconds keep the current
                    // value.
                    Calendar.getInstance().apply {
                        this.set(Calendar.HOUR_OF_DAY, this@run.startHour)
                        this.set(Calendar.MINUTE, this@run.startMinute)
                    }
                }
                hourDialog.setTime(startTime)
                hourDialog.show()
            }
            else -> {
                editingStartTime = false
                val endTime = drinkWarn.run {
                    Calendar.getInstance().apply {
                        this.set(Calendar.HOUR_OF_DAY, this@run.endHour)
                        this.set(Calendar.MINUTE, this@run.endMinute)
                    }
                }
                hourDialog.setTime(endTime)
                hourDialog.show()
            }
        }
    }

    /**
     * Both times become minutes since midnight and the comparison is strict, so a range across
     * midnight fails: 22:00 to 06:00 gives 360 > 1320, which is false.
     */
    private fun isEndAfterStart(
        sh: Int,
        sm: Int,
        eh: Int,
        em: Int): Boolean {
        val startMinutes = sh * 60 + sm
        val endMinutes = eh * 60 + em
        if (endMinutes > startMinutes) return true
        return false
    }

    /**
     * Errors are logged and the row keeps its previous text.
     */
    fun showTime(view: ActionView, hour: Int, minute: Int) {
        try {
            // 1 selects the 12-hour display with an AM/PM prefix
            if (timeFont == 1) {
                // The AM/PM choice comes from the 24-hour value before AlarmTimeUtils.hourOf
                // formats the hour, so 14:05 shows "PM", that hour text, and ":05".
                val hourOfDay = if (hour >= 12) "PM" else "AM"
                val calendar: Calendar = Calendar.getInstance()
                calendar[Calendar.HOUR_OF_DAY] = hour
                calendar[Calendar.MINUTE] = minute
                val hourStr = AlarmTimeUtils.hourOf(calendar, timeFont)
                // Locale.US keeps the padded digits ASCII whatever the device language.
                val minuteStr = String.format(Locale.US, "%02d", minute)
                view.setTips("${hourOfDay} ${hourStr}:${minuteStr}")
            } else {
                // The 24-hour form pads both parts, so 9 and 0 become "09:00".
                val hourStr = String.format(Locale.US, "%02d", hour)
                val minuteStr = String.format(Locale.US, "%02d", minute)
                view.setTips("${hourStr}:${minuteStr}")
            }
        } catch (e: java.lang.Exception) {
            Logger.log(Logger.DEFAULT, TAG, e.message)
        }
    }
}
