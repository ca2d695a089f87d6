/*
 * Builds the heart-rate settings screen: an automatic monitoring switch, a heart-rate warning with
 * min/max seek bars, and an optional custom maximum heart rate chosen from a picker. Five zone
 * labels are shown as fractions of a maximum heart rate. initData subscribes to presenter.init(),
 * and the StatusView callbacks setChecked, setStatus and showRange fill the controls, each one
 * posting to the UI thread. The title bar's right button saves the switch states, both seek bar
 * values and the maxHr field. maxHr is shared state written by setStatus, the picker, the
 * custom-max switch and updateHrRange, where 0 means no custom value.
 */
package com.xj.inxfit.device.ui

import android.content.Context
import android.view.View
import app.callback.ItemCallback
import app.common.DateUtils
import app.common.DeviceTypeUtils
import app.common.ToastUtil
import app.device.listener.HRWatcherPickerClickListener
import app.device.presenter.ResetSettingObserver
import app.device.presenter.SaveHeartRateObserver
import app.device.presenter.WarnSettingPresenter
import app.device.view.StatusView
import app.util.AlarmTimeUtils
import app.ui.dialog.PickerDialog
import com.xj.inxfit.R
import com.xj.inxfit.base.view.BaseActivityWithPresenter
import com.xj.inxfit.db.UserImpl
import com.xj.inxfit.device.ui.view.DeviceInfoOption
import com.xj.inxfit.widget.TitleBar
import com.xj.inxfit.widget.XSwitchButton
import com.xj.inxfit.widget.seekbar.SignSeekBar
import kotlinx.android.synthetic.main.activity_hr_watch.*

class HRWatcherActivity : BaseActivityWithPresenter<WarnSettingPresenter, StatusView>(), StatusView {
    // The 220 start value does not last: initView calls updateHrRange(false, 0), which sets this
    // field to 0 before any stored setting arrives.
    var maxHr = 220
    // Picker choices 120..220 inclusive, which is 101 entries; setStatus finds a stored maximum by
    // indexOf, so a value outside this range gives -1.
    val hrItems by lazy {
        val temp = mutableListOf<Int>()
        for (i in 120..220) {
            temp.add(i)
        }
        temp
    }
    val hrDialog by lazy {
        PickerDialog(this, hrItems)
    }
    private val autoWatch by lazy {
        DeviceInfoOption().apply {
            optionType = 1
            optionStrRes = R.string.dis_turn_on_automatically_despicable_heart_rate
            isShowLine = false
            showModel = 1
            setTipsContent(getString(R.string.moment_enable_container_week_precision))
        }
    }
    private val titleOption by lazy {
        DeviceInfoOption().apply {
            optionType = 2
            optionStrRes = R.string.heart_rate_zone_note
            isShowLine = true
            showModel = 0
            setTipsContent(getString(R.string.moment_enable_container_week_precision))
        }
    }
    private val hrWarningOption by lazy {
        DeviceInfoOption().apply {
            optionType = 1
            optionStrRes = R.string.set_hr_warning
            isShowLine = false
            showModel = 3
            setTipsContent(getString(R.string.high_heart_rate_red))
        }
    }
    private val customerOption by lazy {
        DeviceInfoOption().apply {
            optionType = 1
            optionStrRes = R.string.set_max_hr
            isShowLine = false
            showModel = 3
        }
    }
    private val customerMaxOption by lazy {
        DeviceInfoOption().apply {
            optionType = 0
            optionStrRes = R.string.set_your_own_max_hr
            isShowLine = false
            // "195" matches the default maximum that setStatus and SwitchChangeListener use when
            // no custom value is set.
            rightTips = "195"
            showModel = 2
        }
    }

    override fun getLayoutId(): Int = R.layout.activity_hr_watch

    override val mContext: Context
        get() = this

    override fun createPresenter(): () -> WarnSettingPresenter =
        {
            WarnSettingPresenter(this)
        }

    // presenter.init() is subscribed before the listeners are attached, so its callbacks can fill
    // views before the user can save.
    override fun initData() {
        AlarmTimeUtils.applySchedulers(presenter.init())
                .subscribe(ResetSettingObserver(presenter, presenter.context, false))

        titleBar.setBackImageClickListener(object :
            TitleBar.BackClickListener {
            override fun onClick() {
                finishView()
            }
        })
        titleBar.setRightImageClickListener(object :
            TitleBar.RightImageClickListener {
            override fun onClick() {
                // Sends the current view state as is; maxHr here is whatever the last setStatus,
                // picker choice or switch change left in the field.
                AlarmTimeUtils.applySchedulers(presenter.updateHeartRateSetting(autoWatchAv.action, hrWarningAv.action, minHrSeekBar.progress, maxHrSeekBar.progress, customMaxAv.action, maxHr))
                        .subscribe(SaveHeartRateObserver(presenter, presenter.context, false))
            }
        })

        hrDialog.setOnDialogListener(object : ItemCallback<Int> {
            // Choosing a value stores it as the custom maximum and redraws the zones; t!! throws
            // if the dialog reports null.
            override fun add(t: Int?) {
                youMaxHrAv.setTips(t.toString())
                updateHrRange(true, t!!)
            }

            // The picker only uses add; the other ItemCallback methods do nothing here.
            override fun move(o: Int?, n: Int?) {
            }

            override fun removeAt(position: Int) {
            }

            override fun clear() {
            }
        })
    }

    override fun setChecked(checked: Boolean) {
        // The StatusView callbacks may arrive off the main thread, so view changes are posted with
        // runOnUiThread, which runs at once if already on it.
        runOnUiThread {
            autoWatchAv.action = checked
        }
    }

    // 0 means no custom maximum: the switch is turned off, zones come from age, and the field
    // still ends up at 195. For example, setStatus(180) turns the switch on and shows zones 90,
    // 108, 126, 144 and 162.
    override fun setStatus(maxHr: Int) {
        runOnUiThread {
            customMaxAv.action = maxHr != 0
            updateHrRange(customMaxAv.action, maxHr)
            if (maxHr == 0) {
                youMaxHrAv.setTips("195")
                this.maxHr = 195
            } else {
                youMaxHrAv.setTips(maxHr.toString())
                this.maxHr = maxHr
                youMaxHrAv.visibility = View.VISIBLE
                customMaxAv.setBackgroundByModel(0)
                customMaxAv.setLineVisible(true)
            }
            // Only a stored custom value is preselected in the picker, so the list index is never
            // looked up for 0.
            if (maxHr > 0) {
                hrDialog.setSelectedOption(hrItems.indexOf(this.maxHr))
            }
        }
    }


    // The disabled state simply closes the screen.
    override fun showDisabled() {
        finishView()
    }

    override fun showEnabled() {
        ToastUtil.showToastRes(R.string.heart_rate_alarm_sync_success)
    }

    override fun showSaving() {
        content.visibility = View.VISIBLE
    }

    // The seek bars, labels and warning layout are updated only when the warning is on; when it is
    // off, only the switch changes and the layout visibility is left as it was.
    override fun showRange(hrIsCheck: Boolean, minHr: Int, maxHr: Int) {
        runOnUiThread {
            hrWarningAv.action = hrIsCheck
            if (hrIsCheck) {
                minHrSeekBar.setProgress(minHr.toFloat())
                maxHrSeekBar.setProgress(maxHr.toFloat())
                choseMaxHr.text = getString(R.string.string_and_string, maxHr.toString())

                choseMinHr.text = getString(R.string.string_and_string, minHr.toString())

                hrWarningLl.visibility = View.VISIBLE
            }
        }
    }

    override fun initView() {
        // Runs first so the zone labels show age-based values before any stored setting arrives.
        updateHrRange(false, 0)


        autoWatchAv.bindOption(autoWatch)
        hrWarningAv.bindOption(hrWarningOption)
        customMaxAv.bindOption(customerOption)
        youMaxHrAv.bindOption(customerMaxOption)

        youMaxHrAv.setOnClickListener(HRWatcherPickerClickListener(this))

        hrWarningAv.setOnActionCheckListener(SwitchChangeListener(0, this))

        // If watchFunctionList is null, the comparison with true fails and the custom-max row
        // stays hidden.
        if (DeviceTypeUtils.watchFunctionList?.isCustomerMaxHrSupport
                        != true) {
            customMaxAv.visibility = View.GONE
        } else {
            customMaxAv.visibility = View.VISIBLE
        }
        customMaxAv.setOnActionCheckListener(SwitchChangeListener(1, this))


        // Starting labels, shown until a seek bar reports progress.
        choseMaxHr.text = getString(R.string.string_and_string, "150")

        choseMinHr.text = getString(R.string.string_and_string, "30")

        maxHrSeekBar.setOnProgressChangedListener(object : SignSeekBar.OnProgressChangedListener {
            // Only this callback refreshes the label, so the text follows the thumb while it is
            // dragged.
            override fun onProgressChanged(signSeekBar: SignSeekBar?, mProgress: Int, mProgressFloat: Float, fromUser: Boolean) {
                choseMaxHr.text = getString(R.string.string_and_string, mProgress.toString())
            }

            override fun getProgressOnFinally(signSeekBar: SignSeekBar?, mProgress: Int, mProgressFloat: Float, fromUser: Boolean) {
            }

            override fun getProgressOnActionUp(signSeekBar: SignSeekBar?, mProgress: Int, mProgressFloat: Float) {
            }
        })

        minHrSeekBar.setOnProgressChangedListener(object : SignSeekBar.OnProgressChangedListener {
            override fun onProgressChanged(signSeekBar: SignSeekBar?, mProgress: Int, mProgressFloat: Float, fromUser: Boolean) {
                choseMinHr.text = getString(R.string.string_and_string, mProgress.toString())
            }

            override fun getProgressOnFinally(signSeekBar: SignSeekBar?, mProgress: Int, mProgressFloat: Float, fromUser: Boolean) {
            }

            override fun getProgressOnActionUp(signSeekBar: SignSeekBar?, mProgress: Int, mProgressFloat: Float) {
            }
        })
    }

    // type 0 handles the heart rate warning switch, type 1 the custom max heart rate switch
    private class SwitchChangeListener(private val type: Int, private val activity: HRWatcherActivity) : XSwitchButton.OnCheckedChangeListener {

        /**
         * Type 0 sets the warning option's showModel to 0 when on, but when off it only draws
         * model 3 and leaves the option's showModel unchanged. Type 1 resets the maximum to 195
         * when on and to 0 when off. Any other type does nothing.
         */
        override fun onCheckedChanged(button: XSwitchButton, checked: Boolean) {
            when (type) {
                0 -> if (checked) {
                    activity.hrWarningOption.showModel = 0
                    activity.hrWarningAv.setBackgroundByModel(activity.hrWarningOption.showModel)
                    activity.hrWarningLl.visibility = View.VISIBLE
                } else {
                    activity.hrWarningAv.setBackgroundByModel(3)
                    activity.hrWarningLl.visibility = View.GONE
                }
                1 -> if (checked) {
                    activity.youMaxHrAv.visibility = View.VISIBLE
                    activity.customMaxAv.setBackgroundByModel(0)
                    activity.customMaxAv.setLineVisible(true)
                    activity.maxHr = 195
                    activity.updateHrRange(true, 195)
                } else {
                    activity.youMaxHrAv.visibility = View.GONE
                    activity.customMaxAv.setBackgroundByModel(3)
                    activity.customMaxAv.setLineVisible(false)
                    activity.maxHr = 0
                    activity.updateHrRange(false, 0)
                }
            }

        }
    }

    // add false always stores 0. add true with 0 also ends at 0, so both cases fall back to the
    // age estimate.
    private fun updateHrRange(add: Boolean, maxHr: Int) {
        if (add) {
            this.maxHr = maxHr
        } else {
            this.maxHr = 0
        }
        var m = this.maxHr
        // Without a custom value the max heart rate is estimated as 220 - age
        if (m == 0) {
            val user = UserImpl.getCurrentUser()
            // With age 30, m = 190, which gives zones 95, 114, 133, 152 and 171.
            m = 220 - DateUtils.getAge(user?.birthday)
        }
        val max = m.toDouble()
        // toInt truncates, so a maximum of 195 shows 97 rather than 97.5 here.
        hrRange.warmUpView.text = "" + (0.5 * max).toInt()
        hrRange.greaseBurningView.text = "" + (0.6 * max).toInt()
        hrRange.withOxView.text = "" + (0.7 * max).toInt()
        hrRange.withoutOxView.text = "" + (0.8 * max).toInt()
        hrRange.maxLevelView.text = "" + (max * 0.9).toInt()
    }
}
