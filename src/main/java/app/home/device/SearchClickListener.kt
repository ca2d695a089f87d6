/*
 * Click handler that opens device search only when ConnectManager allows it.
 */
package app.home.device

import android.content.Intent
import android.view.View
import app.util.ConnectManager
import com.xj.inxfit.device.ui.SearchDeviceActivity
import com.xj.inxfit.home.ui.DevicesSimpleFragment

class SearchClickListener(private val fragment: DevicesSimpleFragment): View.OnClickListener{
    override fun onClick(v: View?) {
        // When searching is not allowed, ConnectManager shows its own tip instead. context!!
        // throws if the fragment is detached.
        if (ConnectManager.canSearch()) {
            fragment.context!!.startActivity(Intent(fragment.context, SearchDeviceActivity::class.java))
        } else {
            ConnectManager.showSearchTips()
        }
    }
}
