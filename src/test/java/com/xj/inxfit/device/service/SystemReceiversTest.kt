/*
 * Checks, with no watch involved, that receivers the app registers at start react to a date
 * change, Bluetooth turning off and a locale change. Each test sends the broadcast to the
 * application and idles the main looper so the receiver runs before the assertions.
 */
package com.xj.inxfit.device.service

import android.bluetooth.BluetoothAdapter
import android.content.Intent
import android.os.Looper
import app.ble2.BleReconnectManager
import com.teldazo.ble.BleManager
import com.xj.inxfit.BaseApplication
import com.xj.keeplive.service.LocalService
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Without a watch: the receivers the app registers at start act on system broadcasts. */
@RunWith(RobolectricTestRunner::class)
class SystemReceiversTest {

    /**
     * Robolectric's application, read afresh on each use.
     */
    private val app get() = RuntimeEnvironment.getApplication()

    @Test
    fun dateChangeClearsTheHourlyWeatherStamp() {
        val prefs = BaseApplication.instance!!.preferences
        // flush writes the stamp before the broadcast arrives.
        prefs.putLong("weather_hour", 123L).flush()
        app.sendBroadcast(Intent(Intent.ACTION_DATE_CHANGED))
        shadowOf(Looper.getMainLooper()).idle()
        // The default of -1 shows that the stamp was set to 0, not removed.
        assertEquals(0L, prefs.getLong("weather_hour", -1L))
    }

    @Test
    fun bluetoothOffMakesTheNextReconnectScanFirst() {
        // The BLE manager registers its receiver when first used; host: drop one an earlier test made
        BleManager.instance = null
        // Creating the manager is what registers its Bluetooth receiver.
        BleManager.getInstance()
        // Cleared first, so a true value afterwards can only come from the broadcast.
        BleReconnectManager.getInstance().scanBeforeConnect = false
        app.sendBroadcast(Intent(BluetoothAdapter.ACTION_STATE_CHANGED)
            .putExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_OFF))
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(BleReconnectManager.getInstance().scanBeforeConnect)
    }

    @Test
    fun languageChangeStartsKeepAliveAndEndsTheProcess() {
        // Cleared so that the next started service is the one the receiver starts.
        shadowOf(app).clearStartedServices()
        // Host: the receiver ends the process with System.exit, which is turned into an exception here
        class Exit(val status: Int) : SecurityException()
        // checkPermission allows every other check; only exit is turned into the Exit exception
        // that carries its status.
        @Suppress("DEPRECATION")
        System.setSecurityManager(object : SecurityManager() {
            override fun checkPermission(perm: java.security.Permission?) {}
            override fun checkExit(status: Int) = throw Exit(status)
        })
        // The result is null when the receiver returns without exiting, which makes the !! below
        // fail; finally removes the security manager either way.
        val exit = try {
            app.sendBroadcast(Intent(Intent.ACTION_LOCALE_CHANGED))
            shadowOf(Looper.getMainLooper()).idle()
            null
        } catch (e: Exit) { e } finally { @Suppress("DEPRECATION") System.setSecurityManager(null) }
        assertEquals(0, exit!!.status)
        // The keep-alive service was started before the process ended.
        assertEquals(LocalService::class.java.name, shadowOf(app).nextStartedService.component!!.className)
    }
}
