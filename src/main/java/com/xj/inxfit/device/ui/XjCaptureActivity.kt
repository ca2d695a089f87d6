/*
 * QR scan screen that accepts a result only when ConnectManage can parse a MAC address from it,
 * and otherwise shows a toast.
 */
package com.xj.inxfit.device.ui

import com.skateboard.zxinglib.CaptureActivity

import app.connect.ConnectManage
import app.common.ToastUtil

class XjCaptureActivity : CaptureActivity() {
    override fun handleResult(rawResult: String?) {
        // A null or unparsable result shows the toast and skips the base class handling.
        if (ConnectManage.getInstance().parseMacAddress(rawResult).isNullOrEmpty()) {
            ToastUtil.showToastRes(2131821191)
        } else {
            super.handleResult(rawResult)
        }
    }
}
