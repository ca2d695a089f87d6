/*
 * Shows four sync switches bound to flags on the current User record, plus rows for wiping
 * server-side data and opening an authorization notice. SwitchChangeListener handles every switch:
 * the user-info, sport and health switches ask for confirmation through a lazily built dialog when
 * turned off, while turning them on, or toggling weight either way, writes the flag and saves the
 * user at once. Leaving by the title-bar arrow or the system back button hands the three
 * confirmable switch states to DataSyncPresenter.saveSyncSettings. The server wipe runs only after
 * noticeDialog is confirmed, and its result reaches the presenter through SyncSaveCallback.
 */
package com.xj.inxfit.mine.ui

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.RelativeLayout
import app.ui.dialog.PrivacyDialog as ConfirmDialog
import app.mine.contract.ImageView2
import app.mine.presenter.DataSyncPresenter
import app.mine.presenter.SyncSaveCallback
import app.mine.presenter.UserFlagResetConsumer
import app.login.api.UserInfoApi
import app.login.api.UserRepository
import app.common.ToastUtil
import app.util.AlarmTimeUtils
import com.xj.greendao.table.User
import com.xj.inxfit.R
import com.xj.inxfit.base.view.BaseActivityWithPresenter
import com.xj.inxfit.db.UserImpl
import com.xj.inxfit.widget.TitleBar
import com.xj.inxfit.widget.XSwitchButton

/**
 * The activity both hosts DataSyncPresenter and acts as the ImageView2 view that the presenter
 * calls back into.
 */
class PrivacySecurityActivity : BaseActivityWithPresenter<DataSyncPresenter, ImageView2>(), ImageView2 {

    /**
     * Loaded once per activity, and every listener edits and saves this same object; when it is
     * null, no flag is ever written.
     */
    private val user: User? by lazy {
        UserImpl.getCurrentUser()
    }

    /**
     * Only text, colors and alignment are set here; the result listener is attached in initData.
     */
    private val noticeDialog: ConfirmDialog by lazy {
        val dialog: ConfirmDialog = ConfirmDialog(this)
        dialog.cancelView.setText(R.string.cancel)
        dialog.cancelView.setTextColor(dialog.context.resources.getColor(R.color.color_666))
        dialog.confirmView.setText(R.string.confirm)
        dialog.confirmView.setTextColor(dialog.context.resources.getColor(R.color.color_425))
        dialog.titleView.setText(R.string.tips)
        dialog.messageView.textAlignment = View.TEXT_ALIGNMENT_VIEW_START
        dialog.setMessageRes(R.string.clear_data_compressed, false)
        dialog
    }
    private val personDialog: ConfirmDialog by lazy {
        val dialog: ConfirmDialog = ConfirmDialog(this)
        dialog.cancelView.setText(R.string.cancel)
        dialog.confirmView.setText(R.string.confirm)
        dialog.titleView.setText(R.string.tips)
        dialog.setMessageRes(R.string.don_t_upload_the_archive, false)
        // Confirming turns the sync off; cancelling switches it back on
        dialog.listener = ConfirmDialog.OnResultListener { result ->
            if (result) {
                // Copied into a local so the null check can smart-cast the delegated property.
                val user = user
                if (user != null) {
                    user.isUpdateUserInfo = false
                    UserImpl.save(user)
                }
            } else {
                val button: XSwitchButton = findViewById(R.id.syncUserInfoSwitch)
                button.setChecked(true)
            }
        }
        dialog
    }
    /**
     * Same pattern as personDialog, applied to the sport flag and syncSportDataSwitch.
     */
    private val sportDialog: ConfirmDialog by lazy {
        val dialog: ConfirmDialog = ConfirmDialog(this)
        dialog.cancelView.setText(R.string.cancel)
        dialog.confirmView.setText(R.string.confirm)
        dialog.titleView.setText(R.string.tips)
        dialog.setMessageRes(R.string.don_t_upload_exercise_data, false)
        dialog.listener = ConfirmDialog.OnResultListener { result ->
            if (result) {
                val user = user
                if (user != null) {
                    user.isUpdateSportInfo = false
                    UserImpl.save(user)
                }
            } else {
                val button: XSwitchButton = findViewById(R.id.syncSportDataSwitch)
                button.setChecked(true)
            }
        }
        dialog
    }
    /**
     * Same pattern again, for the health flag and syncHealthDataSwitch.
     */
    private val healthDialog: ConfirmDialog by lazy {
        val dialog: ConfirmDialog = ConfirmDialog(this)
        dialog.cancelView.setText(R.string.cancel)
        dialog.confirmView.setText(R.string.confirm)
        dialog.titleView.setText(R.string.tips)
        dialog.setMessageRes(R.string.don_t_upload_health_data, false)
        dialog.listener = ConfirmDialog.OnResultListener { result ->
            if (result) {
                val user = user
                if (user != null) {
                    user.isUpdateHealthInfo = false
                    UserImpl.save(user)
                }
            } else {
                val button: XSwitchButton = findViewById(R.id.syncHealthDataSwitch)
                button.setChecked(true)
            }
        }
        dialog
    }

    override fun initData() {
        findViewById<TitleBar>(R.id.titleBar).setBackImageClickListener {
            // Switch states are read at the moment of leaving; weight is not passed because its
            // switch is saved directly by its listener.
            val userInfoSwitch: XSwitchButton = findViewById(R.id.syncUserInfoSwitch)
            val userInfo: Boolean = userInfoSwitch.isChecked()
            val sportDataSwitch: XSwitchButton = findViewById(R.id.syncSportDataSwitch)
            val sportData: Boolean = sportDataSwitch.isChecked()
            val healthDataSwitch: XSwitchButton = findViewById(R.id.syncHealthDataSwitch)
            presenter.saveSyncSettings(userInfo, sportData, healthDataSwitch.isChecked())
            finishView()
        }
        // The integer picks each listener's branch: 0 user info, 1 sport, 2 health, 3 weight;
        // ClickListener uses 0 for the server-wipe row and 1 for the authorization notice.
        findViewById<XSwitchButton>(R.id.syncUserInfoSwitch).setOnCheckedChangeListener(SwitchChangeListener(0, this))
        findViewById<XSwitchButton>(R.id.syncSportDataSwitch).setOnCheckedChangeListener(SwitchChangeListener(1, this))
        findViewById<XSwitchButton>(R.id.syncHealthDataSwitch).setOnCheckedChangeListener(SwitchChangeListener(2, this))
        findViewById<XSwitchButton>(R.id.syncWeightSwitch).setOnCheckedChangeListener(SwitchChangeListener(3, this))
        findViewById<RelativeLayout>(R.id.clearServeDataLayout).setOnClickListener(ClickListener(0, this))
        findViewById<RelativeLayout>(R.id.dataAuthorizationLayout).setOnClickListener(ClickListener(1, this))
        // Deletes the user's data on the server once confirmed
        noticeDialog.listener = ConfirmDialog.OnResultListener {
            result ->
            if (result) {
                val presenter = presenter
                val observable = (UserRepository.retrofitService as UserInfoApi).deleteSeverUserData("a")
                // The request goes through AlarmTimeUtils.applySchedulers, UserFlagResetConsumer
                // runs on each emitted item, and then SyncSaveCallback, given the presenter, its
                // context and true, receives it; subscribing is what sends the request.
                AlarmTimeUtils.applySchedulers(observable).doOnNext(UserFlagResetConsumer.instance).subscribe(SyncSaveCallback(presenter, presenter.getContext(), true))
            }
        }
    }

    // Turning a sync switch off asks for confirmation first; turning it on saves at once
    private class SwitchChangeListener(
        private val i: Int,
        private val activity: PrivacySecurityActivity
    ) : XSwitchButton.OnCheckedChangeListener {
        /**
         * Turning a switch off only shows its dialog, and the flag changes later in that dialog's
         * listener. Weight (3) has no dialog and saves either state. Any index outside 0–3 throws,
         * and initData passes only 0–3.
         */
        override fun onCheckedChanged(button: XSwitchButton, checked: Boolean) {
            when (i) {
                0 -> {
                    if (!checked) {
                        activity.personDialog.show()
                    } else {
                        val user = activity.user
                        if (user != null) {
                            user.isUpdateUserInfo = checked
                            UserImpl.save(user)
                        }
                    }
                }
                1 -> {
                    if (!checked) {
                        activity.sportDialog.show()
                    } else {
                        val user = activity.user
                        if (user != null) {
                            user.isUpdateSportInfo = checked
                            UserImpl.save(user)
                        }
                    }
                }
                2 -> {
                    if (!checked) {
                        activity.healthDialog.show()
                    } else {
                        val user = activity.user
                        if (user != null) {
                            user.isUpdateHealthInfo = checked
                            UserImpl.save(user)
                        }
                    }
                }
                3 -> {
                    val user = activity.user
                    if (user != null) {
                        user.isSyncWeightInfo = checked
                        UserImpl.save(user)
                    }
                }
                else -> throw NullPointerException()
            }
        }
    }

    /**
     * Shared handler for the two tappable rows, its branch chosen by i: 0 opens the server-wipe
     * confirmation, 1 starts AuthorizationNoticeActivity, and any other value throws.
     */
    private class ClickListener(
        private val i: Int,
        private val activity: PrivacySecurityActivity
    ) : View.OnClickListener {
        override fun onClick(view: View) {
            when (i) {
                0 -> {
                    activity.noticeDialog.show()
                }
                1 -> {
                    val context: Context = activity
                    context.startActivity(Intent(context, AuthorizationNoticeActivity::class.java))
                }
                else -> throw NullPointerException()
            }
        }
    }

    /**
     * Copies the four flags from the user onto the switches; with no user, the switches stay as
     * inflated. It is also called again from showPickerClosed.
     */
    override fun initView() {
        val user: User? = user
        if (user != null) {
            val userInfoSwitch: XSwitchButton = findViewById(R.id.syncUserInfoSwitch)
            userInfoSwitch.setChecked(user.isUpdateUserInfo)
            val sportDataSwitch: XSwitchButton = findViewById(R.id.syncSportDataSwitch)
            sportDataSwitch.setChecked(user.isUpdateSportInfo)
            val healthDataSwitch: XSwitchButton = findViewById(R.id.syncHealthDataSwitch)
            healthDataSwitch.setChecked(user.isUpdateHealthInfo)
            val syncWeightSwitch: XSwitchButton = findViewById(R.id.syncWeightSwitch)
            syncWeightSwitch.setChecked(user.isSyncWeightInfo)
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_privacy_settings
    }

    /**
     * Returns the factory rather than a presenter; each call of the lambda builds a new
     * DataSyncPresenter with this activity as its view.
     */
    override fun createPresenter(): () -> DataSyncPresenter {
        return presenterFactory
    }

    private val presenterFactory: () -> DataSyncPresenter = { DataSyncPresenter(this)}


    /**
     * super runs first, and then the switches are read, saving the same three values as the
     * title-bar arrow.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        val userInfoSwitch: XSwitchButton = findViewById(R.id.syncUserInfoSwitch)
        val userInfo: Boolean = userInfoSwitch.isChecked()
        val sportDataSwitch: XSwitchButton = findViewById(R.id.syncSportDataSwitch)
        val sportData: Boolean = sportDataSwitch.isChecked()
        val healthDataSwitch: XSwitchButton = findViewById(R.id.syncHealthDataSwitch)
        presenter.saveSyncSettings(userInfo, sportData, healthDataSwitch.isChecked())
    }

    /**
     * The context handed to the presenter side is the activity itself.
     */
    override val mContext: Context get() {
        return this
    }

    override fun showPickerOpened() {
    }

    /**
     * Because user is cached, initView reapplies the in-memory flags rather than reloading the
     * record, and then a success toast is shown.
     */
    override fun showPickerClosed() {
        initView()
        ToastUtil.showToastRes(R.string.add_successfully)
    }
}
