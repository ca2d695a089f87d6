/*
 * Shows when data authorization was granted and lets the user revoke it. The date label is
 * formatted from the stored "app_date" preference, read as epoch milliseconds, or from fixed
 * strings when none is stored. Revoking goes through a lazily built confirmation dialog. initView
 * attaches that dialog's listener, which disconnects the device, wipes the preferences and
 * restarts the app.
 */
package com.xj.inxfit.mine.ui

import android.view.View
import android.widget.Button
import android.widget.TextView
import app.connect.ConnectManage
import app.log2.Logger
import app.ui.dialog.PrivacyDialog as ConfirmDialog
import com.xj.inxfit.BaseApplication
import com.xj.inxfit.R
import com.xj.inxfit.base.view.BaseActivity
import com.xj.inxfit.widget.TitleBar
import java.util.Calendar

class AuthorizationNoticeActivity : BaseActivity(){

    /**
     * Built on first use; the button handler in initData and the listener in initView both use
     * this same instance.
     */
    val noticeDialog by lazy {
        ConfirmDialog(this).apply {
            setMessageRes(R.string.text_view_cancelauthor,false)
            cancelView.setText(2131820960)
            confirmView.setText(R.string.text_confirmationrevocation)
            titleView.setText(R.string.title_promptnext)
        }
    }
    override fun initData() {
        findViewById<TitleBar>(R.id.titleBar).apply {
            setBackImageClickListener(object : TitleBar.BackClickListener{
                override fun onClick() {
                    finishView()
                }
            })
        }

        val appDate = BaseApplication.instance?.preferences?.getString("app_date")
        // Null or empty means no stored date, so the hint falls back to fixed year, month and day
        // strings.
        if(appDate.isNullOrEmpty()){
            findViewById<TextView>(R.id.authorizationDateTv).apply {
                this.setText(String.format(resources.getString(R.string.notice_hint),"2020","12","30"))
            }
        }else{
            // Calendar.MONTH is zero-based, so adding 1 gives the printed month: a stored time in
            // January yields MONTH 0 and prints 1. A non-numeric stored value makes toLong throw
            // NumberFormatException.
            val date = Calendar.getInstance()
            date.timeInMillis = appDate.toLong()
            findViewById<TextView>(R.id.authorizationDateTv).apply {
                this.setText(String.format(resources.getString(R.string.notice_hint),date.get(Calendar.YEAR),date.get(Calendar.MONTH) + 1,date.get(Calendar.DAY_OF_MONTH)))
            }
        }


        findViewById<Button>(R.id.cancelAuthorBtn).apply {
            setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    noticeDialog.show()
                }
            })
        }
    }

    override fun initView() {
        noticeDialog.setOnResultListener(object : ConfirmDialog.OnResultListener{
            override fun onResult(isSure: Boolean) {
                // Only a confirmed result acts. It logs the revocation, disconnects the device and
                // clears and flushes the preferences, including the app_date read above, before
                // restarting the app. The !! throws if BaseApplication.instance is null.
                if(isSure){
                    Logger.writeLog(Logger.getAppLogDir(),TAG,"用户撤销授权，断开设备")
                    ConnectManage.getInstance().disConnect()
                    BaseApplication.instance?.preferences?.clear()
                    BaseApplication.instance?.preferences?.flush()
                    BaseApplication.instance!!.restartApp()
                }
            }
        })
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_view_authorization_notice
    }
}
