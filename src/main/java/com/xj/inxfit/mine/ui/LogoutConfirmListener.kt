/*
 * Listener for a confirm dialog's result that logs the app out to visitor mode only when the user
 * confirms.
 */
package com.xj.inxfit.mine.ui

import app.ui.dialog.PrivacyDialog as ConfirmDialog
import com.xj.inxfit.BaseApplication

object LogoutConfirmListener : ConfirmDialog.OnResultListener {
    override fun onResult(confirm: Boolean) {
        if (confirm) {
            BaseApplication.instance!!.logoutToVisitor()
        }
    }
}
