/*
 * Reacts to lifecycle events of the search screen: onStart closes it with finishView, while onStop
 * restarts the search when location is enabled and otherwise shows locationDialog.
 */
package app.device.listener

import android.util.Log
import com.xj.inxfit.device.ui.SearchDeviceActivity
import app.callback.LifecycleCallback
import lib.system.LocationUtils

/**
 * 蓝牙权限
 */
internal class BluePermissionCallback(private val activity: SearchDeviceActivity):LifecycleCallback{
    override fun onStart() {
        activity.finishView()
    }

    override fun onStop() {
        Log.d("BluePermissionManager", "scan----")
        if (LocationUtils.isLocationEnabled()) {
            activity.resetSearch()
        } else {
            activity.locationDialog.show()
        }
    }
}
