/*
 * Runs the app's Retrofit services, built through RetrofitManager, against a Backend started in a
 * temporary folder. Each test checks both sides: the app's stored token, reconnect flag, started
 * activities and dialogs, and the backend's served paths, headers and data. code() turns an
 * HttpException into its status, so app-level codes such as 10086 can be asserted. raw() bypasses
 * the services and sends OkHttp requests through RequestInterceptor alone.
 */
package app.net.http

import android.app.Activity
import android.net.Uri
import android.os.Looper
import app.activity.stack.ActivityStack
import app.common.Md5Util
import app.connect.ConnectManage
import app.login.api.LoginApi
import app.ui.dialog.PrivacyDialog
import backend.Backend
import com.xj.inxfit.BaseApplication
import com.xj.inxfit.R
import com.xj.inxfit.db.UserImpl
import com.xj.greendao.table.User
import com.xj.inxfit.login.ui.LauncherActivity
import com.xj.inxfit.login.ui.SplashActivity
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
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource
import app.sync.api.SyncApi
import com.xj.inxfit.sync.model.RequestIntBasic
import okhttp3.FormBody
import okhttp3.OkHttpClient
import okhttp3.Request
import org.junit.Assert.assertNotNull
import retrofit2.HttpException
import java.time.Duration
import api.service.FeedbackApi
import api.service.StravaService
import app.api.home.AppApi
import app.net.upload.UploadApi
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody.Companion.toRequestBody
import com.xj.inxfit.sync.model.RequestSport
import device.api.DeviceApi

/** App calls through RetrofitManager's interceptors to the backend replacement (stubs/backend). */
@RunWith(RobolectricTestRunner::class)
class ServerCallTest {

    /**
     * A new folder per test, so each Backend.start begins in an empty directory.
     */
    @get:Rule
    val dir = TemporaryFolder()
    private lateinit var backend: Backend
    private lateinit var api: LoginApi
    private val app get() = BaseApplication.instance!!

    @Before
    fun startBackend() {
        backend = Backend.start(dir.root)
        // Set before the LoginApi is built below; the order matters because the service is created
        // from the current settings.
        System.setProperty("app.server", backend.url())
        // An anonymous RetrofitManager subclass. retrofitService then yields the LoginApi built on
        // its retrofit.
        api = object : RetrofitManager<LoginApi>() {
            override fun createService(): LoginApi = retrofit.create(LoginApi::class.java)
        }.retrofitService
    }

    @After
    fun stopBackend() = backend.stop()

    /**
     * Returns 200 when the call returns and the HTTP status when it throws HttpException. Any
     * other exception propagates.
     */
    private fun code(call: () -> Any): Int = try {
        call(); 200
    } catch (e: HttpException) {
        e.code()
    }

    @Test
    fun tokenReplacedByNewerLoginLogsOutDisconnectsAndShowsSignedInElsewhere() {
        val pwd = Md5Util.md5("secret1")
        api.register("ann@example.org", pwd, "", "Ann", "1", "1990-01-01", "170", "60", "", "").blockingFirst()
        // register leaves its token in preferences. The login that follows replaces it on the
        // backend, so this value becomes an older token.
        val oldToken = app.preferences.getString("token")
        assertEquals(0, api.login("ann@example.org", pwd).blockingFirst().code)   // another device signs in
        app.preferences.putString("token", oldToken).flush()                      // this phone still holds the old one
        // Puts a running activity on ActivityStack and sets needReconnect, so the test can see
        // both handled by the rejected call.
        ActivityStack.getInstance().addActivity(Robolectric.buildActivity(Activity::class.java).setup().get())
        ConnectManage.getInstance().needReconnect = true

        // The logout with the older token is refused with 10087, which surfaces as an
        // HttpException status.
        assertEquals(10087, code { api.logout().blockingFirst() })

        // The rejected call clears the stored token and drops the reconnect flag.
        assertEquals("", app.preferences.getString("token"))
        assertEquals(false, ConnectManage.getInstance().needReconnect)
        val toLauncher = shadowOf(app).nextStartedActivity
        assertEquals(LauncherActivity::class.java.name, toLauncher.component!!.className)
        // Consent is set before the launcher is built, so the launcher goes on to SplashActivity.
        app.preferences.putBoolean("user_agree", true).flush()
        Robolectric.buildActivity(LauncherActivity::class.java, toLauncher).setup()
        // Runs 2200 ms of main-looper time, so the launcher's delayed start of SplashActivity
        // happens.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2200))
        val toSplash = shadowOf(app).nextStartedActivity
        assertEquals(SplashActivity::class.java.name, toSplash.component!!.className)
        val video = Uri.parse("android.resource://${app.packageName}/${R.raw.login_video}")
        // Robolectric's MediaPlayer plays only media it is told about. The splash screen plays
        // this raw video.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, video), ShadowMediaPlayer.MediaInfo(1000, 0))
        Robolectric.buildActivity(SplashActivity::class.java, toSplash).setup()
        // The splash screen shows a PrivacyDialog whose message mentions the Android device.
        val dialog = ShadowDialog.getLatestDialog() as PrivacyDialog
        assertTrue(dialog.isShowing)
        assertTrue(dialog.messageView.text.toString().contains("Android device"))
    }

    @Test
    fun visitorCallsOffTheWhitelistNeverLeaveTheAppAndOnesOnItDo() {
        UserImpl.save(User().apply { userId = "Y2026" })
        // The same user id is set in the database and in preferences.
        app.preferences.putString("user_id", "Y2026").flush()

        // Refused with 10086; backend.served shows the call never reached the backend.
        assertEquals(10086, code { api.logout().blockingFirst() })
        // Unlike the logout, sendEmailCode does reach the backend, as served shows.
        assertEquals(0, api.sendEmailCode("register", "guest@example.org").blockingFirst().code)

        assertEquals(listOf("api/sendEmailCode"), backend.served)
        // The backend writes one line per mail: the recipient, the purpose and a six-digit code.
        assertTrue(backend.mailFile().readText().matches(Regex("guest@example.org register \\d{6}\n")))
    }

    /**
     * Defaults to the data download path. A form makes it a POST, otherwise a GET.
     */
    private fun raw(tamper: Boolean = false, form: FormBody? = null, path: String = "api/app/data/download"): String {
        // Interceptors run in the order added, so the tampering one replaces the sign that
        // RequestInterceptor has just computed with "0".
        val client = OkHttpClient.Builder().addInterceptor(RetrofitManager.RequestInterceptor()).addInterceptor { c ->
            c.proceed(if (tamper) c.request().newBuilder().header("sign", "0").build() else c.request())
        }.build()
        val request = Request.Builder().url(backend.url() + path).apply { form?.let { post(it) } }.build()
        return client.newCall(request).execute().body!!.string()
    }

    @Test
    fun requestsCarryTheAppHeadersAndOnlyTheInterceptorsSignIsAccepted() {
        val form = FormBody.Builder().add("email", "nobody@example.org").add("password", "x").build()
        // An unknown account answers code 2: the signed request got as far as the account check.
        assertTrue(raw(form = form, path = "api/app/login").contains("\"code\":2"))   // signed: reaches the account check
        assertTrue(raw(true, form, "api/app/login").contains("\"code\":1"))           // forged sign refused
        // These are the headers of the last, tampered request; they must still all be present.
        val headers = backend.lastHeaders
        // assertNotNull uses the header name as its message, so a failure names the missing
        // header.
        listOf("lang", "user-agent", "appversion", "phonemodel", "appsource", "timezone", "appchannel", "timestamp", "sign")
            .forEach { assertNotNull(it, headers[it]) }
    }

    @Test
    fun tokenRules() {
        app.preferences.putString("token", "forged").flush()
        // A token the backend never issued gives code 90.
        assertTrue(raw().contains("\"code\":90"))
        val pwd = Md5Util.md5("secret1")
        api.register("bo@example.org", pwd, "", "Bo", "1", "1990-01-01", "180", "80", "", "").blockingFirst()
        val first = app.preferences.getString("token")
        // The token from register is accepted, with code 0.
        assertTrue(raw().contains("\"code\":0"))
        api.login("bo@example.org", pwd).blockingFirst()
        val second = app.preferences.getString("token")
        app.preferences.putString("token", first).flush()
        // After the login issues a newer token, the first one gives code 91. The reply carries a
        // minute-precision date and platform android.
        assertTrue(raw().matches(Regex(".*\"code\":91.*\"date\":\"\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d\",\"platform\":\"android\".*")))
        app.preferences.putString("token", second).flush()
        // With the current token restored, logout succeeds. The same token then gives 90 again.
        assertEquals(0, api.logout().blockingFirst().code)
        assertTrue(raw().contains("\"code\":90"))
    }

    @Test
    fun uploadedRowsComeBackByDateRange() {
        api.register("cy@example.org", Md5Util.md5("pw"), "", "Cy", "1", "1990-01-01", "160", "50", "", "").blockingFirst()
        val sync = object : RetrofitManager<SyncApi>() {
            override fun createService(): SyncApi = retrofit.create(SyncApi::class.java)
        }.retrofitService
        // Three step rows with sum 100 each. The third date falls after the range downloaded next.
        val rows = listOf("2026-12-01", "2026-12-02", "2026-12-05").map { d -> RequestIntBasic().apply { date = d; sum = 100 } }
        assertEquals(0, sync.uploadStep(rows).blockingFirst().code)
        // The range includes both its ends, so exactly the first two rows come back.
        val steps = sync.downloadData("2026-12-01", "2026-12-02").blockingFirst().results.steps
        assertEquals(listOf("2026-12-01", "2026-12-02"), steps.map { it.date })
        val dec1Noon = 1796126400000L
        // Two sports, s1 and s2, one day (86400000 ms) apart.
        val sports = (0..1).map { n -> RequestSport().apply { sportId = "s${n + 1}"; type = 1; beginDate = dec1Noon + n * 86400000L } }
        sync.uploadSport(sports).blockingFirst()
        // The range from dec1Noon to one millisecond later covers only s1's beginDate, so only s1
        // is deleted.
        assertEquals(0, service<AppApi>().delSport("", "1", dec1Noon, dec1Noon + 1).blockingFirst().code)
        assertEquals(listOf("s2"), sync.downloadData("2026-12-01", "2026-12-31").blockingFirst().results.sports.map { it.sportId })
    }

    /**
     * reified keeps S::class.java at run time, so one helper builds a RetrofitManager for any
     * service interface.
     */
    private inline fun <reified S> service(): S = object : RetrofitManager<S>() {
        override fun createService(): S = retrofit.create(S::class.java)
    }.retrofitService

    @Test
    fun feedbackRepliesStayUnreadUntilTheAppMarksThemReadAndPagesCountOnlyTheOwnersFeedback() {
        val feedback = service<FeedbackApi>()
        assertEquals("Dials", feedback.getFeedbackTypes("37").blockingFirst().results[2].name)
        // Three items for owner Y1 and one for Y2.
        listOf("no sync", "strap broke", "dial blank").forEach {
            feedback.saveFeedback("", "", "", "", it, "", "", 1, "Y1", "1.0", "372").blockingFirst()
        }
        feedback.saveFeedback("", "", "", "", "other's", "", "", 1, "Y2", "1.0", "374").blockingFirst()
        // Page 2 with size 2 holds only the third item, the one saved first. The list is therefore
        // newest first. rowCount 3 counts Y1's items only.
        val page2 = feedback.getFeedbackList("2", "2", 1, "Y1").blockingFirst().results
        assertEquals(listOf("no sync"), page2.items.map { it.content })
        assertEquals(listOf("3", "2"), listOf(page2.page.rowCount, page2.page.pageNum))
        assertEquals("0", feedback.queryUnreadStatus("1", "Y1").blockingFirst().results.unRead)
        // Returns true when the backend found the item to reply to.
        assertTrue(backend.reply(page2.items[0].id, "try again"))
        // With a page size of 9, last() is the oldest item, the one just replied to.
        val answered = feedback.getFeedbackList("1", "9", 1, "Y1").blockingFirst().results.items.last()
        // A reply starts unread as "N", which turns unRead to "1" until setFeedbackRead.
        assertEquals(listOf("N", "try again"), listOf(answered.isRead, answered.replyContent))
        assertEquals("1", feedback.queryUnreadStatus("1", "Y1").blockingFirst().results.unRead)
        assertEquals(0, feedback.setFeedbackRead(answered.id).blockingFirst().code)
        assertEquals("0", feedback.queryUnreadStatus("1", "Y1").blockingFirst().results.unRead)
    }

    @Test
    fun marketDialsComeGroupedByTypeAndMyDialsAreKeptPerUser() {
        val dials = service<DeviceApi>()
        // The result is one inner list per dial type. The "Y" query below drops 1002 from the
        // second group.
        assertEquals(listOf(listOf("1001"), listOf("1002", "1003")),
            dials.queryMarketDialList("N29", "N", "").blockingFirst().results.map { g -> g.map { it.no } })
        assertEquals(listOf(listOf("1001"), listOf("1003")),
            dials.queryMarketDialList("N29", "Y", "").blockingFirst().results.map { g -> g.map { it.no } })
        api.register("di@example.org", Md5Util.md5("pw"), "", "Di", "1", "1990-01-01", "160", "50", "", "").blockingFirst()
        assertEquals(0, dials.saveDial("1003", "N29", "d1").blockingFirst().code)
        // Code 4 is the refusal for a dial of another model.
        assertEquals(4, dials.saveDial("2001", "N29", "d1").blockingFirst().code)   // another model's dial
        val mine = dials.queryDialList("N29", "d1").blockingFirst().results.single()
        // resourceUrl serves the dial file's content directly.
        assertEquals("placeholder dial file dial/D1003\n", OkHttpClient().newCall(Request.Builder().url(mine.resourceUrl).build()).execute().body!!.string())
        // Registering a new account replaces the stored token, so calls below run as that user.
        // That user sees no dials, and deleting the other user's dial gives code 4.
        api.register("ed@example.org", Md5Util.md5("pw"), "", "Ed", "1", "1990-01-01", "160", "50", "", "").blockingFirst()
        assertEquals(0, dials.queryDialList("N29", "d1").blockingFirst().results.size)
        assertEquals(4, dials.deleteDial("N29", "1003", "d1").blockingFirst().code)
    }

    @Test
    fun firmwareAndAppUpdatesAreOfferedOnlyForNewerVersionsOrAfterAFailedUpgrade() {
        val device = service<DeviceApi>()
        fun offered(version: String, failed: String) = device.checkOtaUpdate("N29", version, "", failed, "").blockingFirst().results?.version
        // The leading V is ignored, and 1.0.7 is older than 1.0.8, so 1.0.8 is offered.
        assertEquals("1.0.8", offered("V1.0.7", "N"))
        assertEquals(null, offered("1.0.8", "N"))
        // With the failed flag "Y", the same version is offered again.
        assertEquals("1.0.8", offered("1.0.8", "Y"))
        // Versions compare by number: 10 is above 8 even though "1.0.10" sorts below "1.0.8" as
        // text, so nothing is offered.
        assertEquals(null, offered("1.0.10", "Y"))
        val versions = service<AppApi>()
        assertEquals(8, versions.checkAppVersion("1.2.5").blockingFirst().results.id)
        assertEquals(null, versions.checkAppVersion("1.3.0").blockingFirst().results)
        // Id 8 is known and gives 0; id 99 gives 4.
        assertEquals(listOf(0, 4), listOf("8", "99").map { versions.saveAppDownload(it).blockingFirst().code })
    }

    @Test
    fun stravaCodeIsExchangedOnceRefreshReplacesTheTokenAndDeauthorizeEndsIt() {
        System.setProperty("app.strava", backend.url())
        // Redirects are not followed, so the Location header with the grant code can be read.
        val location = OkHttpClient.Builder().followRedirects(false).build().newCall(Request.Builder()
            .url(backend.url() + "oauth/mobile/authorize?client_id=c1&redirect_uri=http://redirect.example&scope=activity:write")
            .build()).execute().header("Location")!!
        val grant = Uri.parse(location).getQueryParameter("code")!!
        val strava = StravaService.retrofitService
        val first = strava.fetchAccessToken("c1", "s", grant, "authorization_code", "").blockingFirst()
        // A grant code is accepted once; the second exchange gives 400.
        assertEquals(400, code { strava.fetchAccessToken("c1", "s", grant, "authorization_code", "").blockingFirst() })
        val second = strava.fetchAccessToken("c1", "s", "", "refresh_token", first.refresh_token).blockingFirst()
        // After the refresh, the first access token is refused with 401.
        assertEquals(401, code { strava.disOauth(first.access_token).blockingFirst() })
        strava.disOauth(second.access_token).blockingFirst()
        // A deauthorized token is refused afterwards.
        assertEquals(401, code { strava.disOauth(second.access_token).blockingFirst() })
    }

    @Test
    fun weatherIsTheNearestCitysWithHoursFromTheCurrentOne() {
        val weather = service<DeviceApi>()
        // The city returned is the one nearest to the given point.
        assertEquals("London", weather.getWeather(51.0, 0.5).blockingFirst().results.city)
        val hour = weather.getWeather(22.0, 113.0).blockingFirst().results.hour
        // The first hour is the current time cut down to a whole hour, in milliseconds.
        assertEquals(System.currentTimeMillis() / 3600000 * 3600000, hour.dates[0])
        assertEquals(listOf(22f, 29f), listOf(hour.tempMin, hour.tempMax))
    }

    @Test
    fun eachUploadedFileComesBackUnderItsOwnUrl() {
        // The part name carries the filename. Retrofit puts the key into name="…", so each part
        // gets name="file"; filename="a.jpg".
        val parts = mapOf("a.jpg" to "first", "b.jpg" to "second")
            .map { (name, text) -> "file\"; filename=\"$name" to text.toRequestBody("*/*".toMediaTypeOrNull()) }.toMap()
        val urls = service<UploadApi>().uploadFile("image", parts).blockingFirst().results
        // The returned URLs come in upload order, and each serves its own file's content.
        assertEquals(listOf("first", "second"), urls.map { OkHttpClient().newCall(Request.Builder().url(it).build()).execute().body!!.string() })
    }
}
