/*
 * Runs the screen where a user logs in or registers with an email and password, or starts Google
 * or Amazon sign-in. Taps and text edits feed into onClick, which validates the input and calls
 * LoginPresenter. The presenter answers through the AuthorizeView callbacks, and those decide
 * which screen opens next. The registerMode flag is shared state: it chooses which layouts and
 * labels show and whether the main button registers or logs in. Extras from the launching intent
 * carry a third-party authorization. Its email pre-fills the form, and its code and type are sent
 * on registration.
 */
package com.xj.inxfit.login.ui

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.InputType
import android.text.SpannableString
import android.text.Spanned
import android.text.TextUtils
import android.text.TextWatcher
import android.text.method.HideReturnsTransformationMethod
import android.text.method.LinkMovementMethod
import android.text.method.PasswordTransformationMethod
import android.view.View
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.common.api.ApiException
import com.xj.inxfit.R
import com.xj.inxfit.base.view.BaseActivityWithPresenter
import com.xj.inxfit.db.UserImpl
import com.xj.inxfit.h5.ui.Html5Activity
import com.xj.inxfit.h5.utils.H5Utils
import com.xj.inxfit.home.ui.MainActivity
import com.xj.inxfit.login.mvp.model.AuthorizeInfoBean
import com.xj.inxfit.widget.TitleBar
import app.callback.ClickListener
import app.common.InputValidator
import app.common.ToastUtil
import app.device.ble.LoginPresenter
import app.log2.Logger
import app.login.social.AmazonLoginUtils
import app.login.social.GoogleLoginUtils
import app.login.social.callback.AmazonLoginListener
import app.login.social.callback.GoogleLoginListener
import app.login.view.AuthorizeView
import app.ui.ext.setClickSpan
import app.ui.ext.setColorSpan
import app.util.toLogString
import kotlinx.android.synthetic.main.login_activity_create_account.*

class CreateAccountActivity : BaseActivityWithPresenter<LoginPresenter, AuthorizeView>(), AuthorizeView,
        View.OnClickListener, AmazonLoginListener, GoogleLoginListener {


    // Read from the intent in initView and flipped in place by registerTv and goLoginTv. After
    // each change, updateLoginModeUi must run so the visible layout matches what operationBtn will
    // do.
    private var registerMode: Boolean = false //注册模式

    companion object {
        /**
         * Name of the boolean extra that opens the screen in register mode. When the extra is
         * absent, initView falls back to false, which means login mode.
         */
        private val registerExtraKey = "isRegister"
    }

    // Lazily created, but onResume calls release on it, so it is built on the first resume even if
    // the Amazon button is never tapped.
    private val amazonLoginUtils by lazy {
        AmazonLoginUtils()
    }

    // Registers this activity as the listener so onGoogleSuccess and onGoogleError receive
    // results. onActivityResult also reads its RC_SIGN_IN to recognise the sign-in reply.
    private val googleLoginUtils by lazy {
        GoogleLoginUtils().apply {
            setListener(this@CreateAccountActivity)
        }
    }


    // Reads the Serializable extra stored under BindHadAccountActivity's key and falls back to an
    // empty bean when there are no extras or the key is missing, so callers never get null.
    private val authorizeInfoBean: AuthorizeInfoBean by lazy {
        val dataExtra = intent.extras
        val tokenInfo: AuthorizeInfoBean? = if (dataExtra != null) {
            dataExtra.getSerializable(BindHadAccountActivity.getAuthorizeInfoKey()) as AuthorizeInfoBean?
        } else {
            null
        }
        tokenInfo ?: AuthorizeInfoBean()
    }

    // Empty string when the launching intent has no token-type extra. The value is only used as
    // the type argument of registerWithAvatar.
    private val authorizeType by lazy {
        intent.getStringExtra(BindHadAccountActivity.getTokenTypeKey()) ?: ""
    }

    override fun initBefore() {
        super.initBefore()

    }

    // Wires every click source to onClick and starts with the main button disabled until both
    // fields hold text.
    override fun initData() {

        forgetPwdTv.setOnClickListener(this)
        operationBtn.setOnClickListener(this)
        operationBtn.isEnabled = false
        goLoginTv.setOnClickListener(this)
        userProtocol.setOnClickListener(this)
        privacyProtocol.setOnClickListener(this)
        registerTv.setOnClickListener(this)
        userProtocolTv.setOnClickListener(this)

        //如果有邮箱地址，则填充账号输入框
        if (!authorizeInfoBean.email.isNullOrEmpty()) {
            emailEditText.setText(authorizeInfoBean.email)
        }

        emailEditText.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                operationBtn.isEnabled = (emailEditText.text.isNotEmpty() && pwdEdit.text.isNotEmpty())
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

        })
        pwdEdit.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                operationBtn.isEnabled = (emailEditText.text.isNotEmpty() && pwdEdit.text.isNotEmpty())
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

        })

        // The title bar's back arrow simply closes this screen.
        titleBar.setBackImageClickListener(object : TitleBar.BackClickListener {
            override fun onClick() {
                finish()
            }
        })

        //密码默认不可见
        pwdEdit.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
        // Masks the password at start. The pwdEyeImageView branch of onClick swaps this for a
        // plain-text method and back.
        pwdEdit.transformationMethod = PasswordTransformationMethod.getInstance()
        pwdEyeImageView.setOnClickListener(this)

        // The three filters run in array order on every edit of the password field. Any one
        // returning "" drops the whole inserted chunk, so pasting "ab c" is rejected entirely, not
        // just its space.
        val filter: Array<InputFilter> = arrayOf(InputCharsFilter.spaceFilter, InputCharsFilter.passwordCharFilter, InputCharsFilter.emailCharFilter)
        pwdEdit.filters = filter
    }


    //输入过滤器
    class InputCharsFilter(private val ruleType: Int) : InputFilter {
        /**
         * ruleType 0 rejects emoji, 1 rejects spaces and 2 rejects special characters, as judged
         * by InputValidator. Any other value makes filter throw.
         */
        companion object {
            val spaceFilter = InputCharsFilter(1)
            val passwordCharFilter = InputCharsFilter(2)
            val emailCharFilter = InputCharsFilter(0)
        }

        /**
         * Checks only the newly inserted source text, not the resulting field content. Returning
         * null keeps the insertion unchanged, and returning "" discards it.
         */
        override fun filter(source: CharSequence?, start: Int, end: Int, dest: Spanned?, dstart: Int, dend: Int): CharSequence? {
            return when (ruleType) {
                0 -> {
                    if (InputValidator.containsEmoji(source.toString())) {
                        ""
                    } else {
                        null
                    }
                }
                1 -> {
                    if (source.toString().contains(" ")) {
                        ""
                    } else {
                        null
                    }
                }
                2 -> {
                    if (InputValidator.containsSpecialChar(source.toString())) {
                        ""
                    } else {
                        null
                    }
                }
                else -> throw NullPointerException()
            }
        }
    }

    // Mode must be read here, before the agreement prefix is chosen and updateLoginModeUi applies
    // the layout.
    override fun initView() {
        registerMode = intent.getBooleanExtra(registerExtraKey, false)

        var userProtocolText = getString(R.string.str_agreement)
        if (registerMode) {
            userProtocolText = getString(R.string.str_reg_and_agreeing)
        }

        // The text is prefix, space, user-agreement label, space, privacy label. With prefix
        // "Agree" and label "Terms", the user range is 6 to 11 and covers "Terms". The privacy
        // range then runs from 11 to the end of the text.
        val ssb = SpannableString("$userProtocolText ${getString(R.string.login_protocol_user_agreement)} " + getString(R.string.login_protocol_privacy_policy))
        val userAgreementRange = intArrayOf(
                (userProtocolText.length + 1),
                "$userProtocolText${getString(R.string.login_protocol_user_agreement)}".length + 1
        )
        val privacyPolicyRange = intArrayOf(
                "$userProtocolText${getString(R.string.login_protocol_user_agreement)}".length + 1,
                ssb.length
        )

        // Listener position 0 opens the user agreement page and 1 opens the privacy policy page.
        ssb.setClickSpan(AgreementLinkListener(0, this@CreateAccountActivity), userAgreementRange)
        ssb.setClickSpan(AgreementLinkListener(1, this@CreateAccountActivity), privacyPolicyRange)
        setColorSpan(ssb, R.color.loginPrimaryColor, userAgreementRange)
        setColorSpan(ssb, R.color.loginPrimaryColor, privacyPolicyRange)
        userProtocolTv.text = ssb
        // Without LinkMovementMethod the click spans set above would not receive taps.
        userProtocolTv.movementMethod = LinkMovementMethod.getInstance()

        // Position 0 starts Google sign-in and 1 starts Amazon, as dispatched in
        // SocialLoginClickListener.
        loginGoogle.setOnClickListener(SocialLoginClickListener(0, this@CreateAccountActivity))

        loginAmazon.setOnClickListener(SocialLoginClickListener(1, this@CreateAccountActivity))

        updateLoginModeUi()
    }

    /**
     * 更新 登陆相关视图
     */
    private fun updateLoginModeUi() {

        // registerAccountLayout is hidden in both branches. Register mode also hides the login
        // operations and the social-login row and relabels the main button and heading.
        if (registerMode) {
            registerAccountLayout.visibility = View.GONE
            loginOperationLayout.visibility = View.GONE
            operationBtn.setText(R.string.login_scan_record_weight)
            tagTextView.setText(R.string.login_register_account)

            otherLogin.visibility = View.GONE
        } else {
            registerAccountLayout.visibility = View.GONE
            loginOperationLayout.visibility = View.VISIBLE
            operationBtn.setText(R.string.login_login)
            tagTextView.setText(R.string.login_login)

            otherLogin.visibility = View.VISIBLE
        }
    }

    // Only the Google sign-in request code is handled, and only when the result is RESULT_OK.
    // Cancelled or failed results are ignored without feedback.
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        Logger.writeLog(Logger.appLogDir, TAG, "DATA ${data.toLogString()}")
        if (requestCode == googleLoginUtils.RC_SIGN_IN) {
            if (resultCode == Activity.RESULT_OK) {
                // An ApiException from either call is logged, and its localized message is shown
                // as a toast.
                try {
                    val task = GoogleSignIn.getSignedInAccountFromIntent(data)
                    googleLoginUtils.handleSignInResult(task)

                } catch (e: ApiException) {
                    Logger.writeLog(Logger.appLogDir, TAG, "exce ${e.toLogString()}")
                    val errorMassage: String = e.localizedMessage
                    ToastUtil.showToast(errorMassage)
                }
            }
        }

    }

    /**
     * Google 三方登陆成功
     * @param idToken String
     */
    override fun onGoogleSuccess(idToken: String) {
        // Google passes a literal type string, while Amazon uses
        // BindHadAccountActivity.getAmazonLoginType().
        presenter.loginWithAuthorize("google", idToken)
    }

    // Google failures are only reported as a toast. No retry is started.
    override fun onGoogleError(error: String) {
        ToastUtil.showToast(error)
    }

    override fun onClick(v: View) {
        when (v.id) {
            // The selected state of the eye icon tracks visibility: selected shows plain text,
            // unselected masks the password again.
            R.id.pwdEyeImageView -> {
                if (pwdEyeImageView.isSelected) {
                    pwdEyeImageView.isSelected = false
                    pwdEdit.transformationMethod = PasswordTransformationMethod.getInstance()
                } else {
                    pwdEyeImageView.isSelected = true
                    pwdEdit.transformationMethod = HideReturnsTransformationMethod.getInstance()
                }
            }

            R.id.forgetPwdTv -> {
                ResetPwActivity.start(this@CreateAccountActivity)
            }

            R.id.userProtocol -> {
                Html5Activity.start(this, H5Utils.userAgreementUrl, resources.getString(R.string.login_protocol_user_agreement_title))
            }

            // Switches to register mode on the same screen. Entered text stays in both fields.
            R.id.registerTv -> {
                registerMode = true
                updateLoginModeUi()
            }

            R.id.goLoginTv -> {
                registerMode = false
                updateLoginModeUi()
            }

            R.id.privacyProtocol -> {
                Html5Activity.start(this, H5Utils.userPrivacyPolicyUrl, resources.getString(R.string.login_privacy_policy_title))
            }

            // Checks run in this order: empty email, empty password, unchecked agreement, then
            // format checks in register mode only. The first failure shows its toast and stops.
            R.id.operationBtn -> {
                val accountStr = emailEditText.text.toString()
                val password = pwdEdit.text.toString()

                if (TextUtils.isEmpty(accountStr)) {
                    ToastUtil.showToastRes(R.string.login_input_email)
                    return
                }

                if (TextUtils.isEmpty(password)) {
                    ToastUtil.showToastRes(R.string.login_input_password)
                    return
                }

                // Accepting the agreement is required in both modes, not only for registration.
                if (!agreementCheckBox.isChecked) {
                    ToastUtil.showToastRes(R.string.login_user_protocol_check)
                    return
                }

                // Register mode needs a valid email and password format from InputValidator and
                // forwards the authorization type and code from the launch intent. Login mode
                // sends the raw input with no format check.
                if (registerMode) {
                    //邮箱正则验证未通过，不能注册
                    if (!InputValidator.isEmail(accountStr)) {
                        ToastUtil.showToastRes(R.string.login_illegal_email)
                        return
                    }

                    if (!InputValidator.isValidPassword(password)) {
                        ToastUtil.showToastRes(R.string.login_password_length_error)
                        return
                    }
                    //注册或者绑定上一页传过来的邮箱校验正确
                    presenter.registerWithAvatar(accountStr, password, authorizeType, authorizeInfoBean.thirdLoginCode)
                } else {
                    // 登录
                    presenter.login(accountStr, password, "appCaptcha")
                }
            }

            // Tapping the agreement sentence toggles the checkbox, alongside the click spans on
            // its links.
            R.id.userProtocolTv -> {
                agreementCheckBox.isChecked = !agreementCheckBox.isChecked
            }
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.login_activity_create_account
    }

    // Returns a factory rather than an instance, and the presenter it builds holds this activity
    // as its view.
    override fun createPresenter(): () -> LoginPresenter = { LoginPresenter(this) }


    // Exposes the activity itself as the context the view interface asks for.
    override val mContext: Context get() {
        return this
    }

    //同步成功切换到首页
    override fun setAuthorizing(isSync: Boolean) {
        // When isSync is true, the app opens the main screen and closes this one. Otherwise the
        // personal-info screen opens with the authorization bean, and this activity stays on the
        // back stack.
        if (isSync) {
            startActivity(Intent(this, MainActivity::class.java))
            finish()
        } else {
            PersonalInfoSettingActivity.startWithAuthorize(this, false, authorizeInfoBean)
        }
    }

    // A null message is shown as an empty toast rather than skipped.
    override fun showAuthorizeError(msg: String?) {
        ToastUtil.showToast(msg ?: "")
    }

    // Forwards the type and bean under the same keys that authorizeType and authorizeInfoBean
    // read, so the bind screen can use them. This activity is not finished.
    override fun showAuthorizeInfo(authorizeInfoBean: AuthorizeInfoBean?, authorizeType: String) {
        val intent: Intent = Intent(this, BindHadAccountActivity::class.java)
        intent.putExtra(BindHadAccountActivity.getTokenTypeKey(), authorizeType)
        val bundle: Bundle = Bundle()
        bundle.putSerializable(BindHadAccountActivity.getAuthorizeInfoKey(), authorizeInfoBean)
        intent.putExtras(bundle)
        startActivity(intent)
    }

    // Routes by the stored user. With no user or weight 0 or less, personal-info setup opens. With
    // weight above 0 but stepsTarget 0 or less, target setting opens. When both are positive, the
    // main screen opens. For example, weight 60 with stepsTarget 0 opens TargetSettingActivity.
    override fun onAuthorizeStart() {
        val userInfo = UserImpl.getCurrentUser()
        if (userInfo != null) {
            if (userInfo.weight > 0) {
                if (userInfo.stepsTarget <= 0) {
                    TargetSettingActivity.launch(this, false, true, false)
                    finishView()
                } else {
                    startActivity(Intent(this, MainActivity::class.java))
                    finish()
                }
            } else {
                PersonalInfoSettingActivity.start(this@CreateAccountActivity, false)
                finishView()
            }
        } else {
            PersonalInfoSettingActivity.start(this@CreateAccountActivity, false)
            finishView()
        }
    }

    // Shows the presenter's failure message as a toast.
    override fun onAuthorizeFailed(msg: String) {
        ToastUtil.showToast(msg ?: "")
    }

    // Reaches into the host's lazy helpers, so the first tap creates them. Any position other than
    // 0 or 1 throws when clicked.
    class SocialLoginClickListener(private val typePosition: Int, private val host: CreateAccountActivity) : View.OnClickListener {
        override fun onClick(v: View?) {
            when (typePosition) {
                0 -> {
                    host.googleLoginUtils.signIn(host)
                }
                1 -> {
                    // The Amazon helper is initialised with the activity in both argument
                    // positions on every tap, immediately before authorize.
                    host.amazonLoginUtils.initAmazon2(host, host)
                    host.amazonLoginUtils.authorize(host)
                }
                else -> throw  NullPointerException()
            }
        }
    }

    // Opens the same two pages as the userProtocol and privacyProtocol buttons. Any position other
    // than 0 or 1 throws when tapped.
    class AgreementLinkListener(private val typePosition: Int, private val host: CreateAccountActivity) : ClickListener {
        override fun onClick(widget: View) {
            when (typePosition) {
                0 -> {
                    Html5Activity.start(host, H5Utils.userAgreementUrl, host.resources.getString(R.string.login_protocol_user_agreement_title))
                }
                1 -> {
                    Html5Activity.start(host, H5Utils.userPrivacyPolicyUrl, host.resources.getString(R.string.login_privacy_policy_title))
                }
                else -> throw  NullPointerException()
            }
        }


    }

    // 亚马逊登陆成功
    override fun onAmazonSuccess(accessToken: String) {
        // The presenter call is posted with runOnUiThread, so it runs on the main thread whatever
        // thread delivers this callback.
        Logger.writeLog(Logger.appLogDir, TAG, "amazon login success")
        runOnUiThread {
            presenter.loginWithAuthorize(BindHadAccountActivity.getAmazonLoginType(), accessToken)
        }
    }

    // A cancelled Amazon sign-in is only logged. The user sees no message.
    override fun onAmazonCancel(describe: String) {
        Logger.writeLog(Logger.appLogDir, TAG, "amazon login cancel $describe")
    }

    // An Amazon error is only logged, unlike onGoogleError, which shows a toast.
    override fun onAmazonError(error: String) {
        Logger.writeLog(Logger.appLogDir, TAG, "amazon login fail $error")
    }

    // release is called on every resume, including the first.
    override fun onResume() {
        super.onResume()
        amazonLoginUtils.release()
    }

    override fun onStart() {
        super.onStart()

        // Logs only whether the last signed-in Google account carries an id token, never the token
        // value.
        val account = GoogleSignIn.getLastSignedInAccount(this)
        if (account != null) {
            val accountInfo = account.idToken
            Logger.writeLog(Logger.appLogDir, TAG, "ACCOUNT ${if (accountInfo != null) "idToken received" else "no idToken"}")
        }
    }
}
