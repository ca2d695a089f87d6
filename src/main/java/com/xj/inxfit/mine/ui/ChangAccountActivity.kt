/*
 * Screen for changing the account email. The user types a new address twice, and the button
 * unlocks once both fields hold text. A tap validates the pair, then hands the first value to
 * EmailPresenter.modifyAccount. Of the ConnectView callbacks, showDeviceName toasts a message and
 * showConnected notifies other screens over EventBus and closes this one. initView fills in the
 * current email and wires the text watchers; initData wires the back button and the submit button.
 */
package com.xj.inxfit.mine.ui

import android.content.Context
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import com.xj.inxfit.R
import com.xj.inxfit.base.view.BaseActivityWithPresenter
import com.xj.inxfit.db.UserImpl
import com.xj.inxfit.mine.bean.EventBusBean
import com.xj.inxfit.widget.TitleBar
import org.greenrobot.eventbus.EventBus
import app.mine.presenter.EmailPresenter
import app.mine.contract.ConnectView
import app.common.InputValidator
import app.common.ToastUtil
import kotlinx.android.synthetic.main.activity_change_account.*

class ChangAccountActivity : BaseActivityWithPresenter<EmailPresenter, ConnectView>(), ConnectView {

    override fun createPresenter(): () -> EmailPresenter = { EmailPresenter(this) }

    override fun getLayoutId() = R.layout.activity_change_account

    override val mContext: Context get() = this

    override fun showDeviceName(errorMessage: String) {
        ToastUtil.showToast(errorMessage)
    }

    override fun initData() {
        titleBar.setBackImageClickListener(object : TitleBar.BackClickListener {
            override fun onClick() {
                goBack()
            }
        })

        changeAccountBtn.setOnClickListener {
            if (newAccountEt.text.toString().isNotEmpty() && newAccountAgainEt.text.toString().isNotEmpty() ) {

                if (InputValidator.isEmail(newAccountEt.text.toString()) && InputValidator.isEmail(newAccountAgainEt.text.toString())) {
                    if (newAccountEt.text.toString() != newAccountAgainEt.text.toString()) {
                        ToastUtil.showToastRes(R.string.email_receive_two_input_not_equal)
                        return@setOnClickListener
                    }
                    val email = newAccountEt.text.toString()
                    presenter.modifyAccount(email)
                } else {
                    ToastUtil.showToastRes(R.string.email_active)
                }
            } else {
                ToastUtil.showToastRes(R.string.please_input_account)
            }
        }
    }

    override fun initView() {
        currentAccountTv.text = UserImpl.getCurrentUser()?.email
        newAccountEt.addTextChangedListener(object : TextWatcher{
            override fun afterTextChanged(s: Editable) {
                updateButtonState()
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            }

        })

        newAccountAgainEt.addTextChangedListener(object : TextWatcher{
            override fun afterTextChanged(s: Editable) {
                updateButtonState()
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            }

        })
    }

    private fun goBack(){
        finishView()
    }

    // The button is enabled only when both fields have at least one character. TextUtils.isEmpty
    // tests length only, so a field of spaces still enables the button, and the content is checked
    // only on click.
    private fun updateButtonState(){

        if(TextUtils.isEmpty(newAccountEt.text.toString())){
            changeAccountBtn.isEnabled = false
        } else {
            if(TextUtils.isEmpty(newAccountAgainEt.text.toString())){
                changeAccountBtn.isEnabled = false
            }else {
                changeAccountBtn.isEnabled = true
            }
        }
    }

    // initView runs again to reread the stored email before the changeAccount event is posted, and
    // then the screen closes.
    override fun showConnected() {
        initView()
        EventBus.getDefault().post(EventBusBean.changeAccount())
        ToastUtil.showToastRes(R.string.success_set)
        finishView()
    }

}
