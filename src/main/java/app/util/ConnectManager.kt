/*
 * Static helpers for the device side: JSON and log text go through GsonUtil, the phone's
 * Bluetooth, location and Wi-Fi state is read from system services of the application instance,
 * and the matching system settings screens are opened from there. The watch's separate date and
 * time fields become local milliseconds or epoch seconds through one Calendar path in toMillis.
 * The bound device and its connection state are read from ConnectManage; mainHandler and
 * connectingDevice are the only state kept here, and the calls need no particular order.
 */
package app.util

import android.annotation.SuppressLint
import android.bluetooth.BluetoothAdapter
import android.content.Context
import android.content.Intent
import android.location.LocationManager
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Handler
import android.os.Looper
import android.provider.Settings
import app.connect.ConnectManage
import com.teldazo.bean.BleDevice
import com.xj.inxfit.BaseApplication
import java.lang.reflect.Type
import java.math.BigDecimal
import java.util.Calendar

/**
 * Shared static helpers of the device side: phone radio state, the bound device, JSON/log text and
 * timestamps from the watch's date fields.
 */
object ConnectManager {

    /**
     * Created once, when the object is first used, and bound to the main looper so posted work
     * runs on the UI thread.
     */
    private val mainHandler = Handler(Looper.getMainLooper())

    /**
     * The device a bind is connecting to, null when none.
     */
    private var connectingDevice: BleDevice? = null

    /**
     * fromJson returns null for null or blank text instead of calling Gson.
     */
    @JvmStatic
    fun toJson(value: Any?): String = GsonUtil.toJson(value)

    @JvmStatic
    fun <T> fromJson(json: String?, type: Class<T>): T? = GsonUtil.fromJson(json, type)

    @JvmStatic
    fun <T> fromJson(json: String?, type: Type): T? = GsonUtil.fromJson(json, type)

    /**
     * All of these log helpers fall back to toString() when Gson throws, so framework objects can
     * still be logged.
     */
    @JvmStatic
    fun toLogString(value: Any?): String = value.toLogString()

    @JvmStatic
    fun stringify(value: Any?): String = value.toLogString()

    @JvmStatic
    fun describe(value: Any?): String = value.toLogString()

    @JvmStatic
    fun formatDevice(device: BleDevice?): String = device.toLogString()

    @JvmStatic
    fun statusOf(value: Any?): String = value.toLogString()

    @JvmStatic
    fun runOnMainThread(runnable: Runnable) {
        // Already on the main thread the runnable runs at once, before this call returns; from any
        // other thread it is queued and runs later.
        if (Looper.myLooper() == Looper.getMainLooper()) runnable.run() else mainHandler.post(runnable)
    }

    /**
     * getDefaultAdapter gives null on a phone without Bluetooth, and the == true check turns that
     * into false.
     */
    @JvmStatic
    fun isBluetoothEnabled(): Boolean = BluetoothAdapter.getDefaultAdapter()?.isEnabled == true

    @JvmStatic
    fun isBluetoothOpen(): Boolean = isBluetoothEnabled()

    @SuppressLint("MissingPermission")
    @JvmStatic
    fun openBluetooth() {
        // The application instance is not an activity, so NEW_TASK is required for startActivity
        // to succeed here.
        val intent = Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        BaseApplication.instance.startActivity(intent)
    }

    @JvmStatic
    fun isLocationEnabled(): Boolean {
        val manager = BaseApplication.instance.getSystemService(Context.LOCATION_SERVICE) as? LocationManager
            ?: return false
        // Either the GPS or the network provider counts as location being on.
        return manager.isProviderEnabled(LocationManager.GPS_PROVIDER) ||
            manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)
    }

    /**
     * Unlike isLocationEnabled, only the GPS provider counts here.
     */
    @JvmStatic
    fun isGpsProviderOpen(): Boolean {
        val manager = BaseApplication.instance.getSystemService(Context.LOCATION_SERVICE) as? LocationManager
            ?: return false
        return manager.isProviderEnabled(LocationManager.GPS_PROVIDER)
    }

    @JvmStatic
    fun isWifiConnected(): Boolean {
        val manager = BaseApplication.instance.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
            ?: return false
        // No active network gives null capabilities and so false; a Wi-Fi link that is not the
        // active network also gives false.
        val capabilities = manager.getNetworkCapabilities(manager.activeNetwork) ?: return false
        return capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)
    }

    /**
     * Opens the system Wi-Fi settings.
     */
    @JvmStatic
    fun promptEnableWifi() {
        // NEW_TASK is needed because the start comes from the application instance.
        val intent = Intent(Settings.ACTION_WIFI_SETTINGS)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        BaseApplication.instance.startActivity(intent)
    }

    /**
     * A device search needs Bluetooth and location on.
     */
    @JvmStatic
    fun canSearch(): Boolean = isBluetoothEnabled() && isLocationEnabled()

    /**
     * Asks for what a search misses: Bluetooth first, then location.
     */
    @JvmStatic
    fun showSearchTips() {
        // Only one settings screen opens per call: the location screen appears only once Bluetooth
        // is already on, so a second call after enabling Bluetooth reaches it.
        if (!isBluetoothEnabled()) {
            openBluetooth()
        } else if (!isLocationEnabled()) {
            val intent = Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            BaseApplication.instance.startActivity(intent)
        }
    }

    @JvmStatic
    fun getBoundDevice(): BleDevice? = ConnectManage.getInstance().bleDevice

    /**
     * Null when no device is bound.
     */
    @JvmStatic
    fun getBindMac(): String? = getBoundDevice()?.mDeviceAddress

    /**
     * The address of the connected device, null when none is connected.
     */
    @JvmStatic
    fun getConnectedAddress(): String? =
        if (ConnectManage.getInstance().isConnectedState) getBindMac() else null

    @JvmStatic
    fun setConnectingDevice(device: BleDevice?) {
        connectingDevice = device
    }

    /**
     * 2.2046225 pounds per kilogram, rounded half up to a whole pound: 70 kg gives 154.32, which
     * becomes 154.
     */
    @JvmStatic
    fun kgToLb(kg: Float): Int = BigDecimal((kg * 2.2046225f).toDouble()).setScale(0, BigDecimal.ROUND_HALF_UP).toInt()

    /**
     * Null, blank or non-numeric text gives 0, so "72.5" gives 72.5 and "abc" gives 0.
     */
    @JvmStatic
    fun toFloat(text: String?): Float = text?.toFloatOrNull() ?: 0f

    /**
     * Milliseconds of a local date and time (month 1-12).
     */
    @JvmStatic
    fun toMillis(year: Int, month: Int, day: Int, hour: Int, minute: Int, second: Int): Long =
        Calendar.getInstance().apply {
            // clear() resets every field, milliseconds included, so the result is a whole second
            // in the default time zone; month - 1 maps month 1 to Calendar.JANUARY, which is 0.
            clear()
            set(year, month - 1, day, hour, minute, second)
        }.timeInMillis

    /**
     * Seconds since 1970 of a local date and time (month 1-12).
     */
    @JvmStatic
    fun toTimestamp(year: Int, month: Int, day: Int, hour: Int, minute: Int, second: Int): Long =
        toMillis(year, month, day, hour, minute, second) / 1000

    /**
     * Same value as toTimestamp; the division by 1000 truncates toward zero.
     */
    @JvmStatic
    fun toEpochSeconds(year: Int, month: Int, day: Int, hour: Int, minute: Int, second: Int): Long =
        toTimestamp(year, month, day, hour, minute, second)

    @JvmStatic
    fun toUnixTime(year: Int, month: Int, day: Int, hour: Int, minute: Int, second: Int): Long =
        toTimestamp(year, month, day, hour, minute, second)

    /**
     * The field of date named by the pattern letter ("yyyy", "MM" 1-12, "dd").
     */
    @JvmStatic
    fun getDate(pattern: String, date: java.util.Date): Int {
        // Any other pattern gives 0; "HH" is the 24-hour hour, and "MM" adds 1 so January gives 1.
        val calendar = Calendar.getInstance().apply { time = date }
        return when (pattern) {
            "yyyy" -> calendar.get(Calendar.YEAR)
            "MM" -> calendar.get(Calendar.MONTH) + 1
            "dd" -> calendar.get(Calendar.DAY_OF_MONTH)
            "HH" -> calendar.get(Calendar.HOUR_OF_DAY)
            "mm" -> calendar.get(Calendar.MINUTE)
            else -> 0
        }
    }

    /**
     * Days in the month (1-12) of the year.
     */
    @JvmStatic
    fun getMonthDaysCount(year: Int, month: Int): Int =
        Calendar.getInstance().apply { clear(); set(year, month - 1, 1) }.getActualMaximum(Calendar.DAY_OF_MONTH)
}
