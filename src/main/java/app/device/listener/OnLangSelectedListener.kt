/*
 * Applies a choice from a three-item list on MoreActivity. Only removeAt acts. It maps the chosen
 * index to the value for presenter.setLanguage, shows the matching timeFonts entry in the
 * timeFontAv tips, and records langIndex.
 */
package app.device.listener

import app.callback.ItemCallback
import com.xj.inxfit.R
import com.xj.inxfit.device.ui.MoreActivity
import com.xj.inxfit.device.ui.view.ActionView

class OnLangSelectedListener(private val activity: MoreActivity, private val timeFonts: ArrayList<String>) : ItemCallback<String> {
    override fun clear() {}
    override fun add(timeFont: String?) {}

    override fun removeAt(index: Int) {
        // Index 0 sends -1 and index 1 sends 1. Any other index sends 0, shows timeFonts[2] and
        // stores 2, so timeFonts needs at least three entries.
        when (index) {
            0 -> {
                activity.presenter.setLanguage(-1)
                activity.findViewById<ActionView>(R.id.timeFontAv).setTips(timeFonts[0])
                activity.langIndex = 0
            }
            1 -> {
                activity.presenter.setLanguage(1)
                activity.findViewById<ActionView>(R.id.timeFontAv).setTips(timeFonts[1])
                activity.langIndex = 1
            }
            else -> {
                activity.presenter.setLanguage(0)
                activity.findViewById<ActionView>(R.id.timeFontAv).setTips(timeFonts[2])
                activity.langIndex = 2
            }
        }
    }

    override fun move(from: String?, to: String?) {}
}
