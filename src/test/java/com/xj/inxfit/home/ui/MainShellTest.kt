/*
 * Robolectric tests drive the app from LauncherActivity into MainActivity and check each of its
 * four tabs against a Backend started in a temporary folder. Before each test, visitorWithProfile
 * starts the backend, points the app's Retrofit singletons at it, empties the shared database
 * tables and stores a visitor profile under the user_id preference. Tests that need an account
 * call signIn, which replaces that id with one registered at the backend, and only then call
 * openMain, because the launcher reads the stored user when it routes. The helpers drain the main
 * looper (waitFor), collect started intents (started), lay out list rows (row) and pick tab
 * fragments (tab).
 */
package com.xj.inxfit.home.ui

import android.Manifest
import android.bluetooth.BluetoothAdapter
import android.content.Intent
import android.location.LocationManager
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import androidx.work.Configuration
import androidx.work.WorkManager
import app.api.home.InterClient
import app.common.Md5Util
import app.connect.ConnectManage
import app.login.api.LoginApi
import app.login.api.UserInfoApi
import app.login.api.UserRepository
import app.net.http.RetrofitManager
import app.sport.db.DataSport
import app.sport.db.DeviceInfo
import app.sync.ServeDataSyncer
import app.ui.dialog.PrivacyDialog
import backend.Backend
import com.haibin.calendarview.CalendarView
import device.api.DeviceApi
import device.api.DeviceApiRepository
import com.teldazo.bean.HealthSport
import com.teldazo.bean.HealthSportItem
import com.xj.greendao.table.User
import com.xj.inxfit.BaseApplication
import com.xj.inxfit.R
import com.xj.inxfit.db.DataCaloriesImpl
import com.xj.inxfit.db.DataDistanceImpl
import com.xj.inxfit.db.DataHeartRateImpl
import com.xj.inxfit.db.DataHeartRateV2Impl
import com.xj.inxfit.db.DataSleepImpl
import com.xj.inxfit.db.DataSportImpl
import com.xj.inxfit.db.DataStepsImpl
import com.xj.inxfit.db.DeviceImpl
import com.xj.inxfit.db.UserImpl
import com.xj.inxfit.device.ui.ClockActivity
import com.xj.inxfit.device.ui.DialMarketActivity
import com.xj.inxfit.device.ui.HRWatcherActivity
import com.xj.inxfit.device.ui.MoreActivity
import com.xj.inxfit.device.ui.OtaUpdateActivity
import com.xj.inxfit.device.ui.QuietActivity
import com.xj.inxfit.device.ui.SearchDeviceActivity
import com.xj.inxfit.device.ui.XjCaptureActivity
import com.xj.inxfit.device.ui.view.DeviceInfoView
import com.xj.inxfit.h5.ui.Html5Activity
import com.xj.inxfit.h5.utils.H5Utils
import com.xj.inxfit.home.bean.SportListBean
import com.xj.inxfit.login.ui.LauncherActivity
import com.xj.inxfit.mine.bean.EventBusBean
import com.xj.inxfit.views.HistoryLoadingView
import com.xj.inxfit.views.HomeActionBar
import com.xj.inxfit.widget.CustomerViewPager
import com.xj.inxfit.widget.calendar.CalendarViewLayout
import com.yanzhenjie.recyclerview.SwipeMenuView
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.xj.inxfit.sync.impl.SyncWatchDataImpl
import org.greenrobot.eventbus.EventBus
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
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.time.Duration
import java.util.Calendar

/**
 * A visitor with a complete profile, or an account of the backend replacement (stubs/backend),
 * is routed from the launcher to the main shell and its four tabs.
 */
@RunWith(RobolectricTestRunner::class)
class MainShellTest {

    /**
     * A getter, so each use returns the application Robolectric built for the running test.
     */
    private val app get() = RuntimeEnvironment.getApplication()
    /**
     * Id of the visitor profile saved in setup; the sport tests insert workouts under it and
     * deleteTheWorkout takes it for the path that stays on the phone.
     */
    private val visitor = "Y1700000000000"

    /**
     * JUnit gives each test a fresh folder for the backend's files and deletes it afterwards.
     */
    @get:Rule
    val dir = TemporaryFolder()
    /**
     * Set in setup and stopped after each test; its served list holds the API paths it answered,
     * which the tests check.
     */
    private lateinit var backend: Backend

    @Before
    fun visitorWithProfile() {
        backend = Backend.start(dir.root)
        // app.server is set to this backend's url before the Retrofit services below are rebuilt,
        // so the new services are created once the address is in place.
        System.setProperty("app.server", backend.url())
        // The app's API singletons outlive an earlier test's backend: point them at this one.
        InterClient.instance.retrofitService = InterClient().retrofitService
        // Each anonymous RetrofitManager builds its API from the manager's retrofit, and only the
        // resulting retrofitService is kept in the repository's field.
        DeviceApiRepository.retrofitService = object : RetrofitManager<DeviceApi>() {
            override fun createService(): DeviceApi = retrofit.create(DeviceApi::class.java)
        }.retrofitService
        UserRepository.retrofitService = object : RetrofitManager<UserInfoApi>() {
            override fun createService() = retrofit.create(UserInfoApi::class.java)
        }.retrofitService
        // runCatching lets setup go on when WorkManager.initialize fails because WorkManager was
        // already initialized.
        runCatching { WorkManager.initialize(app, Configuration.Builder().build()) }
        // DatabaseManager keeps the app's database open from one test to the next.
        listOf(UserImpl.dao, DataSportImpl.getDao(), DataStepsImpl.getDataStepsDao(), DataDistanceImpl.getDataDistanceDao(),
            DeviceImpl.getDao(), DataSleepImpl.getDao(), DataHeartRateImpl.getDataHeartRateDao(),
            DataHeartRateV2Impl.getDataHeartRateV2Dao(), DataCaloriesImpl.getDao()).forEach { it.deleteAll() }
        // The name "Guest" is what the Mine tab test expects in its header; the weight and step
        // target fill in the profile the launcher looks for.
        UserImpl.save(User().apply { userId = visitor; name = "Guest"; weight = 60.0; stepsTarget = 8000 })
        // flush writes the agreement flag and the visitor id before openMain builds the launcher
        // that reads them.
        BaseApplication.instance!!.preferences.putBoolean("user_agree", true)
            .putString("user_id", visitor).flush()
    }

    /**
     * Runs the launcher, moves the main looper clock on by 2.2 s so its posted work runs, asserts
     * that the next started intent targets MainActivity and builds MainActivity from that same
     * intent; the last idle runs whatever its setup posted.
     */
    private fun openMain(): MainActivity {
        Robolectric.buildActivity(LauncherActivity::class.java).setup()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2200))
        val intent = shadowOf(app).nextStartedActivity
        assertEquals(MainActivity::class.java.name, intent.component!!.className)
        val main = Robolectric.buildActivity(MainActivity::class.java, intent).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        return main
    }

    @After
    fun stopBackend() {
        // ConnectManage is a singleton that some tests set to connected; resetting it keeps the
        // plus menu and device tests from seeing a connection left by an earlier test.
        ConnectManage.getInstance().isConnected = false
        backend.stop()
    }

    /** Registers at the backend replacement and stores the account as LoginPresenter.saveLoginResult does. */
    private fun signIn(): String {
        // The visitor id is cleared before the register call and replaced by the new account
        // number after it.
        BaseApplication.instance!!.preferences.putString("user_id", "").flush()
        val api = object : RetrofitManager<LoginApi>() {
            override fun createService(): LoginApi = retrofit.create(LoginApi::class.java)
        }.retrofitService
        // blockingFirst holds the test thread until the backend answers, so the account exists
        // before any screen starts; results.userInfo.no becomes the local user id.
        val no = api.register("dee@example.org", Md5Util.md5("pw"), "", "Dee", "1", "1990-01-01", "170", "60", "", "")
            .blockingFirst().results.userInfo.no
        // The local User row and the user_id preference carry the same number, so the app treats
        // this account as the current user.
        UserImpl.save(User().apply { userId = no; name = "Dee"; weight = 60.0; stepsTarget = 8000 })
        BaseApplication.instance!!.preferences.putString("user_id", no).flush()
        // The number is returned for tests that save a watch or a workout under the account.
        return no
    }

    /**
     * Polls up to 100 times: idle the main looper, check, sleep 50 ms, so background work such as
     * backend calls has about 5 s; the final assertTrue fails the test if the condition never
     * held.
     */
    private fun waitFor(what: () -> Boolean) {
        repeat(100) { shadowOf(Looper.getMainLooper()).idle(); if (what()) return; Thread.sleep(50) }
        assertTrue(what())
    }

    /** The activities started since the last call. */
    private fun started() = generateSequence { shadowOf(app).nextStartedActivity }.toList()

    /**
     * Measures and lays out the list at exactly 1080×4000 px so it binds view holders without a
     * window; the !! throws if the position is not among the rows laid out in that height.
     */
    private fun RecyclerView.row(position: Int): View {
        measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
        layout(0, 0, 1080, 4000)
        return findViewHolderForAdapterPosition(position)!!.itemView
    }

    /**
     * single() throws when MainActivity holds no fragment of type T or more than one.
     */
    private inline fun <reified T : Fragment> MainActivity.tab(): T = fragments.filterIsInstance<T>().single()

    @Test
    fun signedInUserStartsWithInitAndUpdateCheckAndLeavesOnTheSecondBack() {
        signIn()
        val main = openMain()
        // The init and update-check calls finish off the main thread, so waitFor polls the
        // backend's served paths.
        waitFor { backend.served.containsAll(listOf("api/app/user/init", "api/app/checkUpdate")) }
        // Drains the intents started so far, so the checks below see only those caused by the back
        // presses.
        started()
        // The first back press only shows the press-again toast and starts nothing; the second
        // starts an intent with CATEGORY_HOME.
        main.onBackPressed()
        waitFor { ShadowToast.getTextOfLatestToast() == app.getString(R.string.press_again_exit) }
        assertTrue(started().isEmpty())
        main.onBackPressed()
        assertTrue(started().single().hasCategory(Intent.CATEGORY_HOME))
    }

    @Test
    fun homeShowsTheChosenDaysCardsMarksDaysWithDataAndACardOpensItsPage() {
        signIn()
        val today = Calendar.getInstance()
        // A clone three days back, so today stays unchanged.
        val before = (today.clone() as Calendar).apply { add(Calendar.DAY_OF_MONTH, -3) }
        // Builds one synced day with one item per step count and 0.7 distance per step; the month
        // gets +1 because Calendar.MONTH counts from zero.
        fun walk(c: Calendar, vararg steps: Int) = HealthSport().apply {
            year = c[Calendar.YEAR]; month = c[Calendar.MONTH] + 1; day = c[Calendar.DAY_OF_MONTH]
            items = steps.map { n -> HealthSportItem().apply { step = n; distance = n * 0.7f } }
        }
        // Three days back totals 1000 + 2500 = 3500 steps, today 300.
        val synced = listOf(walk(before, 1000, 2500), walk(today, 300))
        DataStepsImpl.saveWatchStepsToLocal(synced)
        DataDistanceImpl.saveWatchDistanceData(synced)
        val home = openMain().tab<HomeFragment>()
        val cards = home.requireView().findViewById<RecyclerView>(R.id.homeRecyclerView)
        // Commas are removed so a grouped "3,500" compares as "3500".
        fun steps() = cards.row(0).findViewById<TextView>(R.id.tv_step).text.toString().replace(",", "")
        // Home opens on today, so the first card shows 300.
        waitFor { steps() == "300" }

        val calendar = home.requireView().findViewById<CalendarViewLayout>(R.id.calendarHomeLayout)
        // Reflection reads CalendarView's private mDelegate and its schemeDates map; marked()
        // turns the marked dates into their days of the month.
        val delegate = CalendarView::class.java.getDeclaredField("mDelegate").apply { isAccessible = true }.get(calendar.calendarView)
        val marks = delegate.javaClass.getDeclaredField("schemeDates").apply { isAccessible = true }
        fun marked() = (marks.get(delegate) as Map<*, *>).values.map { (it as com.haibin.calendarview.Calendar).day }.toSet()
        waitFor { marked() == setOf(today[Calendar.DAY_OF_MONTH], before[Calendar.DAY_OF_MONTH]) }
        // Calling the listener directly selects the earlier day, again with a one-based month; the
        // first card then shows 3500.
        calendar.calendarChangeListener.onCalendarSelected(true, before[Calendar.YEAR], before[Calendar.MONTH] + 1, before[Calendar.DAY_OF_MONTH])
        waitFor { steps() == "3500" }

        // Drains older intents so the card's click is the only start left.
        started()
        cards.row(0).performClick()
        val page = started().single()
        assertEquals(Html5Activity::class.java.name, page.component!!.className)
        // The step card opens Html5Activity with moveStepsUrl in EXTRA_URL.
        assertEquals(H5Utils.moveStepsUrl, page.getStringExtra(Html5Activity.EXTRA_URL))
    }

    @Test
    fun pullToRefreshWithTheWatchOutOfReachOnlySaysSo() {
        val no = signIn()
        // Bluetooth is on and a watch is bound to the account, yet nothing ever connects to it.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true)
        DeviceImpl.saveDevice(DeviceInfo().apply { userId = no; macAddress = "C0:11:22:33:44:55"; name = "N29"; status = 1; deviceClass = 1; deviceUuid = macAddress })
        // autoRefresh starts the pull-to-refresh from code; the looper clock then moves on 2 s
        // before waiting for the no-device toast.
        openMain().tab<HomeFragment>().requireView().findViewById<SmartRefreshLayout>(R.id.swipeRefreshLayout).autoRefresh()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        waitFor { ShadowToast.getTextOfLatestToast() == app.getString(R.string.tips_no_device) }
        // After the failed attempt the watch sync is not left marked busy.
        assertTrue(!SyncWatchDataImpl.isSyncBusy())
    }

    @Test
    fun theHistoryOverlayClosesWhenTheServerSyncFailsAfterTheCountHasStopped() {
        signIn()
        // serve_has_sync and isSyncing are both set before openMain, so MainActivity shows the
        // history overlay from the start.
        BaseApplication.instance!!.preferences.putBoolean("serve_has_sync", true).flush()
        ServeDataSyncer.isSyncing = true   // the download of the account's data is still running
        val history = openMain().findViewById<HistoryLoadingView>(R.id.historyLoadingView)
        // 11 s of looper clock pass while the download is still marked running.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11))
        assertEquals(View.VISIBLE, history.visibility)   // the count stops at 95 until the download ends
        // isSyncing is cleared before the event is posted, and the overlay is checked only after
        // both.
        ServeDataSyncer.isSyncing = false
        EventBus.getDefault().post(EventBusBean.ServeDataRefresh(1))   // what a failed download posts
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        assertEquals(View.GONE, history.visibility)
    }

    @Test
    fun plusMenuSearchesOrScansAndWhenConnectedOffersUnbindOrSwitch() {
        signIn()
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true)
        // Location and camera are granted up front, so the search and scan choices can start their
        // screens.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.CAMERA)
        val home = openMain().tab<HomeFragment>()
        // Drains intents, taps the plus icon and then the given row of the popup's list; only
        // while not connected does it wait for an activity to start, since a connected choice
        // starts none.
        fun choose(item: Int): List<Intent> {
            started()
            home.requireView().findViewById<View>(R.id.menuAddIv).performClick()
            (shadowOf(app).latestPopupWindow.contentView as RecyclerView).row(item).performClick()
            if (!ConnectManage.getInstance().isConnected) waitFor { shadowOf(app).peekNextStartedActivity() != null }
            return started()
        }
        // Row 0 opens the device search, row 1 the scan screen.
        assertEquals(SearchDeviceActivity::class.java.name, choose(0).single().component!!.className)
        assertEquals(XjCaptureActivity::class.java.name, choose(1).single().component!!.className)

        ConnectManage.getInstance().isConnected = true   // as its connect callback leaves it
        // With a connection, row 0 starts nothing and instead asks, through a PrivacyDialog,
        // whether to unbind or switch devices.
        assertTrue(choose(0).isEmpty())
        val ask = ShadowDialog.getLatestDialog() as PrivacyDialog
        assertEquals(app.getString(R.string.unbind), ask.cancelView.text.toString())
        assertEquals(app.getString(R.string.switch_devices), ask.confirmView.text.toString())
    }

    @Test
    fun visitorReachesMainWithFourTabsAndActionBar() {
        // No signIn here, so the visitor profile from setup is the one that reaches the main
        // shell.
        val main = openMain()
        assertEquals(4, main.findViewById<CustomerViewPager>(R.id.contentViewPager).adapter!!.count)
        assertTrue(main.findViewById<HomeActionBar>(R.id.homeActionBar).isShown)
    }

    @Test
    fun sportTabGroupsTheVisitorsWorkoutsByMonth() {
        // Each workout takes its start time, as text, for its sportId, so the three rows stay
        // distinct.
        fun sport(start: Long) = DataSport().apply {
            userId = visitor; type = 1; startTime = start; duration = 600; distance = 2000; sportId = "$start"
        }
        // Inserted straight into the DAO; the checks expect two SportListBean groups, one holding
        // one workout and the other two.
        listOf(1704153600L, 1704240000L, 1706918400L).forEach { DataSportImpl.getDao().insert(sport(it)) }
        val sport = openMain().tab<SportFragment>()
        val months = sport.dataList.filterIsInstance<SportListBean>()
        assertEquals(2, months.size)
        assertEquals(listOf(1, 2), months.map { it.items.size }.sorted())
    }

    @Test
    fun sportMenuFiltersTheWorkoutsByType() {
        listOf(1 to 1704153600L, 2 to 1704240000L).forEach { (kind, start) ->   // an outdoor run, a walk
            DataSportImpl.getDao().insert(DataSport().apply { userId = visitor; type = kind; startTime = start; sportId = "$start" })
        }
        val sport = openMain().tab<SportFragment>()
        // The title bar's right image opens a PickerDialog of workout types; choosing option 1 and
        // confirming leaves only type 2 in the list.
        sport.requireView().findViewById<com.xj.inxfit.widget.TitleBar>(R.id.titleBar).rightImage.performClick()
        val menu = ShadowDialog.getLatestDialog() as app.ui.dialog.PickerDialog<*>
        menu.setSelectedOption(1)   // walk
        menu.confirmButton.performClick()
        assertEquals(listOf(2), sport.dataList.filterIsInstance<SportListBean>().flatMap { it.items }.map { it.type })
    }

    /** Swipes the first workout open, taps its delete item and confirms. */
    private fun deleteTheWorkout(owner: String) {
        // A single workout with sportId w1, owned by the given user.
        DataSportImpl.getDao().insert(DataSport().apply {
            userId = owner; type = 1; startTime = 1704153600L; endTime = 1704154200L; duration = 600; sportId = "w1"
        })
        val list = openMain().tab<SportFragment>().requireView().findViewById<RecyclerView>(R.id.sportDataList)
        // Depth-first search from v itself for the first SwipeMenuView that has children; null
        // when none is found.
        fun menu(v: View): SwipeMenuView? = (v as? SwipeMenuView)?.takeIf { it.childCount > 0 }
            ?: (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { menu(g.getChildAt(it)) } }
        // Row 2 is taken as the workout's row and the first child of its swipe menu as the delete
        // item; the PrivacyDialog's confirm view then completes the delete.
        menu(list.row(2))!!.getChildAt(0).performClick()
        (ShadowDialog.getLatestDialog() as PrivacyDialog).confirmView.performClick()
    }

    @Test
    fun swipeDeleteAsksTheServerForAUser() {
        deleteTheWorkout(signIn())
        // The local row is gone, and for an account the backend also answered deleteSportData.
        waitFor { DataSportImpl.getDao().count() == 0L }
        assertTrue(backend.served.contains("api/app/user/deleteSportData"))
    }

    @Test
    fun swipeDeleteStaysLocalForAVisitor() {
        deleteTheWorkout(visitor)
        waitFor { DataSportImpl.getDao().count() == 0L }
        // For the visitor, no served path names deleteSportData.
        assertTrue(backend.served.none { it.contains("deleteSportData") })
    }

    @Test
    fun devicesTabWithoutAWatchOpensTheBindScreen() {
        signIn()
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true)
        // Both Bluetooth and the GPS provider are on when the bind button is pressed.
        shadowOf(app.getSystemService(LocationManager::class.java)).setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        val devices = openMain().tab<DevicesSimpleFragment>()
        started()
        devices.requireView().findViewById<View>(R.id.bindBtn).performClick()
        assertEquals(SearchDeviceActivity::class.java.name, started().single().component!!.className)
    }

    @Test
    fun devicesTabShowsTheBoundWatchAsksForMarketDialsAndEachRowOpensItsScreen() {
        val no = signIn()
        DeviceImpl.saveDevice(DeviceInfo().apply {   // as StartBindDeviceActivity saves a bound watch
            userId = no; macAddress = "C0:11:22:33:44:55"; name = "N29"; status = 1; deviceClass = 1; deviceUuid = macAddress
        })
        val devices = openMain().tab<DevicesSimpleFragment>()
        val view = devices.requireView()
        val card = view.findViewById<DeviceInfoView>(R.id.deviceInfoBindView)
        assertEquals("N29", card.deviceNameView.text.toString())
        assertEquals("C0:11:22:33:44:55", card.macAddressView.text.toString())
        // The bound-watch tab requests the dial market list from the backend.
        waitFor { backend.served.contains("api/app/dial/queryMarketList20210701") }

        ConnectManage.getInstance().isConnected = true   // as its connect callback leaves it
        started()
        // Each row id is paired with the screen it should open; started().single() after each
        // click demands exactly one start per click.
        val rows = mapOf(R.id.ll_more to DialMarketActivity::class.java, R.id.clockBindAv to ClockActivity::class.java,
            R.id.quietBindAv to QuietActivity::class.java, R.id.heartBindAv to HRWatcherActivity::class.java,
            R.id.otaBindAv to OtaUpdateActivity::class.java, R.id.moreBindAv to MoreActivity::class.java)
        rows.forEach { (id, screen) ->
            view.findViewById<View>(id).performClick()
            assertEquals(screen.name, started().single().component!!.className)
        }
        view.findViewById<View>(R.id.cancelBindBtn).performClick()
        // With a connection, the cancel-bind button shows the fragment's connected dialog.
        assertTrue(devices.getConnectedDialog().isShowing)
    }

    @Test
    fun mineTabShowsTheNameAndAVisitorsLogIn() {
        val mine = openMain().tab<MineFragment>()
        val header = mine.requireView().findViewById<android.widget.TextView>(R.id.header_name)
        assertEquals("Guest", header.text.toString())
        val logIn = mine.requireView().findViewById<View>(R.id.header_icon_right)
        assertEquals(View.VISIBLE, logIn.visibility)
        logIn.performClick()
        // The log-in button stores a non-empty visitorToLogin preference and starts
        // LauncherActivity again.
        assertTrue(BaseApplication.instance!!.preferences.getString("visitorToLogin").isNotEmpty())
        assertEquals(LauncherActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
    }
}
