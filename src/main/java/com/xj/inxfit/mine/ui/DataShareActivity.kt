/*
 * Shows a data-sharing screen with a Google Fit option and a Strava sync option, and handles the
 * Google Fit connection through DataSharePresenter. initView sets the Google Fit switch from two
 * things: the Google Sign-In fitness permission and a flag stored for the user. It then hands both
 * option views a DataShareClickListener built with this activity. If the user confirms
 * connectTipsDialog, dataSharePermission is started; its stop callback checks the permission again
 * and calls setEnabled. setEnabled either marks the sync or starts the Google permission request,
 * and that request's outcome comes back through onActivityResult.
 */
package com.xj.inxfit.mine.ui

import android.app.Activity
import android.content.Context
import android.content.Intent
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.fitness.Fitness
import com.google.android.gms.fitness.data.DataType
import com.xj.inxfit.BaseApplication
import com.xj.inxfit.R
import com.xj.inxfit.base.view.BaseActivityWithPresenter
import com.xj.inxfit.db.StorageImpl
import com.xj.inxfit.device.mvp.model.MessageOptionModel
import com.xj.inxfit.device.ui.view.DeviceInfoOption
import com.xj.inxfit.mine.api.FitActionRequestCode
import com.xj.inxfit.mine.mvp.presenter.DataSharePresenter
import com.xj.inxfit.widget.TitleBar
import app.callback.LifecycleCallback
import app.common.PermissionHelper
import app.log2.Logger
import app.mine.contract.LoadingView
import app.mine.listener.NoopFailureListener
import app.mine.listener.NoopSuccessListener
import app.mine.listener.SubscriptionSuccessListener
import app.text.TextBuilders
import app.ui.dialog.PrivacyDialog as ConfirmDialog
import kotlinx.android.synthetic.main.activity_data_share.*
import unnamed.DataShareClickListener

/**
 * 数据共享页面
 */
class DataShareActivity : BaseActivityWithPresenter<DataSharePresenter, LoadingView>(),
        LoadingView {

    override fun getLayoutId(): Int = R.layout.activity_data_share

    /**
     * Built once on first use and shared by initView and setGoogleFitOpen, so switching the option
     * changes this same model's open state.
     */
    val google: MessageOptionModel by lazy {
        MessageOptionModel().apply {
            this.setShowModel(3)
            this.setShowLine(false)
            this.setOptionStrRes(R.string.connect_google)
            this.setType(1)
            this.setOptionType(1)
        }
    }

    /**
     * Built lazily so it is first used after the activity exists. Its stop callback routes to
     * setEnabled: with the fitness permission the sync is marked, and without it the Google
     * permission request starts.
     */
    val dataSharePermission: PermissionHelper by lazy {
        PermissionHelper(this)
                .apply {
                    this.setOnPermissonListener(object : LifecycleCallback {
                        override fun onStart() {
                        }
                        override fun onStop() {
                            val googleAccount = presenter.getGoogleAccount()
                            if (!GoogleSignIn.hasPermissions(googleAccount, presenter.fitnessOptions)) {
                                presenter.view.setEnabled(false)
                            } else {
                                presenter.view.setEnabled(true)
                            }
                        }

                    })
                }
    }

    /**
     * The presenter is built with this activity as its view.
     */
    override fun createPresenter(): () -> DataSharePresenter = { DataSharePresenter(this) }

    override val mContext: Context get() = this

    /**
     * The Google Fit switch starts closed unless two things hold: the account already has the
     * fitness permissions, and the stored entry for the current user under "oauth_google_fitness"
     * is exactly "1". For example, a granted permission with a stored value of "0", no entry, or
     * no saved user_id still shows closed.
     */
    override fun initView() {
        googleAv.bindOption(google)
        googleAv.setActionCover(0)
        val googleAccount = presenter.getGoogleAccount()
        if (!GoogleSignIn.hasPermissions(googleAccount, presenter.fitnessOptions)) {
            presenter.view.setGoogleFitOpen(false)
        } else {
            val currentUserId = BaseApplication.instance?.preferences?.getString("user_id")
            if (currentUserId != null) {
                val entry = TextBuilders.loadStorageEntry(currentUserId, "oauth_google_fitness", StorageImpl)
                if (entry != null && "1" == entry.value) {
                    presenter.view.setGoogleFitOpen(true)
                } else {
                    presenter.view.setGoogleFitOpen(false)
                }
            } else {
                presenter.view.setGoogleFitOpen(false)
            }
        }
        val onlineOption = DeviceInfoOption()
        onlineOption.setShowModel(2)
        onlineOption.setShowLine(false)
        onlineOption.setOptionStrRes(R.string.strava_sync)
        onlineOption.setType(0)
        stravaAv.bindOption(onlineOption)
        dataShareTitle.setBackImageClickListener(object : TitleBar.BackClickListener {
            override fun onClick() {
                finishView()
            }
        })
        // Index 0 is passed for the Google cover and 1 for the Strava view.
        googleAv.setActionCoverClickListener(DataShareClickListener(0, this))
        stravaAv.setOnClickListener(DataShareClickListener(1, this))
    }

    override fun initData() {

    }

    /**
     * Both branches end up marking the sync. The true branch does it at once. The false branch
     * starts a Google permission request with request code 0; a RESULT_OK for that code reaches
     * the first branch of onActivityResult, which calls markGoogleFitSynced.
     */
    override fun setEnabled(enable: Boolean) {
        if (enable) {
            presenter.markGoogleFitSynced()
        } else {
            // Log the user in. This creates the popup showing a list of Google Accounts the user
            // can log in with. Once the user selects an account, the onActivityResult() callback will
            // be called.
            GoogleSignIn.requestPermissions(
                    this,
                    0,
                    presenter.getGoogleAccount(),
                    presenter.fitnessOptions
            )
        }

    }

    /**
     * Keeps the option model and the visible action state of the Google view the same.
     */
    override fun setGoogleFitOpen(open: Boolean) {
        google.setOpen(open)
        googleAv.setAction(open)
    }

    /**
     * The permission helper runs only if the user presses confirm; cancelling leaves the state
     * unchanged.
     */
    val connectTipsDialog: ConfirmDialog by lazy {
        ConfirmDialog(this)
                .apply {
                    this.setMessageRes(R.string.google_fit_tips, false)
                    this.confirmView.setText(R.string.confirm)
                    this.cancelView.setText(R.string.cancel)
                    this.titleView.setText(R.string.tips_title)
                    this.setOnResultListener(object : ConfirmDialog.OnResultListener {
                        override fun onResult(select: Boolean) {
                            if (select) {
                                dataSharePermission.openBlue()
                            }
                        }
                    })
                }
    }

    /**
     * The presenter disconnects Google Fit only on confirm.
     */
    val disConnectTipsDialog: ConfirmDialog by lazy {
        ConfirmDialog(this)
                .apply {
                    this.setMessageRes(R.string.off_google_fit_tips, false)
                    this.confirmView.setText(R.string.confirm)
                    this.cancelView.setText(R.string.cancel)
                    this.titleView.setText(R.string.tips_title)
                    this.setOnResultListener(object : ConfirmDialog.OnResultListener {
                        override fun onResult(select: Boolean) {
                            if (select) {
                                presenter.disconnect()
                            }
                        }
                    })
                }
    }

    /**
     * The request code indexes FitActionRequestCode by position, so it must lie within that enum's
     * range. Code 0, which setEnabled uses, marks the sync. Code 1 unsubscribes the recording
     * client from calories expended and ignores both success and failure. Code 2 lists the
     * calories subscriptions. Any result other than RESULT_OK is only written to the app log
     * together with both codes.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when {
            resultCode == Activity.RESULT_OK -> when (FitActionRequestCode.values()[requestCode].ordinal) {
                0 -> presenter.markGoogleFitSynced()
                1 -> {
                    val dataTypeName = DataType.TYPE_CALORIES_EXPENDED.toString()
                    Fitness.getRecordingClient(this@DataShareActivity, presenter.getGoogleAccount())
                            .unsubscribe(DataType.TYPE_CALORIES_EXPENDED)
                            .addOnSuccessListener(NoopSuccessListener)
                            .addOnFailureListener(NoopFailureListener)
                }
                2 -> Fitness.getRecordingClient(this@DataShareActivity, presenter.getGoogleAccount())
                        .listSubscriptions(DataType.TYPE_CALORIES_EXPENDED)
                        .addOnSuccessListener(SubscriptionSuccessListener)
                else -> throw NoWhenBranchMatchedException()
            }
            else -> {
                Logger.writeLog(Logger.appLogDir, TAG, """
            There was an error signing into Fit. Check the troubleshooting section of the README
            for potential issues.
            Request code was: $requestCode
            Result code was: $resultCode
        """.trimIndent())

            }
        }
    }
}
