package com.xj.inxfit.login.ui

import android.content.Context
import android.view.View

import com.xj.inxfit.R
import com.xj.inxfit.h5.ui.Html5Activity
import com.xj.inxfit.h5.utils.H5Utils

import app.callback.ClickListener

/**
 * kind 0 opens the user agreement and 1 the privacy policy; any other kind throws. host must be a
 * Context (the screen showing the links: LoginActivity, CreateAccountActivity, BindHadAccountActivity).
 */
class AgreementLinkListener(private val kind: Int, private val host: Any) : ClickListener {
  override fun onClick(view: View) {
    when (kind) {
      0 ->
        Html5Activity.start(host as Context, H5Utils.userAgreementUrl, host.resources
                .getString(R.string.rs_user_protocol))
      1 ->
        Html5Activity.start(host as Context, H5Utils.userPrivacyPolicyUrl, host.resources
                .getString(R.string.rs_privacy_protocol))
      else -> throw NullPointerException()
    }
  }
}
