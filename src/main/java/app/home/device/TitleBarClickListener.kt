/*
 * Title bar listener that toggles the devices fragment's popup menu from the right-hand action.
 */
package app.home.device

import com.xj.inxfit.R
import com.xj.inxfit.home.ui.DevicesSimpleFragment
import com.xj.inxfit.widget.TitleBar

class TitleBarClickListener(private val fragment: DevicesSimpleFragment):TitleBar.RightImageClickListener {
    override fun onClick() {
        // requireView throws IllegalStateException if the fragment has no view. The popup is
        // anchored to the title bar's right action.
        fragment.popupWindow.value.toggle((fragment.requireView().findViewById<com.xj.inxfit.widget.TitleBar>(R.id.titleBar)).rightAction)
    }

}
