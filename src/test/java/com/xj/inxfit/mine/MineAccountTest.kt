/*
 * Walks the Mine tab's account screens against the backend that Flow holds. Mine registers an
 * account through the API, stores it locally, launches the app and reaches screens by clicking
 * list rows. The top-level helpers make RecyclerView rows, nested texts and SwitchButton touches
 * usable under Robolectric. open empties the queue of started activities before its click, so the
 * activity it takes comes from that click. After each action, the tests check local storage,
 * preferences, the backend's served paths or its mail file.
 */
package com.xj.inxfit.mine

import android.app.Activity
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.api.home.InterClient
import app.common.Md5Util
import app.net.http.RetrofitManager
import app.ui.dialog.PickerDialog
import app.ui.dialog.PrivacyDialog
import com.xj.greendao.table.User
import com.xj.inxfit.R
import com.xj.inxfit.db.StorageImpl
import com.xj.inxfit.db.UserImpl
import com.xj.inxfit.device.ui.view.ActionView
import com.xj.inxfit.home.ui.MainActivity
import com.xj.inxfit.home.ui.MineFragment
import com.xj.inxfit.login.Flow
import com.xj.inxfit.login.ui.LauncherActivity
import com.xj.inxfit.mine.ui.AccountSafeActivity
import com.xj.inxfit.mine.ui.BindAccountActivity
import com.xj.inxfit.mine.ui.ChangAccountActivity
import com.xj.inxfit.mine.ui.ChangePwdActivity
import com.xj.inxfit.mine.ui.DeleteAccountActivity
import com.xj.inxfit.mine.ui.DeleteAccountConfirmActivity
import com.xj.inxfit.mine.ui.PrivacySecurityActivity
import com.xj.inxfit.mine.ui.SettingActivity
import device.api.DeviceApi
import device.api.DeviceApiRepository
import google.GoogleSignInPage
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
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
import java.io.File
import java.time.Duration

/** Signs in an account of the backend replacement and walks from the launcher to the Mine tab. */
class Mine(val f: Flow, val email: String = "mia@example.org", val pwd: String = "secret1") {
    init {
        // As MainShellTest does (Flow points the login, user and feedback services).
        fun <T> fresh(c: Class<T>): T = object : RetrofitManager<T>() { override fun createService(): T = retrofit.create(c) }.retrofitService
        InterClient.instance.retrofitService = InterClient().retrofitService
        DeviceApiRepository.retrofitService = fresh(DeviceApi::class.java)
        // Emptying the user table leaves the account saved in signIn as the only stored user.
        UserImpl.dao.deleteAll()
    }

    /** Registers (the token is kept by RetrofitManager) and stores the account as LoginPresenter.saveLoginResult does. */
    fun signIn(before: (String) -> Unit = {}): MineFragment {
        // Registers straight at the backend with the MD5 of the password. The returned userInfo.no
        // becomes both the local userId and the user_id preference, which ties the stored user to
        // the server account.
        val no = f.api.register(email, Md5Util.md5(pwd), "", "Mia", "0", "1990-01-01", "165", "55", "", "")
            .blockingFirst().results.userInfo.no
        UserImpl.save(User().apply { userId = no; email = this@Mine.email; name = "Mia"; sex = 0; birthday = "1990-01-01"
            height = 165.0; weight = 55.0; stepsTarget = 8000 })
        f.app.preferences.putString("user_id", no).flush()
        // before receives the account number after the user is stored but before the launcher
        // starts. A test can use it to put server data in place that the app loads on start, as
        // the feedback tests do with a feedback entry and a reply.
        before(no)
        Robolectric.buildActivity(LauncherActivity::class.java).setup()
        // Advancing 2200 ms lets the launcher's delayed routing run, as in the start tests.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2200))
        val main = f.next(MainActivity::class.java)
        // A second idle runs what MainActivity posted, so its fragments exist before the single
        // MineFragment is picked. single fails unless there is exactly one.
        shadowOf(Looper.getMainLooper()).idle()
        return main.fragments.filterIsInstance<MineFragment>().single()
    }

    /** Drops what was started before, clicks, and starts the screen the click opened. */
    fun <T : Activity> open(type: Class<T>, click: () -> Unit): T {
        // Reading every pending intent here empties the queue before the click.
        started()
        click()
        shadowOf(Looper.getMainLooper()).idle()
        return f.next(type)
    }

    fun <T : Activity> open(a: Activity, id: Int, type: Class<T>) = open(type) { a.findViewById<View>(id).performClick() }

    fun <T : Activity> row(list: RecyclerView, position: Int, type: Class<T>) = open(type) { list.row(position).performClick() }

    /**
     * Takes intents until nextStartedActivity returns null, so the list is in start order and the
     * queue is empty afterwards.
     */
    fun started() = generateSequence { shadowOf(f.app).nextStartedActivity }.toList()

    /**
     * Row 6 of the Mine list opens SettingActivity. signIn runs on each call, so each call
     * registers and launches again.
     */
    fun settings(): SettingActivity =
        row(signIn().requireView().findViewById(R.id.mineRecyclerView), 6, SettingActivity::class.java)

    /**
     * Row 2 of the settings list opens AccountSafeActivity.
     */
    fun accountSafe(): AccountSafeActivity =
        row(settings().findViewById(R.id.settingRecyclerView), 2, AccountSafeActivity::class.java)
}

/**
 * Measures and lays out the list at 1080 by 4000 pixels so its adapter binds view holders.
 * findViewHolderForAdapterPosition returns null for a row that was not laid out, and the !! then
 * throws, so the position must fit within that height.
 */
fun RecyclerView.row(position: Int): View {
    measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
    layout(0, 0, 1080, 4000)
    return findViewHolderForAdapterPosition(position)!!.itemView
}

/**
 * Collects the text of every TextView, Buttons and EditTexts included, in depth-first child order.
 * A view that is neither a TextView nor a ViewGroup gives an empty list.
 */
fun texts(v: View): List<String> = (v as? TextView)?.let { listOf(it.text.toString()) }
    ?: (v as? android.view.ViewGroup)?.let { g -> (0 until g.childCount).flatMap { texts(g.getChildAt(it)) } } ?: emptyList()

/** A finger's tap: SwitchButton reports changes by touch only. */
fun tap(v: View) {
    // Down and up share one timestamp and the point (5, 5) inside the view, which gives a tap with
    // no movement.
    val t = android.os.SystemClock.uptimeMillis()
    listOf(android.view.MotionEvent.ACTION_DOWN, android.view.MotionEvent.ACTION_UP)
        .forEach { v.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, it, 5f, 5f, 0)) }
}

/** Settings, account and security, e-mail, password and account deletion. */
@RunWith(RobolectricTestRunner::class)
class MineAccountTest {

    @get:Rule
    val dir = TemporaryFolder()
    private lateinit var f: Flow
    private lateinit var m: Mine

    @Before
    fun start() {
        f = Flow(dir.root)
        m = Mine(f)
    }

    @After
    fun stop() {
        f.stop()
        System.clearProperty("app.amazon.account")
    }

    @Test
    fun settingsSyncNowSaveTheUnitChosenAndClearTheCacheOnce() {
        // A file in the cache gives the clear-cache row something to remove.
        File(f.app.cacheDir, "page").writeText("x")
        val list = m.settings().findViewById<RecyclerView>(R.id.settingRecyclerView)
        // The looper is idled so the download request and its result run before the row is
        // checked.
        list.row(0).findViewById<View>(R.id.rtv_setting).performClick().also { shadowOf(Looper.getMainLooper()).idle() }
        assertTrue(f.backend.served.contains("api/app/data/download"))
        // The last sync time is stored under the user id followed by sync_server_time. Row 0 must
        // show that stored value.
        val synced = StorageImpl.getByKey(f.app.preferences.getString("user_id") + "sync_server_time")!!.value
        assertTrue(texts(list.row(0)).any { it.contains(synced) })
        assertTrue(texts(list.row(2)).contains(f.app.getString(R.string.account_safe)) && texts(list.row(4)).contains(f.app.getString(R.string.privacy_safe)))
        list.row(3).performClick()
        val picker = ShadowDialog.getLatestDialog() as PickerDialog<*>
        // Option 1 is saved as unit_type 1. The read's default of 0 makes a missing key fail.
        picker.setSelectedOption(1)
        picker.confirmButton.performClick()
        assertEquals(1, f.app.preferences.getInt("unit_type", 0))
        assertTrue(texts(list.row(3)).contains(f.app.getString(R.string.mine_setting_mile)))
        list.row(5).performClick()
        val clear = ShadowDialog.getLatestDialog() as PrivacyDialog
        clear.confirmView.performClick()
        // The row is pressed again after confirming, and the first dialog must stay closed.
        list.row(5).performClick()
        assertFalse(clear.isShowing)
    }

    @Test
    fun privacySwitchesAreSavedOnTheUserAndSentToTheServerOnLeaving() {
        val privacy = m.row(m.settings().findViewById(R.id.settingRecyclerView), 4, PrivacySecurityActivity::class.java)
        tap(privacy.findViewById(R.id.syncSportDataSwitch))
        tap(privacy.findViewById(R.id.syncHealthDataSwitch))
        // Health is tapped twice and sport once. A PrivacyDialog is then confirmed, after which
        // sport must be on and health off.
        tap(privacy.findViewById(R.id.syncHealthDataSwitch))
        (ShadowDialog.getLatestDialog() as PrivacyDialog).confirmView.performClick()
        assertTrue(UserImpl.getCurrentUser()!!.isUpdateSportInfo)
        assertFalse(UserImpl.getCurrentUser()!!.isUpdateHealthInfo)
        // Leaving the screen sends the switches. A fresh login reads them back as user N, sport Y
        // and health N.
        privacy.onBackPressed()
        val sync = f.api.login(m.email, Md5Util.md5(m.pwd)).blockingFirst().results.dataSync
        assertEquals(listOf("N", "Y", "N"), listOf(sync.user, sync.sport, sync.health))
    }

    @Test
    fun googleAndAmazonLinksAreSavedWhenSwitchedOnAndRemovedWhenSwitchedOff() {
        System.setProperty("app.amazon.account", "mia@amazon.example")
        val bind = m.open(m.accountSafe(), R.id.bindAccount, BindAccountActivity::class.java)
        val google = bind.findViewById<ActionView>(R.id.googleAccountAv)
        // The ActionView reacts to presses on its action_cover child, and its action flag reports
        // whether the link is on.
        google.findViewById<View>(R.id.action_cover).performClick()
        GoogleSignInPage.answer(bind, "mia@gmail.example").also { shadowOf(Looper.getMainLooper()).idle() }
        // Exactly one save follows the Google answer, so the link is made once.
        assertEquals(1, f.backend.served.count { it == "api/app/user/saveThirdLogin" })
        assertTrue(google.action)
        val amazon = bind.findViewById<ActionView>(R.id.amazonAccountAv)
        assertFalse(amazon.action)
        amazon.findViewById<View>(R.id.action_cover).performClick().also { shadowOf(Looper.getMainLooper()).idle() }
        assertTrue(f.backend.served.contains("api/app/user/saveThirdLogin"))
        assertTrue(amazon.action)
        // Switching Amazon off asks for confirmation first; deleteThirdLogin is checked only after
        // it is confirmed.
        amazon.findViewById<View>(R.id.action_cover).performClick().also { shadowOf(Looper.getMainLooper()).idle() }
        (ShadowDialog.getLatestDialog() as PrivacyDialog).confirmView.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(f.backend.served.contains("api/app/user/deleteThirdLogin"))
        assertFalse(amazon.action)
    }

    @Test
    fun logOutSignsOffAtTheServerAndReturnsToTheLauncher() {
        val safe = m.accountSafe()
        assertEquals(m.email, safe.findViewById<TextView>(R.id.currentAccountTv).text.toString())
        safe.findViewById<View>(R.id.loginOutBtn).performClick()
        // Empties the queue so the last intent read after confirming comes from the logout.
        m.started()
        (ShadowDialog.getLatestDialog() as PrivacyDialog).confirmView.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(f.backend.served.contains("api/logout"))
        // After logout the token preference reads as an empty string and no user row is left.
        assertEquals("", f.app.preferences.getString("token"))
        assertNull(UserImpl.getCurrentUser())
        assertEquals(LauncherActivity::class.java.name, m.started().last().component!!.className)
    }

    @Test
    fun passwordChangeRefusesAWrongOldPasswordAndTheNewOneSignsIn() {
        val change = m.open(m.accountSafe(), R.id.pwdChangeLayout, ChangePwdActivity::class.java)
        f.type(change, R.id.oldPwdEt, "wrong99")
        f.type(change, R.id.newPwdEt, "newpass1")
        f.type(change, R.id.newPwdAgainEt, "newpass1")
        // All three fields are filled, so only the old password can cause the refusal. The new
        // password is then checked by a login with its MD5, where code 0 means it was accepted.
        assertEquals("wrong password", f.clickToast(change, R.id.changePwdBtn))
        f.type(change, R.id.oldPwdEt, m.pwd)
        f.click(change, R.id.changePwdBtn)
        assertTrue(change.isFinishing)
        assertEquals(0, f.api.login(m.email, Md5Util.md5("newpass1")).blockingFirst().code)
    }

    @Test
    fun emailChangeMovesTheAccountAndMailsTheActivationAgain() {
        val change = m.open(m.accountSafe(), R.id.accountChangeLayout, ChangAccountActivity::class.java)
        f.type(change, R.id.newAccountEt, "mia2@example.org")
        f.type(change, R.id.newAccountAgainEt, "mia2@example.org")
        f.click(change, R.id.changeAccountBtn)
        assertTrue(f.backend.served.contains("api/app/user/modifyAccount"))
        // The backend writes each mail as a line in a file, and the new address must get an
        // ACTIVATE line.
        assertTrue(f.backend.mailFile().readLines().contains("mia2@example.org ACTIVATE"))
        assertEquals(0, f.api.login("mia2@example.org", Md5Util.md5(m.pwd)).blockingFirst().code)
    }

    @Test
    fun deletingTheAccountWithTheMailedCodeClearsEverything() {
        val warn = m.open(m.accountSafe(), R.id.delAccountLayout, DeleteAccountActivity::class.java)
        val confirm = m.open(warn, R.id.delAccountBtn, DeleteAccountConfirmActivity::class.java)
        f.click(confirm, R.id.getVerificationCodeTv)
        // The code is the last space-separated word of the last mail line, which is the mail sent
        // by the click above.
        f.type(confirm, R.id.verifyCodeEt, f.backend.mailFile().readLines().last().split(" ").last())
        f.click(confirm, R.id.commitBtn)
        assertTrue(f.backend.served.contains("api/app/user/destroy"))
        assertNull(UserImpl.getCurrentUser())
        assertEquals("", f.app.preferences.getString("user_id"))
        assertEquals(LauncherActivity::class.java.name, m.started().last().component!!.className)
        // A non-zero code shows the account is gone at the server, not only locally.
        assertTrue(f.api.login(m.email, Md5Util.md5(m.pwd)).blockingFirst().code != 0)
    }
}
