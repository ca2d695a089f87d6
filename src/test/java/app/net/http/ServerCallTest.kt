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
import retrofit2.HttpException
import java.time.Duration

/** A4 and A5: app calls through RetrofitManager's interceptors to the backend replacement (stubs/backend). */
@RunWith(RobolectricTestRunner::class)
class ServerCallTest {

    @get:Rule
    val dir = TemporaryFolder()
    private lateinit var backend: Backend
    private lateinit var api: LoginApi
    private val app get() = BaseApplication.instance!!

    @Before
    fun startBackend() {
        backend = Backend.start(dir.root)
        System.setProperty("app.server", backend.url())
        api = object : RetrofitManager<LoginApi>() {
            override fun createService(): LoginApi = retrofit.create(LoginApi::class.java)
        }.retrofitService
    }

    @After
    fun stopBackend() = backend.stop()

    private fun code(call: () -> Any): Int = try {
        call(); 200
    } catch (e: HttpException) {
        e.code()
    }

    @Test
    fun tokenReplacedByNewerLoginLogsOutDisconnectsAndShowsSignedInElsewhere() {
        val pwd = Md5Util.md5("secret1")
        api.register("ann@example.org", pwd, "", "Ann", "1", "1990-01-01", "170", "60", "", "").blockingFirst()
        val oldToken = app.preferences.getString("token")
        assertEquals(0, api.login("ann@example.org", pwd).blockingFirst().code)   // another device signs in
        app.preferences.putString("token", oldToken).flush()                      // this phone still holds the old one
        ActivityStack.getInstance().addActivity(Robolectric.buildActivity(Activity::class.java).setup().get())
        ConnectManage.getInstance().needReconnect = true

        assertEquals(10087, code { api.logout().blockingFirst() })

        assertEquals("", app.preferences.getString("token"))
        assertEquals(false, ConnectManage.getInstance().needReconnect)
        val toLauncher = shadowOf(app).nextStartedActivity
        assertEquals(LauncherActivity::class.java.name, toLauncher.component!!.className)
        app.preferences.putBoolean("user_agree", true).flush()
        Robolectric.buildActivity(LauncherActivity::class.java, toLauncher).setup()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2200))
        val toSplash = shadowOf(app).nextStartedActivity
        assertEquals(SplashActivity::class.java.name, toSplash.component!!.className)
        val video = Uri.parse("android.resource://${app.packageName}/${R.raw.login_video}")
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, video), ShadowMediaPlayer.MediaInfo(1000, 0))
        Robolectric.buildActivity(SplashActivity::class.java, toSplash).setup()
        val dialog = ShadowDialog.getLatestDialog() as PrivacyDialog
        assertTrue(dialog.isShowing)
        assertTrue(dialog.messageView.text.toString().contains("Android device"))
    }

    @Test
    fun visitorCallsOffTheWhitelistNeverLeaveTheAppAndOnesOnItDo() {
        UserImpl.save(User().apply { userId = "Y2026" })
        app.preferences.putString("user_id", "Y2026").flush()

        assertEquals(10086, code { api.logout().blockingFirst() })
        assertEquals(0, api.sendEmailCode("register", "guest@example.org").blockingFirst().code)

        assertEquals(listOf("api/sendEmailCode"), backend.served)
        assertTrue(backend.mailFile().readText().matches(Regex("guest@example.org register \\d{6}\n")))
    }
}
