/*
 * Builds the device "More" settings screen, which shows rows for long-sit, drink, sport
 * recognition, find-phone, weather, music control, time font, language and restart, and reacts to
 * them through the presenter and listeners. On setup, initView binds each row's DeviceInfoOption
 * and passes three support flags to showToggles, which hides unsupported rows and restyles
 * whichever row ends up last. initData seeds the presenter's setting from the current user and the
 * latest device, swaps in the stored setting for the connected device's address when one exists,
 * and subscribes GetConfigObserver to the device-setting stream. showToggleInfo then applies a
 * SessionRecord to the toggles and stores the language and time-font values that later clicks
 * read. EventBus events close the screen on disconnect and reapply the stored setting after a
 * language change.
 */
package com.xj.inxfit.device.ui

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.view.View
import android.widget.LinearLayout

import app.util.AlarmTimeUtils
import app.connect.ConnectManage
import app.device.listener.OnBackClickListener
import app.device.listener.OnDialogConfirmListener
import app.device.listener.OnLangSelectedListener
import app.device.listener.OnMusicControlCheckListener
import app.device.listener.OnSearchPhoneCheckListener
import app.device.presenter.ConnectStateObservable
import app.device.presenter.GetConfigObserver
import app.device.presenter.MorePresenter
import app.device.view.ToggleListView
import app.ui.dialog.PrivacyDialog as ConfirmDialog
import app.ui.dialog.PickerDialog
import app.log2.Logger
import app.common.DeviceTypeUtils
import app.common.ToastUtil
import app.sport.db.SessionRecord

import com.xj.inxfit.R
import com.xj.inxfit.base.view.BaseActivityWithPresenter
import com.xj.inxfit.db.DeviceImpl
import com.xj.inxfit.db.SettingImpl
import com.xj.inxfit.db.UserImpl
import com.xj.inxfit.device.bean.ConnectEvent
import com.xj.inxfit.device.bean.SettingEvent
import com.xj.inxfit.device.ui.view.ActionView
import com.xj.inxfit.device.ui.view.DeviceInfoOption
import com.xj.inxfit.mine.bean.EventBusBean
import com.xj.inxfit.widget.TitleBar

import io.reactivex.Observable

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 *@description 更多
 */
class MoreActivity : BaseActivityWithPresenter<MorePresenter,ToggleListView>(), View.OnClickListener, ToggleListView {

    /**
     * Kept as a lazy field, unlike the weather, music and restart options, because showToggles
     * restyles it and binds it again when no optional row is supported.
     */
    private val longSitOption by lazy {
        val longSitOption = DeviceInfoOption()
        longSitOption.isShowLine = true
        longSitOption.iconRes = 2131231060
        longSitOption.optionStrRes = 2131821109
        longSitOption.showModel = 0
        longSitOption.optionType = 0
        longSitOption
    }

    /**
     * A field so that showToggles can restyle it with showModel 2 and no line when it becomes the
     * last visible optional row.
     */
    private val drinkWarnOption by lazy {
        val drinkWarnOption = DeviceInfoOption()
        drinkWarnOption.iconRes = 2131231017
        drinkWarnOption.optionStrRes = 2131821027
        drinkWarnOption.optionType = 0
        drinkWarnOption.showModel = 1
        drinkWarnOption.isShowLine = true
        drinkWarnOption
    }

    /**
     * A field for the same reason as drinkWarnOption; sport recognition takes the last-row styling
     * ahead of drink when find-phone is unsupported.
     */
    private val sportDiscernOption by lazy {
        val sportDiscernOption = DeviceInfoOption()
        sportDiscernOption.isShowLine = true
        sportDiscernOption.iconRes = 2131231111
        sportDiscernOption.optionStrRes = 2131821242
        sportDiscernOption.showModel = 1
        sportDiscernOption.optionType = 0
        sportDiscernOption
    }

    /**
     * Uses showModel 2 with no line and optionType 1, the same as the music-control row.
     * showToggles copies that showModel and line setting onto another row when this one is hidden.
     */
    private val searchPhoneOption by lazy {
        val searchPhoneOption = DeviceInfoOption()
        searchPhoneOption.isShowLine = false
        searchPhoneOption.iconRes = 2131231024
        searchPhoneOption.optionStrRes = 2131821221
        searchPhoneOption.showModel = 2
        searchPhoneOption.optionType = 1
        searchPhoneOption
    }


    override fun createPresenter(): () -> MorePresenter {
        return { MorePresenter(this) }
    }

    override fun getLayoutId(): Int {
        return 2131558462
    }

    override fun initView() {
        findViewById<ActionView>(R.id.longSitWarningAv).bindOption(longSitOption)
        findViewById<ActionView>(R.id.drinkWarnAv).bindOption(drinkWarnOption)
        findViewById<ActionView>(R.id.sportDiscernAv).bindOption(sportDiscernOption)
        findViewById<ActionView>(R.id.searchPhoneAv).bindOption(searchPhoneOption)
        val weatherOption = DeviceInfoOption()
        weatherOption.isShowLine = true
        weatherOption.iconRes = 2131231149
        weatherOption.optionStrRes = 2131821306
        weatherOption.showModel = 0
        weatherOption.optionType = 0
        findViewById<ActionView>(R.id.weatherAv).bindOption(weatherOption)

        val musicControlOption = DeviceInfoOption()
        musicControlOption.isShowLine = false
        musicControlOption.iconRes = 2131231076
        musicControlOption.optionStrRes = 2131821142
        musicControlOption.showModel = 2
        musicControlOption.optionType = 1
        findViewById<ActionView>(R.id.musicControlAv).bindOption(musicControlOption)

        val restartOption = DeviceInfoOption()
        restartOption.isShowLine = false
        restartOption.iconRes = 2131231097
        restartOption.optionStrRes = 2131821014
        restartOption.showModel = 3
        restartOption.optionType = 0
        findViewById<ActionView>(R.id.restartAv).bindOption(restartOption)

        // Builds exactly three flags in a fixed order, because showToggles reads them by index.
        // When no device is connected, all three are false, so every optional row is hidden.
        presenter.run {
            // support flags in order: drink water remind, sport recognition, find phone
            val list = ArrayList<Boolean>()
            if (ConnectManage.getInstance().isConnected) {
                // Runs again before each of the three checks, so each flag is read from the
                // function table just after it is initialised.
                DeviceTypeUtils.initFunctionTable()
                if (DeviceTypeUtils.watchFunctionList?.isDrinkWaterRemindSettingSupport() == true) {
                    list.add(true)
                } else {
                    list.add(false)
                }
                DeviceTypeUtils.initFunctionTable()
                if (DeviceTypeUtils.watchFunctionList?.isSportRecognizeSettingSupport() == true) {
                    list.add(true)
                } else {
                    list.add(false)
                }
                DeviceTypeUtils.initFunctionTable()
                if (DeviceTypeUtils.watchFunctionList?.isSupportFindPhone() == true) {
                    list.add(true)
                } else {
                    list.add(false)
                }
            } else {
                list.add(false)
                list.add(false)
                list.add(false)
            }
            view.showToggles(list)
        }

        findViewById<ActionView>(R.id.langAv).setOnClickListener(this)
        findViewById<ActionView>(R.id.restartAv).setOnClickListener(this)
        findViewById<ActionView>(R.id.timeFontAv).setOnClickListener(this)
        findViewById<ActionView>(R.id.musicControlAv).setOnActionCheckListener(OnMusicControlCheckListener(this))
        findViewById<TitleBar>(R.id.titleBar).setBackImageClickListener(OnBackClickListener(this))
        findViewById<ActionView>(R.id.longSitWarningAv).setOnClickListener(this)
        findViewById<ActionView>(R.id.weatherAv).setOnClickListener(this)
        findViewById<ActionView>(R.id.sportDiscernAv).setOnClickListener(this)
        findViewById<ActionView>(R.id.drinkWarnAv).setOnClickListener(this)
        findViewById<ActionView>(R.id.searchPhoneAv).setOnActionCheckListener(OnSearchPhoneCheckListener(this))

    }

    override fun initData() {
        presenter.run {
            try {
                // The setting fields are filled from the current user and the latest device first,
                // so they keep these values when no stored setting matches the connected device.
                setting.name = UserImpl.getCurrentUser()?.userId ?: ""
                setting.path= DeviceImpl.getLatest()?.macAddress ?: ""
                setting.url = DeviceImpl.getLatest()?.name ?: ""
                // Swaps in the stored setting only when a current device with a non-empty address
                // exists and a setting is stored for that address; otherwise the values filled
                // above stay.
                if (ConnectManage.getInstance().currentDevice != null && !TextUtils.isEmpty(ConnectManage.getInstance().currentDevice.mDeviceAddress)) {
                    setting = SettingImpl.getByMac(
                        ConnectManage.getInstance().currentDevice.mDeviceAddress
                    ) ?: setting
                }
                // The connection-state source is wrapped in an Observable, passed through
                // AlarmTimeUtils.getDeviceSetting, and its result is handled by GetConfigObserver.
                // Any exception thrown while setting this up is caught and logged under this
                // activity's tag rather than crashing the screen.
                val ob = Observable.create(ConnectStateObservable(presenter))
                AlarmTimeUtils.getDeviceSetting(ob).subscribe(GetConfigObserver(presenter, context,false))
            } catch (e: Exception) {
                Logger.writeLog(Logger.appLogDir,tag,
                    "getDeviceSetting 失败：${e.message}")
            }
        }
    }

    /**
     * The index preselected in the time-font picker. It is set from timeFontType only when the
     * picker is first built, and each later open reuses the stored value.
     */
    var langIndex = -1
    /**
     * Holds SessionRecord.total from showToggleInfo; it stays -1 until a record is applied.
     */
    private var timeFontType = -1
    /**
     * Holds SessionRecord.state from showToggleInfo and is sent to DeviceLangActivity as the
     * "lang" extra.
     */
    private var deviceLang = -1
    private var langPicker: PickerDialog<String>? = null
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.langAv -> {
                startActivity(Intent(this, DeviceLangActivity::class.java).apply {
                    putExtra("lang", deviceLang)
                })
            }
            R.id.longSitWarningAv -> {
                startActivity(Intent(this, LongSitActivity::class.java))
            }
            R.id.weatherAv -> {
                startActivity(Intent(this, WeatherActivity::class.java))
            }
            R.id.sportDiscernAv -> {
                startActivity(Intent(this, SportDiscernActivity::class.java))
            }
            R.id.drinkWarnAv -> {
                startActivity(Intent(this, DrinkWarnActivity::class.java))
            }
            R.id.timeFontAv->{
                // The picker is built once and reused. Its list order is follow system, 12h, 24h,
                // which is the order the index mapping below relies on.
                if (langPicker == null) {
                    val des = ArrayList<String>(1)
                    des.add(getString(R.string.follow_system))
                    des.add(getString(R.string.str_time_font_12))
                    des.add(getString(R.string.str_time_font_24))
                    langPicker = PickerDialog(
                        this,  des
                    )
                    langPicker?.run {
                        setOnDialogListener(OnLangSelectedListener(this@MoreActivity,des))
                        // picker order: follow system, 12h, 24h
                        when(timeFontType){
                            // Maps the stored type to a picker index, for example timeFontType 0
                            // gives index 2 (24h), -1 gives 0 (follow system), and 1 gives 1
                            // (12h).
                            0 -> langIndex = 2
                            -1 -> langIndex = 0
                            else -> langIndex = 1
                        }
                        setSelectedOption(langIndex)
                    }
                }

                langPicker?.run {
                    setSelectedOption(langIndex)
                    show()
                }
            }
            R.id.restartAv ->{
                // The restart confirmation dialog is built on first use and then shown again on
                // later clicks, so its texts and listener are set only once.
                if (dialog == null) {
                    dialog = ConfirmDialog(this).apply {
                        cancelView.setText(2131820960)
                        confirmView.setText(2131821252)
                        setMessageRes(2131821015, false)
                        setTitleVisible(false)
                        listener = OnDialogConfirmListener(this@MoreActivity)
                    }
                }
                dialog?.show()
            }
        }
    }

    /**
     * Holds the restart confirmation dialog that onClick builds on first use.
     */
    var dialog: ConfirmDialog? = null

    override fun showToggles(supportList: MutableList<Boolean>) {
        // find { it } is not true when the list is empty or every flag is false. In that case
        // long-sit becomes the last row, with showModel 3 and no line, and all three optional rows
        // are hidden.
        if (supportList.find { it } != true) {
            longSitOption.showModel = 3
            longSitOption.isShowLine = false
            findViewById<ActionView>(R.id.longSitWarningAv).bindOption(longSitOption)
            findViewById<LinearLayout>(R.id.drinkWarnAv).visibility = View.GONE
            findViewById<LinearLayout>(R.id.sportDiscernAv).visibility = View.GONE
            findViewById<LinearLayout>(R.id.searchPhoneAv).visibility = View.GONE
        } else {
            // Loops from 0 to size inclusive. Only indexes 0 to 2 read the list, and any other
            // index falls to the empty else branch.
            for (i in 0..supportList.size) {
                when (i) {
                    0 -> {
                        if (!supportList[i]) {
                            findViewById<LinearLayout>(R.id.drinkWarnAv).visibility = View.GONE
                        }
                    }
                    1 -> {
                        if (!supportList[i]) {
                            findViewById<LinearLayout>(R.id.sportDiscernAv).visibility = View.GONE
                        }
                    }
                    2 -> {
                        if (!supportList[i]) {
                            findViewById<LinearLayout>(R.id.searchPhoneAv).visibility = View.GONE
                            // When find-phone is hidden, the last visible optional row takes its
                            // styling, with sport recognition preferred over drink. For example,
                            // the flags [true, false, false] hide sport and search, then give
                            // drink showModel 2 and no line.
                            if (supportList[1]) {
                                sportDiscernOption.showModel = 2
                                sportDiscernOption.isShowLine = false
                                findViewById<LinearLayout>(R.id.sportDiscernAv).visibility = View.VISIBLE
                                findViewById<ActionView>(R.id.sportDiscernAv).bindOption(sportDiscernOption)
                            } else if (supportList[0]) {
                                drinkWarnOption.showModel = 2
                                drinkWarnOption.isShowLine = false
                                findViewById<LinearLayout>(R.id.drinkWarnAv).visibility = View.VISIBLE
                                findViewById<ActionView>(R.id.drinkWarnAv).bindOption(drinkWarnOption)
                            }
                        }
                    }
                    else -> {
                    }
                }
            }
        }

    }

    override fun showError(msg: String?) {
        // A null message is ignored, so no empty toast appears.
        if (msg != null) {
            ToastUtil.showToast(msg)
        }
    }

    override fun showToggleInfo(info: SessionRecord) {
        // The permission cover appears only while music control is off in the record and
        // permission is missing. Tapping the cover requests the permission.
        if (!AlarmTimeUtils.hasMusicControlPermission() && !info.deleted) {
            findViewById<ActionView>(R.id.musicControlAv).setActionCover(View.VISIBLE)
            findViewById<ActionView>(R.id.musicControlAv).setActionCoverClickListener {
                AlarmTimeUtils.requestMusicControlPermission(this)
            }
        }
        findViewById<ActionView>(R.id.musicControlAv).action = info.deleted
        findViewById<ActionView>(R.id.searchPhoneAv).action = info.pinned
        // Time-font hint: total 1 shows 12h, -1 shows follow system, and any other value shows
        // 24h.
        findViewById<ActionView>(R.id.timeFontAv).setTips(when(info.total){
            1->{
                getString(R.string.str_time_font_12)
            }
            -1->{
                getString(R.string.follow_system)
            }
            else->{
                getString(R.string.str_time_font_24)
            }
        })
        // Stored so that the language screen and the time-font picker use the latest record's
        // values.
        deviceLang = info.state
        timeFontType = info.total
    }

    override fun onResume() {
        super.onResume()
        // Clears the cover when the screen resumes with permission granted, for example after
        // returning from the permission request.
        if (AlarmTimeUtils.hasMusicControlPermission())
            findViewById<ActionView>(R.id.musicControlAv)?.setActionCover(View.GONE)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onBind(connectEvent: ConnectEvent) {
        when (connectEvent.connectStatus) {
            ConnectEvent.DISCONNECT -> {
                // Closes the screen on disconnect, and ignores every other connect status.
                finishView()
            }
            else->{
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onReloadSetting(settingEvent: SettingEvent) {
    }


    override fun onDestroy() {
        super.onDestroy()
    }

    /**
     * Provides the activity itself as the view's context.
     */
    override val mContext: Context get() {
        return this
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDeviceLangChange(deviceLangChange: EventBusBean.DeviceLangChange){
        // Reloads the stored setting for the connected device's address and reapplies it. Nothing
        // changes when no setting is stored for that address.
        SettingImpl.getByMac(ConnectManage.getInstance().currentDevice.mDeviceAddress)?.let {
            showToggleInfo(it)
        }
    }

    companion object{
        @JvmStatic
        fun closeActivity(activity: MoreActivity){
            activity.finishView()
        }
    }
}
