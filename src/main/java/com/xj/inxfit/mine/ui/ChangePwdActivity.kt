/*
 * Screen for changing the password. The user types the old password and the new one twice, all
 * three fields share the same input filters, and the button unlocks only when every field holds
 * text. A tap checks that the two new entries match and pass InputValidator.isValidPassword, then
 * calls VoidResultPresenter.changePassword with the old and new values. Of the DeviceView
 * callbacks, showAddress toasts a message, and showDisconnected shows the re-login tip, posts
 * AccountEventBean(0) on EventBus and closes the screen.
 */
package com.xj.inxfit.mine.ui

import android.content.Context
import android.text.Editable
import android.text.InputFilter
import android.text.TextUtils
import android.text.TextWatcher
import com.xj.inxfit.R
import com.xj.inxfit.base.view.BaseActivityWithPresenter
import com.xj.inxfit.db.UserImpl
import com.xj.inxfit.mine.bean.AccountEventBean
import com.xj.inxfit.widget.TitleBar
import org.greenrobot.eventbus.EventBus
import app.mine.presenter.VoidResultPresenter
import app.mine.contract.DeviceView
import app.common.InputValidator
import app.common.ToastUtil
import kotlinx.android.synthetic.main.activity_change_pwd.*

class ChangePwdActivity : BaseActivityWithPresenter<VoidResultPresenter, DeviceView>(), DeviceView {

    override fun createPresenter(): () -> VoidResultPresenter = { VoidResultPresenter(this) }

    override fun getLayoutId() = R.layout.activity_change_pwd

    override val mContext: Context get() = this

    override fun showAddress(string: String) {
        ToastUtil.showToast(string)
    }

    override fun showDisconnected() {
        ToastUtil.showToastRes(R.string.relogin_tip)
        EventBus.getDefault().post(AccountEventBean(0))
        finishView()
    }

    override fun initData() {
        titleBar.setBackImageClickListener(object : TitleBar.BackClickListener {
            override fun onClick() {
                goBack()
            }
        })

        oldPwdEt.addTextChangedListener(object : TextWatcher{
            override fun afterTextChanged(s: Editable) {
                updateButtonState()
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            }

        })

        newPwdEt.addTextChangedListener(object : TextWatcher{
            override fun afterTextChanged(s: Editable) {
                updateButtonState()
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            }

        })

        newPwdAgainEt.addTextChangedListener(object : TextWatcher{
            override fun afterTextChanged(s: Editable) {
                updateButtonState()
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            }

        })

        // One array serves all three fields, and PwdInputFilter holds no state but its mode, so
        // the fields do not affect each other through it. Android runs these filters in order on
        // each insertion and passes each result to the next. A chunk with a space, a special
        // character or an emoji is dropped whole, and LengthFilter caps the field at 16
        // characters, so pasting 20 characters into an empty field keeps the first 16.
        val pwdFilters = arrayOf<InputFilter>(
                PwdInputFilter.SPACE_FILTER,
                PwdInputFilter.VALIDATION_FILTER,
                PwdInputFilter.NO_SPACE_FILTER_PLACEHOLDER,
                InputFilter.LengthFilter(16))

        oldPwdEt.filters = pwdFilters
        newPwdEt.filters = pwdFilters
        newPwdAgainEt.filters = pwdFilters

        // Each failed check toasts and returns before the presenter is reached. The mismatch test
        // comes first, so for 'abc12345' and 'abc1234' the user sees change_pwd_different rather
        // than password_no_valid.
        changePwdBtn.setOnClickListener {
            if (oldPwdEt.text.toString().isNotEmpty() && newPwdEt.text.toString().isNotEmpty() && newPwdAgainEt.text.toString().isNotEmpty()) {
                if (newPwdEt.text.toString() != newPwdAgainEt.text.toString()) {
                    ToastUtil.showToastRes(R.string.change_pwd_different)
                    return@setOnClickListener
                }
                if (!InputValidator.isValidPassword(newPwdEt.text.toString())) {
                    ToastUtil.showToastRes(R.string.password_no_valid)
                    return@setOnClickListener
                }
                if (!InputValidator.isValidPassword(newPwdAgainEt.text.toString())) {
                    ToastUtil.showToastRes(R.string.password_no_valid)
                    return@setOnClickListener
                }

                presenter.changePassword(oldPwdEt.text.toString(), newPwdEt.text.toString())
            } else {
                ToastUtil.showToastRes(R.string.input_original_and_new_pwd)
            }

        }
    }

    // If there is no current user, the safe call yields null and the label shows nothing.
    override fun initView() {
        currentAccountTv.text = UserImpl.getCurrentUser()?.email
    }

    private fun goBack(){
        finishView()
    }

    // The button is enabled only when all three fields are non-empty. This checks presence only,
    // and the rules on content run on click.
    private fun updateButtonState(){

        if(TextUtils.isEmpty(oldPwdEt.text.toString())){
            changePwdBtn.isEnabled = false
        } else {
            if(TextUtils.isEmpty(newPwdEt.text.toString())){
                changePwdBtn.isEnabled = false
            }else {
                if(TextUtils.isEmpty(newPwdAgainEt.text.toString())){
                    changePwdBtn.isEnabled = false
                } else {
                    changePwdBtn.isEnabled = true
                }
            }
        }
    }
}
