/*
 * Consumes back-key events with repeat count 0, so the back key cannot close the interrupted-OTA
 * dialog; other keys pass through.
 */
package com.xj.inxfit.base.view

import android.content.DialogInterface
import android.view.KeyEvent

object OtaFailDialogBackKeyListener : DialogInterface.OnKeyListener {
    override fun onKey(dialog: DialogInterface?, keyCode: Int, event: KeyEvent): Boolean {
        return keyCode == KeyEvent.KEYCODE_BACK && event.repeatCount == 0
    }

}
