/*
 * Checks the home tab against a bound watch: the pull-to-refresh sync, the steps poll while home
 * is resumed, and the live heart-rate request from the heart-rate page. Every test goes through
 * home(), which binds, takes the single HomeFragment from MainActivity and settles 10 s so the
 * sync started on opening is over. Tests then clear watch.written, so requests counts only later
 * frames. card lays the list out at a fixed 1080 by 4000 so its view holders exist. end resets the
 * sync state and the connected flag, which last for the whole JVM.
 */
package com.xj.inxfit.home.ui

import android.view.View
import android.webkit.WebView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.test.platform.app.InstrumentationRegistry
import app.connect.ConnectManage
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.xj.inxfit.BaseApplication
import com.xj.inxfit.R
import com.xj.inxfit.device.BindFlowTest
import com.xj.inxfit.h5.ui.Html5Activity
import com.xj.inxfit.h5.utils.H5Utils
import com.xj.inxfit.sync.impl.SyncWatchDataImpl
import com.xj.jsbridge.XJJsbridge
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.util.Calendar

/** Pull to refresh and realtime data with a watch bound and connected from the launcher (BindFlowTest's way). */
@RunWith(RobolectricTestRunner::class)
class HomeWatchTest {
    private val flow = BindFlowTest()
    private val watch get() = flow.watch

    @Before
    fun signedIn() {
        flow.signedInAfterProfile()
        val today = Calendar.getInstance()
        // Two-digit year, then the month plus one because Calendar.MONTH counts from 0, then the
        // day: 2024-05-01 gives 24, 5, 1, followed by 8 and 30.
        watch.day = intArrayOf(today[Calendar.YEAR] % 100, today[Calendar.MONTH] + 1, today[Calendar.DAY_OF_MONTH], 8, 30)
    }

    @After
    fun end() {
        // Host: the sync state and the link flag are one object per test JVM
        SyncWatchDataImpl.onSyncFailed()
        ConnectManage.getInstance().isConnected = false
    }

    /** Bound from the prompt, then main: the home tab, once the sync it starts on opening is over. */
    private fun home(): HomeFragment {
        flow.bind(flow.prompt())
        // single throws unless MainActivity holds exactly one HomeFragment.
        val home = (flow.devicesTab().requireActivity() as MainActivity).fragments.filterIsInstance<HomeFragment>().single()
        flow.settle(10000)
        return home
    }

    private fun HomeFragment.card(position: Int): View {
        val cards = requireView().findViewById<RecyclerView>(R.id.homeRecyclerView)
        // Without this exact measure and layout the list has no view holders,
        // findViewHolderForAdapterPosition gives null and the !! throws.
        cards.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
        cards.layout(0, 0, 1080, 4000)
        return cards.findViewHolderForAdapterPosition(position)!!.itemView
    }

    /**
     * Drops thousands separators, so "4,321" compares as "4321".
     */
    private fun HomeFragment.steps() = card(0).findViewById<TextView>(R.id.tv_step).text.toString().replace(",", "")

    /**
     * Every matching frame in write order, where sent keeps only the last one.
     */
    private fun requests(group: Int, id: Int) = watch.written.filter { it[1] == group.toByte() && it[2] == id.toByte() }

    @Test
    fun pullToRefreshSyncsTheWatchAndTheCardsShowTheDay() {
        val home = home()
        watch.steps = intArrayOf(4321, 200, 3000)
        watch.written.clear()
        home.requireView().findViewById<SmartRefreshLayout>(R.id.swipeRefreshLayout).autoRefresh()
        flow.settle(10000)
        assertTrue(requests(4, 2).isNotEmpty())
        // Only the first such frame is checked: index 7 must be 1.
        assertEquals(listOf(1), requests(4, 0x41).take(1).map { it[7].toInt() })   // the steps cleared on the watch
        assertEquals("4321", home.steps())
        val cards = home.requireView().findViewById<RecyclerView>(R.id.homeRecyclerView)
        // Lays out every card and keeps the one card that has a weight view; single throws if none
        // or more than one has it.
        val weight = (0 until cards.adapter!!.itemCount).map { home.card(it) }.single { it.findViewById<View>(R.id.tv_weight_left_content) != null }
        assertEquals(View.VISIBLE, weight.findViewById<View>(R.id.sportDateTv).visibility)   // shown with a recorded weight
    }

    @Test
    fun todaysStepsArePolledWhileHomeIsShownAndNoLongerOncePaused() {
        val home = home()
        watch.steps = intArrayOf(2500, 100, 1800)
        watch.written.clear()
        // Up to 40 rounds of 200 ms real sleep plus a 200 ms settle, because the poll runs on the
        // wall clock.
        repeat(40) { if (home.steps() != "2500") { Thread.sleep(200); flow.settle(200) } }   // the poll timer runs on the clock
        assertEquals("2500", home.steps())
        assertTrue(requests(4, 2).isNotEmpty())
        assertTrue(requests(4, 0x41).isEmpty())   // a poll, not a sync

        // Pauses the activity directly; the steps set after this must not reach the card.
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(home.requireActivity())   // the user leaves the app
        flow.settle(500)
        watch.steps = intArrayOf(3000, 100, 1800)
        // Four seconds of real time, so a running poll timer would fire.
        Thread.sleep(4000)
        flow.settle(1000)
        // Host: home screens earlier tests left open keep their own timers, so the card, not the frames, tells
        assertEquals("2500", home.steps())
    }

    @Test
    fun theHeartRatePageGetsTheLiveRateAndStopsItOnLeaving() {
        val home = home()
        watch.replies[0x0407] = intArrayOf(3, 75, 0, 0, 0)   // live heart rate
        // Empties the queue of started activities, so the next one read comes from the card click.
        while (shadowOf(BaseApplication.instance!!).nextStartedActivity != null) Unit
        home.card(1).performClick()
        val intent = shadowOf(BaseApplication.instance!!).nextStartedActivity
        assertEquals(H5Utils.hrUrl, intent.getStringExtra(Html5Activity.EXTRA_URL))
        val page = Robolectric.buildActivity(Html5Activity::class.java, intent).setup()
        val web = page.get().findViewById<WebView>(R.id.webView)
        val bridge = shadowOf(web).getJavascriptInterface(XJJsbridge.BRIDGE_NAME) as XJJsbridge
        bridge.call("WatchDataModule", "getRestHeart", "{}", "c")
        flow.settle(1000)
        assertTrue(shadowOf(web).lastEvaluatedJavascript.contains("75"))
        watch.replies[0x0407] = intArrayOf(3, 80, 0, 0, 0)
        bridge.call("WatchDataModule", "getRestHeart", "{}", "c2")   // the page asks again
        flow.settle(1000)
        assertTrue(shadowOf(web).lastEvaluatedJavascript.contains("80"))
        // One frame per page request, each with 0 at index 7 and 3 at index 8.
        assertEquals(listOf(0 to 3, 0 to 3), requests(4, 0x87).map { it[7].toInt() to it[8].toInt() })
        page.pause().stop().destroy()
        flow.settle(1000)
        // Leaving the page adds one more frame, with 1 at index 7.
        assertEquals(listOf(0 to 3, 0 to 3, 1 to 3), requests(4, 0x87).map { it[7].toInt() to it[8].toInt() })
    }
}
