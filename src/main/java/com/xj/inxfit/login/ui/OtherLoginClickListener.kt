/*
 * Starts third-party sign-in from LoginActivity: kind 0 runs Google sign-in and kind 1 sets up and
 * authorizes Amazon; the host must be a LoginActivity.
 */
package com.xj.inxfit.login.ui

import android.view.View

class OtherLoginClickListener(private val kind: Int, private val host: Any) : View.OnClickListener {
  override fun onClick(v: View) {
    when (kind) {
      0 ->
        (host as LoginActivity).googleLoginUtils.signIn(host)
      1 ->
        (host as LoginActivity).apply {
          amazonLoginUtils.initAmazon2(this, this)
          amazonLoginUtils.authorize(this)
        }
      else -> throw NullPointerException()
    }
  }
}
