/*
 * Screen that lets the signed-in user connect or disconnect an account with the service behind
 * StravaService. It shows either the agree and disagree buttons or the disconnect button,
 * depending on a per-user flag kept in StorageImpl. initView fills the texts, wires the click
 * targets and calls updateButtons. onResume takes an authorization code from the launching
 * intent's data URI and exchanges it, passing the result to StravaAuthCallback. The presenter
 * talks back through HomeView: showProgress redraws the buttons, and showEmpty and showError close
 * the screen.
 */
package com.xj.inxfit.mine.ui

import android.content.Context
import android.view.View
import android.widget.Button
import android.widget.TextView
import api.service.StravaService
import app.activity.stack.ActivityStack
import app.rx.applySchedulers
import app.mine.contract.HomeView
import app.mine.presenter.AuthorizePresenter
import app.mine.presenter.StravaAuthCallback
import app.mine.presenter.StravaUnbindCallback
import app.ui.dialog.PrivacyDialog as ConfirmDialog
import com.xj.inxfit.R
import com.xj.inxfit.base.view.BaseActivityWithPresenter
import com.xj.inxfit.db.StorageImpl
import com.xj.inxfit.db.UserImpl
import com.xj.inxfit.mine.bean.StravaAuthResult
import com.xj.inxfit.widget.TitleBar
import app.util.fromJson
import unnamed.StravaAuthClickListener

class AuthorizeActivity:BaseActivityWithPresenter<AuthorizePresenter,HomeView>(),
    HomeView {
    override fun getLayoutId(): Int {
        return 2131558431
    }

    override fun showEmpty() {
        finishView()
    }

    override fun showProgress() {
        // The presenter's progress callback is used here only to re-read the stored flag and
        // redraw the buttons.
        updateButtons()
    }

    override val mContext: Context get() {
        return this
    }

    override fun initData() {

    }

    /**
     * 拒绝授权提示框
     */
    val disAgreeTipsDialog: ConfirmDialog by lazy {
        ConfirmDialog(this@AuthorizeActivity).apply {
            setTitle(2131820825)
            cancelView.setText(2131820598)
            confirmView.setText(2131821252)
            setMessageRes(2131821019, false)
            listener = object: ConfirmDialog.OnResultListener{
                override fun onResult(confirmed: Boolean) {
                    // Only a confirmed choice closes the screen; cancelling keeps the user on it.
                    if (confirmed) {
                        finishView()
                    }
                }
            }
        }
    }

    /**
     * 取消授权提示框
     */
    val disConnectTipsDialog: ConfirmDialog by lazy {
        ConfirmDialog(this@AuthorizeActivity).apply {
            setTitle(2131820825)
            cancelView.setText(2131820598)
            confirmView.setText(2131821252)
            setMessageRes(2131821021, false)
            listener = object: ConfirmDialog.OnResultListener{
                override fun onResult(confirmed: Boolean) {
                    if (confirmed) {
                        // Each lookup below returns quietly when its value is missing, so
                        // confirming does nothing and sends no request if any of these is absent:
                        // a user, a stored record, a value, parsable JSON or an access_token.
                        val presenter = presenter
                        val user = UserImpl.getCurrentUser()?:return
                        // The key is the user id followed by the suffix, so user 42 reads
                        // "42strava_data"; this differs from the "oauth_strava42" flag read by
                        // updateButtons.
                        val storage = StorageImpl.getByKey("${user.userId}strava_data")
                                ?: return
                        val value = storage.value?:return
                        val stravaAuthResult = fromJson(value, StravaAuthResult::class.java)?:return
                        val accessToken = stravaAuthResult.access_token?:return
                        // The request runs through applySchedulers, and StravaUnbindCallback
                        // receives the view's context, the user and the presenter with the
                        // response.
                        StravaService.retrofitService.disOauth(accessToken).applySchedulers()
                            .subscribe(StravaUnbindCallback(presenter.view.mContext, true, user,presenter))
                    }
                }
            }
        }
    }
    override fun initView() {
        findViewById<TitleBar>(R.id.titleBar).setBackImageClickListener(object: TitleBar.BackClickListener{
            override fun onClick() {
                finishView()
            }
        })
        findViewById<TextView>(R.id.shareTipsTv).text = getString(2131821231,getString(2131821251))
        findViewById<TextView>(R.id.agreementTv).text = getString(2131820925,getString(2131821251))
        findViewById<TextView>(R.id.shareWithTv).text = getString(2131821232,getString(2131821251))
        findViewById<TextView>(R.id.shareConnectTv).text = getString(2131821230,getString(2131821251),getString(2131821251),getString(2131821251))

        // All four click targets share StravaAuthClickListener and are told apart only by the
        // index 0 to 3 passed with this activity.
        findViewById<Button>(R.id.agreeBtn).setOnClickListener(StravaAuthClickListener(0,this))
        findViewById<TextView>(R.id.agreementTv).setOnClickListener(StravaAuthClickListener(1,this))
        findViewById<Button>(R.id.disAgreeBtn).setOnClickListener(StravaAuthClickListener(2,this))
        findViewById<Button>(R.id.disConnectBtn).setOnClickListener(StravaAuthClickListener(3,this))

        updateButtons()
    }

    override fun showContent() {
    }

    override fun createPresenter(): () -> AuthorizePresenter {
        return {AuthorizePresenter(this)}
    }

    override fun onResume() {
        super.onResume()
        // This closes every other live instance of this activity in ActivityStack, so only the one
        // being resumed remains, for example one reopened by a link carrying the code.
        ActivityStack.activities.filter {
            it::class.java == this::class.java
        }.forEach {
            if (it != this){
                it.finish()
            }
        }
        // The code is a query parameter on the intent's data URI, so "...?code=abc" yields "abc";
        // with no URI or no code parameter the exchange is skipped.
        intent?.data?.getQueryParameter("code")?.let {
            val authorizationCode: String = it
            // Clearing the data means the code is used once; without this, every later onResume
            // would send the same code again.
            intent.data = null

            val grantType = "authorization_code"

            val presenter = presenter
            // The code is sent with the authorization_code grant type, and the result goes to
            // StravaAuthCallback with the presenter and its view's context.
            StravaService.fetchAccessToken(
                authorizationCode,
                grantType,
                ""
            ).subscribe(
                StravaAuthCallback(
                    presenter,
                    presenter.view.mContext,
                    true
                )
            )


        }

    }

    override fun showError() {
        finishView()
    }

    /**
     * The disconnect button alone is shown when the flag under "oauth_strava<userId>" is exactly
     * "1"; any other value shows agree and disagree instead. With no user, no record or a null
     * value it returns without changing visibility, so the layout's defaults stay.
     */
    fun updateButtons(){
        val user = UserImpl.getCurrentUser()?:return
        val userStorage = StorageImpl
       val storage = userStorage.getByKey("oauth_strava${user.userId}")?:return
        val v = storage.value?:return
        if (v == "1"){
            findViewById<Button>(R.id.agreeBtn).visibility = View.GONE
            findViewById<Button>(R.id.disAgreeBtn).visibility = View.GONE
            findViewById<Button>(R.id.disConnectBtn).visibility = View.VISIBLE
        }else{
            findViewById<Button>(R.id.agreeBtn).visibility = View.VISIBLE
            findViewById<Button>(R.id.disConnectBtn).visibility = View.GONE
            findViewById<Button>(R.id.disAgreeBtn).visibility = View.VISIBLE
        }
    }

}
