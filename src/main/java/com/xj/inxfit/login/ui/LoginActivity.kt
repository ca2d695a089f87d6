/*
 * Runs the email/password sign-in and registration screen, plus Google and Amazon sign-in. The
 * boolean extra read in initView sets isRegisterMode, and refreshModeViews swaps the layouts and
 * labels to match. The operation button checks the input and then calls LoginPresenter. The
 * presenter reports back through the AuthorizeView overrides, which move on to the main, profile,
 * target or account-binding screen. Intent extras from BindHadAccountActivity can carry an
 * AuthorizeInfoBean and a token type, which prefill the email and feed registration.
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

import app.activity.stack.ActivityStack
import app.common.InputValidator
import app.common.ToastUtil
import app.device.ble.LoginPresenter
import app.log2.Logger
import app.login.social.AmazonLoginUtils
import app.login.social.GoogleLoginUtils
import app.login.social.callback.AmazonLoginListener
import app.login.social.callback.GoogleLoginListener
import app.login.view.AuthorizeView
import kotlinx.android.synthetic.main.activity_login.*
import app.util.toLogString
import app.ui.ext.setClickSpan as setClickableSpan
import app.ui.ext.setColorSpan as setSpanColor

class LoginActivity : BaseActivityWithPresenter<LoginPresenter, AuthorizeView>(), AuthorizeView,
        View.OnClickListener, AmazonLoginListener, GoogleLoginListener {

  /**
   * Both launchers start this screen with the mode flag under registerExtraKey, and initView reads
   * that flag back to pick register or sign-in mode.
   */
  companion object {
    val registerExtraKey = "isRegister"
    fun launchRegister(context: Context) {
      val intent = Intent(context, LoginActivity::class.java)
      intent.putExtra(registerExtraKey, true)
      context.startActivity(intent)
    }

    fun launchLogin(context: Context) {
      val intent = Intent(context, LoginActivity::class.java)
      intent.putExtra(registerExtraKey, false)
      context.startActivity(intent)
    }

  }

  /**
   * Starts the screen in sign-in mode, the same way as launchLogin.
   */
  object LoginLauncher {
    fun launch(context: Context) {
      val intent = Intent(context, LoginActivity::class.java)
      intent.putExtra(registerExtraKey, false)
      context.startActivity(intent)
    }
  }

  private var isRegisterMode = false

  override val mContext: Context
    get() = this

  override fun getLayoutId(): Int = R.layout.activity_login

  val amazonLoginUtils by lazy { AmazonLoginUtils() }
  /**
   * Created on first use; registering this activity as the listener makes onGoogleSuccess and
   * onGoogleError receive the sign-in outcome.
   */
  val googleLoginUtils by lazy {
    GoogleLoginUtils().apply {
      this.setListener(this@LoginActivity)
    }
  }

  override fun onGoogleSuccess(idToken: String) {
    presenter.loginWithAuthorize("google", idToken)
  }

  /**
   * A returning user closes any SplashActivity instances and goes to the main screen while this
   * one finishes; a new user opens profile setup and this screen stays open.
   */
  override fun setAuthorizing(isOldUser: Boolean) {
    if (isOldUser) {
      ActivityStack.getInstance().finishAllOf(SplashActivity::class.java)
      startActivity(Intent(this, MainActivity::class.java))
      finish()
    } else {
      PersonalInfoSettingActivity.start(this@LoginActivity, false)
    }
  }

  override fun createPresenter(): (() -> LoginPresenter) = { LoginPresenter(this) }

  override fun onGoogleError(error: String) {
    ToastUtil.showToast(error)
  }

  /**
   * The bean travels as a Serializable extra next to the token type, so BindHadAccountActivity can
   * read both back under the same keys that authorizeInfo and authorizeType use here.
   */
  override fun showAuthorizeInfo(bean: AuthorizeInfoBean?, type: String) {
    val intent = Intent(this, BindHadAccountActivity::class.java)
    intent.putExtra(BindHadAccountActivity.getTokenTypeKey(), type)
    val bundle = Bundle()
    bundle.putSerializable(BindHadAccountActivity.getAuthorizeInfoKey(), bean)
    intent.putExtras(bundle)
    startActivity(intent)
  }

  override fun showAuthorizeError(error: String?) {
    ToastUtil.showToast(error ?: "")
  }

  /**
   * Picks the first screen whose data is still missing: no stored user or a weight that is not
   * above zero goes to profile setup, and a steps target of zero or below goes to target setting.
   * Only a complete user reaches MainActivity. For example, weight 60 with stepsTarget 0 opens
   * TargetSettingActivity.
   */
  override fun onAuthorizeStart() {
    val user = UserImpl.getCurrentUser()
    val finishActivity = {
      ActivityStack.getInstance().finishAllOf(SplashActivity::class.java)
      startActivity(Intent(this@LoginActivity, MainActivity::class.java))
      this@LoginActivity.finish()
    }
    when {
      user == null -> {
        PersonalInfoSettingActivity.start(this@LoginActivity, false)
        finishView()
      }
      !(user.weight > 0) -> {
        PersonalInfoSettingActivity.start(this@LoginActivity, false)
        finishView()
      }
      user.stepsTarget <= 0 -> {
        TargetSettingActivity.launch(this@LoginActivity, false, true, false)
        finishView()
      }
      else -> {
        finishActivity()
      }
    }
  }

  override fun onAuthorizeFailed(error: String) {
    ToastUtil.showToast(error ?: "")
  }

  /**
   * Lazily takes the bean from the launch extras when one is present, otherwise an empty
   * AuthorizeInfoBean, so callers never see null; the labelled return works because apply is
   * inline.
   */
  val authorizeInfo by lazy {
    val bundle = intent.extras
    val ret = AuthorizeInfoBean()
    bundle?.apply {
      val info = this.getSerializable(BindHadAccountActivity.getAuthorizeInfoKey())
      if (info != null)
        return@lazy info as AuthorizeInfoBean
    }
    ret
  }

  /**
   * Falls back to an empty string when the launch intent has no token type.
   */
  val authorizeType by lazy {
    intent.getStringExtra(BindHadAccountActivity.getTokenTypeKey()) ?: ""
  }

  override fun onAmazonSuccess(accessToken: String) {
    Logger.i(TAG, "amazon login success")
    // Posted to the UI thread so the presenter call runs there whichever thread delivers the
    // Amazon callback.
    runOnUiThread {
      presenter.loginWithAuthorize(BindHadAccountActivity.getAmazonLoginType(), accessToken)
    }
  }

  override fun onAmazonCancel(describe: String) {
    Logger.i(TAG, "amazon login cancel $describe")
  }

  override fun onAmazonError(error: String) {
    Logger.i(TAG, "amazon login fail $error")
  }

  override fun initBefore() {
    super.initBefore()
  }

  override fun initView() {
    isRegisterMode = intent.getBooleanExtra(registerExtraKey, false)
    val agreeKey = getString(if (isRegisterMode) R.string.str_reg_and_agreeing else R.string.str_agreement)
    val text = "$agreeKey ${getString(R.string.rs_user_protocol_link)} ${getString(R.string.rs_privacy_protocol_link)}"
    val span = SpannableString(text)
    // Text is agreeKey, space, user link, space, privacy link. With agreeKey length 5 and a user
    // link length 4, the first range is [6, 10], which covers the user link. The second range runs
    // from 10 to text.length, so it starts on the space before the privacy link.
    val clickableSpan1Range = intArrayOf(agreeKey.length + 1,
            "$agreeKey${getString(R.string.rs_user_protocol_link)}".length + 1)//需要Click的范围index
    val clickableSpan2Range = intArrayOf("$agreeKey${getString(R.string.rs_user_protocol_link)}".length + 1, text.length)
    span.setClickableSpan(AgreementLinkListener(0, this), clickableSpan1Range)
    span.setClickableSpan(AgreementLinkListener(1, this), clickableSpan2Range)
    mContext.setSpanColor(span, R.color.color_main, clickableSpan1Range)
    mContext.setSpanColor(span, R.color.color_main, clickableSpan2Range)
    userProtocolTv.text = span
    userProtocolTv.movementMethod = LinkMovementMethod.getInstance()

    // Kind 0 starts Google sign-in and kind 1 starts Amazon sign-in through
    // OtherLoginClickListener.
    loginGoogle.setOnClickListener(OtherLoginClickListener(0, this))

    loginAmazon.setOnClickListener(OtherLoginClickListener(1, this))
    refreshModeViews()
  }

  override fun initData() {
    forgetPwdTv.setOnClickListener(this)
    operationBtn.setOnClickListener(this)
    // Starts disabled; the two watchers below enable it only while both the email and the password
    // are non-empty.
    operationBtn.isEnabled = false
    goLoginTv.setOnClickListener(this)
    userProtocol.setOnClickListener(this)
    privacyProtocol.setOnClickListener(this)
    registerTv.setOnClickListener(this)
    userProtocolTv.setOnClickListener(this)
    if (authorizeInfo.email?.isNotEmpty() == true) {
      this.emailEditText.setText(authorizeInfo.email)
    }
    emailEditText.addTextChangedListener(object : TextWatcher {
      override fun beforeTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {}

      override fun onTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {

      }

      override fun afterTextChanged(editable: Editable) {
        operationBtn.isEnabled = emailEditText.text.isNotEmpty() && pwdEdit.text.isNotEmpty()
      }
    })
    pwdEdit.addTextChangedListener(object : TextWatcher {
      override fun beforeTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {}

      override fun onTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {

      }

      override fun afterTextChanged(editable: Editable) {
        operationBtn.isEnabled = emailEditText.text.isNotEmpty() && pwdEdit.text.isNotEmpty()
      }
    })
    titleBar.setBackImageClickListener {
      this@LoginActivity.finish()
    }
    // The password starts masked, and the eye icon toggles it. Each filter below drops a whole
    // inserted chunk that fails its check, and the last one caps the length at 16.
    pwdEdit.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
    pwdEdit.transformationMethod = PasswordTransformationMethod.getInstance()
    pwdEyeImageView.setOnClickListener(this)
    /*密码输入框输入过滤*/
    pwdEdit.filters = arrayOf(PasswordInputFilter.NO_SPACE_FILTER, PasswordInputFilter.CHARSET_FILTER,
            PasswordInputFilter.ALNUM_ONLY_FILTER,
            InputFilter.LengthFilter(16))
  }

  /**
   * Must run after every change of isRegisterMode so the layouts, button text and heading match
   * the mode.
   */
  fun refreshModeViews() {
    if (isRegisterMode) {//如果是注册
      registerAccountLayout.visibility = View.VISIBLE
      loginOperationLayout.visibility = View.GONE
      operationBtn.setText(R.string.rs_register)
      tagTextView.setText(R.string.rs_register_account)
      otherLogin.visibility = View.GONE
    } else {//如果是登陆
      registerAccountLayout.visibility = View.GONE
      loginOperationLayout.visibility = View.VISIBLE
      operationBtn.setText(R.string.rs_sign_in)
      tagTextView.setText(R.string.rs_sign_in)
      otherLogin.visibility = View.GONE
    }
  }

  override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
    super.onActivityResult(requestCode, resultCode, data)
    Logger.i(TAG, "DATA " + data.toLogString())
    // Only a successful Google sign-in result is handled. The result passes to the helper, which
    // reports through the listener methods, and an ApiException is shown as a toast.
    if (requestCode == googleLoginUtils.RC_SIGN_IN && resultCode == Activity.RESULT_OK) {
      try {
        val task = GoogleSignIn.getSignedInAccountFromIntent(data)
        googleLoginUtils.handleSignInResult(task)
      } catch (e: ApiException) {
        Logger.i(TAG, "exce " + e.toLogString())
        ToastUtil.showToast(e.localizedMessage)
      }

    }
  }

  override fun onClick(v: View) {
    when (v.id) {
      R.id.forgetPwdTv -> {//忘记密码入口
        ResetPwActivity.start(this)
      }
      // Checks run in order and stop at the first failure: empty email, empty password, then an
      // unchecked agreement box. In register mode the email format and password rules are checked
      // next.
      R.id.operationBtn -> {
        //校验输入
        val emailPhoneStr = emailEditText.text.toString()
        val pwdStr = pwdEdit.text.toString()
        if (TextUtils.isEmpty(emailPhoneStr)) {
          ToastUtil.showToastRes(R.string.rs_email_not_empty)
          return
        }
        if (TextUtils.isEmpty(pwdStr)) {
          ToastUtil.showToastRes(R.string.rs_password_not_empty)
          return
        }
        if (!agreementCheckBox.isChecked) {
          ToastUtil.showToastRes(R.string.rs_please_agree_user_protocol)
          return
        }
        Logger.i(TAG, "登陆注册界面操作类型：是否注册" + isRegisterMode)
        if (isRegisterMode) {//按钮用来注册
          if (!InputValidator.isEmail(emailPhoneStr)) {
            ToastUtil.showToastRes(R.string.rs_email_format_not_right)
            return
          }
          if (!InputValidator.isValidPassword(pwdStr)) {
            ToastUtil.showToastRes(R.string.rs_password_not_right)
            return
          }

          // Sends the third-party login code from the launch extras when there is one, otherwise
          // an empty string.
          if (!authorizeInfo.thirdLoginCode.isNullOrEmpty()) {
            presenter.registerWithAvatar(emailPhoneStr, pwdStr, authorizeType, authorizeInfo.thirdLoginCode!!)
          } else {
            presenter.registerWithAvatar(emailPhoneStr, pwdStr, authorizeType, "")
          }
        } else {
          presenter.login(emailPhoneStr, pwdStr, "appCaptcha")
        }
      }
      R.id.goLoginTv -> {//点击去登陆
        isRegisterMode = false
        refreshModeViews()
        Logger.i(TAG, "goLoginTv isRegister= " + isRegisterMode)
      }
      R.id.registerTv -> {//去注册
        isRegisterMode = true
        refreshModeViews()
        Logger.i(TAG, "registerTv isRegister= " + isRegisterMode)
      }
      R.id.pwdEyeImageView -> {//密码眼睛
        // The selected state of the icon tracks visibility: selected means the password is shown
        // as plain text.
        if (pwdEyeImageView.isSelected) {
          pwdEyeImageView.isSelected = false
          pwdEdit.transformationMethod = PasswordTransformationMethod.getInstance()
        } else {
          pwdEyeImageView.isSelected = true
          pwdEdit.transformationMethod = HideReturnsTransformationMethod.getInstance()
        }
      }
      R.id.userProtocolTv -> {//注册用户协议及隐私权政策
        // Tapping the agreement text outside its links flips the checkbox.
        agreementCheckBox.isChecked = !agreementCheckBox.isChecked
      }
      R.id.userProtocol -> {
        Html5Activity.start(this, H5Utils.userAgreementUrl, resources
                .getString(R.string.rs_user_protocol))
      }
      R.id.privacyProtocol -> {
        Html5Activity.start(this, H5Utils.userPrivacyPolicyUrl, resources
                .getString(R.string.rs_privacy_protocol))
      }
    }

  }

  override fun onResume() {
    super.onResume()
    // Reading the lazy property here also creates the Amazon helper on the first resume.
    amazonLoginUtils.release()
  }

  override fun onStart() {
    super.onStart()
    // A previously signed-in Google account is only logged here, not used to sign in.
    val account = GoogleSignIn.getLastSignedInAccount(this)
    if (account != null)
      Logger.i(TAG, "ACCOUNT")
  }

}
