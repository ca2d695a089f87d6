package app.connect

import android.bluetooth.BluetoothAdapter
import android.content.Context
import android.media.RingtoneManager
import android.os.Vibrator
import app.common.SoundVibrator
import com.xj.inxfit.BaseApplication
import com.xj.inxfit.db.DeviceImpl
import com.xj.inxfit.device.BindFlowTest
import com.xj.inxfit.sync.impl.SyncWatchDataImpl
import com.xj.keeplive.entity.KeepLiveConstant
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource
import watch.WatchStandIn.Companion.frame

/** With a bound, connected watch reached from the launcher: the link comes back, and what the watch starts reaches the phone. */
@RunWith(RobolectricTestRunner::class)
class WatchEventsTest {
    private val flow = BindFlowTest()
    private val watch get() = flow.watch
    private val app get() = BaseApplication.instance!!
    private val link get() = ConnectManage.getInstance()

    @Before
    fun connected() {
        flow.signedInAfterProfile()
        flow.bind(flow.prompt())
        flow.settle()
    }

    @After
    fun endSync() = SyncWatchDataImpl.onSyncFailed()   // Host: the sync state is one object per test JVM

    private fun links() = shadowOf(watch.device).bluetoothGatts.size

    @Test
    fun theWatchIsReconnectedAfterADropAtStartAndBackInFront() {
        val opened = links()
        watch.dropConnection()   // out of range
        flow.settle(1000)
        assertFalse(link.isConnected)
        assertTrue(links() > opened)
        watch.acceptConnection()
        flow.settle()
        assertTrue(link.isConnected)
        // Bluetooth off when the link drops: nothing is tried, until the main screen starts with it on again
        val bluetooth = shadowOf(BluetoothAdapter.getDefaultAdapter())
        bluetooth.setEnabled(false)
        watch.dropConnection()
        flow.settle(1000)
        val idle = links()
        bluetooth.setEnabled(true)
        flow.devicesTab()
        assertTrue(links() > idle)
        watch.acceptConnection()
        flow.settle()
        assertTrue(link.isConnected)
        // Likewise when the app comes back in front
        bluetooth.setEnabled(false)
        watch.dropConnection()
        flow.settle(1000)
        val away = links()
        bluetooth.setEnabled(true)
        KeepLiveConstant.BACKGROUND_CALLBACKS.last().onStateChanged(false)   // the lifecycle tracker: back in front
        assertTrue(links() > away)
        watch.acceptConnection()
        flow.settle()
        assertTrue(link.isConnected)
        assertEquals(watch.address, link.bleDevice.mDeviceAddress)
    }

    @Test
    fun findPhoneRingsAndVibratesUntilStoppedAndAResetWatchIsDropped() {
        // Host: Robolectric's MediaPlayer plays only media it is told about
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE)),
            ShadowMediaPlayer.MediaInfo(1000, 0))
        val vibrator = shadowOf(app.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator)
        watch.send(frame(3, 6, intArrayOf(1)))
        flow.settle(300)
        assertTrue(vibrator.isVibrating)
        assertTrue(SoundVibrator.getInstance().player!!.isPlaying)
        watch.send(frame(3, 6, intArrayOf(0)))
        flow.settle(300)
        assertFalse(vibrator.isVibrating)
        assertNull(SoundVibrator.getInstance().player)
        watch.send(frame(3, 0x13, intArrayOf(3)))   // the watch was reset to factory state
        flow.settle(300)
        assertFalse(link.isConnected)
        assertFalse(link.needReconnect)
        assertNull(DeviceImpl.getLatest())
    }
}
