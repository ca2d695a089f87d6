/*
 * Screen that shows and changes whether the current account is bound to a Google or an Amazon
 * login. initData loads the existing bindings through AuthorizeService.authorizeList into
 * BindAccountCheckCallback, and the results come back through the SettingsView methods below.
 * Google sign-in returns through onActivityResult and Amazon through AmazonLoginListener; either
 * success hands a token to presenter.authorize. showPair saves a binding with saveAuthorize.
 * Unbinding goes through noticeDialog, which reads isGoogleLogin at confirm time, so that flag has
 * to be set before the dialog is confirmed.
 */
package com.xj.inxfit.mine.ui

import android.app.Activity
import android.content.Context
import android.content.Intent
import api.service.AuthorizeService
import app.rx.applySchedulers
import app.log2.Logger
import app.login.social.AmazonLoginUtils
import app.login.social.GoogleLoginUtils
import app.login.social.callback.AmazonLoginListener
import app.login.social.callback.GoogleLoginListener
import app.mine.contract.SettingsView
import app.mine.presenter.BindAccountCallback
import app.mine.presenter.BindAccountCheckCallback
import app.mine.presenter.ThirdPartyLoginPresenter
import app.mine.presenter.UnbindAccountCallback
import app.ui.dialog.PrivacyDialog as ConfirmDialog
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.common.api.ApiException
import com.xj.inxfit.R
import com.xj.inxfit.base.view.BaseActivityWithPresenter
import com.xj.inxfit.device.ui.view.ActionView
import com.xj.inxfit.device.ui.view.DeviceInfoOption
import com.xj.inxfit.login.ui.BindHadAccountActivity
import app.mine.listener.BindAccountClickListener as BindAccountBackListener
import unnamed.BindAccountClickListener
import unnamed.BindAccountSwitchListener
import com.xj.inxfit.widget.TitleBar
import app.util.toJson

class BindAccountActivity:BaseActivityWithPresenter<ThirdPartyLoginPresenter,SettingsView>(),
    SettingsView,
    AmazonLoginListener, GoogleLoginListener {
    val amazonLoginUtils by lazy {
        AmazonLoginUtils()
    }
    /**
     * The listener is attached when the helper is created, so onGoogleSuccess and onGoogleError
     * receive results from its first use.
     */
    val googleLoginUtils by lazy {
        GoogleLoginUtils().apply {
            setListener(this@BindAccountActivity)
        }
    }
    /**
     * Row models bound to the two ActionViews in initView; they differ only in label, divider line
     * and show model, which is 0 for Google and 2 for Amazon.
     */
    private val googleAccount: DeviceInfoOption by lazy {
        DeviceInfoOption().apply {
            setOptionStrRes(2131821048)
            type = 0
            setOptionType(1)
            setShowLine(true)
            setShowModel(0)
        }
    }
    private val amazonAccount: DeviceInfoOption by lazy {
        DeviceInfoOption().apply {
            setOptionStrRes(2131820917)
            type = 0
            setOptionType(1)
            setShowLine(false)
            setShowModel(2)
        }
    }


    override fun showTitle(authorizeType: String) {
        // Any type other than exactly "amazon" falls through to the Google row, so "google" and an
        // unknown value both switch the Google row on.
        if ( "amazon" == authorizeType){
            findViewById<ActionView>(R.id.amazonAccountAv).apply {
                setAction(true)
            }
        }else{
            findViewById<ActionView>(R.id.googleAccountAv).apply {
                setAction(true)
            }

        }
    }
    override fun showNotice(authorizeType: String) {
        Logger.d(TAG, "RELEASE $authorizeType")
        // Same split as showTitle, but the matching row's switch is turned off.
        if ( "amazon" == authorizeType){
            Logger.d(TAG, "RELEASE --------------")
            findViewById<ActionView>(R.id.amazonAccountAv).apply {
                setAction(false)
            }
        }else{
            findViewById<ActionView>(R.id.googleAccountAv).apply {
                setAction(false)
            }

        }
    }

    override fun getLayoutId(): Int {
        return 2131558433
    }

    override val mContext: Context get() {
        return this
    }

    override fun initData() {
        // The list request's result goes to BindAccountCheckCallback together with this presenter,
        // its view's context and true.
        presenter.run {
            AuthorizeService.retrofitService.authorizeList.applySchedulers()
                .subscribe(BindAccountCheckCallback(this, this.view.mContext, true))
        }
    }

    override fun initView() {
        findViewById<ActionView>(R.id.googleAccountAv).apply {
            bindOption(googleAccount)
        }
        findViewById<ActionView>(R.id.amazonAccountAv).apply {
            bindOption(amazonAccount)
        }
        // Both the switch listener and the cover click listener take an index, 0 for the Google
        // row and 1 for the Amazon row, matching the rows set up above.
        findViewById<ActionView>(R.id.googleAccountAv).setOnActionCheckListener(BindAccountSwitchListener(0,this))
        findViewById<ActionView>(R.id.amazonAccountAv).setOnActionCheckListener(BindAccountSwitchListener(1,this))

        findViewById<ActionView>(R.id.googleAccountAv).setActionCoverClickListener(BindAccountClickListener(0,this))
        findViewById<ActionView>(R.id.amazonAccountAv).setActionCoverClickListener(BindAccountClickListener(1,this))

        findViewById<TitleBar>(R.id.titleBar).setBackImageClickListener(BindAccountBackListener(this))

    }

    override fun createPresenter(): () -> ThirdPartyLoginPresenter {
        return { ThirdPartyLoginPresenter(this)}
    }

    override fun setToggles(google: Boolean, amazon: Boolean) {
        // Both switches are set from the loaded state before setActionCover(0) is applied to both
        // rows.
        findViewById<ActionView>(R.id.amazonAccountAv).apply {
            setAction(amazon)
        }
        findViewById<ActionView>(R.id.googleAccountAv).apply {
            setAction(google)
        }
        findViewById<ActionView>(R.id.amazonAccountAv).setActionCover(0)
        findViewById<ActionView>(R.id.googleAccountAv).setActionCover(0)

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        Logger.d(TAG, "DATA " + toJson(data))
        // Only a RESULT_OK that carries the Google helper's RC_SIGN_IN code is handled here, so
        // other request codes and cancelled sign-ins are ignored. An ApiException raised while
        // reading the account is logged and passed to onGoogleError with its localized message.
        if (requestCode == googleLoginUtils.RC_SIGN_IN&&resultCode== Activity.RESULT_OK){
            try {
                val task = GoogleSignIn.getSignedInAccountFromIntent(data)
                googleLoginUtils.handleSignInResult(task)
            } catch (e: ApiException) {
                Logger.d(TAG, "exce " + toJson(e))
                onGoogleError(e.localizedMessage)
            }
        }
    }

    override fun onGoogleSuccess(idToken: String) {
        presenter.authorize("google", idToken)
    }

    override fun onGoogleError(error: String) {

    }

    override fun onAmazonCancel(describe: String) {

    }

    override fun onAmazonError(error: String) {

    }

    override fun onAmazonSuccess(accessToken: String) {
        // The authorize call is posted to the UI thread, so the presenter is called there whatever
        // thread delivered the Amazon result.
        runOnUiThread {
            presenter.authorize(BindHadAccountActivity.getAmazonLoginType(), accessToken)
        }
    }

    override fun onResume() {
        super.onResume()
        // Every resume releases the Amazon helper; because the helper is lazy, the first resume
        // also creates it.
        amazonLoginUtils.release()
    }

    override fun showPair(authorizeType: String, thirdLoginCode: String) {
        // Saves the binding for the given type and login code, and BindAccountCallback receives
        // that type along with the presenter and context.
        presenter.run {
            AuthorizeService.retrofitService.saveAuthorize(authorizeType,thirdLoginCode).applySchedulers()
                .subscribe(BindAccountCallback(this, authorizeType,this.view.mContext, true))
        }

    }

    val noticeDialog: ConfirmDialog by lazy {
        ConfirmDialog(this@BindAccountActivity).apply {
            setTitle(2131820825)
            cancelView.setText(2131820598)
            confirmView.setText(2131821252)
            listener = object: ConfirmDialog.OnResultListener {
                override fun onResult(confirmed: Boolean) {
                    if (confirmed){
                        val authorizeType:String
                        // isGoogleLogin chooses which binding to release: true releases the Google
                        // login type and false the Amazon one.
                        if (isGoogleLogin){
                            authorizeType = BindHadAccountActivity.getGoogleLoginType()
                        }else{
                            authorizeType = BindHadAccountActivity.getAmazonLoginType()
                        }
                        presenter.run {
                            AuthorizeService.retrofitService.releaseAuthorize(authorizeType).applySchedulers()
                                .subscribe(UnbindAccountCallback(this, authorizeType,this.view.mContext, true))
                        }
                    }

                }
            }
        }
    }
    /**
     * Defaults to false, so unless it is set beforehand, confirming noticeDialog releases the
     * Amazon binding.
     */
    var isGoogleLogin = false
}
