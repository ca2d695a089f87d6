/*
 * Account-security screen that shows the current user's email above four option rows (switch
 * account, change password, account deletion, data authorization) and a logout button. initView
 * binds each row to a lazily built DeviceInfoOption, and initData gives each row an
 * OptionClickListener with a fixed index. Indices 0–3 open other activities, and index 4 opens a
 * shared confirmation dialog. Confirming that dialog asks SyncPresenter to take the user offline.
 * The email label is re-read on resume and on an account-change event, and the presenter's
 * showRetry callback releases the connection and logs out.
 */
package com.xj.inxfit.mine.ui

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.Button
import android.widget.TextView
import app.common.ToastUtil
import app.connect.ConnectManage
import app.mine.contract.ProfileView
import app.mine.presenter.SyncPresenter
import app.ui.dialog.PrivacyDialog as ConfirmDialog
import com.xj.inxfit.BaseApplication
import com.xj.inxfit.R
import com.xj.inxfit.base.view.BaseActivityWithPresenter
import com.xj.inxfit.db.UserImpl
import com.xj.inxfit.device.ui.view.ActionView
import com.xj.inxfit.device.ui.view.DeviceInfoOption
import com.xj.inxfit.mine.bean.AccountEventBean
import com.xj.inxfit.mine.bean.EventBusBean
import com.xj.inxfit.widget.TitleBar
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class AccountSafeActivity : BaseActivityWithPresenter<SyncPresenter, ProfileView>(),
    ProfileView{

    override fun getLayoutId(): Int {
        return R.layout.activity_mine_accountsafe
    }

    override fun createPresenter(): () -> SyncPresenter {
       return {
           SyncPresenter(this)
       }
    }

    /**
     * Built on first use and shared by two callers: initData attaches its result listener, and
     * OptionClickListener index 4 shows it.
     */
    val hintDialog by lazy {
        ConfirmDialog(this).apply {
            setTitleVisible(false)
            confirmView.setText(R.string.text_confirm_logout)
            cancelView.setText(R.string.text_cancel)
            setMessageRes(R.string.text_switch_account_hint, false)
        }
    }

    /**
     * 切换账号
     */
    val changeAccountModel by lazy {
        // The four row models differ only in label, showLine and showModel; this one uses
        // showModel 0, and the others use 1, 1 and 2, interpreted by ActionView.bindOption.
        DeviceInfoOption().apply {
            this.optionType = 0
            this.optionStrRes = R.string.text_change_account
            this.showLine = true
            this.showModel = 0
        }
    }

    /**
     * 修改密码
     */
    val changePwModel by lazy {
        DeviceInfoOption().apply {
            this.optionType = 0
            this.optionStrRes = R.string.text_change_password
            this.showLine = true
            this.showModel = 1
        }
    }

    /**
     * 数据授权
     */
    val bindAccountModel by lazy {
        DeviceInfoOption().apply {
            this.optionType = 0
            this.optionStrRes = R.string.card_minefit
            this.showLine = true
            this.showModel = 1
        }
    }

    /**
     * 注销账号
     */
    val releaseAccountModel by lazy {
        DeviceInfoOption().apply {
            this.optionType = 0
            this.optionStrRes = R.string.text_delete_account
            // The only one of the four rows with showLine false.
            this.showLine = false
            this.showModel = 2
        }
    }


    /**
     * ProfileView callback; here it only shows the save-failed toast string.
     */
    override fun showSaveResult() {
        ToastUtil.showToastRes(R.string.text_save_failed)
    }

    /**
     * ProfileView callback used as the logout path: it releases the device connection, logs the
     * user out through BaseApplication, then closes this screen. The !! throws if
     * BaseApplication.instance is null.
     */
    override fun showRetry() {
        ConnectManage.getInstance().release()
        BaseApplication.instance!!.logout()
        finishView()
    }

    /**
     * Receives AccountEventBean on the main thread; only event code 0 closes the screen, and any
     * other code is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun accountEvent(event: AccountEventBean){
        when(event.event){
            0->{
                finishView()
            }
        }
    }
    override fun initData() {
        hintDialog.setOnResultListener(object : ConfirmDialog.OnResultListener {
            override fun onResult(isSure: Boolean) {
                // Only a confirmed result reaches the presenter; a cancelled result does nothing
                // here.
                if (isSure) {
                    presenter.offlineUserInfo()
                }
            }
        })

        // Each view gets a listener with a fixed index that OptionClickListener.onClick maps to an
        // action, so these numbers must stay in step with the when branches there.
        findViewById<ActionView>(R.id.accountChangeLayout).apply {
            this.setOnClickListener(OptionClickListener(0,this@AccountSafeActivity))
        }

        findViewById<ActionView>(R.id.pwdChangeLayout).apply {
            this.setOnClickListener(OptionClickListener(1,this@AccountSafeActivity))
        }

        findViewById<ActionView>(R.id.delAccountLayout).apply {
            this.setOnClickListener(OptionClickListener(2,this@AccountSafeActivity))
        }

        findViewById<ActionView>(R.id.bindAccount).apply {
            this.setOnClickListener(OptionClickListener(3,this@AccountSafeActivity))
        }


        findViewById<Button>(R.id.loginOutBtn).apply {
            this.setOnClickListener(OptionClickListener(4,this@AccountSafeActivity))
        }

    }

    /**
     * Nested class holding an explicit activity reference so it can call startActivity and reach
     * hintDialog. Index 0 switches account, 1 changes the password, 2 deletes the account, 3 opens
     * data authorization and 4 shows the logout confirmation; any other index does nothing.
     */
    class OptionClickListener(val index : Int,val activity : AccountSafeActivity): View.OnClickListener {
        override fun onClick(v: View?) {
            when(index){
                0->{
                    activity.apply {
                        this.startActivity(Intent(this, ChangAccountActivity::class.java))
                    }
                }

                1->{
                    activity.apply {
                        this.startActivity(Intent(this, ChangePwdActivity::class.java))
                    }

                }
                2->{
                    activity.apply {
                        this.startActivity(Intent(this, DeleteAccountActivity::class.java))
                    }
                }
                3->{
                    activity.apply {
                        this.startActivity(Intent(this, BindAccountActivity::class.java))
                    }
                }
                4->{
                    activity.hintDialog.show()
                }
            }
        }
    }

    override fun initView() {
        findViewById<TitleBar>(R.id.titleBar).apply {
            setBackImageClickListener(object : TitleBar.BackClickListener {
                override fun onClick() {
                    finishView()
                }
            })
        }

        // Fills the email once during setup; onResume repeats this, so coming back from
        // ChangAccountActivity shows the new account.
        refreshCurrentAccount()
        findViewById<ActionView>(R.id.accountChangeLayout).apply {
            bindOption(changeAccountModel)
        }

        findViewById<ActionView>(R.id.pwdChangeLayout).apply {
            bindOption(changePwModel)
        }

        findViewById<ActionView>(R.id.delAccountLayout).apply {
            bindOption(releaseAccountModel)
        }

        findViewById<ActionView>(R.id.bindAccount).apply {
            bindOption(bindAccountModel)
        }

    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onChangeAccount(event: EventBusBean.changeAccount){
        refreshCurrentAccount()
    }


    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onResume() {
        super.onResume()
        refreshCurrentAccount()
    }

    /**
     * Reads the current user at call time; with no user the email is null, and
     * TextView.setText(null) leaves the label empty.
     */
    fun refreshCurrentAccount(){
        findViewById<TextView>(R.id.currentAccountTv).apply {
            this.setText(UserImpl.getCurrentUser()?.email)
        }
    }

    /**
     * Supplies the activity itself as the Context the ProfileView contract requires.
     */
    override val mContext: Context get() {
        return this
    }
}
