package com.xj.inxfit.device

import android.Manifest
import android.app.Activity
import android.bluetooth.BluetoothAdapter
import android.content.Context
import android.content.Intent
import android.location.LocationManager
import android.os.Looper
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import androidx.work.Configuration
import androidx.work.WorkManager
import app.common.Md5Util
import app.connect.ConnectManage
import app.login.api.LoginApi
import app.login.api.UserRepository
import app.net.http.RetrofitManager
import app.ui.dialog.PrivacyDialog
import backend.Backend
import com.xj.greendao.table.User
import com.xj.inxfit.BaseApplication
import com.xj.inxfit.R
import com.xj.inxfit.db.DeviceImpl
import com.xj.inxfit.db.StorageImpl
import com.xj.inxfit.db.UserImpl
import com.xj.inxfit.device.ui.BindDeviceActivity
import com.xj.inxfit.device.ui.OtaUpdateActivity
import com.xj.inxfit.device.ui.SearchDeviceActivity
import com.xj.inxfit.device.ui.StartBindDeviceActivity
import com.xj.inxfit.device.ui.XjCaptureActivity
import com.xj.inxfit.home.ui.DevicesSimpleFragment
import com.xj.inxfit.home.ui.MainActivity
import com.xj.inxfit.views.HistoryLoadingView
import com.xj.inxfit.sync.impl.SyncWatchDataImpl
import com.xj.inxfit.login.ui.LauncherActivity
import com.xj.inxfit.login.ui.TargetSettingActivity
import device.api.DeviceApiRepository
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.util.ReflectionHelpers
import watch.WatchStandIn
import java.time.Duration

/** From the app's start: an account that has just set its profile reaches the bind prompt, then search, QR, bind and unbind. */
@RunWith(RobolectricTestRunner::class)
class BindFlowTest {
    /**
     * Read on every use as the running test application.
     */
    private val app get() = BaseApplication.instance!!
    private lateinit var userId: String
    var watch = WatchStandIn()   // another test may name another model before binding
    /**
     * The main-screen intent collected by prompt, which devicesTab later starts, so prompt must
     * run first.
     */
    private var main: Intent? = null

    @Before
    fun signedInAfterProfile() {
        // WorkManager.initialize throws when already initialized, so a later test in the same JVM
        // ignores that failure.
        runCatching { WorkManager.initialize(app, Configuration.Builder().build()) }
        // Set before the repositories' services are rebuilt below, so that they use this backend's
        // url.
        System.setProperty("app.server", backend.url())
        // Host: the app's API singletons live as long as the JVM; they are pointed at this backend
        listOf(UserRepository, DeviceApiRepository).forEach { ReflectionHelpers.setField(it, "retrofit", null) }
        // The retrofit field is cleared just above so createService does not reuse one built for
        // an earlier address.
        UserRepository.retrofitService = UserRepository.createService()
        DeviceApiRepository.retrofitService = DeviceApiRepository.createService()
        val api = object : RetrofitManager<LoginApi>() {
            override fun createService(): LoginApi = retrofit.create(LoginApi::class.java)
        }.retrofitService
        // Seeded as the login code stores a sign-in: the token (kept by the app's interceptor), user_id and the user row
        userId = api.register("dee${++accounts}@example.org", Md5Util.md5("pw1"), "", "Dee", "1", "1990-01-01", "170", "60", "", "")
            .blockingFirst().results.userInfo.no
        UserImpl.save(User().apply { this.userId = this@BindFlowTest.userId; name = "Dee"; weight = 60.0 })
        // flush stores user_agree and user_id, so the launcher finds an agreed, signed-in user.
        app.preferences.putBoolean("user_agree", true).putString("user_id", userId).flush()
        // Host: Bluetooth and location are on and the user granted the permissions
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.CAMERA)
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true)
        val location = shadowOf(app.getSystemService(Context.LOCATION_SERVICE) as LocationManager)
        location.setLocationEnabled(true)
        location.setProviderEnabled(LocationManager.GPS_PROVIDER, true)
    }

    companion object {
        /** One backend for the class, which each test's sign-in registers a new account with. */
        val backend: Backend by lazy { Backend.start(kotlin.io.path.createTempDirectory().toFile()) }
        /**
         * Counts sign-ins across the class, which keeps the registered addresses distinct.
         */
        var accounts = 0
    }

    /** Runs the main looper while background calls (server, Rx) finish. */
    fun settle(ms: Long = 3000) {
        // Each step runs 100 ms of the looper's scheduled time, then sleeps 20 ms of real time for
        // background threads; settle(3000) is 30 steps, giving 3 s of looper time and about 0.6 s
        // of waiting.
        repeat((ms / 100).toInt()) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(20)
        }
    }

    /** Taps a settings switch, which toggles on a short touch only. */
    fun tap(switch: View) {
        // Both events carry time 0, so the up follows the down at once and counts as a short touch
        // at (1, 1).
        listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP).forEach { switch.dispatchTouchEvent(MotionEvent.obtain(0, 0, it, 1f, 1f, 0)) }
        settle(1000)
    }

    /**
     * Pops the most recent start recorded by the shadow application, or null when none remain.
     */
    private fun next(): Intent = shadowOf(app).nextStartedActivity

    private inline fun <reified T : Activity> open(intent: Intent): T {
        // Fails early if the intent targets another screen, then creates, starts and resumes the
        // expected one with that intent.
        assertEquals(T::class.java.name, intent.component!!.className)
        return Robolectric.buildActivity(T::class.java, intent).setup().get()
    }

    /** Launcher → goals screen (no goal set yet) → save: the goals reach the server, then main opens with the bind prompt on top. */
    fun prompt(): BindDeviceActivity {
        Robolectric.buildActivity(LauncherActivity::class.java).setup()
        // 2200 ms of looper time lets the launcher get past its scheduled delay before the goals
        // screen is read.
        settle(2200)
        val goals = open<TargetSettingActivity>(next())
        goals.findViewById<View>(R.id.save_button).performClick()
        settle()
        // Drains every recorded start until the first null, so the list holds exactly the screens
        // the goals save opened.
        val shown = generateSequence { shadowOf(app).nextStartedActivity }.toList()   // newest first
        assertEquals(listOf(BindDeviceActivity::class.java.name, MainActivity::class.java.name), shown.map { it.component!!.className })
        main = shown[1]
        return open(shown[0])
    }

    /** From the prompt: search lists the watch, choosing it binds. */
    fun bind(prompt: BindDeviceActivity): StartBindDeviceActivity {
        prompt.findViewById<View>(R.id.bindDeviceBtn).performClick()
        watch.install()
        val search = open<SearchDeviceActivity>(next())
        settle(1000)
        assertEquals(listOf(watch.address), search.datas.map { it.mDeviceAddress })
        val list = search.findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.deviceList)
        list.findViewHolderForAdapterPosition(1)!!.itemView.performClick()   // row 0 is the phone header
        val start = open<StartBindDeviceActivity>(next())
        settle(500)
        // The connection is accepted only after the bind screen has started, and settle then lets
        // the bind exchange finish.
        watch.acceptConnection()
        settle()
        return start
    }

    @Test
    fun choosingTheListedWatchBindsItSavesTheRowAndTellsTheServer() {
        val prompt = prompt()
        val start = bind(prompt)
        assertEquals(app.getString(R.string.bind_success), start.findViewById<TextView>(R.id.bindStatusTv).text.toString())
        // The watch must have received a frame with bytes 1 and 4 at positions 1 and 2 whose text
        // contains the user id.
        assertTrue(watch.written.any { it[1] == 1.toByte() && it[2] == 4.toByte() && String(it).contains(userId) })
        assertEquals(watch.address, DeviceImpl.getLatest()!!.macAddress)
        assertEquals("${watch.hardwareId}", StorageImpl.getByKey("device_id${watch.address}")!!.value)
        assertTrue(backend.served.contains("api/app/device/bind"))
        assertTrue(prompt.isFinishing)   // The prompt closes on the bind success
    }

    @Test
    fun aWatchBoundToAnotherUserEndsInTheBindFailDialog() {
        watch.bindState = 1
        watch.boundUser = "99999"
        val start = bind(prompt())
        assertTrue((ShadowDialog.getLatestDialog() as PrivacyDialog).isShowing)
        assertEquals(app.getString(R.string.bind_fail), start.findViewById<TextView>(R.id.bindStatusTv).text.toString())
        assertNull(DeviceImpl.getLatest())
        // When the bind is refused, no frame with bytes 1 and 4 at positions 1 and 2 may be
        // written.
        assertTrue(watch.written.none { it[1] == 1.toByte() && it[2] == 4.toByte() })
    }

    @Test
    fun noPressOnTheWatchTimesOutAfter30sIntoTheFailState() {
        watch.answers[0x0104] = { listOf(WatchStandIn.frame(1, 0x84, intArrayOf(0))) }
        val start = bind(prompt())
        assertEquals(app.getString(R.string.bind_binding), start.findViewById<TextView>(R.id.bindStatusTv).text.toString())
        // 30000 ms is 300 looper steps, which moves scheduled time past the 30 s wait.
        settle(30000)
        assertEquals(app.getString(R.string.bind_fail), start.findViewById<TextView>(R.id.bindStatusTv).text.toString())
        assertNull(DeviceImpl.getLatest())
    }

    @Test
    fun aWatchWaitingForAnUpdateGoesToTheUpdateScreen() {
        watch.replies[0x0114] = intArrayOf(1)
        bind(prompt())
        (ShadowDialog.getLatestDialog() as PrivacyDialog).confirmView.performClick()
        assertEquals(OtaUpdateActivity::class.java.name, next().component!!.className)
        // Going to the update screen must not send the frame with bytes 1 and 4.
        assertTrue(watch.written.none { it[1] == 1.toByte() && it[2] == 4.toByte() })
    }

    @Test
    fun promptOffersSearchQrAndSkip() {
        val prompt = prompt()
        prompt.findViewById<View>(R.id.bindDeviceBtn).performClick()
        assertEquals(SearchDeviceActivity::class.java.name, next().component!!.className)
        prompt.findViewById<com.xj.inxfit.widget.TitleBar>(R.id.titleBar).rightImage.performClick()
        // The title bar's right image starts the capture screen for a result, which the shadow
        // records apart from plain starts.
        val scan = shadowOf(prompt).nextStartedActivityForResult
        assertEquals(XjCaptureActivity::class.java.name, scan.intent.component!!.className)
        // unbindTv skips binding and closes the prompt.
        prompt.findViewById<View>(R.id.unbindTv).performClick()
        assertTrue(prompt.isFinishing)
    }

    @Test
    fun aQrImageOfASupportedModelIsDecodedAndHandsItsAddressToTheBindScreenAndUnknownCodesAreRefused() {
        val prompt = prompt()
        prompt.findViewById<com.xj.inxfit.widget.TitleBar>(R.id.titleBar).rightImage.performClick()
        val request = shadowOf(prompt).nextStartedActivityForResult
        val capture = Robolectric.buildActivity(XjCaptureActivity::class.java, request.intent).setup().get()
        // Text that no parse rule accepts leaves the capture screen open.
        capture.decode(qr("no watch here"))
        assertFalse(capture.isFinishing)
        capture.decode(qr("Sport Watch-C0-FF-EE-00-00-21-2A-E3-N21"))
        assertTrue(capture.isFinishing)
        val result = shadowOf(capture)
        // The capture result is handed back to the prompt as if the activity returned, and this
        // starts the bind screen.
        shadowOf(prompt).receiveResult(request.intent, result.resultCode, result.resultIntent)
        val start = next()
        assertEquals(StartBindDeviceActivity::class.java.name, start.component!!.className)
        assertTrue(start.getBooleanExtra("isScanQrCode", false))
        assertEquals(watch.address, (start.extras!!.get("data") as com.teldazo.bean.BleDevice).mDeviceAddress)
    }

    /** A camera frame showing [text] as a QR code, made with zxing's writer. */
    private fun qr(text: String): android.graphics.Bitmap {
        val m = com.google.zxing.qrcode.QRCodeWriter().encode(text, com.google.zxing.BarcodeFormat.QR_CODE, 300, 300)
        // Index it maps to column it % 300 and row it / 300, e.g. it = 301 is (1, 1), painted
        // black where the matrix bit is set.
        val pixels = IntArray(300 * 300) { if (m[it % 300, it / 300]) android.graphics.Color.BLACK else android.graphics.Color.WHITE }
        return android.graphics.Bitmap.createBitmap(pixels, 300, 300, android.graphics.Bitmap.Config.ARGB_8888)
    }

    @Test
    fun parseRuleTakesTheAddressByModel() {
        val cm = ConnectManage.getInstance()
        // An "IW2-" name carries the address as 12 plain hex digits, which come back joined by
        // colons.
        assertEquals("AA:BB:CC:DD:EE:FF", cm.parseMacAddress("IW2-AABBCCDDEEFF"))
        assertEquals("AA:BB:CC:DD:EE:FF", cm.parseMacAddress("Sport Watch-AA-BB-CC-DD-EE-FF-2A-E3-N29"))
        assertEquals("AA:BB:CC:DD:EE:FF", cm.parseMacAddress("Sport Watch-AA-BB-CC-DD-EE-FF-2A-E3-NY15H"))
        // A "Sport Watch-" name with the X99 suffix yields "", unlike the N29 and NY15H forms
        // above.
        assertEquals("", cm.parseMacAddress("Sport Watch-AA-BB-CC-DD-EE-FF-2A-E3-X99"))
    }

    fun devicesTab(): DevicesSimpleFragment {
        // Built from the main intent that prompt saved, so prompt must have run before this.
        val shell = Robolectric.buildActivity(MainActivity::class.java, main).setup().get()
        settle(500)
        // The home screen shows the history download, then syncs the watch; the tab's rows wait for both (checkSync), as a user does
        val history = shell.findViewById<HistoryLoadingView>(R.id.historyLoadingView)
        // Up to 600 rounds of 100 ms, about 60 s of looper time, run while the history view shows
        // or the watch sync is busy.
        repeat(600) { if (history.visibility == View.VISIBLE || SyncWatchDataImpl.isSyncBusy()) settle(100) }
        return shell.fragments.filterIsInstance<DevicesSimpleFragment>().single()
    }

    @Test
    fun unbindWhileConnectedSyncsSendsTheUnbindCommandAndRemovesTheRows() {
        bind(prompt())
        val tab = devicesTab()
        tab.requireView().findViewById<View>(R.id.cancelBindBtn).performClick()
        // With the watch connected, the tab shows its connected-state dialog.
        assertTrue(tab.getConnectedDialog().isShowing)
        tab.getConnectedDialog().confirmView.performClick()
        settle(6000)
        // After confirming, a frame with bytes 1 and 5 is sent, the device row is removed and
        // reconnect is turned off.
        assertTrue(watch.written.any { it[1] == 1.toByte() && it[2] == 5.toByte() })
        assertNull(DeviceImpl.getLatest())
        assertFalse(ConnectManage.getInstance().needReconnect)
    }

    @Test
    fun unbindTheWatchRefusesAfterTheSyncClosesTheSyncDialogAndKeepsTheRow() {
        watch.answers[0x0602] = { listOf(WatchStandIn.frame(6, 0x82, intArrayOf(0), flag = 0x40)) }   // failure bit in the flag byte
        bind(prompt())
        val tab = devicesTab()
        tab.requireView().findViewById<View>(R.id.cancelBindBtn).performClick()
        tab.getConnectedDialog().confirmView.performClick()
        settle(6000)
        // The frame with bytes 6 and 2 was sent; the refusal closes the sync dialog and leaves the
        // device row in place.
        assertTrue(watch.written.any { it[1] == 6.toByte() && it[2] == 2.toByte() })
        assertFalse(DevicesSimpleFragment.getSyncDialog(tab).isShowing)
        assertEquals(watch.address, DeviceImpl.getLatest()!!.macAddress)
    }

    @Test
    fun unbindWhileDisconnectedRemovesTheRowLocally() {
        bind(prompt())
        watch.dropConnection()   // out of range
        settle(500)
        // The dropped link must register before the tab opens, so the disconnected dialog is the
        // one shown.
        assertFalse(ConnectManage.getInstance().isConnected)
        val tab = devicesTab()
        tab.requireView().findViewById<View>(R.id.cancelBindBtn).performClick()
        tab.getDisconnectedDialog().confirmView.performClick()
        // Without a connection the row is removed at once, with no settle, and no frame with bytes
        // 1 and 5 reaches the watch.
        assertNull(DeviceImpl.getLatest())
        assertTrue(watch.written.none { it[1] == 1.toByte() && it[2] == 5.toByte() })
        assertFalse(ConnectManage.getInstance().needReconnect)
    }
}
