/*
 * Confirms account deletion with an emailed verification code. The screen shows the current user's
 * email. Requesting a code starts a 60 second countdown that locks the request button, and
 * submitting sends the email and the typed code to AccountPresenter. Presenter callbacks then show
 * results, log out, or reset the button.
 */
package com.xj.inxfit.mine.ui

import android.content.Context
import android.os.CountDownTimer
import android.view.View
import com.xj.inxfit.BaseApplication
import com.xj.inxfit.R
import com.xj.inxfit.base.view.BaseActivityWithPresenter
import com.xj.inxfit.db.UserImpl
import com.xj.inxfit.widget.TitleBar
import app.common.ToastUtil
import app.connect.ConnectManage
import app.mine.contract.AccountInfoView
import app.mine.presenter.AccountPresenter
import kotlinx.android.synthetic.main.activity_delete_account_confirm.*

/**
 * 注销账号页面
 */
class DeleteAccountConfirmActivity : BaseActivityWithPresenter<AccountPresenter, AccountInfoView>(), AccountInfoView {

    override fun getLayoutId(): Int = R.layout.activity_delete_account_confirm

    override val mContext: Context get() = this
    // Created in initData and cancelled in onDestroy and showLogoutSuccess.
    private var countDownTimer: CountDownTimer? = null
    override fun initView() {
        currentAccountTv.text = UserImpl.getCurrentUser()?.email
    }

    override fun initData() {
        // Counts down 60 seconds with a tick every second. While it runs, the code button is not
        // clickable; when it finishes, the original label returns.
        countDownTimer = object : CountDownTimer(60 * 1000, 1000) {
            override fun onFinish() {
                // Checks the view before touching it, because ticks can still arrive while the
                // screen is going away.
                if (getVerificationCodeTv != null) {
                    getVerificationCodeTv.isClickable = true
                    getVerificationCodeTv.text = resources.getString(R.string.get_verification_code)
                }
            }

            override fun onTick(millisUntilFinished: Long) {
                if (getVerificationCodeTv != null) {
                    getVerificationCodeTv.isClickable = false
                    // Shows whole seconds left, so 59500 ms becomes 59 and the label reads "59s".
                    getVerificationCodeTv.text = java.lang.String.format("%1\$ds", millisUntilFinished / 1000)
                }
            }
        }
        titleBar.setBackImageClickListener(object : TitleBar.BackClickListener {
            override fun onClick() {
                finishView()
            }
        })
        commitBtn.setOnClickListener(ClickListener(0, this))
        getVerificationCodeTv.setOnClickListener(ClickListener(1, this))
    }

    // A single listener class serves both buttons: kind 1 is the code request and kind 0 is
    // submit. The target must be a DeleteAccountConfirmActivity, or the cast fails.
    class ClickListener : View.OnClickListener {
        private var kind = 0
        private var target: Any? = null

        constructor(kind: Int, target: Any) {
            this.kind = kind
            this.target = target
        }

        override fun onClick(view: View) {
            val activity = target as DeleteAccountConfirmActivity
            when (kind) {
                1 -> {
                    // The countdown starts before the code request, so the button is locked even
                    // if the request fails.
                    activity.countDownTimer?.start()
                    activity.presenter.getEmailCode(activity.currentAccountTv.text.toString())
                }
                0 -> {
                    if (activity.verifyCodeEt.text.toString().isEmpty()) {
                        ToastUtil.showToastRes( R.string.code_empty)
                    } else {
                        // An empty code shows a toast and nothing is sent. With no current user,
                        // the email sent is an empty string.
                        activity.presenter.deleteAccount(UserImpl.getCurrentUser()?.email
                                ?: "", activity.verifyCodeEt.text.toString())
                    }
                }
            }
        }

    }

    override fun createPresenter(): () -> AccountPresenter = { AccountPresenter(this) }


    override fun onDestroy() {
        super.onDestroy()
        if (countDownTimer != null) {
            countDownTimer!!.cancel()
        }
    }

    // Every message from the presenter is taken as a completed deletion: it shows the message,
    // disconnects the device connection, logs out and closes the screen.
    override fun showMessage(message: String) {
        ToastUtil.showToast(message)
        ConnectManage.getInstance().disConnect()
        BaseApplication.instance!!.logout()
        finishView()
    }

    override fun showError(message: String) {
        ToastUtil.showToast(message)
    }

    override fun showLogoutResult() {
        ToastUtil.showToastRes(R.string.login_out_success)
    }

    // Makes the code button usable again at once by stopping the countdown and restoring its
    // label.
    override fun showLogoutSuccess() {
        getVerificationCodeTv.isClickable = true
        getVerificationCodeTv.text = resources.getString(R.string.get_verification_code)
        if (countDownTimer != null) {
            countDownTimer!!.cancel()
        }
    }
}
