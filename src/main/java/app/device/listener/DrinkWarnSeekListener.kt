/*
 * Keeps the drink reminder interval in step with the seek bar. Each progress change writes the
 * value into the choseTime label through drink_warn_time_format and into
 * activity.drinkWarn.inteval. The finally and action-up callbacks do nothing.
 */
package app.device.listener

import android.widget.TextView
import com.xj.inxfit.R
import com.xj.inxfit.device.ui.DrinkWarnActivity
import com.xj.inxfit.widget.seekbar.SignSeekBar

class DrinkWarnSeekListener(private val activity: DrinkWarnActivity) : SignSeekBar.OnProgressChangedListener {
    override fun onProgressChanged(seekBar: SignSeekBar?, inteval: Int, progressFloat: Float, fromUser: Boolean) {
        val tv = activity.findViewById<TextView>(R.id.choseTime)
        tv.text = activity.getString(R.string.drink_warn_time_format, inteval.toString())
        activity.drinkWarn.inteval = inteval
    }

    override fun getProgressOnFinally(seekBar: SignSeekBar?, progress: Int, progressFloat: Float, fromUser: Boolean) {}
    override fun getProgressOnActionUp(seekBar: SignSeekBar?, progress: Int, progressFloat: Float) {}
}
