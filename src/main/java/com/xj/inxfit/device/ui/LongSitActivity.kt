/*
 * Shows and edits one LongSit bean: a start and end time of day, an interval value taken from a
 * seek bar with a floor of 40, an on/off state and a count picked from 3 to 7. initView builds the
 * rows and registers click, save, back and switch listeners, and initData asks the presenter to
 * query the current values. showLongSit copies incoming values into the activity's own bean and
 * refreshes every view. A shared time picker writes a new start or end back into the bean only
 * after checking it against the other end of the window.
 */
package com.xj.inxfit.device.ui

import android.content.Context
import android.view.View
import app.device.listener.LongSitBackListener
import app.device.listener.LongSitDataCallback
import app.device.listener.LongSitSaveListener
import app.device.listener.LongSitSwitchListener
import app.device.presenter.DevicePresenter2
import app.device.view.LongSitView
import app.ui.dialog.PickerDialog
import app.ui.dialog.PrivacyDialog
import app.ui.dialog.TimePickerDialog
import app.log2.Logger
import app.util.AlarmTimeUtils
import com.teldazo.bean.LongSit
import com.xj.inxfit.BaseApplication
import com.xj.inxfit.R
import com.xj.inxfit.base.view.BaseActivityWithPresenter
import com.xj.inxfit.device.ui.view.ActionView
import com.xj.inxfit.device.ui.view.DeviceInfoOption
import com.xj.inxfit.widget.seekbar.SignSeekBar
import java.util.Calendar
import java.util.Locale
import kotlinx.android.synthetic.main.activity_long_sit.*

class LongSitActivity : BaseActivityWithPresenter<DevicePresenter2, LongSitView>(), LongSitView, View.OnClickListener {
    // Read once, on first use. The value 1 selects the AM/PM display in setTimeTips; any other
    // value gives a zero-padded 24-hour "HH:mm".
    private val timeFont by lazy {
        AlarmTimeUtils.getTimeFormat(BaseApplication.instance)
    }
    // Shown when a picked start equals the current end, or a picked end equals the current start.
    private val tipsInvalidDialog: PrivacyDialog by lazy {
        PrivacyDialog(this).apply {
            setTitleVisible(false)
            setMessageRes(R.string.long_sit_tips, false)
            setCancelButtonVisible(false)
            confirmView.setText(R.string.ok)
        }
    }
    // Shown when the window would not run forward within one day, for example a start of 21:00
    // against an end of 20:00.
    private val tipsInvalidTimeDialog: PrivacyDialog by lazy {
        PrivacyDialog(this).apply {
            setMessageRes(R.string.invalid_time, false)
            setTitleVisible(false)
            setCancelButtonVisible(false)
            confirmView.setText(R.string.ok)
        }
    }
    // Built on the first tap of timesAc in onClick and reused on later taps.
    var repeatDialog: PickerDialog<String>? = null

    // One dialog serves both the start and the end rows, so onClick must set isEditingStart before
    // calling show. The listener checks the picked time against the bean and returns early on a
    // failed check, which leaves both the bean and the row text unchanged.
    private val hourDialog: TimePickerDialog by lazy {
        TimePickerDialog(this, timeFont, null).apply {
            listener = object : TimePickerDialog.OnTimeSelectedListener {
                override fun onTimeSelected(hour: String, minute: String) {
                    if (isEditingStart) {
                        val startHour = hour.toInt()
                        val startMin = minute.toInt()
                        //不能和结束时间相同
                        if (startHour == longSit.endH && startMin == longSit.endM) {
                            tipsInvalidDialog.show()
                            return
                        }
                        //开始时间不能晚于结束时间
                        if (!isEndAfterStart(startHour, startMin, longSit.endH, longSit.endM)) {
                            tipsInvalidTimeDialog.show()
                            return
                        }
                        // The row text is updated before the bean, and only after both checks
                        // pass.
                        setTimeTips(this@LongSitActivity.startTimeAv, startHour, startMin)
                        longSit.startH = startHour
                        longSit.startM = startMin
                    } else {
                        val endHour = hour.toInt()
                        val endMin = minute.toInt()
                        //不能和开始时间相同
                        if (longSit.startH == endHour && longSit.startM == endMin) {
                            tipsInvalidDialog.show()
                            return
                        }
                        //结束时间不能早于开始时间
                        if (!isEndAfterStart(longSit.startH, longSit.startM, endHour, endMin)) {
                            tipsInvalidTimeDialog.show()
                            return
                        }
                        setTimeTips(this@LongSitActivity.endTimeAv, endHour, endMin)
                        longSit.endH = endHour
                        longSit.endM = endMin
                    }
                }
            }
        }
    }

    var startOption: DeviceInfoOption? = null
    var endOption: DeviceInfoOption? = null
    var repeatOption: DeviceInfoOption? = null


    override fun getLayoutId(): Int {
        return R.layout.activity_long_sit
    }

    // Defaults to 8:00–20:00 with repeat 40 until showLongSit overwrites the fields. The instance
    // is never replaced, so the dialogs, the seek bar and getSitOf all share the same object.
    val longSit: LongSit by lazy {
        LongSit()
                .run {
                    startH = 8
                    startM = 0
                    endH = 20
                    endM = 0

                    repeat = 40

                    this
                }
    }

    // Any exception while formatting is logged, and the row keeps its previous text.
    private fun setTimeTips(timeAv: ActionView, hourC: Int, minC: Int) {
        try {
            if (timeFont == 1) {
                val amPm: String
                val hourS: String
                val minS: String
                // The Calendar is used only so AlarmTimeUtils can derive the display hour. The
                // minutes and the AM/PM marker come straight from the arguments: hourC 13 gives
                // "PM", and hourC 12 also gives "PM".
                val cal  = Calendar.getInstance().apply {
                    set(Calendar.HOUR_OF_DAY, hourC)
                    set(Calendar.MINUTE, minC)
                }
                hourS = AlarmTimeUtils.getDisplayHour(cal, timeFont)
                minS = String.format(Locale.US, "%02d", minC)
                amPm = if (hourC >= 12) "PM" else "AM"
                timeAv.setTips("$amPm $hourS:$minS")
            } else {
                val hourS = String.format(Locale.US, "%02d", hourC)
                val minS = String.format(Locale.US, "%02d", minC)
                timeAv.setTips("$hourS:$minS")
            }
        } catch (e: Exception) {
            Logger.writeLog(Logger.getAppLogDir(), TAG, e.message)
        }
    }

    override fun initView() {
        titleActionView.setTitle(R.string.long_seat_remind)
        titleActionView.setContent(R.string.long_sit_tips_title)


        startOption = DeviceInfoOption().apply {
            setShowLine(true)
            setOptionType(0)
            optionStrRes = R.string.time_start
            // These are placeholder texts shown until showLongSit sets the real times.
            rightTips = "10:00"
            startTimeAv.bindOption(this)
        }

        endOption = DeviceInfoOption().apply {
            setShowLine(true)
            setOptionType(0)
            optionStrRes = R.string.time_end
            rightTips = "22:00"
            endTimeAv.bindOption(this)
        }


        // Until data arrives, the interval label shows "15", while the bean default is 40.
        choseTime.text = getString(R.string.long_seat_reminders, "15")

        timeSeekBar.setOnProgressChangedListener(object : SignSeekBar.OnProgressChangedListener {
            override fun onProgressChanged(signSeekBar: SignSeekBar?, progress: Int, progressFloat: Float, fromUser: Boolean) {
                // Values under 40 snap the bar back to 40 and return before the label or
                // longSit.repeat is updated. The bean therefore never takes a value below 40 from
                // this listener.
                if (progress < 40) {
                    signSeekBar?.setProgress(40)
                    return
                }

                choseTime.text = getString(R.string.long_seat_reminders, progress.toString())
                longSit.repeat = progress
            }

            override fun getProgressOnActionUp(signSeekBar: SignSeekBar?, progress: Int, progressFloat: Float) {
            }

            override fun getProgressOnFinally(signSeekBar: SignSeekBar?, progress: Int, progressFloat: Float, fromUser: Boolean) {
            }

        })

        repeatOption = DeviceInfoOption().apply {
            setShowLine(false)
            optionType = 0
            setOptionStrRes(R.string.remind_state)
            // The starting text "3" matches the first entry of the count picker.
            rightTips = getString(R.string.times, "3")
            setShowModel(2)


            timesAc.bindOption(this)
        }

        titleBar.setRightImageClickListener(LongSitSaveListener(this))
        titleBar.setBackImageClickListener(LongSitBackListener(this))

        startTimeAv.setOnClickListener(this)
        endTimeAv.setOnClickListener(this)
        timesAc.setOnClickListener(this)

        titleActionView.setActionListener(LongSitSwitchListener(this))
    }

    // The presenter is given this activity, which serves as its LongSitView.
    override fun createPresenter(): () -> DevicePresenter2 = {
        DevicePresenter2(this)
    }

    override fun initData() {
        presenter.queryLongS()
    }

    // The view interface gets its Context from the activity itself.
    override val mContext: Context get() {
        return this
    }


    // Set by onClick just before hourDialog is shown. It tells the dialog listener which end of
    // the window to validate and update.
    private var isEditingStart = false

    override fun onClick(v: View?) {
        when (v?.id) {
            // A null view falls into this empty branch and does nothing.
            null -> {
            }
            R.id.timesAc -> {
                if (repeatDialog == null) {
                    repeatDialog = PickerDialog(
                            this,
                            ArrayList<String>().apply {
                                // Offers the counts 3 to 7 inclusive. setSelectedOption(0)
                                // pre-selects "3", and LongSitDataCallback receives the choice.
                                for (time in 3..7) {
                                    add(time.toString())
                                }
                            },
                            R.string.remind_count
                    ).apply {
                        setSelectedOption(0)
                        tipTextRes = R.string.remind_count
                        setOnDialogListener(LongSitDataCallback(this@LongSitActivity))
                    }
                }

                repeatDialog?.show()
            }
            // The picker opens at the bean's current start. Other Calendar fields keep the current
            // date and seconds; only the hour and minute are set.
            R.id.startTimeAv -> {
                isEditingStart = true
                //取出bean中的开始 小时和分钟
                val sitData1 = longSit
                val cal = Calendar.getInstance().apply {
                    set(Calendar.HOUR_OF_DAY, sitData1.startH)
                    set(Calendar.MINUTE, sitData1.startM)
                }
                hourDialog.setTime(cal)
                hourDialog.show()
            }
            else -> {
                isEditingStart = false
                //取出bean中的结束 小时和分钟
                val sitData1 = longSit
                val cal = Calendar.getInstance().apply {
                    set(Calendar.HOUR_OF_DAY, sitData1.endH)
                    set(Calendar.MINUTE, sitData1.endM)
                }

                hourDialog.setTime(cal)
                hourDialog.show()
            }
        }
    }

    // Copies each field into the existing bean instead of replacing it, so any code holding that
    // bean sees the new values.
    override fun showLongSit(longSit: LongSit) {
        this.longSit.startM = longSit.startM
        this.longSit.startH = longSit.startH
        this.longSit.endH = longSit.endH
        this.longSit.endM = longSit.endM

        // 状态
        this.longSit.state = longSit.state

        this.longSit.model = longSit.model
        this.longSit.step = longSit.step

        this.longSit.repeat = longSit.repeat

        this.longSit.tipRepeat = longSit.tipRepeat
        this.longSit.tipCount = longSit.tipCount



        // A state of 1 turns the switch on; any other value turns it off.
        titleActionView.setAction(longSit.state == 1)

        try {
            setTimeTips(startTimeAv, longSit.startH, longSit.startM)
            setTimeTips(endTimeAv, longSit.endH, longSit.endM)
        } catch (e: Exception) {
            Logger.writeLog(Logger.getAppLogDir(), TAG, e.message)
        }

        // "长坐提醒间隔"
        if (longSit.repeat < 40) {
            longSit.repeat = 40
        }

        choseTime.text = getString(R.string.long_seat_reminders, longSit.repeat.toString())
        timeSeekBar.progress = longSit.repeat


        // The tip is stored on the option first and then pushed into the timesAc view, so both
        // show the same count text.
        repeatOption?.rightTips = getString(R.string.times, longSit.tipCount.toString())

        timesAc.setTips(repeatOption?.rightTips)
    }


    // Compares minutes since midnight: 8:30 is 510 and 20:00 is 1200. Equal times return false,
    // and a window that crosses midnight is never accepted.
    private fun isEndAfterStart(startHour: Int, startMin: Int, endHour: Int, endMin: Int): Boolean {
        return (endHour * 60 + endMin) > (startHour * 60 + startMin)
    }

    override fun hideLongSit() {
        finishView()
    }

    companion object {
        /**
         * Returns the same live bean that the dialogs and the seek bar edit, not a copy.
         */
        fun getSitOf(activity: LongSitActivity) = activity.longSit
    }
}
