/*
 * Result listener for the bound-to-other notice; it ignores every result.
 */
package com.xj.inxfit.base.view

import app.ui.dialog.PrivacyDialog as ConfirmDialog

object BoundToOtherTipsListener : ConfirmDialog.OnResultListener {
    override fun onResult(what: Boolean) {
    }

}
