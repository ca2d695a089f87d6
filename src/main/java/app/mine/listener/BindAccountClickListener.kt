/*
 * Title bar back-click handler that calls finishView on the bind-account activity it holds.
 */
package app.mine.listener

import com.xj.inxfit.mine.ui.BindAccountActivity
import com.xj.inxfit.widget.TitleBar

class BindAccountClickListener(private val activity: BindAccountActivity) : TitleBar.BackClickListener {

    override fun onClick() {
        activity.finishView()
    }

}
