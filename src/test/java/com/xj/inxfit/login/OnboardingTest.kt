/*
 * Robolectric tests carry new accounts and visitors through PersonalInfoSettingActivity and
 * TargetSettingActivity with the Flow helper, then check what was saved. For an account, the
 * values are read back from the backend with a fresh login call; for a visitor, only UserImpl
 * holds them and the backend must have served nothing. visitorThroughSetup skips sign-in from the
 * splash screen and pages through both screens. The last test then logs out to visitor and
 * registers, expecting the visitor's nickname and step goal on the new account.
 */
package com.xj.inxfit.login

import com.xj.inxfit.R
import com.xj.inxfit.db.UserImpl
import com.xj.inxfit.device.ui.BindDeviceActivity
import com.xj.inxfit.home.ui.MainActivity
import com.xj.inxfit.login.ui.PersonalInfoSettingActivity
import com.xj.inxfit.login.ui.TargetSettingActivity
import app.common.Md5Util
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import app.ui.dialog.LoadingDialog
import com.xj.inxfit.h5.ui.Html5Activity

/** The profile and goal screens a new account passes through, saved at the backend replacement. */
@RunWith(RobolectricTestRunner::class)
class OnboardingTest {

    /**
     * Each test gets its own folder for the backend's files.
     */
    @get:Rule
    val dir = TemporaryFolder()
    /**
     * Built fresh in start and stopped after each test, so no backend or scheduler hook is shared
     * between tests.
     */
    private lateinit var f: Flow

    @Before
    fun start() {
        f = Flow(dir.root)
    }

    @After
    fun stop() = f.stop()

    @Test
    fun personalInfoOfANewAccountIsSavedAtTheServerAndLeadsToTargets() {
        val login = f.toLogin(true)
        f.click(login, R.id.agreementCheckBox)
        f.signIn(login, "cy@example.org", "abc12345")
        val info = f.next(PersonalInfoSettingActivity::class.java)
        f.type(info, R.id.et_nickname, "Cy")
        // After the nickname page and the female choice, four more pages are passed without input.
        f.click(info, R.id.button_next)
        f.click(info, R.id.image_female)
        repeat(4) { f.click(info, R.id.button_next) }

        // A fresh login returns the profile as the backend stored it: nickname, gender 0, height
        // 175 and weight 60.
        val user = f.api.login("cy@example.org", Md5Util.md5("abc12345")).blockingFirst().results.userInfo
        assertEquals(listOf("Cy", 0, 175.0, 60.0), listOf(user.nickName, user.gender, user.height, user.weight))
        // The nickname is saved locally as well, and the goal screen comes next.
        assertEquals("Cy", UserImpl.getCurrentUser()!!.name)
        f.next(TargetSettingActivity::class.java)
    }

    @Test
    fun targetsOfASignedInAccountAreSavedAtTheServerAndFirstRunEndsOnMainWithTheBindPrompt() {
        f.account("dee@example.org", "secret1")
        val login = f.toLogin(false)
        f.click(login, R.id.agreementCheckBox)
        f.signIn(login, "dee@example.org", "secret1")
        val targets = f.next(TargetSettingActivity::class.java)
        // Saving without changes still stores a positive step target, and the backend's goal holds
        // the same value.
        f.click(targets, R.id.save_button)

        val steps = UserImpl.getCurrentUser()!!.stepsTarget
        assertEquals(true, steps > 0)
        val goal = f.api.login("dee@example.org", Md5Util.md5("secret1")).blockingFirst().results.goal
        assertEquals(steps, goal.step)
        // BindDeviceActivity is started after MainActivity, so it is read first from the started
        // queue and MainActivity comes next.
        assertEquals(BindDeviceActivity::class.java.name, shadowOf(f.app).nextStartedActivity.component!!.className)
        assertEquals(MainActivity::class.java.name, shadowOf(f.app).nextStartedActivity.component!!.className)   // under it
        // No LoadingDialog is left showing once the targets are saved.
        assertTrue(ShadowDialog.getShownDialogs().none { it is LoadingDialog && it.isShowing })   // the write to the (absent) watch ended too
    }

    /** A visitor skips sign-in and passes the profile (nickname "Vi") and goal screens; returns the profile screen. */
    private fun visitorThroughSetup(): PersonalInfoSettingActivity {
        // Skipping sign-in on the splash screen makes the user a visitor.
        f.click(f.toSplash(), R.id.skip_text)
        val info = f.next(PersonalInfoSettingActivity::class.java)
        f.type(info, R.id.et_nickname, "Vi")
        // Five presses of next pass all profile pages, and the goal screen is saved as it is.
        repeat(5) { f.click(info, R.id.button_next) }
        f.click(f.next(TargetSettingActivity::class.java), R.id.save_button)
        return info
    }

    @Test
    fun aVisitorsTargetsSetFromTheWeightPageAreSavedOnThePhoneAndTheScreenGoesBackToThePage() {
        val info = visitorThroughSetup()
        // Clears the screens started during setup, so the next start read is the one caused below.
        shadowOf(f.app).clearNextStartedActivities()

        // Opened this way, saving finishes the target screen and starts Html5Activity.
        TargetSettingActivity.launchFromH5(info, true)           // as the weight page does ("goWeightTarget")
        val targets = f.next(TargetSettingActivity::class.java)
        f.click(targets, R.id.save_button)
        assertTrue(targets.isFinishing)
        assertEquals(Html5Activity::class.java.name, shadowOf(f.app).nextStartedActivity.component!!.className)
    }

    @Test
    fun aVisitorSavesOnThePhoneOnlyAndRegisteringTakesProfileAndGoalsToTheNewAccount() {
        visitorThroughSetup()
        assertEquals(BindDeviceActivity::class.java.name, shadowOf(f.app).nextStartedActivity.component!!.className)
        val steps = UserImpl.getCurrentUser()!!.stepsTarget
        // The visitor's whole setup sent no request to the backend.
        assertEquals(listOf<String>(), f.backend.served)

        // Returns to visitor mode, as the Mine tab's log-in button does, before registering.
        f.app.logoutToVisitor()                                 // the Mine tab's "log in"
        val login = f.toLogin(true)
        f.click(login, R.id.agreementCheckBox)
        f.signIn(login, "vi@example.org", "abc12345")
        // Registering from visitor mode goes straight to MainActivity, without the profile
        // screens.
        assertEquals(MainActivity::class.java.name, shadowOf(f.app).nextStartedActivity.component!!.className)
        val bean = f.api.login("vi@example.org", Md5Util.md5("abc12345")).blockingFirst().results
        // The new account carries the visitor's nickname and step goal.
        assertEquals(listOf("Vi", steps), listOf(bean.userInfo.nickName, bean.goal.step))
    }
}
