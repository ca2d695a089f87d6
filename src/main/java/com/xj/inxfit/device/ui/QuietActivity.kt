/*
 * Edits two nightly windows for a connected device: a do-not-disturb window and a screen-light
 * window, each with an on/off state and start and end times. initData starts two reactive reads
 * through the presenter, and showDontDisturb and showScreenLight copy the incoming values into the
 * activity's own DontDisturb and ScreenLight objects and refresh the rows. Tapping a time row sets
 * pickerType and opens a time picker, whose listener reads pickerType to choose the field to
 * update. The held objects go to the presenter only when the title bar's right image is tapped.
 */
package com.xj.inxfit.device.ui

import android.content.Context
import android.view.View
import androidx.core.widget.NestedScrollView
import app.common.ToastUtil
import app.device.presenter.DontDisturbObserver
import app.device.presenter.NoDisturbSubscriber
import app.device.presenter.QuietPresenter
import app.device.presenter.ScreenLightGetSubscriber
import app.device.presenter.ScreenLightCallback
import app.device.view.ScreenSettingView
import app.log2.Logger
import app.ui.dialog.PrivacyDialog
import app.ui.dialog.TimePickerDialog
import app.util.AlarmTimeUtils
import com.teldazo.bean.DontDisturb
import com.teldazo.bean.ScreenLight
import com.xj.inxfit.BaseApplication
import com.xj.inxfit.R
import com.xj.inxfit.base.view.BaseActivityWithPresenter
import com.xj.inxfit.device.ui.view.ActionView
import com.xj.inxfit.device.ui.view.DeviceInfoOption
import com.xj.inxfit.widget.TitleBar
import io.reactivex.Observable
import java.util.Calendar
import java.util.Locale

class QuietActivity : BaseActivityWithPresenter<QuietPresenter, ScreenSettingView>(), ScreenSettingView, View.OnClickListener {


    /**
     * One picker serves both do-not-disturb rows: pickerType 1 edits the start and 2 edits the
     * end, and onClick sets it before showing the dialog. A pick equal to the other end shows
     * tipsInvalidDialog and changes nothing. Example: with end 07:00, picking 07:00 as start is
     * rejected, while picking 22:30 sets startHour 22 and startMinute 30 and shows it on the row.
     */
    private val disturbTimeDialog: TimePickerDialog by lazy {
        TimePickerDialog(this, timeFont, null).apply {
            listener = object : TimePickerDialog.OnTimeSelectedListener {
                override fun onTimeSelected(hour: String, minute: String) {
                    // The new start is checked against the stored end; the end branch below checks
                    // the stored start against the new end.
                    if (pickerType == 1) {
                        if (isSameTime(
                                Integer.parseInt(hour),
                                Integer.parseInt(minute),
                                dontDisturb.endHour,
                                dontDisturb.endMinute
                            )
                        ) {
                            tipsInvalidDialog.show()
                        } else {
                            setTimeTips(
                                this@QuietActivity.findViewById<ActionView>(R.id.startTimeAv),
                                Integer.parseInt(hour),
                                Integer.parseInt(minute)
                            )
                            dontDisturb.startHour = Integer.parseInt(hour)
                            dontDisturb.startMinute = Integer.parseInt(minute)
                        }
                    } else if (pickerType == 2) {
                        if (isSameTime(
                                dontDisturb.startHour,
                                dontDisturb.startMinute,
                                Integer.parseInt(hour),
                                Integer.parseInt(minute)
                            )
                        ) {
                            tipsInvalidDialog.show()
                        } else {
                            setTimeTips(
                                this@QuietActivity.findViewById<ActionView>(R.id.endTimeAv),
                                Integer.parseInt(hour),
                                Integer.parseInt(minute)
                            )
                            dontDisturb.endHour = Integer.parseInt(hour)
                            dontDisturb.endMinute = Integer.parseInt(minute)
                        }
                    }


                }


            }
        }

    }
    /**
     * Shown by lightTimeDialog when a picked time falls outside the allowed night range; it has no
     * cancel button, so the user can only confirm.
     */
    private val tipsDialog: PrivacyDialog by lazy {
        PrivacyDialog(this).apply {
            setTitleVisible(false)
            setMessageRes(R.string.td_sleep_no_data, false)
            setCancelButtonVisible(false)
            confirmView.setText(R.string.core_afd_ok)
        }
    }
    /**
     * Shared by both pickers whenever a start would equal its end.
     */
    private val tipsInvalidDialog: PrivacyDialog by lazy {
        PrivacyDialog(this).apply {
            setTitleVisible(false)
            setMessageRes(R.string.h_21_9934, false)
            setCancelButtonVisible(false)
            confirmView.setText(R.string.core_afd_ok)
        }
    }
    /**
     * Picker for the screen-light rows: pickerType 3 edits the start and 4 the end. A time must
     * pass the hour range check before the same equal-time check as the do-not-disturb picker
     * applies.
     */
    private val lightTimeDialog: TimePickerDialog by lazy {
        TimePickerDialog(this, timeFont, null).apply {
            listener = object : TimePickerDialog.OnTimeSelectedListener {
                override fun onTimeSelected(hour: String, minute: String) {
                    // Only times from 23:00 to 07:00 are accepted
                    if (8 > Integer.parseInt(hour) || 22 < Integer.parseInt(hour)) {
                        // The range test lets hours 0 to 7 and 23 through, so minutes past 7:00
                        // are rejected here. Example: 07:00 passes, 07:15 shows tipsDialog, 23:40
                        // and 03:00 pass.
                        if (Integer.parseInt(hour) == 7) {
                            if (Integer.parseInt(minute) > 0) {
                                tipsDialog.show()
                                return
                            }
                        }

                        // If pickerType is not 3 or 4, an accepted time is dropped without any
                        // update.
                        if (pickerType == 3) {
                            if (isSameTime(
                                    Integer.parseInt(hour),
                                    Integer.parseInt(minute),
                                    screenLight.endHour,
                                    screenLight.endMinute
                                )
                            ) {
                                tipsInvalidDialog.show()
                            } else {
                                setTimeTips(
                                    this@QuietActivity.findViewById<ActionView>(R.id.lightStartTimeAv),
                                    Integer.parseInt(hour),
                                    Integer.parseInt(minute)
                                )
                                screenLight.startHour = Integer.parseInt(hour)
                                screenLight.startMinute = Integer.parseInt(minute)
                            }
                        } else if (pickerType == 4) {
                            if (isSameTime(
                                    screenLight.startHour,
                                    screenLight.startMinute,
                                    Integer.parseInt(hour),
                                    Integer.parseInt(minute)
                                )
                            ) {
                                tipsInvalidDialog.show()
                            } else {
                                setTimeTips(
                                    this@QuietActivity.findViewById<ActionView>(R.id.lightEndTimeAv),
                                    Integer.parseInt(hour),
                                    Integer.parseInt(minute)
                                )
                                screenLight.endHour = Integer.parseInt(hour)
                                screenLight.endMinute = Integer.parseInt(minute)
                            }
                        }

                    } else {
                        // Hours 8 to 22 end up here, e.g. 22:45 or 12:00.
                        tipsDialog.show()
                    }
                }
            }
        }

    }
    /**
     * Starts as 23:00 to 07:00 until showScreenLight overwrites it; its state, duration, light and
     * setState keep ScreenLight's own defaults until then. The same instance is edited by the
     * picker and switch, sent on save, and returned by screenLightOf.
     */
    val screenLight by lazy {
        ScreenLight().apply {
            startHour = 23
            startMinute = 0
            endHour = 7
            endMinute = 0
        }
    }
    /**
     * Starts as 23:00 to 07:00 until showDontDisturb overwrites it; it is edited in place and sent
     * on save.
     */
    val dontDisturb by lazy {
        DontDisturb().apply {
            startHour = 23
            startMinute = 0
            endHour = 7
            endMinute = 0
        }
    }
    /**
     * Read once from the application context; a value of 1 selects the AM/PM display in
     * setTimeTips, and it is also passed to both pickers.
     */
    private val timeFont by lazy {
        AlarmTimeUtils.getTimeFont(BaseApplication.instance)
    }
    /**
     * -1 until a time row is tapped; 1 and 2 are the do-not-disturb start and end, and 3 and 4 are
     * the screen-light start and end.
     */
    private var pickerType = -1

    /**
     * screenLight is a val, so the incoming values are copied field by field into the held object.
     * The pickers and the save action then keep using the same instance.
     */
    override fun showScreenLight(light: ScreenLight) {
        findViewById<NestedScrollView>(R.id.content).visibility = View.VISIBLE
        screenLight.state = light.state
        screenLight.startHour = light.startHour
        screenLight.startMinute = light.startMinute
        screenLight.endHour = light.endHour
        screenLight.endMinute = light.endMinute
        screenLight.duration = light.duration
        screenLight.light = light.light
        screenLight.setState = light.setState

        // The switch is on only for state 1; any other value shows it off.
        findViewById<ActionView>(R.id.lightModelAv).setAction(screenLight.state == 1)
        // Formatting errors are logged, and the rows keep their earlier text while the model
        // already holds the new values.
        try {

            setTimeTips(
                findViewById<ActionView>(R.id.lightStartTimeAv),
                light.startHour,
                light.startMinute
            )
            setTimeTips(
                findViewById<ActionView>(R.id.lightEndTimeAv),
                light.endHour,
                light.endMinute
            )
        } catch (e: Exception) {
            Logger.writeLog(Logger.logDir, TAG, e.message)
        }
    }

    /**
     * Copies only the state and the four time fields; other DontDisturb fields keep their current
     * values.
     */
    override fun showDontDisturb(data: DontDisturb) {
        findViewById<NestedScrollView>(R.id.content).visibility = View.VISIBLE
        dontDisturb.state = data.state
        dontDisturb.startHour = data.startHour
        dontDisturb.startMinute = data.startMinute
        dontDisturb.endHour = data.endHour
        dontDisturb.endMinute = data.endMinute
        findViewById<ActionView>(R.id.modelAv).setAction(dontDisturb.state == 1)
        try {
            setTimeTips(
                findViewById<ActionView>(R.id.startTimeAv),
                dontDisturb.startHour,
                dontDisturb.startMinute
            )
            setTimeTips(
                findViewById<ActionView>(R.id.endTimeAv),
                dontDisturb.endHour,
                dontDisturb.endMinute
            )
        } catch (e: Exception) {
            Logger.writeLog(Logger.logDir, TAG, e.message)
        }
    }

    /**
     * The content is also made visible here, so the user can still edit and save the current
     * default values after a failed read.
     */
    override fun showError(message: String) {
        findViewById<NestedScrollView>(R.id.content).visibility = View.VISIBLE
        ToastUtil.showToast(message)
    }

    /**
     * The toast is shown and then the screen is closed.
     */
    override fun showWarning(string: String) {
        ToastUtil.showToast(string)
        finishView()
    }

    /**
     * Both reads use the same presenter. Each subscription is wrapped on its own, so an exception
     * while building or subscribing the first read is logged and the screen-light read still
     * starts.
     */
    override fun initData() {
        val noDisturbPresenter = presenter
        try {
            val observable = Observable.create(NoDisturbSubscriber(noDisturbPresenter))
            AlarmTimeUtils.applySchedulers(observable)
                .subscribe(DontDisturbObserver(noDisturbPresenter, noDisturbPresenter.context, false))
        } catch (e: Exception) {
            Logger.writeLog(Logger.logDir, noDisturbPresenter.tag, "getNoDisturb \u5931\u8d25\uff1a" + e.message)
        }
        val screenLightPresenter = presenter
        try {
            val observable = Observable.create(ScreenLightGetSubscriber(screenLightPresenter))
            AlarmTimeUtils.applySchedulers(observable)
                .subscribe(ScreenLightCallback(screenLightPresenter, screenLightPresenter.context, false))
        } catch (e: Exception) {
            Logger.writeLog(Logger.logDir, screenLightPresenter.tag, "getScreenLight\u5931\u8d25\uff1a" + e.message)
        }
    }

    /**
     * Binds six rows: two switches (optionType 1) and four time rows (optionType 0). The
     * placeholder times "23:00" and "07:00" match the model defaults until real data replaces
     * them.
     */
    override fun initView() {
        findViewById<TitleBar>(R.id.titleBar).setTitle(getString(R.string.device_setting_quite_models))
        findViewById<TitleBar>(R.id.titleBar).setRightImage(com.xj.inxfit.R.drawable.ic_ok)
        findViewById<ActionView>(R.id.modelAv).bindOption(DeviceInfoOption().apply {
            optionType = 1
            setOptionStrRes(R.string.device_setting_quite_models)
            showLine = true
            showModel = 0
            tipsContent = getString(R.string.device_setting_quite_models_tips)
        })
        findViewById<ActionView>(R.id.startTimeAv).bindOption(DeviceInfoOption().apply {
            optionType = 0
            setOptionStrRes(R.string.core_on)
            showLine = true
            showModel = 1
            rightTips = "23:00"
        })
        findViewById<ActionView>(R.id.endTimeAv).bindOption(DeviceInfoOption().apply {
            optionType = 0
            setOptionStrRes(R.string.steps_from)
            showLine = false
            showModel = 2
            rightTips = "07:00"
        })
        findViewById<ActionView>(R.id.lightModelAv).bindOption(DeviceInfoOption().apply {
            optionType = 1
            setOptionStrRes(R.string.core_at)
            showLine = true
            showModel = 0
            tipsContent = getString(R.string.device_setting_quite_models_at_tips)
        })
        findViewById<ActionView>(R.id.lightStartTimeAv).bindOption(DeviceInfoOption().apply {
            optionType = 0
            setOptionStrRes(R.string.core_on)
            showLine = true
            showModel = 1
            rightTips = "23:00"
        })
        findViewById<ActionView>(R.id.lightEndTimeAv).bindOption(DeviceInfoOption().apply {
            optionType = 0
            setOptionStrRes(R.string.steps_from)
            showLine = false
            showModel = 2
            rightTips = "07:00"
        })
        // All four time rows go to onClick, which tells them apart by view id.
        findViewById<ActionView>(R.id.startTimeAv).setOnClickListener(this)
        findViewById<ActionView>(R.id.endTimeAv).setOnClickListener(this)
        findViewById<ActionView>(R.id.lightStartTimeAv).setOnClickListener(this)
        findViewById<ActionView>(R.id.lightEndTimeAv).setOnClickListener(this)
        // Saving sends both held objects in this order; there is no other check here beyond what
        // the pickers already enforced.
        findViewById<TitleBar>(R.id.titleBar).setRightImageClickListener {
            presenter.saveDontDisturb(dontDisturb)
            presenter.setScreenLight(screenLight)
        }
        findViewById<TitleBar>(R.id.titleBar)
            .setBackImageClickListener {
                finishView()
            }


        // The switch writes 1 for on and 0 for off into the held object; nothing is sent until
        // save.
        findViewById<ActionView>(R.id.modelAv).setOnActionCheckListener { _, check ->
            dontDisturb.state = if (check) {
                1
            } else {
                0
            }

        }
        findViewById<ActionView>(R.id.lightModelAv).setOnActionCheckListener { _, check ->
            screenLight.state = if (check) {
                1
            } else {
                0
            }
        }

    }

    /**
     * Returns a factory rather than an instance; the presenter is created only when the lambda is
     * invoked, and it receives this activity.
     */
    override fun createPresenter(): () -> QuietPresenter {
        return {
            QuietPresenter(this)
        }
    }

    /**
     * A null view maps to -1, which matches no branch. Each branch sets pickerType before showing
     * the dialog so the shared listener knows its target, and it presets the picker from the
     * stored time through a Calendar.
     */
    override fun onClick(v: View?) {
        when (v?.id ?: -1) {
            R.id.startTimeAv -> {
                pickerType = 1
                disturbTimeDialog.setTime(Calendar.getInstance().apply {
                    set(Calendar.HOUR_OF_DAY, dontDisturb.startHour)
                    set(Calendar.MINUTE, dontDisturb.startMinute)
                })
                disturbTimeDialog.show()
            }
            R.id.endTimeAv -> {
                pickerType = 2
                disturbTimeDialog.setTime(Calendar.getInstance().apply {
                    set(Calendar.HOUR_OF_DAY, dontDisturb.endHour)
                    set(Calendar.MINUTE, dontDisturb.endMinute)
                })
                disturbTimeDialog.show()
            }
            R.id.lightStartTimeAv -> {
                pickerType = 3
                lightTimeDialog.setTime(Calendar.getInstance().apply {
                    set(Calendar.HOUR_OF_DAY, screenLight.startHour)
                    set(Calendar.MINUTE, screenLight.startMinute)
                })
                lightTimeDialog.show()
            }
            R.id.lightEndTimeAv -> {
                pickerType = 4
                lightTimeDialog.setTime(Calendar.getInstance().apply {
                    set(Calendar.HOUR_OF_DAY, screenLight.endHour)
                    set(Calendar.MINUTE, screenLight.endMinute)
                })
                lightTimeDialog.show()
            }
        }
    }

    /**
     * With timeFont 1, the text is "AM" or "PM" (PM from hour 12 up), then
     * AlarmTimeUtils.getDisplayHour's hour and a two-digit minute. Otherwise it is 24-hour
     * "HH:mm", e.g. hour 7 and minute 5 give "07:05". Locale.US keeps the digits ASCII. Exceptions
     * are logged and the row keeps its old text.
     */
    private fun setTimeTips(view: ActionView, hour: Int, minute: Int) {
        try {
            if (timeFont == 1) {
                val hourStr = if (hour >= 12) {
                    "PM"
                } else {
                    "AM"
                }
                view.setTips(
                    "$hourStr " + AlarmTimeUtils.getDisplayHour(
                        Calendar.getInstance().apply {
                            set(Calendar.HOUR_OF_DAY, hour)
                            set(Calendar.MINUTE, minute)
                        }, timeFont
                    ) + ":" + String.format(Locale.US, "%02d", minute)
                )
            } else {
                view.setTips(
                    "" + String.format(
                        Locale.US,
                        "%02d",
                        hour
                    ) + ":" + String.format(Locale.US, "%02d", minute)
                )
            }
        } catch (e: Exception) {
            Logger.writeLog(Logger.logDir, TAG, e.message)
        }

    }

    override fun getLayoutId(): Int {
        return R.layout.activity_quiet
    }

    /**
     * The activity itself serves as the context.
     */
    override val mContext: Context get() {
        return this
    }

    /**
     * Only an exact match counts. A one-minute window such as 23:00 to 23:01 is allowed, and
     * windows crossing midnight, like 23:00 to 07:00, are never rejected here.
     */
    private fun isSameTime(
        startHour: Int,
        startMinute: Int,
        endHour: Int,
        endMinute: Int
    ): Boolean {
        return (startHour == endHour && startMinute == endMinute)

    }

    companion object {
        @JvmStatic
        fun screenLightOf(activity: QuietActivity) = activity.screenLight

        @JvmStatic
        fun dontDisturbOf(activity: QuietActivity) = activity.dontDisturb
    }
}
