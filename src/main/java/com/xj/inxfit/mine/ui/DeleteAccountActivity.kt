/*
 * Shows the first step of account deletion: the back arrow closes the screen, and the delete
 * button opens DeleteAccountConfirmActivity.
 */
package com.xj.inxfit.mine.ui

import android.content.Intent
import android.view.View
import com.xj.inxfit.R
import com.xj.inxfit.base.view.BaseActivity
import com.xj.inxfit.widget.TitleBar
import kotlinx.android.synthetic.main.activity_delete_account.*

/**
 * 注销账号页面
 */
class DeleteAccountActivity : BaseActivity() {

   override fun getLayoutId(): Int = R.layout.activity_delete_account

    override fun initView() {}

    override fun initData() {
        titleBar.setBackImageClickListener(object : TitleBar.BackClickListener {
            override fun onClick() {
                finishView()
            }
        })
        // Only opens the confirmation screen. The deletion itself happens there, after email code
        // verification.
        delAccountBtn.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                startActivity(Intent(this@DeleteAccountActivity, DeleteAccountConfirmActivity::class.java))

            }

        })
    }
}
