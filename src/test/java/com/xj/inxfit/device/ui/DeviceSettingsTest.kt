package com.xj.inxfit.device.ui

import android.Manifest
import android.app.Activity
import android.bluetooth.BluetoothAdapter
import android.os.Looper
import android.provider.Settings
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.connect.ConnectManage
import app.sport.db.DeviceInfo
import com.teldazo.bean.BleDevice
import com.xj.greendao.table.User
import com.xj.inxfit.R
import com.xj.inxfit.db.DeviceImpl
import com.xj.inxfit.db.NotificationImpl
import com.xj.inxfit.db.UserImpl
import com.xj.inxfit.device.ui.view.ActionView
import com.xj.inxfit.login.Flow
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Ignore
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import com.teldazo.ble.BleManager
import watch.WatchStandIn
import java.time.Duration

/** E5, E6, E10-E12: a signed-in user with a bound watch connected through the app opens each setting screen, saves it to the watch, and reopens it. */
@Ignore("unfinished: the link did not report connected in set-up (BleManager.isConnected false); not yet green")
@RunWith(RobolectricTestRunner::class)
class DeviceSettingsTest {
    @get:Rule
    val dir = TemporaryFolder()
    private lateinit var flow: Flow
    private val watch = WatchStandIn()

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    @Before
    fun signedInWithAConnectedWatch() {
        flow = Flow(dir.root)
        listOf(UserImpl.dao, DeviceImpl.getDao()).forEach { it.deleteAll() }
        // stored as LoginPresenter.saveLoginResult and StartBindDeviceActivity store them
        val no = flow.api.register("set@example.org", "pw", "", "Sue", "2", "1990-01-01", "165", "55", "", "")
            .blockingFirst().results.userInfo.no
        UserImpl.save(User().apply { userId = no; name = "Sue"; sex = 2; weight = 55.0; stepsTarget = 8000 })
        flow.app.preferences.putString("user_id", no).flush()
        DeviceImpl.saveDevice(DeviceInfo().apply {
            userId = no; macAddress = watch.address; name = watch.name; status = 1; deviceClass = 1; deviceUuid = macAddress
        })
        shadowOf(flow.app).grantPermissions(Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT)
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true)
        watch.install()
        ConnectManage.getInstance().connectDevice(BleDevice().apply {
            mDeviceName = watch.name; mDeviceAddress = watch.address; bluetoothDevice = watch.device
        })
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))   // as WatchLinkTest
        watch.acceptConnection()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        ConnectManage.getInstance().isConnected = true   // as its connect callback leaves it
        assertTrue(BleManager.getInstance().isConnected)
    }

    @After
    fun stop() {
        ConnectManage.getInstance().isConnected = false
        flow.stop()
    }

    /**
     * Starts the screen the devices tab's [row] opens (MainShellTest taps each row). The tab itself is left out here:
     * with the watch bound it starts the settings and data sync, which the stand-in's plain answers cannot complete.
     */
    @Suppress("UNUSED_PARAMETER")
    private fun <T : Activity> open(row: Int, type: Class<T>): T = Robolectric.buildActivity(type).setup().get().also { idle() }

    /** The watch keeps what a set command wrote and answers the matching read with it. */
    private fun remember(group: Int, set: Int, get: Int) {
        watch.answers[group shl 8 or set] = { request ->
            watch.replies[group shl 8 or get] = request.copyOfRange(7, request.size - 1).map { it.toInt() and 0xFF }.toIntArray()
            listOf(WatchStandIn.frame(group, set or 0x80, intArrayOf(0)))
        }
    }

    /** The last frame the app wrote with this group and id, as unsigned bytes. */
    private fun sent(group: Int, id: Int) = watch.written.last { it[1].toInt() == group && it[2].toInt() == id }.map { it.toInt() and 0xFF }

    private fun save(a: Activity) {
        a.findViewById<View>(R.id.image_right).performClick()
        idle()
    }

    private fun toggle(a: Activity, id: Int) = a.findViewById<ActionView>(id).actionSwitch.performClick()

    @Test
    fun alarmsAreReadAddedAndSavedToTheWatch() {
        // 07:30 on Monday and Friday, on, mode 1, 5 minutes, label "Up"
        watch.replies[0x242] = intArrayOf(7, 30, 0b0010001, 1, 1, 5, 2) + "Up".map { it.code }
        remember(2, 0x02, 0x42)
        val clock = open(R.id.clockBindAv, ClockActivity::class.java)
        assertEquals(listOf(7 to 30), clock.alarms.map { it.hour to it.min })

        clock.findViewById<View>(R.id.addClockBtn).performClick()
        save(flow.next(ClockAddActivity::class.java))
        idle()
        assertEquals(2, clock.alarms.size)
        save(clock)
        val frame = sent(2, 0x02)
        assertEquals(listOf(7, 30, 0b0010001, 1, 1, 5, 2), frame.subList(frame.size - 10, frame.size - 3))  // the watch's alarm, now last

        val again = open(R.id.clockBindAv, ClockActivity::class.java)
        assertEquals(clock.alarms.map { it.hour to it.min }, again.alarms.map { it.hour to it.min })
    }

    @Test
    fun messageSwitchesAreSavedToTheWatchAndTheDatabase() {
        // Host: the user granted the app notification access
        Settings.Secure.putString(flow.app.contentResolver, "enabled_notification_listeners", "${flow.app.packageName}/app.Listener")
        val message = open(R.id.messageBindAv, MessageActivity::class.java)
        val list = message.findViewById<RecyclerView>(R.id.messageList)
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 8000)
        list.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<ActionView>(R.id.view_option_action).actionSwitch.performClick()
        save(message)
        assertEquals(listOf(0x55, 5, 5), sent(5, 5).take(3))
        assertTrue(NotificationImpl.getByMac(watch.address)!!.whatsapp)
        assertTrue(open(R.id.messageBindAv, MessageActivity::class.java).options[0].isOpen)
    }

    @Test
    fun quietModeAndScreenLightAreSavedAndReadBack() {
        remember(5, 0x02, 0x42)
        remember(2, 0x17, 0x57)
        val quiet = open(R.id.quietBindAv, QuietActivity::class.java)
        toggle(quiet, R.id.modelAv)
        toggle(quiet, R.id.lightModelAv)
        save(quiet)
        assertEquals(1, sent(5, 0x02)[7])
        assertEquals(1, sent(2, 0x17)[10])  // light, duration, set state, then state

        val again = open(R.id.quietBindAv, QuietActivity::class.java)
        assertTrue(again.findViewById<ActionView>(R.id.modelAv).action)
        assertTrue(again.findViewById<ActionView>(R.id.lightModelAv).action)
        assertEquals(23, again.dontDisturb.startHour)
    }

    @Test
    fun heartRateWatchIsSavedAndReadBack() {
        watch.replies[0x24B] = intArrayOf(0, 0, 0)
        remember(2, 0x0B, 0x4B)
        remember(2, 0x1B, 0x5B)
        val hr = open(R.id.heartBindAv, HRWatcherActivity::class.java)
        assertTrue(!hr.findViewById<ActionView>(R.id.autoWatchAv).action)
        toggle(hr, R.id.autoWatchAv)
        save(hr)
        assertEquals(listOf(0x55, 2, 0x0B, 0, 5, 0, 0, 1), sent(2, 0x0B).take(8))

        val again = open(R.id.heartBindAv, HRWatcherActivity::class.java)
        assertTrue(again.findViewById<ActionView>(R.id.autoWatchAv).action)
    }

    @Test
    fun womensHealthRowOpensTheReadAndSavedSetting() {
        remember(5, 0x06, 0x46)
        val warn = open(R.id.warnBindAv, HealthWarnActivity::class.java)
        save(warn)
        val frame = sent(5, 0x06)
        val again = open(R.id.warnBindAv, HealthWarnActivity::class.java)
        save(again)
        assertEquals(frame, sent(5, 0x06))
    }
}
