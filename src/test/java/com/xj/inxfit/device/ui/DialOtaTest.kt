/*
 * Walks from the devices tab into the dial market, the firmware update screen and a dial's detail
 * screen, against a bound N29 watch and the test backend. Setup clears leftovers from earlier
 * tests, binds the downloader's service by hand, and replaces the watch with an N29 one carrying
 * old firmware and two dials before binding. row taps a devices-tab row and open turns the next
 * started intent into an activity. ota and dial drive the update and install paths that several
 * tests share. Results are read from the file and replies the watch holds and from the list of
 * backend paths served.
 */
package com.xj.inxfit.device.ui

import android.app.Activity
import android.content.ComponentName
import android.content.Intent
import com.liulishuo.filedownloader.MessageSnapshotGate
import com.liulishuo.filedownloader.message.MessageSnapshotFlow
import com.liulishuo.filedownloader.services.FileDownloadService
import android.view.View
import app.common.DeviceTypeUtils
import com.xj.inxfit.BaseApplication
import com.xj.inxfit.sync.impl.SyncWatchDataImpl
import org.junit.Assert.assertNotNull
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import org.robolectric.util.ReflectionHelpers
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.xj.inxfit.R
import com.xj.inxfit.device.BindFlowTest
import com.xj.inxfit.device.adapter.DialTypeAdapter
import com.xj.inxfit.device.ui.fragment.DialLocalFragment
import com.xj.inxfit.device.ui.fragment.DialMarketFragment
import com.xj.inxfit.device.ui.view.DownloadButtonView
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import watch.WatchStandIn
import watch.WatchStandIn.Companion.int

/** From the app's start: signed in, a bound N29 watch connected, the devices tab's rows (BindFlowTest's way there). */
@RunWith(RobolectricTestRunner::class)
class DialOtaTest {
    private val flow = BindFlowTest()
    private val watch get() = flow.watch
    /**
     * The paths the backend has served, kept as a list so both contains and counts work.
     */
    private val served get() = BindFlowTest.backend.served

    @Before
    fun boundN29() {
        flow.signedInAfterProfile()
        // Host: app singletons keep the function table and a sync an earlier test's watch left unfinished
        DeviceTypeUtils.releaseFunctionTable()
        ReflectionHelpers.setStaticField(SyncWatchDataImpl::class.java, "syncing", false)
        SyncWatchDataImpl.settingNotSynced = false
        app.ble.OtaUpdater.updating = false   // a transfer an earlier test left open holds back every command
        // Host: Robolectric binds no service on its own; the downloader's service is created and handed out here
        val downloads = Robolectric.buildService(FileDownloadService.SeparateProcessService::class.java).create().get()
        // Binding to the downloader's separate-process service returns the binder of the service
        // created just above.
        shadowOf(BaseApplication.instance!!).setComponentNameAndServiceForBindService(
            ComponentName(BaseApplication.instance!!, FileDownloadService.SeparateProcessService::class.java), downloads.onBind(Intent()))
        // Host: the app's and the service's halves of the downloader share one JVM here; the service just made took the flow of messages the app's half reads
        MessageSnapshotFlow.getImpl().setReceiver(MessageSnapshotGate())
        // Set before binding, so the bind and every later watch read use this N29 watch.
        flow.watch = WatchStandIn("N29 Watch")
        watch.version = intArrayOf(1, 0, 1, 0, 1, 0, 1, 0)   // firmware 1.00: the backend offers 1.0.8
        // A count of 2, then each dial number as a 4-byte value.
        watch.replies[0x0262] = intArrayOf(2) + int(7, 4) + int(9, 4)   // dials on the watch
        watch.replies[0x0245] = int(9, 4)   // the current one
        flow.bind(flow.prompt())
    }

    /**
     * Taps the row on a devices tab fetched now, then gives the started screen 500 ms.
     */
    private fun row(id: Int) {
        flow.devicesTab().requireView().findViewById<View>(id).performClick()
        flow.settle(500)
    }

    private inline fun <reified T : Activity> open(): T {
        val intent = shadowOf(BaseApplication.instance!!).nextStartedActivity
        // When no activity was started, the latest toast text becomes the failure message.
        assertNotNull(ShadowToast.getTextOfLatestToast(), intent)
        assertEquals(T::class.java.name, intent.component!!.className)
        return Robolectric.buildActivity(T::class.java, intent).setup().get()
    }

    /**
     * The adapter's data: one entry per dial type, each holding its dials.
     */
    private fun groups(page: androidx.fragment.app.Fragment) =
        (page.requireView().findViewById<RecyclerView>(R.id.listType).adapter as DialTypeAdapter).data

    @Test
    fun dialRowOpensTheMarketGroupedByTypeAndMyDials() {
        row(R.id.ll_more)
        val market = open<DialMarketActivity>()
        flow.settle()
        val pages = market.supportFragmentManager.fragments
        val shop = groups(pages.filterIsInstance<DialMarketFragment>().single())
        // The groups follow the backend's types: one pointer dial and two digital ones.
        assertEquals(listOf("Pointer", "Digital"), shop.map { it.typeResStr })
        assertEquals(listOf(listOf("1001"), listOf("1002", "1003")), shop.map { g -> g.datas.map { it.no } })
        // The market also asks the backend for the account's own dials.
        assertTrue(served.contains("api/app/dial/queryMyList"))
    }

    private fun ota(): OtaUpdateActivity {
        row(R.id.otaAv)
        val ota = open<OtaUpdateActivity>()
        flow.settle()
        // The screen must offer 1.0.8 before the download is tapped; the 5000 ms settle lets the
        // download and the transfer run.
        assertEquals(ota.getString(R.string.ota_new_version, "v1.0.8"), ota.findViewById<TextView>(R.id.versionTips).text.toString())
        ota.findViewById<View>(R.id.downloadView).performClick()
        flow.settle(5000)
        return ota
    }

    @Test
    fun newFirmwareIsDownloadedRecordedAndSentToTheWatch() {
        val ota = ota()
        assertTrue(served.contains("api/app/ota/saveOtaDownload"))
        // File type 1 marks the firmware transfer; a dial gives 0, as the dial test checks.
        assertEquals(1, watch.fileType)
        // The watch received the downloaded file's bytes unchanged.
        assertEquals("placeholder firmware ota/N29_1.0.8\n", watch.file.toString())
        assertEquals(ota.getString(R.string.ota_version) + ": v1.0.8", ota.findViewById<TextView>(R.id.versionInfoTv).text.toString())
    }

    @Test
    fun belowHalfBatteryTheUpdateIsRefusedAndAForcedOneKeepsTheScreen() {
        watch.battery = 30
        // Counted first, since earlier tests in the same JVM may already have recorded downloads.
        val saved = served.count { it == "api/app/ota/saveOtaDownload" }
        val ota = ota()
        assertTrue(ShadowDialog.getLatestDialog().isShowing)
        // No further download was recorded, so the update stopped at the dialog.
        assertEquals(saved, served.count { it == "api/app/ota/saveOtaDownload" })
        ota.onBackPressed()   // the backend marks this update forced
        flow.settle()
        assertEquals(ota.getString(R.string.ota_force_back_tips), ShadowToast.getTextOfLatestToast())
        // The forced update keeps the screen open rather than finishing it.
        assertTrue(!ota.isFinishing)
    }

    /**
     * Opens the first recommended dial on the devices tab and installs it, allowing 5000 ms for
     * the download and transfer.
     */
    private fun dial(): DialDetailActivity {
        val grid = flow.devicesTab().requireView().findViewById<RecyclerView>(R.id.dialRecyclerView)
        flow.settle()
        // Relies on the settle above so that the grid has bound its first row.
        grid.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        val detail = open<DialDetailActivity>()
        detail.findViewById<View>(R.id.installBtn).performClick()
        flow.settle(5000)
        return detail
    }

    @Test
    fun aRecommendedDialIsWrittenToTheWatchAndSavedThenADialOnTheWatchIsMadeCurrent() {
        val installed = dial().getString(R.string.LNGInstalled)
        assertEquals(0, watch.fileType)
        assertTrue(watch.file.toString().startsWith("placeholder dial file dial/D100"))
        assertTrue(served.contains("api/app/dial/save"))
        // My dials: the dials on the watch, past the first, in a grid; choosing one and installing makes it current
        watch.replies[0x0262] = intArrayOf(3) + int(5, 4) + int(7, 4) + int(9, 4)
        watch.remember(2, 0x05, 0x45)
        row(R.id.ll_more)
        val market = open<DialMarketActivity>()
        market.findViewById<ViewPager>(R.id.viewPager).currentItem = 1
        flow.settle()
        val local = market.supportFragmentManager.fragments.filterIsInstance<DialLocalFragment>().single()
        // Finds the group holding dial "7", then that group's inner grid, then that dial's cell.
        val group = groups(local).indexOfFirst { g -> g.datas.any { it.no == "7" } }
        val grid = local.requireView().findViewById<RecyclerView>(R.id.listType).findViewHolderForAdapterPosition(group)!!
            .itemView.findViewById<RecyclerView>(R.id.dialRecyclerView)
        grid.findViewHolderForAdapterPosition(groups(local)[group].datas.indexOfFirst { it.no == "7" })!!.itemView.performClick()
        val detail = open<DialDetailActivity>()
        detail.findViewById<View>(R.id.installBtn).performClick()
        flow.settle()
        // The watch's current-dial reply now holds 7, so the install set it as current.
        assertArrayEquals(int(7, 4), watch.replies[0x0245])
        // The button then reads as installed.
        assertEquals(installed, detail.findViewById<DownloadButtonView>(R.id.installBtn).textView.text.toString())
    }

    @Test
    fun anAlmostEmptyBatteryOnlyShowsItsDialog() {
        watch.battery = 3
        dial()
        assertTrue(ShadowDialog.getLatestDialog().isShowing)
        // The transfer type stays -1, unlike the 0 a dial transfer leaves, so nothing was sent.
        assertEquals(-1, watch.fileType)
    }
}
