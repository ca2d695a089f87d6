/*
 * Drives the app's first screens under Robolectric and reads back what each step asked the
 * application to start. The launcher is built, and its main looper is moved ahead so its delayed
 * routing runs. The consent dialog's buttons are then pressed, and the shadow application's queue
 * of started activities is read. Each nextStartedActivity read removes that intent from the queue,
 * so one intent is read per click, in click order. The splash test registers the splash video with
 * ShadowMediaPlayer before building the activity.
 */
package com.xj.inxfit.login

import android.content.Intent
import android.net.Uri
import android.os.Looper
import com.xj.inxfit.BaseApplication
import com.xj.inxfit.R
import com.xj.inxfit.login.ui.LauncherActivity
import com.xj.inxfit.login.ui.LoginActivity
import com.xj.inxfit.login.ui.PersonalInfoSettingActivity
import com.xj.inxfit.login.ui.SplashActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource
import java.time.Duration

/** The launcher's first-run consent and routing, then the splash screen's choices. */
@RunWith(RobolectricTestRunner::class)
class StartRoutingTest {

    private val app get() = RuntimeEnvironment.getApplication()

    /**
     * Builds and sets up the launcher, then advances the main looper's clock by 2200 ms. Any step
     * posted to run within that time has run before the activity is returned, so the dialog or the
     * next started activity can be checked.
     */
    private fun launch(): LauncherActivity {
        val activity = Robolectric.buildActivity(LauncherActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2200))
        return activity
    }

    @Test
    fun firstRunAgreeingStoresConsentAndOpensSplash() {
        val activity = launch()
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog.isShowing)
        dialog.findViewById<android.view.View>(R.id.tv_confirm).performClick()
        val prefs = BaseApplication.instance!!.preferences
        assertTrue(prefs.getBoolean("user_agree"))
        // The date is stored as a string. toLong throws if it is not a number, which fails the
        // test just as a zero value would.
        assertTrue(prefs.getString("app_date").toLong() > 0)
        assertEquals(SplashActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
        assertTrue(activity.isFinishing)
    }

    @Test
    fun refusingClosesAndConsentWithoutTokenGoesToSplash() {
        val activity = launch()
        ShadowDialog.getLatestDialog().findViewById<android.view.View>(R.id.tv_cancel).performClick()
        assertTrue(activity.isFinishing)
        // Refusing must start nothing, so the queue of started activities is empty and null comes
        // back.
        assertEquals(null, shadowOf(app).nextStartedActivity)

        // flush writes the consent so the second launch reads it as already given. No token has
        // been stored in this test, so routing goes to splash.
        BaseApplication.instance!!.preferences.putBoolean("user_agree", true).flush()
        launch()
        assertEquals(SplashActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
    }

    @Test
    fun splashButtonsOpenLoginInEachModeAndSkipOpensPersonalInfo() {
        // Host: Robolectric's MediaPlayer plays only media it is told about
        val video = Uri.parse("android.resource://${app.packageName}/${R.raw.login_video}")
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, video), ShadowMediaPlayer.MediaInfo(1000, 0))
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        splash.findViewById<android.view.View>(R.id.login_btn).performClick()
        val login = shadowOf(app).nextStartedActivity
        assertEquals(LoginActivity::class.java.name, login.component!!.className)
        // The default of true makes the check fail if the extra is missing, so the login button
        // has to set false itself.
        assertFalse(login.getBooleanExtra(LoginActivity.registerExtraKey, true))
        splash.findViewById<android.view.View>(R.id.register_btn).performClick()
        // Here the default is false, so the register button must set the extra to true.
        assertTrue(shadowOf(app).nextStartedActivity.getBooleanExtra(LoginActivity.registerExtraKey, false))
        splash.findViewById<android.view.View>(R.id.skip_text).performClick()
        val info: Intent = shadowOf(app).nextStartedActivity
        assertEquals(PersonalInfoSettingActivity::class.java.name, info.component!!.className)
        assertTrue(info.getBooleanExtra("extra_visitor", false))
    }
}
