/*
 * Permission-dialog listener that opens the device search screen from the devices fragment once
 * the permission flow calls onStop; onStart does nothing.
 */
package app.home.device

import android.content.Intent
import app.PermissionsDialog
import com.xj.inxfit.device.ui.SearchDeviceActivity
import com.xj.inxfit.home.ui.DevicesSimpleFragment

class DeviceSearchActionListener(private val fragment: DevicesSimpleFragment):
    PermissionsDialog.PermissionPositiveListener{
    override fun onStop() {
        fragment.startActivity(
            Intent(fragment.context, SearchDeviceActivity::class.java))
    }

    override fun onStart() {
    }
}
