package com.xj.inxfit.login

import app.net.upload.UploadClient
import org.robolectric.util.ReflectionHelpers
import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.View
import android.widget.TextView
import app.common.Md5Util
import api.service.FeedbackApi
import api.service.FeedbackService
import app.login.api.LoginApi
import app.login.api.LoginRepository
import app.login.api.UserInfoApi
import app.login.api.UserRepository
import app.sync.api.SyncApi
import app.sync.api.WeightSyncService
import app.net.http.RetrofitManager
import backend.Backend
import com.xj.inxfit.BaseApplication
import com.xj.inxfit.R
import com.xj.inxfit.login.ui.LauncherActivity
import io.reactivex.android.plugins.RxAndroidPlugins
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.Schedulers
import org.junit.Assert.assertEquals
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.ShadowToast
import org.robolectric.shadows.util.DataSource
import java.io.File
import java.time.Duration

/** Test glue: the backend replacement, Rx run in place, and the user's way from the launcher to a screen. */
class Flow(dir: File) {
    /** The app's Retrofit singletons keep the first server address of the JVM: each backend takes the port of the last. */
    val backend: Backend = System.getProperty("app.server")?.let { url ->
        runCatching { Backend.start(dir, java.net.URI(url).port) }.getOrNull()
    } ?: Backend.start(dir)
    val app get() = BaseApplication.instance!!
    val api: LoginApi

    init {
        System.setProperty("app.server", backend.url())
        RxJavaPlugins.setIoSchedulerHandler { Schedulers.trampoline() }
        RxAndroidPlugins.setMainThreadSchedulerHandler { Schedulers.trampoline() }
        api = object : RetrofitManager<LoginApi>() {
            override fun createService(): LoginApi = retrofit.create(LoginApi::class.java)
        }.retrofitService
        // Singletons an earlier test may have pointed elsewhere: point them at this backend.
        LoginRepository.retrofitService = api
        UserRepository.retrofitService = object : RetrofitManager<UserInfoApi>() {
            override fun createService() = retrofit.create(UserInfoApi::class.java)
        }.retrofitService
        FeedbackService.retrofitService = object : RetrofitManager<FeedbackApi>() {
            override fun createService() = retrofit.create(FeedbackApi::class.java)
        }.retrofitService
        WeightSyncService.retrofitService = object : RetrofitManager<SyncApi>() {
            override fun createService() = retrofit.create(SyncApi::class.java)
        }.retrofitService
        ReflectionHelpers.setStaticField(UploadClient::class.java, "uploadRetrofit", null)
        UploadClient.instance.retrofitService = UploadClient.instance.createService()
        app.preferences.putBoolean("user_agree", true).flush()
    }

    fun stop() {
        backend.stop()
        RxJavaPlugins.reset()
        RxAndroidPlugins.reset()
    }

    /** An account of the backend, not signed in on this phone. */
    fun account(email: String, pwd: String, weight: String = "60") {
        api.register(email, Md5Util.md5(pwd), "", "Ann", "1", "1990-01-01", "170", weight, "", "").blockingFirst()
        app.preferences.putString("token", "").flush()
    }

    /** Starts the activity the app started last, after checking its class. */
    fun <T : Activity> next(type: Class<T>): T {
        val intent: Intent = shadowOf(app).nextStartedActivity
        assertEquals(type.name, intent.component!!.className)
        return Robolectric.buildActivity(type, intent).setup().get()
    }

    /** The launcher, signed out: the splash screen. */
    fun toSplash(): Activity {
        Robolectric.buildActivity(LauncherActivity::class.java).setup()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2200))
        val video = Uri.parse("android.resource://${app.packageName}/${R.raw.login_video}")
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, video), ShadowMediaPlayer.MediaInfo(1000, 0))
        return next(com.xj.inxfit.login.ui.SplashActivity::class.java)
    }

    /** Launcher, then the splash screen's login or register button. */
    fun toLogin(register: Boolean): Activity {
        val splash = toSplash()
        click(splash, if (register) R.id.register_btn else R.id.login_btn)
        return next(com.xj.inxfit.login.ui.LoginActivity::class.java)
    }

    /** Fills the login screen's form and presses its button; with refused, returns the toast shown. */
    fun signIn(login: Activity, email: String, pwd: String, refused: Boolean = false): String? {
        type(login, R.id.emailEditText, email)
        type(login, R.id.pwdEdit, pwd)
        return if (refused) clickToast(login, R.id.operationBtn) else null.also { click(login, R.id.operationBtn) }
    }

    fun type(a: Activity, id: Int, text: String) = a.findViewById<TextView>(id).setText(text)

    fun click(a: Activity, id: Int) {
        a.findViewById<View>(id).performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** Clicks, then waits for the toast ToastUtil shows (it posts from a thread of its own). */
    fun clickToast(a: Activity, id: Int): String? {
        val before = ShadowToast.shownToastCount()
        click(a, id)
        repeat(200) {
            shadowOf(Looper.getMainLooper()).idle()
            if (ShadowToast.shownToastCount() > before) return ShadowToast.getTextOfLatestToast()
            Thread.sleep(10)
        }
        return null
    }
}
