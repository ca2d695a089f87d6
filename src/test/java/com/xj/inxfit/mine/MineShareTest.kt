/*
 * Drives the account's settings screens under Robolectric: withdrawing consent, switching Google
 * Fit and Strava sharing on and off, choosing the app language, and editing the profile from the
 * Mine header. Each test reaches its screen through a row of the settings RecyclerView and
 * confirms the PrivacyDialog that screen raises. It then checks stored preferences, StorageImpl
 * rows and the intents that were started. Two paths end in a process restart; ProcessEndShadow
 * turns the kill into an exception, so anything written before it can still be read. Teardown
 * undoes the language, locale and Strava property that the tests change.
 */
package com.xj.inxfit.mine

import android.Manifest
import android.content.Intent
import android.content.res.Configuration
import android.net.Uri
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import api.service.StravaApi
import api.service.StravaService
import app.common.Md5Util
import app.net.http.RetrofitManager
import app.ui.dialog.PrivacyDialog
import com.xj.inxfit.R
import com.xj.inxfit.db.StorageImpl
import com.xj.inxfit.db.UserImpl
import com.xj.inxfit.h5.ui.Html5Activity
import com.xj.inxfit.device.ui.view.ActionView
import com.xj.inxfit.login.Flow
import com.xj.inxfit.login.ui.LauncherActivity
import com.xj.inxfit.login.ui.PersonalInfoSettingActivity
import com.xj.inxfit.mine.ui.AuthorizationNoticeActivity
import com.xj.inxfit.mine.ui.AuthorizeActivity
import com.xj.inxfit.mine.ui.DataShareActivity
import com.xj.inxfit.mine.ui.LanguageSettingActivity
import com.xj.inxfit.mine.ui.PrivacySecurityActivity
import google.GoogleSignInPage
import okhttp3.OkHttpClient
import okhttp3.Request
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import java.util.Calendar
import java.util.Locale

/** Consent withdrawn, Google Fit and Strava sharing, the app language, the profile screen. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ProcessEndShadow::class])
class MineShareTest {

    /**
     * Each test gets its own root directory, which is deleted afterwards; start builds the test's
     * Flow on it, so no test sees another's files.
     */
    @get:Rule
    val dir = TemporaryFolder()
    private lateinit var f: Flow
    private lateinit var m: Mine
    /**
     * Captured when the test instance is created, before start or any test runs, so stop can put
     * back the JVM default that the language test overwrites.
     */
    private val locale = Locale.getDefault()

    @Before
    fun start() {
        f = Flow(dir.root)
        m = Mine(f, "sam@example.org")
    }

    @After
    fun stop() {
        f.stop()
        // Puts the stored language back to LANGUAGE_SYSTEM, so a French or German choice saved
        // here does not carry into the next test.
        StorageImpl.put("save_language", "LANGUAGE_SYSTEM", "")
        Locale.setDefault(locale)
        // Clears the Strava base address that the authorize test sets.
        System.clearProperty("app.strava")
    }

    /**
     * Row positions as these tests use them: 4 opens privacy and security, 6 opens data sharing, 7
     * opens the language list.
     */
    private fun settingsRow(position: Int) = m.settings().findViewById<RecyclerView>(R.id.settingRecyclerView).row(position)

    /**
     * Clicks the confirm view of the newest dialog Robolectric recorded. The cast fails if that
     * dialog is not a PrivacyDialog, so each call must come right after the click that raises one.
     */
    private fun confirm() = (ShadowDialog.getLatestDialog() as PrivacyDialog).confirmView.performClick()

    /**
     * Runs the tasks queued on the main looper. The Google Fit test needs this before it checks
     * that sharing went off.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    @Test
    fun withdrawingConsentClearsThePhoneAndRestartsTheApp() {
        // Stored as LauncherActivity's agree listener stores the consent time.
        val agreed = Calendar.getInstance().apply { set(2024, Calendar.MARCH, 5) }.timeInMillis
        // The consent time is stored as epoch milliseconds in a string. The notice screen shows it
        // as year-month-day with no zero padding, which is the form checked below.
        f.app.preferences.putString("app_date", agreed.toString()).flush()
        val privacy = m.open(PrivacySecurityActivity::class.java) { settingsRow(4).performClick() }
        val notice = m.open(privacy, R.id.dataAuthorizationLayout, AuthorizationNoticeActivity::class.java)
        assertTrue(notice.findViewById<TextView>(R.id.authorizationDateTv).text.contains("2024-3-5"))
        notice.findViewById<View>(R.id.cancelAuthorBtn).performClick()
        // Confirming restarts the app. ProcessEndShadow throws Ended at killProcess, so the
        // process survives and the cleared preferences and started intents can still be checked.
        assertThrows(ProcessEndShadow.Ended::class.java) { confirm() }
        assertFalse(f.app.preferences.getBoolean("user_agree"))
        assertEquals("", f.app.preferences.getString("user_id"))
        assertEquals(LauncherActivity::class.java.name, m.started().last().component!!.className)
    }

    @Test
    fun googleFitIsSwitchedOnThroughTheSignInPageAndOffAgain() {
        val share = m.open(DataShareActivity::class.java) { settingsRow(6).performClick() }
        val google = share.findViewById<ActionView>(R.id.googleAv)
        // A lambda, so each call reads the row afresh. The key is the user id followed by
        // "oauth_google_fitness"; "1" means on and "0" means off.
        val flag = { StorageImpl.getByKey(UserImpl.getCurrentUser()!!.userId + "oauth_google_fitness")?.value }
        shadowOf(f.app).grantPermissions(Manifest.permission.ACTIVITY_RECOGNITION)
        // The tap goes to the ActionView's action_cover child, not to the ActionView itself.
        google.findViewById<View>(R.id.action_cover).performClick()
        confirm()
        // Delivers RESULT_OK with a signed-in account to the request the screen started for a
        // result; the switch is expected on only after this.
        GoogleSignInPage.answer(share, "sam@gmail.example")
        assertTrue(google.action)
        assertEquals("1", flag())
        google.findViewById<View>(R.id.action_cover).performClick()
        confirm()
        idle()
        assertFalse(google.action)
        assertEquals("0", flag())
    }

    @Test
    fun stravaIsAuthorizedThroughItsRedirectAndDeauthorized() {
        System.setProperty("app.strava", f.backend.url())
        // A new RetrofitManager is built after the property is set and its service is assigned to
        // StravaService, so the later Strava calls use an instance made with that address in
        // place.
        StravaService.retrofitService = object : RetrofitManager<StravaApi>() {
            override fun createService(): StravaApi = retrofit.create(StravaApi::class.java)
        }.retrofitService
        val share = m.open(DataShareActivity::class.java) { settingsRow(6).performClick() }
        val ask = m.open(share, R.id.stravaAv, AuthorizeActivity::class.java)
        ask.findViewById<View>(R.id.agreeBtn).performClick()
        // The browser: Strava's page (the replacement) answers the app's request with the redirect.
        val page = shadowOf(f.app).nextStartedActivity.data!!
        // followRedirects(false) keeps the redirect unfollowed so its Location header can be read.
        // trimStart drops the path's leading slash, so joining it to the backend URL does not
        // double the slash.
        val redirect = OkHttpClient.Builder().followRedirects(false).build().newCall(Request.Builder()
            .url(f.backend.url() + page.path!!.trimStart('/') + "?" + page.encodedQuery).build()).execute().header("Location")!!
        val back = Intent(Intent.ACTION_VIEW, Uri.parse(redirect)).addCategory(Intent.CATEGORY_BROWSABLE)
        // Resolving the redirect intent through the package manager finds the activity that
        // handles that address; the explicit class name then lets Robolectric build it from the
        // same intent.
        back.setClassName(f.app, f.app.packageManager.resolveActivity(back, 0)!!.activityInfo.name)
        val done = Robolectric.buildActivity(AuthorizeActivity::class.java, back).setup().get()
        val uid = UserImpl.getCurrentUser()!!.userId
        // The key order differs from Google's: "oauth_strava" comes before the user id, while
        // "strava_data" comes after it.
        assertEquals("1", StorageImpl.getByKey("oauth_strava$uid")!!.value)
        assertTrue(StorageImpl.getByKey("${uid}strava_data")!!.value.contains("access_token"))
        assertEquals(View.VISIBLE, done.findViewById<View>(R.id.disConnectBtn).visibility)
        done.findViewById<View>(R.id.disConnectBtn).performClick()
        confirm()
        // Disconnecting must have sent a deauthorize request before the flag drops to "0".
        assertTrue(f.backend.served.contains("oauth/deauthorize"))
        assertEquals("0", StorageImpl.getByKey("oauth_strava$uid")!!.value)
    }

    @Test
    fun stravaPrivacyOpensItsPageAndRefusingClosesTheScreen() {
        val share = m.open(DataShareActivity::class.java) { settingsRow(6).performClick() }
        val ask = m.open(share, R.id.stravaAv, AuthorizeActivity::class.java)
        ask.findViewById<View>(R.id.agreementTv).performClick()
        // single() also proves the privacy link started nothing else.
        assertEquals("https://www.strava.com/legal/privacy", m.started().single().getStringExtra(Html5Activity.EXTRA_URL))
        ask.findViewById<View>(R.id.disAgreeBtn).performClick()
        confirm()
        assertTrue(ask.isFinishing)
    }

    @Test
    fun theStoredLanguageIsMarkedAndTappingItAsksNothing() {
        StorageImpl.put("save_language", "LANGUAGE_FRENCH", "")   // as MultiLanguageUtil.attachLocale stores it
        val page = m.open(LanguageSettingActivity::class.java) { settingsRow(7).performClick() }
        // Exactly one entry is checked, and it is the stored value.
        assertEquals(listOf("LANGUAGE_FRENCH"), page.languageList.filter { it.check }.map { it.languageType })
        // Dialogs are counted before and after the tap; an equal count shows that row 5, the
        // language already stored, raised no dialog.
        val shown = ShadowDialog.getShownDialogs().size
        page.findViewById<RecyclerView>(R.id.languageRecyclerView).row(5).performClick()
        assertEquals(shown, ShadowDialog.getShownDialogs().size)
    }

    @Test
    fun aChosenLanguageIsStoredAndTheAppRestartsInIt() {
        val page = m.open(LanguageSettingActivity::class.java) { settingsRow(7).performClick() }
        // Row 3 is German, as the stored value checked below shows.
        page.findViewById<RecyclerView>(R.id.languageRecyclerView).row(3).performClick()
        assertThrows(ProcessEndShadow.Ended::class.java) { confirm() }
        assertEquals("LANGUAGE_GERMAN", StorageImpl.getByKey("save_language")!!.value)
        val relaunch = m.started().last()
        assertEquals(LauncherActivity::class.java.name, relaunch.component!!.className)
        // The new process starts in the system's language; the launcher comes up in the chosen one.
        Locale.setDefault(locale)
        f.app.resources.updateConfiguration(Configuration(f.app.resources.configuration).apply { setLocale(locale) }, null)
        val launcher = Robolectric.buildActivity(LauncherActivity::class.java, relaunch).create().get()
        assertEquals("de", launcher.resources.configuration.locales[0].language)
    }

    @Test
    fun theMineHeaderProfileSavesOnlyWhatWasChangedAndGoesBackToMine() {
        // The user-data switch is on, as the first-run profile screen leaves it.
        val mine = m.signIn { UserImpl.save(UserImpl.getCurrentUser()!!.apply { isUpdateUserInfo = true }) }
        val profile = m.open(PersonalInfoSettingActivity::class.java) { mine.requireView().findViewById<View>(R.id.header_name).performClick() }
        assertFalse(profile.isVisitor)
        assertEquals("Mia", profile.findViewById<TextView>(R.id.et_nickname).text.toString())
        f.type(profile, R.id.et_nickname, "Sam")
        // button_next is pressed five times to step through the profile pages to the save.
        repeat(5) { f.click(profile, R.id.button_next) }
        // Logs in again with the password's MD5 to read what the server now holds for the account.
        val server = f.api.login(m.email, Md5Util.md5(m.pwd)).blockingFirst().results.userInfo
        val row = UserImpl.getCurrentUser()!!
        // Only the nickname was typed. The other four values are the account's existing ones, so
        // both server and local row must show the edit without any other change.
        val kept = listOf("Sam", 0, "1990-01-01", 165.0, 55.0)
        assertEquals(kept, listOf(server.nickName, server.gender, server.birthday, server.height, server.weight))
        assertEquals(kept, listOf(row.name, row.sex, row.birthday, row.height, row.weight))
        assertTrue(profile.isFinishing)
        // No intent was started, so the return to Mine happens by finishing the profile screen.
        assertEquals(listOf<Intent>(), m.started())
    }
}
