package com.xj.inxfit.home.ui

import android.os.Looper
import android.view.View
import androidx.fragment.app.Fragment
import androidx.work.Configuration
import androidx.work.WorkManager
import app.sport.db.DataSport
import com.xj.greendao.table.User
import com.xj.inxfit.BaseApplication
import com.xj.inxfit.R
import com.xj.inxfit.db.DataSportImpl
import com.xj.inxfit.db.UserImpl
import com.xj.inxfit.home.bean.SportListBean
import com.xj.inxfit.login.ui.LauncherActivity
import com.xj.inxfit.views.HomeActionBar
import com.xj.inxfit.widget.CustomerViewPager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** D1, D3, D5: a visitor with a complete profile is routed from the launcher to the main shell. */
@RunWith(RobolectricTestRunner::class)
class MainShellTest {

    private val app get() = RuntimeEnvironment.getApplication()
    private val visitor = "Y1700000000000"

    @Before
    fun visitorWithProfile() {
        runCatching { WorkManager.initialize(app, Configuration.Builder().build()) }
        UserImpl.save(User().apply { userId = visitor; name = "Guest"; weight = 60.0; stepsTarget = 8000 })
        BaseApplication.instance!!.preferences.putBoolean("user_agree", true)
            .putString("user_id", visitor).flush()
    }

    private fun openMain(): MainActivity {
        Robolectric.buildActivity(LauncherActivity::class.java).setup()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2200))
        val intent = shadowOf(app).nextStartedActivity
        assertEquals(MainActivity::class.java.name, intent.component!!.className)
        val main = Robolectric.buildActivity(MainActivity::class.java, intent).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        return main
    }

    private inline fun <reified T : Fragment> MainActivity.tab(): T = fragments.filterIsInstance<T>().single()

    @Test
    fun visitorReachesMainWithFourTabsAndActionBar() {
        val main = openMain()
        assertEquals(4, main.findViewById<CustomerViewPager>(R.id.contentViewPager).adapter!!.count)
        assertTrue(main.findViewById<HomeActionBar>(R.id.homeActionBar).isShown)
    }

    @Test
    fun sportTabGroupsTheVisitorsWorkoutsByMonth() {
        fun sport(start: Long) = DataSport().apply {
            userId = visitor; type = 1; startTime = start; duration = 600; distance = 2000; sportId = "$start"
        }
        listOf(1704153600L, 1704240000L, 1706918400L).forEach { DataSportImpl.getDao().insert(sport(it)) }
        val sport = openMain().tab<SportFragment>()
        val months = sport.dataList.filterIsInstance<SportListBean>()
        assertEquals(2, months.size)
        assertEquals(listOf(1, 2), months.map { it.items.size }.sorted())
    }

    @Test
    fun mineTabShowsTheNameAndAVisitorsLogIn() {
        val mine = openMain().tab<MineFragment>()
        val header = mine.requireView().findViewById<android.widget.TextView>(R.id.header_name)
        assertEquals("Guest", header.text.toString())
        val logIn = mine.requireView().findViewById<View>(R.id.header_icon_right)
        assertEquals(View.VISIBLE, logIn.visibility)
        logIn.performClick()
        assertTrue(BaseApplication.instance!!.preferences.getString("visitorToLogin").isNotEmpty())
        assertEquals(LauncherActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
    }
}
