/*
 * Checks the health-data stores end to end under Robolectric. Rows reach the database in three
 * ways: through SyncSuccessHandler, fed a server download that syncFromServer builds as JSON;
 * through the watch-sync paths; or through direct saves. They are then read back through each
 * *Impl's range, day-card and unsynced-row queries. logIn empties every table and signs in as "u1"
 * before each test, so every test starts from the same user and empty tables. The watch test runs
 * a Backend and polls the main looper until background saves and uploads finish, and the upgrade
 * test builds an older database file by hand and reopens it.
 */
package com.xj.inxfit.db

import android.content.Context
import android.os.Looper
import app.common.DateUtils
import app.common.Md5Util
import app.database.dao.DaoMaster
import app.database.helper.MigrationHelper
import app.login.api.LoginApi
import app.net.http.RetrofitManager
import app.sync.HeartRateV2Saver
import app.sync.ServeDataSyncer
import app.sync.SyncSuccessHandler
import com.xj.inxfit.BaseApplication
import app.sync.api.SyncApi
import app.sync.api.WeightSyncService
import backend.Backend
import com.teldazo.bean.HealthHeartRateV2
import com.teldazo.bean.HealthSport
import com.teldazo.bean.HealthSportItem
import com.xj.inxfit.base.net.entry.HttpModel
import com.xj.inxfit.sync.model.ServeWatchData
import com.xj.inxfit.sync.utils.TransformDataUtils
import io.reactivex.Observable
import org.junit.Rule
import org.junit.rules.TemporaryFolder
import org.robolectric.Shadows.shadowOf
import unnamed.DataSyncConsumer
import app.sport.db.BloodOxygenRecord
import app.sport.db.DataSleep
import app.sport.db.DataSteps
import app.sport.db.DeviceInfo
import app.sport.db.LocationRecord
import app.sport.db.MediaRecord
import app.sport.db.RecordItem
import app.sport.db.UploadTask
import app.sport.db.SessionRecord
import app.sport.db.SettingHandLight
import app.sport.db.SettingNotification
import com.xj.greendao.table.User
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** Rows saved through each *Impl are found again as the home cards, lists and H5 bridge ask. */
@RunWith(RobolectricTestRunner::class)
class HealthDataDbTest {

    @Before
    fun logIn() {
        // Every DAO the tests read is cleared first, so rows left by an earlier test or another
        // user cannot change a total, an average or a single() lookup.
        listOf(UserImpl.dao, DataStepsImpl.getDataStepsDao(), DataDistanceImpl.getDataDistanceDao(),
            DataCaloriesImpl.getDao(), DataHeartRateImpl.getDataHeartRateDao(),
            DataHeartRateV2Impl.getDataHeartRateV2Dao(), DataSleepImpl.getDao(), DataBloodOxygenImpl.dao,
            DataSportImpl.getDao(), DataWeightImpl.getDataWeightDao(), DeviceImpl.getDao(),
            SettingImpl.getDao(), NotificationImpl.getDao(), HandLightImpl.getDao(), StorageImpl.getDao()
        ).forEach { it.deleteAll() }
        UserImpl.save(User().apply { userId = "u1" })
        // commit writes synchronously, so the "u1" id is stored before the test's first query, and
        // the queries below select rows by this stored id.
        RuntimeEnvironment.getApplication().getSharedPreferences("xj_preference", Context.MODE_PRIVATE)
            .edit().putString("user_id", "u1").commit()
    }

    /**
     * Saves one DataSteps row; timestamp defaults to 0 and matters only to queryDataUnSync.
     */
    private fun steps(user: String, day: String, n: Int, time: Long = 0) =
        DataStepsImpl.insertOrReplace(DataSteps().apply { userId = user; date = day; steps = n; timestamp = time })

    /** The server's download as SyncSuccessHandler takes it: each kind's rows as JSON, the others empty. */
    private fun syncFromServer(user: String, vararg rows: Pair<String, String>) {
        // All nine kinds are always written, missing ones as an empty array, so steps to "{…}"
        // yields {"userNo":"u1","steps":[{…}],"calories":[],…,"weights":[]}; because of
        // rows.toMap(), a kind named twice keeps only its last value.
        val json = listOf("steps", "calories", "distances", "heartRates", "heartRates2", "bloodOxygens", "sleeps",
            "sports", "weights").joinToString(",", "{\"userNo\":\"$user\",", "}") { "\"$it\":[${rows.toMap()[it] ?: ""}]" }
        // Code 0 is set together with the parsed ServeWatchData, and the tests query straight
        // after this call, relying on accept having stored the rows by then.
        SyncSuccessHandler(0).accept(HttpModel<ServeWatchData>().apply {
            code = 0; results = TransformDataUtils.gson.fromJson(json, ServeWatchData::class.java) })
    }

    @Test
    fun serverSyncStoresEachKindFoundByDateAndRangeAsUploaded() {
        // d is the shared "date" member of the daily kinds; weights and sports are keyed by epoch
        // milliseconds taken from t instead.
        val d = "\"date\":\"2024-05-01\""
        // t is the epoch-millisecond value DateUtils gives for that date string, so the weight and
        // sport rows fall on the same day as the others.
        val t = DateUtils.stringToDate("2024-05-01").time
        syncFromServer("u1", "steps" to "{$d,\"sum\":5000}", "calories" to "{$d,\"sum\":180.9}",
            "distances" to "{$d,\"sum\":2500,\"max\":900}", "heartRates" to "{$d,\"avg\":70,\"rest\":60}",
            "heartRates2" to "{$d,\"avg\":71,\"currentHr\":80}", "bloodOxygens" to "{$d,\"avg\":97}",
            "sleeps" to "{$d,\"valueDeep\":90,\"valueLight\":200}", "weights" to "{\"datetime\":$t,\"value\":61.5}",
            "sports" to "{\"sportId\":\"s1\",\"type\":3,\"beginDate\":$t,\"endDate\":${t + 600_000},\"duration\":600}")

        assertEquals(5000, DataStepsImpl.getStepsWithRange(1, "2024-05-01", "2024-05-07").total)
        // The downloaded 180.9 comes back as an integer total of 180, so the fraction is dropped
        // between download and range query.
        assertEquals(180, DataCaloriesImpl.getCaloriesWithRange(1, "2024-05-01", "2024-05-07").total)
        assertEquals(2500, DataDistanceImpl.getDistanceWithRange(1, "2024-05-01", "2024-05-07").total)
        assertEquals(97, DataBloodOxygenImpl.getBloodOxygenInRange(1, "2024-05-01", "2024-05-07").average)
        // The range's dayTotal adds deep and light sleep: 90 + 200 = 290.
        assertEquals(290, DataSleepImpl.getSleepRange(1, "2024-05-01", "2024-05-07").dayTotal)
        assertEquals(61.5f, DataWeightImpl.getWeightWithRange(1, "2024-05-01", "2024-05-07").max, 0f)
        // getSportData takes seconds, so begin t and end t + 600000 ms become t / 1000 and t /
        // 1000 + 600, matching the 600-second duration.
        assertEquals(600, DataSportImpl.getSportData("s1", 3, t / 1000, t / 1000 + 600)!!.duration)
        // The H5 bridge's day cards.
        assertEquals(listOf(5000, 2500, 180, 70, 97, 90), listOf(DataStepsImpl.getStepsLatestDay("2024-05-01")!!.total,
            DataDistanceImpl.getDistanceLatestDay("2024-05-01")!!.total, DataCaloriesImpl.getCaloriesDay("2024-05-01")!!.total,
            DataHeartRateImpl.getHeartRateLatestDay("2024-05-01")!!.average,
            DataBloodOxygenImpl.getLatestBloodOxygen("2024-05-01")!!.average, DataSleepImpl.getLatestSleep("2024-05-01")!!.deep))
        assertEquals(61.5f, DataWeightImpl.getLatestDayWeight("2024-05-01")!!.avg, 0f)
        val hr = DataHeartRateImpl.queryLocalDataWithDate("2024-05-01")!!
        val hr2 = DataHeartRateV2Impl.queryLocalDataWithDate("2024-05-01")!!
        // The V1 row is expected to keep avg 70 in count and rest 60 in duration, and the V2 row
        // avg 71 in count and currentHr 80 in size.
        assertEquals(listOf(70, 60, 71, 80), listOf(hr.count, hr.duration, hr2.count, hr2.size))
        // Rows that came from the server are flagged uploaded: the uploader finds none of them.
        assertEquals(listOf(true, true, true, true, true, true, true, true), listOf(
            DataStepsImpl.queryLocalDataWithDate("2024-05-01")!!.isUpdate, DataCaloriesImpl.queryLocalDataWithDate("2024-05-01")!!.enabled,
            DataDistanceImpl.queryLocalDataWithDate("2024-05-01")!!.enabled, hr.enabled, hr2.enabled,
            DataBloodOxygenImpl.queryLocalDataWithDate("2024-05-01")!!.isUpdate,
            DataSleepImpl.queryLocalDataWithDate("2024-05-01")!!.isUpdate, DataWeightImpl.queryLocalDataWithDate("2024-05-01")!!.enabled))
    }

    @Test
    fun rangesAreInclusiveOfTheCurrentUsersNonEmptyDaysAndGroupByMonth() {
        // Builds one daily steps entry, e.g. day("2024-05-01", 3000) gives
        // {"date":"2024-05-01","sum":3000}.
        val day = { date: String, sum: Int -> "{\"date\":\"$date\",\"sum\":$sum}" }
        syncFromServer("u1", "steps" to listOf(day("2024-04-30", 1), day("2024-05-01", 3000), day("2024-05-02", 4001),
            day("2024-05-07", 0), day("2024-05-08", 9)).joinToString(","))
        // A second user's download for 2024-05-02 must neither replace u1's row for that date nor
        // enter u1's totals, as the assertions below check.
        syncFromServer("u2", "steps" to day("2024-05-02", 500))
        assertEquals(4001, DataStepsImpl.queryLocalDataWithDate("2024-05-02")!!.steps)
        val week = DataStepsImpl.getStepsWithRange(1, "2024-05-01", "2024-05-07")
        // For 05-01 to 05-07, the 04-30 and 05-08 entries fall outside the range, and 05-07 holds
        // 0 steps, so it is left out of detailData; the remaining days are listed newest first.
        assertEquals(listOf("2024-05-02", "2024-05-01"), week.detailData.map { it.date })
        // total = 3000 + 4001 = 7001, and avg divides by the two non-empty days with integer
        // division: 7001 / 2 = 3500.
        assertEquals(listOf(7001, 3500), listOf(week.total, week.avg))
        // Range type 4 gives one monthly entry: 3000 + 4001 + 0 + 9 = 7010, with 04-30 and u2's
        // 500 excluded.
        assertEquals(7010, DataStepsImpl.getStepsWithRange(4, "2024-05-01", "2024-05-31").detailData.single().value)
    }

    /**
     * The rule gives each test a fresh temporary directory, used as the Backend's storage root.
     */
    @get:Rule
    val dir = TemporaryFolder()

    /** Watch sync (DataSyncConsumer, HeartRateV2Saver) stores rows under the bound watch, then uploads and flags them. */
    @Test
    fun watchRowsCarryTheBoundWatchAndAreFlaggedOnceUploaded() {
        // The property is set before any RetrofitManager below is built, so both the register call
        // and the sync service reach this backend.
        val backend = Backend.start(dir.root)
        System.setProperty("app.server", backend.url())
        // Registers an account and keeps its userInfo.no, which the rest of the test uses as the
        // signed-in user id.
        val no = object : RetrofitManager<LoginApi>() {
            override fun createService(): LoginApi = retrofit.create(LoginApi::class.java)
        }.retrofitService.register("w@example.org", Md5Util.md5("pw"), "", "W", "1", "1990-01-01", "170", "60", "", "")
            .blockingFirst().results.userInfo!!.no
        // The app's sync service is one object per test JVM, built once: it is pointed at this test's backend.
        WeightSyncService.retrofitService = object : RetrofitManager<SyncApi>() {
            override fun createService(): SyncApi = retrofit.create(SyncApi::class.java)
        }.retrofitService
        // Signed in as the login code stores it: the account's number as user_id, and its User row.
        RuntimeEnvironment.getApplication().getSharedPreferences("xj_preference", Context.MODE_PRIVATE)
            .edit().putString("user_id", no).commit()
        UserImpl.save(User().apply { userId = no; isUpdateSportInfo = true })
        // The device row is saved before any watch data, because each saved row is expected to
        // carry its "AA:BB" and "W1".
        DeviceImpl.saveDevice(DeviceInfo().apply { userId = no; macAddress = "AA:BB"; name = "W1"; deviceUuid = "d1" })
        val watchDay = HealthSport().apply { year = 2024; month = 5; day = 1; items = mutableListOf(
            HealthSportItem().apply { step = 100; distance = 70f; calorie = 50f },
            HealthSportItem().apply { step = 300; distance = 210f; calorie = 150f }) }
        // HeartRateV2Saver runs as the Observable's subscribe body, and blockingFirst waits for
        // its first emission, so the row exists before it is read below.
        Observable.create(HeartRateV2Saver(listOf(HealthHeartRateV2().apply { year = 2024; month = 5; day = 1; currentHr = 77 })))
            .blockingFirst()
        // One watch day with two items, from which 100 + 300 = 400 steps and 70 + 210 = 280
        // distance are expected.
        DataSyncConsumer.LOADER.accept(listOf(watchDay))

        val hr2 = DataHeartRateV2Impl.queryLocalDataWithDate("2024-05-01")!!
        // The V2 row carries the user number, the watch address, the watch name and currentHr 77,
        // and it is not yet flagged uploaded.
        assertEquals(listOf(no, "AA:BB", "W1", 77, false), listOf(hr2.name, hr2.path, hr2.url, hr2.size, hr2.enabled))
        // Steps, distance and calories are saved off the main thread, then uploaded to the server.
        val uploaded = { listOf(DataStepsImpl.queryLocalDataWithDate("2024-05-01")?.isUpdate,
            DataDistanceImpl.queryLocalDataWithDate("2024-05-01")?.enabled, DataCaloriesImpl.queryLocalDataWithDate("2024-05-01")?.enabled) }
        // Polls at most 100 times, sleeping 50 ms and running queued main-looper work between
        // checks, which gives the save and upload about five seconds.
        repeat(100) { if (uploaded() != listOf(true, true, true)) { Thread.sleep(50); shadowOf(Looper.getMainLooper()).idle() } }
        val d = DataDistanceImpl.queryLocalDataWithDate("2024-05-01")!!
        assertEquals(listOf(no, "AA:BB", "W1", 280, true), listOf(d.name, d.path, d.url, d.width, d.enabled))
        // This day's calories row is expected to hold 20 in width.
        assertEquals(listOf(400, 20), listOf(DataStepsImpl.queryLocalDataWithDate("2024-05-01")!!.steps,
            DataCaloriesImpl.queryLocalDataWithDate("2024-05-01")!!.width))
        assertEquals(listOf(true, true, true), uploaded())

        // The server hands the day back to a phone that lost it (manual sync), flagged uploaded.
        DataDistanceImpl.getDataDistanceDao().deleteAll()
        // Starts the server download, which runs in the background while isSyncing is true; the
        // next line waits for it the same way as above.
        ServeDataSyncer.fetchServeData("", "")
        repeat(100) { if (ServeDataSyncer.isSyncing) { Thread.sleep(50); shadowOf(Looper.getMainLooper()).idle() } }
        // The backend is stopped and the property cleared only after the download ends, so no
        // later test reaches this server.
        backend.stop()
        System.clearProperty("app.server")
        val back = DataDistanceImpl.queryLocalDataWithDate("2024-05-01")!!
        // The deleted distance row comes back from the server with 280 and flagged uploaded, and
        // the download sets serve_has_sync.
        assertEquals(listOf(280, true, true), listOf(back.width, back.enabled,
            BaseApplication.instance!!.preferences.getBooleanOrDefault("serve_has_sync", false)))
    }

    /** An older database file is upgraded by MigrationHelper with its rows kept. */
    @Test
    fun upgradeKeepsRows() {
        val app = RuntimeEnvironment.getApplication()
        // Opening "old.db" through the app's open helper creates the current schema, and the rows
        // below are inserted through its DAOs.
        val old = MigrationHelper(app, "old.db", null)
        val s = DaoMaster(old.writableDb).newSession()
        s.dataStepsDao.insert(DataSteps().apply { userId = "u1"; date = "2024-05-01"; steps = 42 })
        s.dataCaloriesDao.insert(RecordItem().apply { name = "u1"; mimeType = "2024-05-01"; width = 180 })
        s.dataDistanceDao.insert(MediaRecord().apply { name = "u1"; mimeType = "2024-05-01"; width = 2500 })
        s.dataHeartRateV2Dao.insert(UploadTask().apply { name = "u1"; mimeType = "2024-05-01"; size = 77 })
        // Lowering user_version by one marks the file as the previous schema, so the next open
        // through MigrationHelper runs its upgrade path on these rows.
        old.writableDb.execSQL("PRAGMA user_version = ${DaoMaster.SCHEMA_VERSION - 1}")
        // The first helper is closed so that the second one opens the file afresh and reads the
        // lowered version.
        old.close()
        val upgraded = DaoMaster(MigrationHelper(app, "old.db", null).writableDb).newSession()
        assertEquals(42, upgraded.dataStepsDao.loadAll().single().steps)
        // singleOrNull turns a lost row into a null in the compared list rather than an exception.
        assertEquals(listOf(180, 2500, 77), listOf(upgraded.dataCaloriesDao.loadAll().singleOrNull()?.width,
            upgraded.dataDistanceDao.loadAll().singleOrNull()?.width, upgraded.dataHeartRateV2Dao.loadAll().singleOrNull()?.size))
    }

    @Test
    fun monthlyWeightAverageKeepsItsFraction() {
        listOf("2024-05-01" to 60.0, "2024-05-02" to 61.5).forEach { (day, kg) ->
            DataWeightImpl.saveWeight(LocationRecord().apply { name = "u1"; mimeType = day; latitude = kg }) }
        // Range type 4 gives one monthly entry whose "val" is (60.0 + 61.5) / 2 = 60.75, so the
        // average must keep its fraction.
        assertEquals(60.75, DataWeightImpl.getWeightWithRange(4, "2024-05-01", "2024-05-31").detailData.single()["val"])
    }

    @Test
    fun unsyncedRowsAreTheCurrentUsersFromATime() {
        steps("u1", "2024-05-01", 10, 1000)
        steps("u1", "2024-05-02", 20, 2000)
        steps("u2", "2024-05-03", 30, 3000)
        // u1's row at 1000 is earlier than "1500", and u2's row at 3000 belongs to another user,
        // leaving only u1's 20.
        assertEquals(listOf(20), DataStepsImpl.queryDataUnSync("1500").map { it.steps })
    }

    @Test
    fun deviceSettingsAndKeyValuesPersist() {
        DeviceImpl.saveDevice(DeviceInfo().apply { userId = "u1"; macAddress = "AA:BB"; name = "W1"; deviceUuid = "d1" })
        assertEquals("W1", DeviceImpl.getLatest()!!.name)
        assertEquals("W1", DeviceImpl.queryByMac("AA:BB")!!.name)
        // getByMac finds this row through the "AA:BB" held in its path field.
        SettingImpl.save(SessionRecord().apply { name = "u1"; path = "AA:BB"; url = "W1"; retryCount = 2 })
        assertEquals(2, SettingImpl.getByMac("AA:BB")!!.retryCount)
        NotificationImpl.save(SettingNotification().apply { userId = "u1"; macAddress = "AA:BB"; deviceName = "W1"; sms = true })
        assertTrue(NotificationImpl.getByMac("AA:BB")!!.sms)
        HandLightImpl.save(SettingHandLight().apply { userId = "u1"; macAddress = "AA:BB"; deviceName = "W1"; startTime = 8 })
        assertEquals(8, HandLightImpl.getByMac("AA:BB")!!.startTime)
        // The key is "device_id" followed by the mac address, the same form BindFlowTest reads
        // after binding.
        StorageImpl.put("device_idAA:BB", "42", "u1")
        assertEquals("42", StorageImpl.getByKey("device_idAA:BB")!!.value)
    }
}
