/*
 * Robolectric tests walk the login screens against a Backend in a temporary folder, through a Flow
 * that each test builds in start and stops in stop. Flow creates accounts at the backend, starts
 * the launcher and whichever screen the app starts next, types into fields and clicks; clickToast
 * waits for the toast a click shows. Checks read the local user from UserImpl, the token
 * preference, the backend's served paths and the last line of its mail file.
 */
package com.xj.inxfit.login

import android.view.View
import com.xj.inxfit.R
import com.xj.inxfit.db.UserImpl
import com.xj.inxfit.home.ui.MainActivity
import com.xj.inxfit.login.ui.LoginActivity
import com.xj.inxfit.login.ui.PersonalInfoSettingActivity
import com.xj.inxfit.login.ui.ResetPwActivity
import com.xj.inxfit.login.ui.TargetSettingActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import app.ui.dialog.ActiveEmailPopWindow

/** Sign-in, registration, password reset and the activation mail, against the backend replacement. */
@RunWith(RobolectricTestRunner::class)
class LoginFlowTest {

    /**
     * Each test gets its own folder for the backend's files.
     */
    @get:Rule
    val dir = TemporaryFolder()
    /**
     * A new Flow per test, so its backend and Rx scheduler hooks belong to that test alone.
     */
    private lateinit var f: Flow

    @Before
    fun start() {
        f = Flow(dir.root)
    }

    /**
     * Stopping resets the Rx plugins as well as the backend, so the next test starts from the
     * default schedulers.
     */
    @After
    fun stop() = f.stop()

    @Test
    fun emailLoginRefusesEmptyFieldsShowsServerMessageAndRoutesByProfile() {
        f.account("ann@example.org", "secret1")
        val login = f.toLogin(false)
        f.type(login, R.id.emailEditText, "ann@example.org")
        // The button is disabled with only the email typed, yet performClick still reaches its
        // handler, which answers with the empty-password toast.
        assertFalse(login.findViewById<View>(R.id.operationBtn).isEnabled)
        assertEquals(login.getString(R.string.rs_password_not_empty), f.clickToast(login, R.id.operationBtn))
        f.click(login, R.id.agreementCheckBox)
        // A refused sign-in shows the server's own message as the toast.
        assertEquals("wrong email or password", f.signIn(login, "ann@example.org", "secret2", true))
        // Only the refused attempt reached api/app/login, so exactly one call is counted.
        assertEquals(1, f.backend.served.count { it == "api/app/login" })   // nothing sent for the empty field

        f.signIn(login, "ann@example.org", "secret1")
        assertEquals("ann@example.org", UserImpl.getCurrentUser()!!.email)
        assertTrue(f.app.preferences.getString("token").isNotEmpty())
        // The account has a weight but no step target, so sign-in leads to the target screen.
        f.next(TargetSettingActivity::class.java)                         // weight known, no step target yet
    }

    @Test
    fun registeringCreatesTheAccountAndOpensPersonalInfo() {
        val login = f.toLogin(true)
        f.click(login, R.id.agreementCheckBox)
        f.signIn(login, "new@example.org", "abc12345")
        // A direct login answering code 0 shows that the registration created the account at the
        // backend.
        assertEquals(0, f.api.login("new@example.org", app.common.Md5Util.md5("abc12345")).blockingFirst().code)
        assertEquals("new@example.org", UserImpl.getCurrentUser()!!.email)
        // The profile screen opens for an account, not for a visitor.
        assertFalse(f.next(PersonalInfoSettingActivity::class.java).isVisitor)
    }

    @Test
    fun passwordResetWithTheMailedCodeLetsTheNewPasswordSignIn() {
        f.account("bo@example.org", "oldpass1")
        val reset = f.toLogin(false).let { f.click(it, R.id.forgetPwdTv); f.next(ResetPwActivity::class.java) }
        f.type(reset, R.id.email_edit, "bo@example.org")
        f.click(reset, R.id.send_code_btn)
        // The backend writes each mail as a line; the code is the last word of the last line.
        val code = f.backend.mailFile().readLines().last().split(" ").last()
        f.type(reset, R.id.code_edit, "12345")
        // A code other than the mailed one gets the "wrong code" toast and leaves the first step
        // showing.
        assertEquals("wrong code", f.clickToast(reset, R.id.first_step_btn))
        assertEquals(View.VISIBLE, reset.findViewById<View>(R.id.first_step_layout).visibility)
        f.type(reset, R.id.code_edit, code)
        f.click(reset, R.id.first_step_btn)
        f.type(reset, R.id.new_pw_edit, "newpass1")
        f.type(reset, R.id.confirm_pw_edit, "newpass1")
        f.click(reset, R.id.reset_pw_btn)
        assertEquals(View.VISIBLE, reset.findViewById<View>(R.id.third_step_layout).visibility)
        f.click(reset, R.id.back_login_btn)

        val login = f.next(LoginActivity::class.java)
        // Going back to login starts one LoginActivity and no second one.
        assertEquals(null, shadowOf(f.app).peekNextStartedActivity())   // one login screen, no second
        f.click(login, R.id.agreementCheckBox)
        f.signIn(login, "bo@example.org", "newpass1")
        assertEquals("bo@example.org", UserImpl.getCurrentUser()!!.email)
    }

    @Test
    fun anEmailNotActivatedYetGetsThePopupOnHomeWhoseButtonResendsTheMail() {
        f.account("eve@example.org", "secret1")
        val login = f.toLogin(false)
        f.click(login, R.id.agreementCheckBox)
        f.signIn(login, "eve@example.org", "secret1")
        f.click(f.next(TargetSettingActivity::class.java), R.id.save_button)
        // The last started activity is MainActivity, started under the bind prompt.
        val main = generateSequence { shadowOf(f.app).nextStartedActivity }.last()   // under the bind prompt
        Robolectric.buildActivity(MainActivity::class.java, main).setup()
        shadowOf(android.os.Looper.getMainLooper()).idle()
        // The account was never activated, so MainActivity shows the activation popup; its confirm
        // button mails the activation again and closes the popup.
        val popup = shadowOf(f.app).latestPopupWindow as ActiveEmailPopWindow
        assertTrue(popup.isShowing)
        popup.contentView.findViewById<View>(R.id.confirmTv).performClick()
        assertEquals("eve@example.org ACTIVATE", f.backend.mailFile().readLines().last())
        assertFalse(popup.isShowing)
    }
}
