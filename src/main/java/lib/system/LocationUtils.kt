package lib.system

import android.content.Context
import android.location.LocationManager
import android.os.Build
import com.xj.inxfit.utils.AppUtils

/**
 * Whether the system location service is on: a BLE scan finds nothing without it.
 */
object LocationUtils {

    /**
     * False too while the application is not set up yet (AppUtils.init not run).
     */
    @JvmStatic
    fun isLocationEnabled(): Boolean {
        val context = AppUtils.app ?: return false
        val manager = context.getSystemService(Context.LOCATION_SERVICE) as? LocationManager ?: return false
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            manager.isLocationEnabled
        } else {
            manager.isProviderEnabled(LocationManager.GPS_PROVIDER) || manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)
        }
    }
}
