/*
 * Each progress change writes the value to longSit.repeat and into the choseTime text; the
 * action-up and final callbacks do nothing.
 */
package app.device.listener

import android.widget.TextView
import com.xj.inxfit.R
import com.xj.inxfit.device.ui.LongSitActivity
import com.xj.inxfit.widget.seekbar.SignSeekBar

internal class LongSitSeekBarListener(private val activity: LongSitActivity) :
    SignSeekBar.OnProgressChangedListener {
    override fun onProgressChanged(bar: SignSeekBar?, repeat: Int, f1: Float, z: Boolean) {
        // Progress 30 is passed as the string "30" to the formatted text.
        activity.findViewById<TextView>(R.id.choseTime)
            .text = activity.getString(2131821269, Integer.toString(repeat))
        activity.longSit.repeat = repeat
    }

    override fun getProgressOnActionUp(bar: SignSeekBar?, i1: Int, f1: Float) {

    }

    override fun getProgressOnFinally(bar: SignSeekBar?, i1: Int, f1: Float, z: Boolean) {

    }
}
