/*
 * Checks what a signed-in account's data does beyond the phone: its history downloaded from the
 * backend at sign-in, steps, heart rate, sleep and weight exported as Google Fit sessions, and a
 * Strava workout uploaded as TCX. Setup empties the step, sport, storage, heart-rate, sleep and
 * weight tables and clears serve_has_sync. Each test then seeds rows and per-user export cursors
 * in StorageImpl, signs in, and idles the main looper so the app's queued work runs. Finally it
 * reads the sessions inserted into SessionsClient, the paths the backend served and where the
 * cursors moved. Stored times are epoch seconds; sessions are compared in milliseconds.
 */
package com.xj.inxfit.sync

import android.Manifest
import android.content.Intent
import android.net.Uri
import android.os.Looper
import api.service.StravaApi
import api.service.StravaService
import app.common.Md5Util
import app.login.api.UserRepository
import app.net.http.RetrofitManager
import app.sport.db.DataSleep
import app.sport.db.DataSport
import app.sport.db.DataSteps
import app.sport.db.DownloadTask
import app.sport.db.LocationRecord
import app.sync.api.WeightSyncService
import com.google.android.gms.fitness.SessionsClient
import com.xj.greendao.dao.DataStepsDao
import com.xj.greendao.table.User
import com.xj.inxfit.R
import com.xj.inxfit.db.DataHeartRateImpl
import com.xj.inxfit.db.DataSleepImpl
import com.xj.inxfit.db.DataSportImpl
import com.xj.inxfit.db.DataStepsImpl
import com.xj.inxfit.db.DataWeightImpl
import com.xj.inxfit.db.StorageImpl
import com.xj.inxfit.db.UserImpl
import com.xj.inxfit.home.ui.MainActivity
import com.xj.inxfit.login.Flow
import com.xj.inxfit.mine.Mine
import com.xj.inxfit.mine.ui.AuthorizeActivity
import com.xj.inxfit.sync.model.RequestIntBasic
import com.xj.inxfit.sync.utils.SyncHealthDataUtils
import com.xj.inxfit.utils.DataShareUtils
import google.GoogleSignInPage
import okhttp3.OkHttpClient
import okhttp3.Request
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.time.LocalDate
import java.time.ZoneId

/** History from the backend replacement, Google Fit and Strava exports of a signed-in account. */
@RunWith(RobolectricTestRunner::class)
class ServerAndShareTest {
    @get:Rule
    val dir = TemporaryFolder()
    private lateinit var f: Flow
    private lateinit var m: Mine
    /**
     * Taken once per test instance in epoch seconds, so the seeded times and the expected session
     * bounds share one reference.
     */
    private val now = System.currentTimeMillis() / 1000

    @Before
    fun start() {
        f = Flow(dir.root)
        m = Mine(f)
        // Emptying these tables means the counts and single() checks below see only this test's
        // rows.
        listOf(DataStepsImpl.getDataStepsDao(), DataSportImpl.getDao(), StorageImpl.getDao(), DataHeartRateImpl.getDataHeartRateDao(),
            DataSleepImpl.getDao(), DataWeightImpl.getDataWeightDao()).forEach { it.deleteAll() }
        // Cleared so the sign-in download is expected; the first test asserts it becomes true
        // again.
        f.app.preferences.putBoolean("serve_has_sync", false).flush()
    }

    @After
    fun stop() = f.stop()

    /**
     * The row's timestamp is the start of the day in the system zone. hours is a JSON list of
     * time/step entries and defaults to an empty list.
     */
    private fun steps(user: String, day: LocalDate, n: Int, hours: String = "[]") = DataStepsImpl.insertOrReplace(DataSteps().apply {
        userId = user; date = day.toString(); steps = n; items = hours
        timestamp = day.atStartOfDay(java.time.ZoneId.systemDefault()).toEpochSecond() })

    /** A visitor signs in; the account's last months come down once and the visitor's rows move to it. */
    @Test
    fun signingInDownloadsTheAccountsHistoryAndMovesTheVisitorsRowsToIt() {
        val no = f.api.register("hist@example.org", Md5Util.md5("secret1"), "", "Hi", "1", "1990-01-01", "170", "60", "", "")
            .blockingFirst().results.userInfo!!.no
        // What the account's other phone left at the server: its goals and a day of steps.
        UserRepository.setUserGoal(300.0, 5.0, 9000, 60.0, 30.0).blockingFirst()
        // Puts 4321 steps on a day twenty days back, inside the span that sign-in is expected to
        // bring down.
        WeightSyncService.retrofitService.uploadStep(listOf(RequestIntBasic().apply { date = LocalDate.now().minusDays(20).toString(); sum = 4321 }))
            .blockingFirst()
        f.app.preferences.putString("token", "").flush()
        // A visitor, as the splash screen's "skip" stores one, with a day on the phone.
        UserImpl.save(User().apply { userId = "Y1"; stepsTarget = 8000 })
        f.app.preferences.putString("user_id", "Y1").flush()
        // The visitor's own day, yesterday with 77 steps, is expected to move to the account.
        steps("Y1", LocalDate.now().minusDays(1), 77)

        f.app.logoutToVisitor()
        val login = f.toLogin(false)
        f.click(login, R.id.agreementCheckBox)
        f.signIn(login, "hist@example.org", "secret1")
        f.next(MainActivity::class.java)
        shadowOf(Looper.getMainLooper()).idle()

        val mine = DataStepsImpl.getDataStepsDao().queryBuilder().where(DataStepsDao.Properties.UserId.eq(no)).list()
        // Both 4321 and 77 under the registered account show that the download and the visitor's
        // row moved into one user.
        assertEquals(setOf(4321, 77), mine.map { it.steps }.toSet())
        // Exactly one download request, so sign-in fetched the history once.
        assertEquals(1, f.backend.served.count { it == "api/app/data/download" })
        assertTrue(f.app.preferences.getBooleanOrDefault("serve_has_sync", false))
    }

    /** With Google Fit switched on (as DataSharePresenter.markGoogleFitSynced stores it), the main screen exports the new steps. */
    @Test
    fun theMainScreenExportsStepsNewerThanTheLastExportToGoogleFit() {
        SessionsClient.inserted.clear()
        shadowOf(f.app).grantPermissions(Manifest.permission.ACTIVITY_RECOGNITION)
        GoogleSignInPage.grant(f.app, "fit@gmail.example", DataShareUtils.stepFitness, DataShareUtils.hrFitness,
            DataShareUtils.sleepFitness, DataShareUtils.calFitness, DataShareUtils.weightFitness)
        m.signIn { no ->
            listOf("step", "hr", "sleep", "cal", "weight").forEach { StorageImpl.put("sync_${it}_google_time$no", (now - 3 * 3600).toString(), "") }
            StorageImpl.put(no + "oauth_google_fitness", "1", "")
            // The entries are 100 steps at now-4h, 500 at now-2h and 300 at now-1h. With the
            // cursor at now-3h, only the last two are exported: the session runs from now-7200 to
            // now, and the cursor moves to now-3600.
            steps(no, LocalDate.now(), 900, "[{\"time\":${now - 4 * 3600},\"step\":100},{\"time\":${now - 7200},\"step\":500},{\"time\":${now - 3600},\"step\":300}]")
        }
        shadowOf(Looper.getMainLooper()).idle()

        val session = SessionsClient.inserted.single { it.session.name == "InxFit daily step" }
        assertEquals(listOf((now - 7200) * 1000, now * 1000), listOf(session.session.startTimeMillis, session.session.endTimeMillis))
        assertEquals((now - 3600).toString(), StorageImpl.getByKey("sync_step_google_time" + UserImpl.getCurrentUser()!!.userId)!!.value)
        // The sync flag is down again, so the export finished during the idle.
        assertTrue(!SyncHealthDataUtils.isSyncing)
    }

    /** The steps of the days after the last export's day go too, and the cursor moves on to the newest hour. */
    @Test
    fun theGoogleFitExportTakesTheStepsOfLaterDays() {
        SessionsClient.inserted.clear()
        shadowOf(f.app).grantPermissions(Manifest.permission.ACTIVITY_RECOGNITION)
        GoogleSignInPage.grant(f.app, "fit@gmail.example", DataShareUtils.stepFitness)
        val day = LocalDate.now().minusDays(2)
        val noon = day.atTime(12, 0).atZone(ZoneId.systemDefault()).toEpochSecond()
        m.signIn { no ->
            StorageImpl.put("sync_step_google_time$no", noon.toString(), "")
            StorageImpl.put(no + "oauth_google_fitness", "1", "")
            steps(no, day, 100, "[{\"time\":${noon - 3600},\"step\":100}]")
            steps(no, day.plusDays(1), 200, "[{\"time\":${noon + 86400},\"step\":200}]")
        }
        shadowOf(Looper.getMainLooper()).idle()

        val session = SessionsClient.inserted.single { it.session.name == "InxFit daily step" }
        assertEquals((noon + 86400) * 1000, session.session.startTimeMillis)
        assertEquals((noon + 86400).toString(), StorageImpl.getByKey("sync_step_google_time" + UserImpl.getCurrentUser()!!.userId)!!.value)
    }

    /** Heart rate, sleep and weight go to Google Fit at their stored times (epoch seconds; sleep segments in minutes). */
    @Test
    fun theGoogleFitExportPutsHeartRateSleepAndWeightAtTheirTimes() {
        SessionsClient.inserted.clear()
        shadowOf(f.app).grantPermissions(Manifest.permission.ACTIVITY_RECOGNITION)
        GoogleSignInPage.grant(f.app, "fit@gmail.example", DataShareUtils.hrFitness, DataShareUtils.sleepFitness, DataShareUtils.weightFitness)
        val today = LocalDate.now().toString()
        val midnight = LocalDate.now().atStartOfDay(ZoneId.systemDefault()).toEpochSecond()
        m.signIn { no ->
            listOf("hr", "sleep", "weight").forEach { StorageImpl.put("sync_${it}_google_time$no", (now - 3 * 3600).toString(), "") }
            StorageImpl.put(no + "oauth_google_fitness", "1", "")
            // The heart-rate row keeps the user in name, the date in mimeType and the readings
            // JSON in tag.
            DataHeartRateImpl.getDataHeartRateDao().insert(DownloadTask().apply { name = no; mimeType = today; timestamp = midnight
                tag = "[{\"hr\":70,\"time\":${now - 7200}},{\"hr\":80,\"time\":${now - 3600}}]" })
            DataSleepImpl.getDao().insert(DataSleep().apply { userId = no; date = today; timestamp = midnight
                // Sleep begins at now-7200 with segments of 30 and 60 minutes, so 90 minutes (5400
                // s) later it ends at now-1800.
                items = "[{\"beginDate\":${now - 7200},\"details\":[{\"status\":2,\"time\":30},{\"status\":3,\"time\":60}]}]" })
            // The weight row keeps the user in name, the date in mimeType and the weight in
            // latitude. A one-second session from now-3600 to now-3599 is expected for it.
            DataWeightImpl.saveWeight(LocationRecord().apply { name = no; mimeType = today; timestamp = now - 3600; latitude = 60.0 })
        }
        shadowOf(Looper.getMainLooper()).idle()

        val span = { name: String -> SessionsClient.inserted.single { it.session.name == name }.session.let { listOf(it.startTimeMillis, it.endTimeMillis) } }
        // Heart rate spans its first to last reading, now-7200 to now-3600; each pair is
        // multiplied by 1000 to compare in milliseconds.
        assertEquals(listOf(listOf(now - 7200, now - 3600), listOf(now - 7200, now - 1800), listOf(now - 3600, now - 3599))
            .map { it.map { s -> s * 1000 } }, listOf(span("InxFit daily hr"), span("InxFit daily sleep"), span("InxFit daily weight")))
    }

    /** Strava's redirect back with a code; the token is refreshed and today's run goes up as TCX. */
    @Test
    fun connectingStravaUploadsTodaysWorkoutAsTcxWithARefreshedToken() {
        StravaService.retrofitService = object : RetrofitManager<StravaApi>() {
            override fun createService(): StravaApi = retrofit.create(StravaApi::class.java)
        }.retrofitService
        m.signIn { no ->
            DataSportImpl.insertOrReplace(DataSport().apply { userId = no; type = 3; startTime = now - 600; duration = 600; distance = 1500
                calorie = 90; heartRateItems = "[{\"min\":${now - 600},\"hr\":110},{\"min\":${now - 300},\"hr\":130}]" })
        }
        // The browser signs in at Strava, which sends it back to the app's redirect address with a code.
        val location = OkHttpClient.Builder().followRedirects(false).build().newCall(Request.Builder().url(f.backend.url()
            + "oauth/mobile/authorize?client_id=YOUR_STRAVA_CLIENT_ID&redirect_uri=http://redirect.example&scope=activity:write")
            .build()).execute().header("Location")!!
        val screen = Robolectric.buildActivity(AuthorizeActivity::class.java, Intent(Intent.ACTION_VIEW, Uri.parse(location))).setup()
        shadowOf(Looper.getMainLooper()).idle()
        // Pausing and resuming must not exchange the code again: two token calls are expected in
        // total, the exchange and the refresh.
        screen.pause().resume()   // back to the screen: the used code is not exchanged again
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(!screen.get().isFinishing)

        assertEquals(2, f.backend.served.count { it == "api/v3/oauth/token" })
        // Exactly one file under the strava folder, which is the TCX upload.
        val tcx = File(dir.root, "strava").walk().single { it.isFile }.readText()
        assertTrue(tcx, tcx.contains("<Activity Sport=\"Run\">") && tcx.contains("<Value>130</Value>"))
        // The sport cursor moves to the uploaded workout's start time.
        assertEquals((now - 600).toString(), StorageImpl.getByKey("sync_sport_time" + UserImpl.getCurrentUser()!!.userId)!!.value)
    }
}
