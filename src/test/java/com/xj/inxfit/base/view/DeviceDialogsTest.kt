package com.xj.inxfit.base.view

import android.app.ActivityManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.view.View
import com.liulishuo.filedownloader.MessageSnapshotGate
import com.liulishuo.filedownloader.message.MessageSnapshotFlow
import com.liulishuo.filedownloader.services.FileDownloadService
import org.robolectric.Robolectric
import app.ui.dialog.PrivacyDialog
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshListener
import com.xj.inxfit.BaseApplication
import com.xj.inxfit.R
import com.xj.inxfit.db.DeviceImpl
import com.xj.inxfit.device.BindFlowTest
import com.xj.inxfit.device.ui.OtaUpdateActivity
import com.xj.inxfit.home.ui.HomeFragment
import com.xj.inxfit.home.ui.MainActivity
import com.xj.inxfit.sync.impl.SyncWatchDataImpl
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.util.ReflectionHelpers
import watch.WatchStandIn

/** What the watch reports on connect or refresh comes up as a dialog over the screen in front. */
@RunWith(RobolectricTestRunner::class)
class DeviceDialogsTest {
    private val flow = BindFlowTest()
    private val watch get() = flow.watch
    private val app get() = BaseApplication.instance!!

    @Before
    fun connected() {
        flow.signedInAfterProfile()
        flow.bind(flow.prompt())
        flow.settle()
    }

    @After
    fun endSync() = SyncWatchDataImpl.onSyncFailed()   // Host: the sync state is one object per test JVM

    private fun dialog() = ShadowDialog.getShownDialogs().filterIsInstance<PrivacyDialog>().last()

    @Test
    fun aWatchNowBoundToAnotherUserIsDroppedWithTheBoundToOtherDialog() {
        watch.boundUser = "99999"   // someone else bound it meanwhile
        flow.devicesTab()   // main checks the bind state of the connected watch
        flow.settle()
        assertTrue(dialog().isShowing)
        assertEquals(app.getString(R.string.bound_to_other), dialog().messageView.text.toString())
        assertNull(DeviceImpl.getLatest())
    }

    @Test
    fun anUpdateTheWatchLeftUnfinishedOpensTheUpdateScreenFromTheDialog() {
        watch.replies[0x0114] = intArrayOf(1)   // the watch waits in its update mode
        flow.devicesTab()
        flow.settle()
        assertEquals(app.getString(R.string.ota_interrupted_tips), dialog().messageView.text.toString())
        dialog().confirmView.performClick()
        val update = generateSequence { shadowOf(app).nextStartedActivity }.first { it.component!!.className == OtaUpdateActivity::class.java.name }
        assertEquals("Y", update.getStringExtra("EXTRA_OTA_FAIL"))
    }

    @Test
    fun aFileTheWatchMissesIsOfferedOnRefreshAndSentFromTheUpdateScreen() {
        watch.answers[0x0116] = { listOf(WatchStandIn.frame(1, 0x96, "font.bin".map { it.code }.toIntArray(), flag = 1)) }
        // Host: the system lists the app's task in front
        val am = app.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        shadowOf(am).setTasks(listOf(ActivityManager.RunningTaskInfo().apply { topActivity = ComponentName(app, MainActivity::class.java) }))
        val home = flow.devicesTab().requireActivity().let { it as MainActivity }.fragments.filterIsInstance<HomeFragment>().single()
        val pull = home.requireView().findViewById<SmartRefreshLayout>(R.id.swipeRefreshLayout)
        ReflectionHelpers.getField<OnRefreshListener>(pull, "mRefreshListener").onRefresh(pull)
        repeat(30) { if (ShadowDialog.getShownDialogs().none { it is PrivacyDialog }) flow.settle(1000) }   // asked after the data sync
        assertEquals(app.getString(R.string.ota_file_miss_tips), dialog().messageView.text.toString())
        dialog().confirmView.performClick()
        val update = generateSequence { shadowOf(app).nextStartedActivity }.first { it.component!!.className == OtaUpdateActivity::class.java.name }
        assertEquals("font.bin", update.getStringExtra("EXTRA_MISS_FILE"))
        // Host: Robolectric binds no service on its own; the downloader's is made and handed out, and its messages go back to the app's half
        val downloads = Robolectric.buildService(FileDownloadService.SeparateProcessService::class.java).create().get()
        shadowOf(app).setComponentNameAndServiceForBindService(ComponentName(app, FileDownloadService.SeparateProcessService::class.java), downloads.onBind(Intent()))
        MessageSnapshotFlow.getImpl().setReceiver(MessageSnapshotGate())
        val ota = Robolectric.buildActivity(OtaUpdateActivity::class.java, update).setup().get()
        flow.settle()
        ota.findViewById<View>(R.id.downloadView).performClick()
        flow.settle(5000)
        assertTrue(BindFlowTest.backend.served.contains("api/app/ota/saveOtaResourceDownload"))
        assertEquals(2, watch.fileType)   // the missing resource went to the watch
    }
}
