/*
 * Binds a third-party sign-in to an existing account. It reads an AuthorizeInfoBean and a
 * token-type string from the launching intent, prefills the email and asks for the password and
 * agreement consent. It then hands everything to SyncPresenter.thirdAccountBind. The presenter
 * reports back through showScanning, which picks the next screen from the stored current user. The
 * create button instead forwards the same intent data to CreateAccountActivity.
 */
package com.xj.inxfit.login.ui

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.InputType
import android.text.Spanned
import android.text.SpannableString
import android.text.TextWatcher
import android.text.method.HideReturnsTransformationMethod
import android.text.method.LinkMovementMethod
import android.text.method.PasswordTransformationMethod
import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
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
import app.device.ble.SyncPresenter
import app.mine.contract.ScanView
import app.ui.ext.setClickSpan as setSpanClickable
import app.ui.ext.setColorSpan as setSpanText

class BindHadAccountActivity : BaseActivityWithPresenter<SyncPresenter, ScanView>(),
    ScanView, View.OnClickListener {

    companion object {

        /**
         * Bundle key for the serialized AuthorizeInfoBean; read by authorizeInfo and reused when
         * forwarding to CreateAccountActivity.
         */
        fun getAuthorizeInfoKey() = "authorize_info"

        /**
         * Extra key for the token-type string, read into authorizeTokenType and passed on
         * unchanged to the create screen.
         */
        fun getTokenTypeKey() = "token_type_sec"

        fun getGoogleLoginType() = "google"

        fun getAmazonLoginType() = "amazon"
    }

    /**
     * Resolved on first access, which is the email prefill in initView. The cast is non-nullable,
     * so missing extras or a missing entry throws rather than giving null.
     */
    private val authorizeInfo by lazy {
        intent.extras?.run {
            this.getSerializable(getAuthorizeInfoKey())
        } as AuthorizeInfoBean
    }

    /**
     * May be null; each use below falls back to an empty string.
     */
    private val authorizeTokenType by lazy {
        intent.getStringExtra(getTokenTypeKey())
    }

    /**
     * Handles a tap on one of the two protocol links: index 0 opens the user agreement page and 1
     * the privacy policy page. Any other index throws. target is cast to this activity only at
     * click time, so any other object fails then.
     */
    private class AgreementLinkListener(
        private val index: Int,
        private val target: Any
    ) : ClickListener {
        override fun onClick(view: View) {
            when (index) {
                0 -> target.run {
                    Html5Activity.start(
                        target as BindHadAccountActivity,
                        H5Utils.userAgreementUrl,
                        (target as BindHadAccountActivity).resources.getString(R.string.us_agreement_title)
                    )
                }
                1 -> target.run {
                    Html5Activity.start(
                        target as BindHadAccountActivity,
                        H5Utils.userPrivacyPolicyUrl,
                        (target as BindHadAccountActivity).resources.getString(R.string.privacy_policy)
                    )
                }
                else -> throw IllegalStateException()
            }
        }
    }

    /**
     * Chooses the rule by kind: 0 rejects emoji, 1 rejects spaces, and any other value rejects
     * special characters.
     */
    private class InputCharFilter(
        private val kind: Int
    ) : InputFilter {

        /**
         * Returning null keeps the inserted text; returning an empty string drops it. Because the
         * whole source is tested, pasting "ab c" inserts nothing rather than "abc".
         */
        override fun filter(
            source: CharSequence,
            start: Int,
            end: Int,
            dest: Spanned?,
            dstart: Int,
            dend: Int
        ): CharSequence? = when (kind) {
            0 -> if (InputValidator.containsEmoji(source.toString())) "" else null
            1 -> if (source.toString().contains(" ")) "" else null
            else -> if (InputValidator.containsSpecialChar(source.toString())) "" else null
        }

        /**
         * Stateless shared instances, so the same objects can sit on several fields.
         */
        companion object {
            val spaceFilter = InputCharFilter(1)
            val symbolFilter = InputCharFilter(2)
            val nameFilter = InputCharFilter(0)
        }
    }

    override fun initData() {
        findViewById<Button>(R.id.operationBtn).setOnClickListener(this)
        // Starts disabled; the two watchers below enable it once both fields hold text.
        findViewById<Button>(R.id.operationBtn).isEnabled = false
        findViewById<TextView>(R.id.userProtocolTv).setOnClickListener(this)
        // Each watcher re-reads both fields, so the button stays correct whichever field changed
        // last.
        findViewById<EditText>(R.id.emailEditText).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                findViewById<Button>(R.id.operationBtn).isEnabled =
                    findViewById<EditText>(R.id.emailEditText).text.isNotEmpty() &&
                    findViewById<EditText>(R.id.pwdEdit).text.isNotEmpty()
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }
        })
        findViewById<EditText>(R.id.pwdEdit).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                findViewById<Button>(R.id.operationBtn).isEnabled =
                    findViewById<EditText>(R.id.emailEditText).text.isNotEmpty() &&
                    findViewById<EditText>(R.id.pwdEdit).text.isNotEmpty()
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }
        })

        findViewById<TitleBar>(R.id.titleBar)
            .setBackImageClickListener(object : TitleBar.BackClickListener {
                override fun onClick() {
                    finishView()
                }
            })
        // The password variation plus the masking transformation make the field start hidden.
        findViewById<EditText>(R.id.pwdEdit).inputType =
            InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
        findViewById<EditText>(R.id.pwdEdit).transformationMethod =
            PasswordTransformationMethod.getInstance()
        // The icon's selected state tracks visibility: selected means the password shows as plain
        // text.
        findViewById<ImageView>(R.id.pwdEyeImageView)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    if (findViewById<ImageView>(R.id.pwdEyeImageView).isSelected) {
                        findViewById<ImageView>(R.id.pwdEyeImageView).isSelected = false
                        findViewById<EditText>(R.id.pwdEdit).transformationMethod =
                            PasswordTransformationMethod.getInstance()
                    } else {
                        findViewById<ImageView>(R.id.pwdEyeImageView).isSelected = true
                        findViewById<EditText>(R.id.pwdEdit).transformationMethod =
                            HideReturnsTransformationMethod.getInstance()
                    }
                }
            })
        // Replaces any filters set in the layout. The filters run in array order, so a typed chunk
        // containing a space, a special character or an emoji is rejected.
        findViewById<EditText>(R.id.pwdEdit).filters =
            arrayOf(
                InputCharFilter.spaceFilter,
                InputCharFilter.symbolFilter,
                InputCharFilter.nameFilter
            )
    }

    override fun initView() {
        // This is the first read of authorizeInfo, so a missing bundle fails here.
        findViewById<EditText>(R.id.emailEditText).setText(authorizeInfo.email)
        val agreementStr = getString(R.string.str_reg_and_agreeing)
        val userAgreement = getString(R.string.us_agreement)
        val privacyPolicy = getString(R.string.privacy_policy_str)
        // The text is the lead-in, the agreement label and the policy label, joined by single
        // spaces.
        val agreementContent =
            SpannableString(agreementStr + " " + userAgreement + " " + privacyPolicy)
        // Start and end offsets of the two clickable links inside the protocol text
        val agreementRange =
            intArrayOf(
                agreementStr.length + 1,
                (agreementStr + userAgreement).length + 1
            )
        // With lengths 10 and 5 and a 6-character policy label, the text has 23 characters. The
        // agreement span is 11 to 16 and this span is 16 to 23, which includes the space before
        // the policy label.
        val privacyRange =
            intArrayOf(
                (agreementStr + userAgreement).length + 1,
                agreementContent.length
            )
        // Each span gets its own listener index, so the two links open different pages.
        agreementContent.setSpanClickable(AgreementLinkListener(0, this), agreementRange)
        agreementContent.setSpanClickable(AgreementLinkListener(1, this), privacyRange)
        // The link colour covers exactly the same ranges as the clickable spans.
        setSpanText(agreementContent, R.color.colorInkBlue, agreementRange)
        setSpanText(agreementContent, R.color.colorInkBlue, privacyRange)
        findViewById<TextView>(R.id.userProtocolTv).text = agreementContent
        // Without LinkMovementMethod the clickable spans would not receive taps.
        findViewById<TextView>(R.id.userProtocolTv).movementMethod = LinkMovementMethod.getInstance()
        // Marks the new screen as a registration and passes on the token type, or an empty string
        // when it is absent, together with the same AuthorizeInfoBean.
        findViewById<Button>(R.id.createBtn).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                startActivity(
                    Intent(
                        this@BindHadAccountActivity,
                        CreateAccountActivity::class.java
                    )
                        .putExtra(
                            "isRegister",
                            true
                        )
                        .putExtra(
                            getTokenTypeKey(),
                            authorizeTokenType ?: ""
                        )
                        .putExtras(
                            Bundle().apply {
                                this.putSerializable(
                                    getAuthorizeInfoKey(),
                                    authorizeInfo
                                )
                            }
                        )
                )
            }
        })
    }

    /**
     * Factory the base class calls to build the presenter bound to this view.
     */
    override fun createPresenter(): () -> SyncPresenter = { SyncPresenter(this) }

    /**
     * Checks run in order, so a user with both weight and steps target at zero goes to personal
     * info first. A missing user also goes there. A user whose weight is set but whose target is
     * not goes to target setting. Only a complete profile reaches the main screen.
     */
    override fun showScanning() {
        val user = UserImpl.run {
            this.getCurrentUser()
        }
        when {
            user == null -> {
                PersonalInfoSettingActivity.start(this, false)
                finishView()
            }
            user.weight <= 0 -> {
                PersonalInfoSettingActivity.start(this, false)
                finishView()
            }
            user.stepsTarget <= 0 -> {
                TargetSettingActivity.launch(this, false, true, false)
                finishView()
            }
            else -> {
                startActivity(
                    Intent(
                        this,
                        MainActivity::class.java
                    )
                )
                // This branch calls finish() directly, while the others use finishView().
                finish()
            }
        }
    }

    override fun getLayoutId(): Int = R.layout.activity_had_bind

    override fun onClick(v: View) {
        when (v.id) {
            // Tapping the protocol text anywhere toggles the agreement checkbox.
            R.id.userProtocolTv -> run {
                findViewById<CheckBox>(R.id.agreementCheckBox).isChecked =
                    !findViewById<CheckBox>(R.id.agreementCheckBox).isChecked
            }
            R.id.operationBtn -> run {
                val email = findViewById<EditText>(R.id.emailEditText).text.toString()
                val pwd = findViewById<EditText>(R.id.pwdEdit).text.toString()
                // The button is disabled while either field is empty, but these checks still run
                // in order: email, then password, then consent. Only the first failing check shows
                // a toast.
                when {
                    email.isEmpty() -> ToastUtil.showToastRes(R.string.input_bind_account)
                    pwd.isEmpty() -> ToastUtil.showToastRes(R.string.enter_account_password)
                    !findViewById<CheckBox>(R.id.agreementCheckBox).isChecked -> ToastUtil.showToastRes(R.string.please_tick)
                    else -> {
                        // The token type falls back to an empty string; authorizeInfo was already
                        // loaded in initView.
                        presenter.thirdAccountBind(
                            email, pwd, authorizeTokenType ?: "",
                            authorizeInfo
                        )
                    }
                }
            }
        }
    }

    /**
     * Gives the ScanView contract this activity as its context.
     */
    override val mContext: Context get() = this
}
