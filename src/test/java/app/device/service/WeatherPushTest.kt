package app.device.service

import android.content.Context
import android.location.Location
import android.location.LocationManager
import com.xj.inxfit.BaseApplication
import com.xj.inxfit.db.SettingImpl
import com.xj.inxfit.device.BindFlowTest
import com.xj.inxfit.sync.impl.SyncWatchDataImpl
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Once a watch with weather connects, the phone's location fetches the backend's weather and it goes to the watch. */
@RunWith(RobolectricTestRunner::class)
class WeatherPushTest {
    private val flow = BindFlowTest()
    private val watch get() = flow.watch

    @After
    fun endSync() = SyncWatchDataImpl.onSyncFailed()   // Host: the sync state is one object per test JVM

    @Test
    fun theWeatherAtThePhonesPlaceIsPushedToAWatchThatShowsWeather() {
        watch.replies[0x025A] = intArrayOf(1, 0, 0, 0, 0)   // function table: weather on
        watch.replies[0x024D] = intArrayOf(0, 0, 0, 0)      // units: metric, Celsius
        flow.signedInAfterProfile()
        flow.bind(flow.prompt())
        val tab = flow.devicesTab()   // main: the connected watch's settings are read at the end of the first data sync
        repeat(30) { if (SettingImpl.getByMac(watch.address) == null || SyncWatchDataImpl.isSyncBusy()) flow.settle(1000) }
        tab.onResume()   // back on the devices tab once the sync is over: location checked, weather started
        flow.settle(500)
        val location = Location(LocationManager.GPS_PROVIDER).apply { latitude = 22.54; longitude = 114.06; time = System.currentTimeMillis() }
        shadowOf(BaseApplication.instance!!.getSystemService(Context.LOCATION_SERVICE) as LocationManager).simulateLocation(location)
        flow.settle()
        assertTrue(BindFlowTest.backend.served.contains("api/app/getWeather"))
        val weather = watch.written.last { it[1].toInt() == 4 && it[2].toInt() == 0x0D }
        assertEquals(listOf(1, 23, 29, 22), weather.slice(7..10).map { it.toInt() })   // on, now, high, low (Shenzhen)
    }
}
