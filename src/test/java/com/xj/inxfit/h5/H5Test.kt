/*
 * Exercises the app's local HTTP server, the web page host activity and its JavaScript bridge
 * under Robolectric. signedIn builds a Flow over a temporary folder, clears the user, steps and
 * weight tables, registers an account and stores it as the current user, so the bridge modules
 * read that user's data. local retries requests while idling the main looper, because the server
 * reports that it has started on that thread. bridge opens the page and gives a function that
 * calls a module and returns the last script the WebView evaluated. stop shuts the Flow down after
 * each test.
 */
package com.xj.inxfit.h5

import android.content.Intent
import android.graphics.Bitmap
import android.os.Looper
import android.view.View
import android.webkit.WebView
import app.common.DateUtils
import app.login.api.UserInfoApi
import app.login.api.UserRepository
import app.net.http.RetrofitManager
import app.sync.api.SyncApi
import app.sync.api.WeightSyncService
import app.sport.db.DataSteps
import com.google.gson.JsonObject
import com.xj.greendao.table.User
import com.xj.inxfit.R
import com.xj.inxfit.db.DataStepsImpl
import com.xj.inxfit.db.DataWeightImpl
import com.xj.inxfit.db.UserImpl
import com.xj.inxfit.h5.presenter.H5PresenterImpl
import com.xj.inxfit.h5.ui.Html5Activity
import com.xj.inxfit.h5.utils.H5Utils
import com.xj.inxfit.login.Flow
import com.xj.inxfit.mine.ui.FeedBackActivity
import com.xj.jsbridge.XJJsbridge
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
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder
import java.time.Duration

/** The local server started with the app, the page host, the bridge modules and the page's HTTP proxy. */
@RunWith(RobolectricTestRunner::class)
class H5Test {

    /**
     * The rule creates the folder before each test and deletes it afterwards.
     */
    @get:Rule
    val dir = TemporaryFolder()
    private lateinit var flow: Flow
    /**
     * The registered account's number, used as userId for the stored user and its step rows.
     */
    private lateinit var no: String

    /** An account of the backend replacement, signed in as LoginPresenter.saveLoginResult stores it (token kept by RetrofitManager). */
    @Before
    fun signedIn() {
        flow = Flow(dir.root)
        // Cleared first, so only rows this test writes are found.
        listOf(UserImpl.dao, DataStepsImpl.getDataStepsDao(), DataWeightImpl.getDataWeightDao()).forEach { it.deleteAll() }
        // blockingFirst waits for the registration answer on the test thread.
        no = flow.api.register("h5@example.org", "pw", "", "Hal", "1", "1990-01-01", "170", "60", "", "")
            .blockingFirst().results.userInfo.no
        UserImpl.save(User().apply { userId = no; name = "Hal"; weight = 60.0; stepsTarget = 9000 })
        // flush writes the user id out before any page reads it.
        flow.app.preferences.putString("user_id", no).flush()
    }

    @After
    fun stop() = flow.stop()

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** A request to the local server; the server's start runs on its own thread and reports on the main one. */
    private fun local(path: String, form: String? = null): String {
        var error: Exception? = null
        // Up to 100 tries, each idling the looper and sleeping 50 ms after an IOException, so
        // about 5 s of sleeps before the AssertionError, which keeps the last error as its cause.
        repeat(100) {
            idle()
            try {
                val c = URL(H5Utils.localInterfaceBaseUrl + path).openConnection() as HttpURLConnection
                // The routes consume form data only (WebRouteRegistry), so the page names it even on a GET.
                if (path.startsWith("/file")) c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded")
                // Writing a body on an HttpURLConnection turns the request into a POST.
                if (form != null) {
                    c.doOutput = true
                    c.outputStream.use { it.write(form.toByteArray()) }
                }
                // A wrong status throws AssertionError, which is not an IOException, so it fails
                // at once instead of being retried.
                assertEquals(200, c.responseCode)
                return c.inputStream.use { it.readBytes().toString(Charsets.UTF_8) }
            } catch (e: java.io.IOException) {
                error = e
                Thread.sleep(50)
            }
        }
        throw AssertionError("local server never answered", error)
    }

    /**
     * Writes a 4x4 PNG into the file and returns the same file.
     */
    private fun png(file: File) = file.also { f ->
        f.outputStream().use { Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
    }

    /**
     * setup runs the page host to resumed on moveStepsUrl.
     */
    private fun openPage() = Robolectric.buildActivity(Html5Activity::class.java,
        Intent(flow.app, Html5Activity::class.java).putExtra(Html5Activity.EXTRA_URL, H5Utils.moveStepsUrl)).setup()

    @Test
    fun localServerStartedByTheAppServesTheWebRootTheUploadAndTheAvatar() {
        assertTrue(local("/").contains("XJJsbridge"))
        assertTrue(H5Utils.localInterfaceBaseUrl.startsWith("http://127.0.0.1:"))

        // The PNG goes up as a base64 data URL in the imageFile field; the server answers with the
        // path of the saved file.
        val image = java.util.Base64.getEncoder().encodeToString(png(dir.newFile("a.png")).readBytes())
        val saved = File(local("/file/upload", "imageFile=" + URLEncoder.encode("data:image/png;base64,$image", "UTF-8")))
        assertEquals(flow.app.cacheDir, saved.parentFile)
        assertTrue(saved.length() > 0)

        // Empty while the user has no avatar; once its path is set, the same route gives the image
        // as a PNG data URL.
        assertEquals("", local("/file/upload/getAvatar"))
        UserImpl.save(UserImpl.getCurrentUser()!!.apply { avatar = png(dir.newFile("me.png")).path })
        assertTrue(local("/file/upload/getAvatar").matches(Regex("data:image/png;base64,[A-Za-z0-9+/=\\s]+")))
    }

    @Test
    fun pageHostLoadsThePageWithTheBridgeCallsItOnPauseAndShowsTheErrorView() {
        val page = openPage()
        val web = page.get().findViewById<WebView>(R.id.webView)
        assertEquals(H5Utils.moveStepsUrl, shadowOf(web).lastLoadedUrl)
        val bridge = shadowOf(web).getJavascriptInterface(XJJsbridge.BRIDGE_NAME) as XJJsbridge
        // Registers ids r1 and p1 for lifecycle callbacks; after the pause, the evaluated script
        // must call back p1 with true.
        bridge.registerLifeCycle("r1", "p1")
        idle()
        page.pause()
        idle()
        assertTrue(shadowOf(web).lastEvaluatedJavascript.contains("onCallback(\"p1\", true"))

        // Replays a load that starts, fails and finishes, in that order, before the error view is
        // checked.
        page.get().onStartLoad()
        page.get().onReceivedError(web)
        page.get().onPageFinished()
        // Advances the main looper clock 300 ms, so tasks due within that time run before the
        // views are checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300))
        assertEquals(View.VISIBLE, page.get().findViewById<View>(R.id.errorLayout).visibility)
        assertEquals(View.GONE, web.visibility)
        page.destroy()
    }

    /** Calls a module method as the page does (XJJsbridge.call) and gives the script that answers the page. */
    private fun bridge(): (String, String, String) -> String {
        val web = openPage().get().findViewById<WebView>(R.id.webView)
        val bridge = shadowOf(web).getJavascriptInterface(XJJsbridge.BRIDGE_NAME) as XJJsbridge
        // Every call uses the callback id "c", so answers are told apart only by the script
        // evaluated last.
        return { module, method, params ->
            bridge.call(module, method, params, "c")
            idle()
            shadowOf(web).lastEvaluatedJavascript
        }
    }

    @Test
    fun bridgeCallsReachTheModulesAndAnswerWithTheAppsData() {
        // The step row and the queried range share one date, so the 5000 steps must come back.
        DataStepsImpl.insertOrReplace(DataSteps().apply { userId = no; date = "2024-05-01"; steps = 5000; items = "[]" })
        val call = bridge()
        assertTrue(call("WatchDataModule", "getStepsData", "{timeType:1,startDate:'2024-05-01',endDate:'2024-05-01'}")
            .contains("5000"))
        assertTrue(call("UserModule", "getCurrentUserTargetData", "{}").contains("9000"))
        // navigateTo with goFeedback has to start FeedBackActivity, and navigateFrom then reports
        // that target.
        call("NavigateModule", "navigateTo", "{url:'goFeedback',title:'Help'}")
        assertEquals(FeedBackActivity::class.java.name, shadowOf(flow.app).nextStartedActivity.component!!.className)
        assertTrue(call("NavigateModule", "navigateFrom", "{}").contains("goFeedback"))
    }

    @Test
    fun weightAndItsTargetSetFromThePageReachTheDatabaseAndTheServer() {
        // The app's API singletons keep the server of an earlier test in the JVM: point them at this one.
        UserRepository.retrofitService = object : RetrofitManager<UserInfoApi>() {
            override fun createService(): UserInfoApi = retrofit.create(UserInfoApi::class.java)
        }.retrofitService
        WeightSyncService.retrofitService = object : RetrofitManager<SyncApi>() {
            override fun createService(): SyncApi = retrofit.create(SyncApi::class.java)
        }.retrofitService
        val call = bridge()
        // The script answering the page has to contain 200.
        assertTrue(call("WatchDataModule", "setWeightData", "{weight:62.5}").contains("200"))
        assertTrue(call("WatchDataModule", "setWeightTarget", "{weightTarget:58}").contains("200"))
        assertEquals(listOf(62.5, 58.0), UserImpl.getCurrentUser()!!.let { listOf(it.weight, it.weightTarget) })
        // Today's weight row gives back 62.5 through its latitude field.
        assertEquals(62.5, DataWeightImpl.queryLocalDataWithDate(DateUtils.formatDate(java.util.Date()))!!.latitude, 0.0)
        assertTrue(flow.backend.served.containsAll(listOf("api/app/data/upload/weight", "api/app/user/updateGoal")))
    }

    @Test
    fun pageRequestGoesThroughTheProxyToTheServerAndItsAnswerComesBack() {
        // Points app.h5 at this test's server; the finally block clears it so later tests do not
        // see it.
        System.setProperty("app.h5", flow.backend.url())
        try {
            val answer: JsonObject = H5PresenterImpl(openPage().get())
                .sendHttpReq("GET", "api/app/user/queryFeedbackExistsUnRead", "{}", false).blockingFirst()
            // The answer has to come back from the server through the proxy with results.count
            // equal to "0".
            assertEquals("0", answer.getAsJsonObject("results").get("count").asString)
        } finally {
            System.clearProperty("app.h5")
        }
    }
}
