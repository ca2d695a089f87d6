/*
 * Runs third-party sign-in end to end against the backend held by Flow in a temporary folder. A
 * login button leads to BindHadAccountActivity, where the user either binds an existing email
 * account or creates one. A second press of the same button must then sign straight in. The Amazon
 * account comes from the app.amazon.account system property, and the Google one from
 * GoogleSignInPage.answer. The backend's served list records request paths in order, and the final
 * checks use it to count the third-party calls.
 */
package com.xj.inxfit.login

import android.widget.TextView
import com.xj.inxfit.R
import com.xj.inxfit.db.UserImpl
import com.xj.inxfit.login.ui.BindHadAccountActivity
import com.xj.inxfit.login.ui.CreateAccountActivity
import com.xj.inxfit.login.ui.PersonalInfoSettingActivity
import com.xj.inxfit.login.ui.TargetSettingActivity
import google.GoogleSignInPage
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * Google and Amazon sign-in through their stand-ins, then linking to an email account or
 * creating one. Host: the login screen keeps its third-party row hidden (the app's choice); its
 * buttons are pressed as they are.
 */
@RunWith(RobolectricTestRunner::class)
class ThirdLoginTest {

    @get:Rule
    val dir = TemporaryFolder()
    /**
     * Rebuilt before each test from the rule's fresh folder and stopped after it.
     */
    private lateinit var f: Flow

    @Before
    fun start() {
        f = Flow(dir.root)
    }

    @After
    fun stop() {
        f.stop()
        // A system property outlives the test, so it is cleared here to keep later tests from
        // signing into Amazon with it.
        System.clearProperty("app.amazon.account")
    }

    /**
     * Reads a view's text as a String. Throws if the id is missing from that activity or is not a
     * TextView.
     */
    private fun text(a: android.app.Activity, id: Int) = a.findViewById<TextView>(id).text.toString()

    @Test
    fun amazonSignInOfAnUnlinkedAccountLinksItToTheEmailAccountThenSignsStraightIn() {
        f.account("amy@example.org", "secret1")
        System.setProperty("app.amazon.account", "amy@amazon.example")
        val login = f.toLogin(false)
        f.click(login, R.id.loginAmazon)
        val bind = f.next(BindHadAccountActivity::class.java)
        assertEquals("amy@amazon.example", text(bind, R.id.emailEditText))
        assertEquals(listOf("Bind an existing account", "Create account", "Enter your password"), listOf(text(bind, R.id.operationBtn),
            text(bind, R.id.createBtn), bind.findViewById<android.widget.EditText>(R.id.pwdEdit).hint.toString()))
        f.type(bind, R.id.emailEditText, "amy@example.org")
        f.type(bind, R.id.pwdEdit, "secret2")
        f.click(bind, R.id.agreementCheckBox)
        // The agreement is ticked and the email is right, so only the password is wrong when this
        // refusal appears.
        assertEquals("wrong email or password", f.clickToast(bind, R.id.operationBtn))
        f.type(bind, R.id.pwdEdit, "secret1")
        f.click(bind, R.id.operationBtn)
        f.next(TargetSettingActivity::class.java)
        assertEquals("amy@example.org", UserImpl.getCurrentUser()!!.email)

        // Keeps the token from the bind step, so the test can show that the second Amazon press
        // stores a different one.
        val token = f.app.preferences.getString("token")
        // The login screen is still alive, so its Amazon button is pressed again directly.
        f.click(login, R.id.loginAmazon)                  // linked now: signed in as that account
        f.next(TargetSettingActivity::class.java)
        assertNotEquals(token, f.app.preferences.getString("token"))
        // The first thirdLogin finds no link. There are two thirdLoginBind calls: secret2 is
        // refused and secret1 is accepted. The last thirdLogin finds the link.
        assertEquals(listOf("api/app/thirdLogin", "api/app/thirdLoginBind", "api/app/thirdLoginBind", "api/app/thirdLogin"),
            f.backend.served.filter { it.contains("third") })
    }

    @Test
    fun googleSignInOfANewcomerCreatesALinkedAccount() {
        val login = f.toLogin(false)
        f.click(login, R.id.loginGoogle)
        GoogleSignInPage.answer(login, "gail@gmail.example")
        val bind = f.next(BindHadAccountActivity::class.java)
        f.click(bind, R.id.createBtn)
        val create = f.next(CreateAccountActivity::class.java)
        assertEquals("gail@gmail.example", text(create, R.id.emailEditText))
        f.type(create, R.id.pwdEdit, "abc12345")
        f.click(create, R.id.agreementCheckBox)
        f.click(create, R.id.operationBtn)
        assertEquals("gail", text(f.next(PersonalInfoSettingActivity::class.java), R.id.et_nickname))

        f.click(login, R.id.loginGoogle)
        GoogleSignInPage.answer(login, "gail@gmail.example")   // linked now: signed in as that account
        f.next(PersonalInfoSettingActivity::class.java)
        // Both Google presses reach thirdLogin. The first finds no link and leads to account
        // creation; the second finds the link and goes straight to the profile screen.
        assertEquals(2, f.backend.served.count { it == "api/app/thirdLogin" })
        assertEquals("gail@gmail.example", UserImpl.getCurrentUser()!!.email)
    }
}
