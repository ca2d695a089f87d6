/*
 * Checks the Mine tab's feedback, help, licence and About rows against the backend, signing in
 * through Mine with an address of its own. Server data the app should find on start, such as a
 * feedback entry and its reply, is posted in signIn's before hook, so it exists when the tabs
 * load. Work here crosses threads, so waitFor idles the main looper and polls before its final
 * assert. The About test holds the io scheduler on a blocked thread until signIn returns, then
 * releases it.
 */
package com.xj.inxfit.mine

import android.os.Looper
import android.view.KeyEvent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.xj.imagepick.preview.ImageViewerDialogFragment
import api.service.FeedbackService
import app.ui.dialog.PrivacyDialog
import com.xj.inxfit.R
import com.xj.inxfit.h5.ui.Html5Activity
import com.xj.inxfit.h5.utils.H5Utils
import com.xj.inxfit.login.Flow
import com.xj.inxfit.mine.ui.AboutActivity
import com.xj.inxfit.mine.ui.FeedBackActivity
import com.xj.inxfit.mine.ui.FeedBackListActivity
import com.xj.inxfit.mine.ui.FeedbackDetailActivity
import com.xj.inxfit.views.LabelsView
import io.reactivex.android.plugins.RxAndroidPlugins
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.Schedulers
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.util.concurrent.Executors

/** Feedback sent, a reply read with its images in the viewer, the update offered on the About page, help and licence pages. */
@RunWith(RobolectricTestRunner::class)
class MineFeedbackTest {

    @get:Rule
    val dir = TemporaryFolder()
    private lateinit var f: Flow
    private lateinit var m: Mine

    @Before
    fun start() {
        f = Flow(dir.root)
        m = Mine(f, "fay@example.org")
    }

    @After
    fun stop() = f.stop()

    /**
     * Each of up to 100 rounds runs main-looper tasks, checks, and sleeps 50 ms, for about 5
     * seconds in all. One last check after the loop asserts.
     */
    private fun waitFor(what: () -> Boolean) {
        repeat(100) { shadowOf(Looper.getMainLooper()).idle(); if (what()) return; Thread.sleep(50) }
        assertTrue(what())
    }

    @Test
    fun feedbackNeedsTextAndATypeThenReachesTheServer() {
        val mine = m.signIn().requireView().findViewById<RecyclerView>(R.id.mineRecyclerView)
        val page = m.row(mine, 4, FeedBackActivity::class.java)
        val types = page.findViewById<LabelsView>(R.id.label)
        // The feedback types arrive from the server, so the labels are waited for before the first
        // is chosen.
        waitFor { types.childCount > 0 }
        types.getChildAt(0).performClick()
        // A type alone does not enable submit; the text and contact fields are also filled before
        // it turns on.
        assertFalse(page.findViewById<View>(R.id.commitFeedbackBtn).isEnabled)
        f.type(page, R.id.suggestEt, "The strap app loses my steps")
        f.type(page, R.id.contactEt, "fay@example.org")
        assertTrue(page.findViewById<View>(R.id.commitFeedbackBtn).isEnabled)
        f.click(page, R.id.commitFeedbackBtn)
        waitFor { f.backend.served.contains("api/app/user/saveFeedback") }
        assertTrue(f.backend.served.contains("api/uploadFile"))   // the app log goes along by default
    }

    @Test
    fun aReplyShowsOnTheMineTabAndReadingItClearsTheBadge() {
        val fragment = m.signIn { no ->
            FeedbackService.retrofitService.saveFeedback("", "", "", "", "Sleep is missing", "", "", 2, no, "1.0", "38")
                .blockingFirst()
            f.backend.reply("1", "<p>Fixed in the next version</p>")
        }
        val mine = fragment.requireView().findViewById<RecyclerView>(R.id.mineRecyclerView)
        // Row 4's new-tips flag must turn on once the app has loaded the unread reply.
        waitFor { fragment.mineDatas[4].deviceInfoOption.isShowNewTips }
        val list = m.row(mine, 4, FeedBackListActivity::class.java)
        val detail = m.row(list.findViewById(R.id.feedbackRecyclerView), 0, FeedbackDetailActivity::class.java)
        assertEquals("Fixed in the next version", detail.findViewById<TextView>(R.id.replyTv).text.toString().trim())
        waitFor { f.backend.served.contains("api/app/user/saveFeedbackRead") }
        // Opening the detail sends saveFeedbackRead, after which the row's flag must turn off.
        waitFor { !fragment.mineDatas[4].deviceInfoOption.isShowNewTips }
    }

    @Test
    fun helpAndLicenceOpenTheirOnlinePages() {
        val mine = m.signIn().requireView().findViewById<RecyclerView>(R.id.mineRecyclerView)
        // Rows 3 and 5 open the web page screen with the help and licence URLs. Emptying the queue
        // before each click lets single see only that click's intent.
        listOf(3 to H5Utils.helpUrl, 5 to H5Utils.serverProtectUrl).forEach { (row, url) ->
            m.started()
            mine.row(row).performClick()
            assertEquals(url, m.started().single().getStringExtra(Html5Activity.EXTRA_URL))
        }
    }

    @Test
    fun aboutOffersTheNewVersionAndRecordsTheDownload() {
        // The server answers once the tabs are up, as on a phone: calls wait on one io thread until then.
        val gate = java.util.concurrent.CountDownLatch(1)
        // The single thread is blocked on the latch first, so io work queued during sign-in waits
        // behind it until countDown.
        val pool = Executors.newSingleThreadExecutor().apply { execute { gate.await() } }
        // Every io scheduler request now gets a scheduler backed by this one-thread pool.
        RxJavaPlugins.setIoSchedulerHandler { Schedulers.from(pool) }
        // Removes any main-thread scheduler hook set before this test.
        RxAndroidPlugins.reset()
        val fragment = m.signIn()
        gate.countDown()
        // The last Mine row's flag shows that the app has found a newer version.
        waitFor { fragment.mineDatas.last().deviceInfoOption.isShowNewTips }
        // Row 7 of the Mine list opens AboutActivity, and its row 1 raises the dialog confirmed
        // below.
        val about = m.row(fragment.requireView().findViewById(R.id.mineRecyclerView), 7, AboutActivity::class.java)
        about.findViewById<RecyclerView>(R.id.aboutRecyclerView).row(1).performClick()
        (ShadowDialog.getLatestDialog() as PrivacyDialog).confirmView.performClick()
        // After the confirmation, the backend must count one download for the app/8 entry.
        waitFor { f.backend.downloads["app/8"] == 1 }
        pool.shutdown()
    }

    @Test
    fun aFeedbackImageOpensTheViewerAtItAndBackClosesIt() {
        val fragment = m.signIn { no ->
            val img = (1..2).map { "${f.backend.url()}files/$it.jpg" }
            FeedbackService.retrofitService.saveFeedback("", img[0], img[1], "", "Strap", "", "", 2, no, "1.0", "38").blockingFirst()
            f.backend.reply("1", "Thanks")
        }
        waitFor { fragment.mineDatas[4].deviceInfoOption.isShowNewTips }
        val list = m.row(fragment.requireView().findViewById(R.id.mineRecyclerView), 4, FeedBackListActivity::class.java)
        val detail = m.row(list.findViewById(R.id.feedbackRecyclerView), 0, FeedbackDetailActivity::class.java)
        // Returns null when no viewer is attached, or when more than one is.
        fun viewer() = detail.supportFragmentManager.fragments.filterIsInstance<ImageViewerDialogFragment>().singleOrNull()
        detail.findViewById<RecyclerView>(R.id.imgList).row(1).performClick()
        waitFor { viewer()?.view != null }
        val pager = viewer()!!.requireView().findViewById<ViewPager2>(R.id.viewPager)
        waitFor { pager.adapter!!.itemCount == 2 }
        // Clicking the second thumbnail opens the pager at index 1 of its 2 images.
        assertEquals(1, pager.currentItem)
        // A back key sent to the viewer's own view closes it, which the wait below confirms by its
        // absence.
        viewer()!!.requireView().dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK))
        waitFor { viewer() == null }
        detail.findViewById<RecyclerView>(R.id.imgList).row(0).performClick()   // one viewer at a time: the closed one let go
        waitFor { viewer()?.view != null }
    }
}
