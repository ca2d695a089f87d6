/*
 * Provides a full-screen dialog fragment base for an image viewer with hooks for subclasses.
 * onCreateDialog builds a themed Dialog that cancels on outside touch and passes its window to
 * applyWindowStyle. onViewCreated routes the back key to onBackPressed, and onResume focuses the
 * root view so that key listener gets events. onDestroyView removes the listener and then calls
 * clearKeyListener.
 */
package app.viewer

import android.app.Dialog
import android.os.Bundle
import android.util.Log
import android.view.Gravity
import android.view.KeyEvent
import android.view.View
import android.view.Window
import android.view.WindowManager
import androidx.fragment.app.DialogFragment
import com.xj.inxfit.R

open class ImageViewerDialog : DialogFragment() {

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = Dialog(
            requireActivity(),
            R.style.Theme_Light_NoTitle_ViewerDialog
        )
        dialog.setCanceledOnTouchOutside(true);
        dialog.window?.run {
            applyWindowStyle(this)
        }
        return dialog
    }

    open fun applyWindowStyle(win: Window) {
        win.setWindowAnimations(R.style.Animation_Keep)
        // Zero decor padding plus MATCH_PARENT width and height let the content fill the whole
        // window.
        win.decorView.setPadding(0, 0, 0, 0)

        val attributes = win.attributes
        attributes.width = WindowManager.LayoutParams.MATCH_PARENT
        attributes.height = WindowManager.LayoutParams.MATCH_PARENT
        win.attributes = attributes

        win.setGravity(Gravity.CENTER)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Without this the root view cannot take focus in touch mode, and an unfocused view
        // receives no key events.
        view.isFocusableInTouchMode = true
        view.setOnKeyListener(object : View.OnKeyListener {
            override fun onKey(view: View?, keyCode: Int, event: KeyEvent): Boolean {
                val backPressed =
                    event.action == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK
                Log.i(
                    "viewer",
                    "keyCode ${keyCode} event ${event} backPressed ${backPressed}"
                )
                if (backPressed) {
                    onBackPressed()
                }
                // Only the back key's up event is consumed; its down event and every other key
                // return false and fall through to default handling.
                return backPressed
            }
        })
    }

    open fun onBackPressed() {
    }

    override fun onResume() {
        super.onResume()
        view?.requestFocus()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        view?.setOnKeyListener(null)
        clearKeyListener()
    }

    open fun clearKeyListener() {}

    open fun showFailure(message: String?) {
        Log.i(
            "viewer",
            "show failure ${message}"
        )
    }
}
