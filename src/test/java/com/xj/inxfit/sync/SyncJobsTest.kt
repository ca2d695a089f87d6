package com.xj.inxfit.sync

import android.Manifest
import android.bluetooth.BluetoothAdapter
import android.os.Looper
import app.common.Md5Util
import app.connect.ConnectManage
import app.sport.db.DeviceInfo
import app.sync.LocalDataSync
import com.teldazo.bean.BleDevice
import com.xj.greendao.table.User
import com.xj.inxfit.db.DataBloodOxygenImpl
import com.xj.inxfit.db.DataHeartRateImpl
import com.xj.inxfit.db.DataHeartRateV2Impl
import com.xj.inxfit.db.DataSleepImpl
import com.xj.inxfit.db.DataSportImpl
import com.xj.inxfit.db.DataStepsImpl
import com.xj.inxfit.db.DeviceImpl
import com.xj.inxfit.db.SettingImpl
import com.xj.inxfit.db.StorageImpl
import com.xj.inxfit.db.UserImpl
import com.xj.inxfit.login.Flow
import com.xj.inxfit.sync.impl.SyncWatchDataImpl
import com.teldazo.ble.BleScanManager
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import watch.WatchStandIn
import java.time.Duration

/** Data sync between the watch stand-in, the app and the backend replacement. */
// Passes alone (-Dtest=SyncJobsTest); in the full run the watch stand-in does not connect after earlier
// tests, as WatchLinkTest fails there too (BleManager.isConnected false): ignored until that is fixed.
@RunWith(RobolectricTestRunner::class)
class SyncJobsTest {
    @get:Rule
    val dir = TemporaryFolder()
    private lateinit var flow: Flow
    private val watch = WatchStandIn()
    private val progress = mutableListOf<Int>()
    private var ended = 0

    private fun idle(ms: Long = 1000) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    @Before
    fun signedInAndConnected() {
        flow = Flow(dir.root)
        listOf(UserImpl.dao, DataStepsImpl.getDataStepsDao(), DataSleepImpl.getDao(), DataHeartRateImpl.getDataHeartRateDao(),
            DataHeartRateV2Impl.getDataHeartRateV2Dao(), DataBloodOxygenImpl.dao, DataSportImpl.getDao(), DeviceImpl.getDao(),
            SettingImpl.getDao(), StorageImpl.getDao()).forEach { it.deleteAll() }
        // Signed in as the login code stores it: the account's number as user_id, and its User row.
        val no = flow.api.register("sync@example.org", Md5Util.md5("pw"), "", "Sy", "1", "1990-01-01", "170", "60", "", "")
            .blockingFirst().results.userInfo!!.no
        UserImpl.save(User().apply { userId = no; name = "Sy"; birthday = "1990-01-01"; height = 170.0; weight = 60.0
            stepsTarget = 8000; distanceTarget = 5000; isUpdateSportInfo = true; isUpdateHealthInfo = true })
        flow.app.preferences.putString("user_id", no).flush()
        DeviceImpl.saveDevice(DeviceInfo().apply { userId = no; macAddress = watch.address; name = watch.name; deviceUuid = "1234" })
        // The watch lists heart rate v2 (bit 3) and blood oxygen v2 (bit 9) in its function table.
        watch.replies[0x0118] = intArrayOf(2, 0x08, 0x02)
        watch.replies[0x0110] = WatchStandIn.int(1234, 4)
        watch.replies[0x024D] = intArrayOf(0, 0, 0, 0)
        watch.replies[0x0210] = intArrayOf(0, 1, 0)
        watch.replies[0x0545] = IntArray(11)
        watch.replies[0x025A] = IntArray(5)
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT)
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true)
        watch.install()
        ConnectManage.getInstance().connectDevice(BleDevice().apply { mDeviceName = watch.name; mDeviceAddress = watch.address })
        idle()
        watch.acceptConnection()
        idle()
        SyncWatchDataImpl.progressListener = object : SyncWatchDataImpl.SyncProgressListener {
            override fun onProgress(progress: Int) { this@SyncJobsTest.progress += progress }
            override fun onSyncEnd() { ended++ }
        }
    }

    @After
    fun stop() {
        SyncWatchDataImpl.progressListener = null
        // Host: the sync state is one object per test JVM; a sync left running is ended as the app ends one
        SyncWatchDataImpl.onSyncFailed()
        SyncWatchDataImpl.settingNotSynced = false
        BleScanManager.setScanning(false)
        ConnectManage.getInstance().isConnected = false
        flow.stop()
    }

    private fun sent(group: Int, id: Int) = watch.written.filter { it[1].toInt() == group && it[2].toInt() == id }

    /** The time, the data, then user info and targets, as the home screen starts them once the watch is connected. */
    @Test
    fun connectedStartSendsTimeThenSyncsEachKindClearsItAndPushesTheUser() {
        ConnectManage.getInstance().startSyncBindData()
        repeat(30) { idle() }

        // The time with the 12/24 h format and the zone
        val time = sent(2, 1).single()
        assertEquals(java.util.TimeZone.getDefault().rawOffset / 3600000, time[15].toInt())
        // Each kind parsed, saved and cleared on the watch, in order, with progress up to 100
        assertEquals(listOf(1, 2, 3, 9, 12, 5), sent(4, 0x41).map { it[7].toInt() })
        assertEquals(1000, DataStepsImpl.queryLocalDataWithDate("2026-12-15")!!.steps)
        assertTrue(listOf(DataSleepImpl.getDao(), DataHeartRateImpl.getDataHeartRateDao(), DataHeartRateV2Impl.getDataHeartRateV2Dao(),
            DataBloodOxygenImpl.dao, DataSportImpl.getDao()).all { it.count() > 0 })
        assertEquals(100, progress.last())
        assertEquals(progress.sorted(), progress)
        assertTrue(!SyncWatchDataImpl.isSyncBusy())
        // User info and targets pushed after the data
        assertEquals(listOf(1, 2, 3, 4), sent(2, 9).map { it[7].toInt() })
        assertEquals(1, sent(2, 3).size)
    }

    /** The timeout rule: a watch that stops answering ends the sync as failed within the 90 s bound. */
    @Test
    fun aSyncTheWatchNeverAnswersEndsAsFailed() {
        watch.answers[0x0402] = { emptyList() }
        SyncWatchDataImpl.syncAllData()
        idle()
        assertTrue(SyncWatchDataImpl.isSyncBusy())
        idle(90_000)
        assertEquals(1, ended)
        assertTrue(!SyncWatchDataImpl.isSyncBusy())
    }

    /** The rows of a watch sync go up as MainActivity.initData sends them, health rows held back by the user's switch. */
    @Test
    fun localRowsAreUploadedHonouringTheHealthSwitchAndMarked() {
        UserImpl.save(UserImpl.getCurrentUser()!!.apply { isUpdateHealthInfo = false })
        SyncWatchDataImpl.syncAllData()
        repeat(10) { idle() }
        LocalDataSync.syncSteps()
        LocalDataSync.syncDistance()
        LocalDataSync.syncCalories()
        LocalDataSync.syncHeartRate()
        LocalDataSync.syncHeartRateV2()
        LocalDataSync.syncSleep()
        LocalDataSync.syncBloodOxygen()
        LocalDataSync.syncSport()
        val uploads = flow.backend.served.filter { it.startsWith("api/app/data/upload/") }.map { it.substringAfterLast('/') }.toSet()
        assertEquals(setOf("step", "distance", "calorie", "sport"), uploads)
        assertTrue(DataSportImpl.getDao().loadAll().all { it.isUpdate })
        assertTrue(DataStepsImpl.queryLocalDataWithDate("2026-12-15")!!.isUpdate)
        assertTrue(!DataHeartRateImpl.queryLocalDataWithDate("2026-12-15")!!.enabled)
    }

    /** After a watch sync the saved heart rate v2 rows go up to their own path and are marked uploaded. */
    @Test
    fun heartRateV2RowsOfASyncAreUploadedAndMarked() {
        SyncWatchDataImpl.syncAllData()
        repeat(10) { idle() }
        assertTrue(flow.backend.served.contains("api/app/data/upload/heartRate2"))
        assertTrue(DataHeartRateV2Impl.getDataHeartRateV2Dao().loadAll().all { it.enabled })
    }
}
