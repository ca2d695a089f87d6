package com.xj.inxfit.device.ui

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.provider.MediaStore
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.ble.OtaUpdater
import app.common.DeviceTypeUtils
import app.ui.dialog.ListDialog
import app.ui.dialog.PickerDialog
import com.xj.inxfit.BaseApplication
import com.xj.inxfit.R
import com.xj.inxfit.device.BindFlowTest
import com.xj.inxfit.device.ui.fragment.DialLocalFragment
import com.xj.inxfit.device.ui.view.DownloadButtonView
import com.xj.inxfit.mine.row
import com.xj.inxfit.sync.impl.SyncWatchDataImpl
import device.api.DeviceApiRepository
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.util.ReflectionHelpers
import watch.WatchStandIn
import watch.WatchStandIn.Companion.int

/** From the app's start: a bound watch with wallpaper dials, its photo dial edited from "my dials". */
@RunWith(RobolectricTestRunner::class)
class DialEditTest {
    private val flow = BindFlowTest()
    private val watch get() = flow.watch
    private val app get() = BaseApplication.instance!!
    private val photoDial = 0x30A0201   // a colour dial (3), white (0A), time on top (02)

    @Before
    fun boundWatchWithAPhotoDial() {
        flow.signedInAfterProfile()
        // Host: app singletons keep the function table and a sync or transfer an earlier test left unfinished
        DeviceTypeUtils.releaseFunctionTable()
        ReflectionHelpers.setStaticField(SyncWatchDataImpl::class.java, "syncing", false)
        SyncWatchDataImpl.settingNotSynced = false
        OtaUpdater.updating = false
        // Host: the file provider keeps the roots of the first data directory this JVM gave it (the camera's photo uri)
        ReflectionHelpers.getStaticField<HashMap<*, *>>(androidx.core.content.FileProvider::class.java, "sCache").clear()
        watch.replies[0x0118] = intArrayOf(1, 0x80)   // function table: wallpaper dials
        watch.replies[0x0262] = intArrayOf(1) + int(photoDial, 4)   // dials on the watch
        watch.replies[0x0245] = int(photoDial, 4)
        watch.packetSize = 2048
        flow.bind(flow.prompt())
        // Seeded as an earlier install records it: the dial is in the account's list for this watch
        DeviceApiRepository.retrofitService.saveDial("$photoDial", watch.name, "${watch.hardwareId}").blockingFirst()
    }

    private fun waitFor(what: () -> Boolean) {
        repeat(50) { if (!what()) flow.settle(200) }
        assertTrue(what())
    }

    private fun <T : Activity> open(type: Class<T>): T {
        val intent = shadowOf(app).nextStartedActivity
        assertEquals(type.name, intent.component!!.className)
        return Robolectric.buildActivity(type, intent).setup().get()
    }

    @Test
    fun aPhotoWithColourAndPositionIsBuiltIntoADialFileSentWithProgressAndMadeCurrent() {
        flow.devicesTab().requireView().findViewById<View>(R.id.ll_more).performClick()
        val market = open(DialMarketActivity::class.java)
        flow.settle()
        market.findViewById<androidx.viewpager.widget.ViewPager>(R.id.viewPager).currentItem = 1   // "my dials"
        flow.settle(500)
        val mine = market.supportFragmentManager.fragments.filterIsInstance<DialLocalFragment>().single()
        mine.requireView().findViewById<RecyclerView>(R.id.listType).row(0).findViewById<View>(R.id.rootView).performClick()
        val edit = open(DialEditActivity::class.java)
        flow.settle(1000)

        edit.findViewById<View>(R.id.ImagePickLayout).performClick()
        (ShadowDialog.getLatestDialog() as ListDialog).recyclerView.row(0).performClick()   // camera
        val seen = mutableListOf<Intent>()
        waitFor { generateSequence { shadowOf(edit).nextStartedActivityForResult?.intent }.toCollection(seen)
            .any { it.action == MediaStore.ACTION_IMAGE_CAPTURE } }
        val camera = seen.first { it.action == MediaStore.ACTION_IMAGE_CAPTURE }
        val photo = camera.getParcelableExtra<Uri>(MediaStore.EXTRA_OUTPUT)!!
        // Host: written to the cache file behind the provider's uri (as PersonalInfoTest does)
        java.io.File(app.cacheDir, photo.path!!.removePrefix("/image_pick_cache/")).outputStream().use {
            Bitmap.createBitmap(800, 600, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, it)
        }
        shadowOf(edit).receiveResult(camera, Activity.RESULT_OK, Intent())
        val button = edit.findViewById<DownloadButtonView>(R.id.dialChangeBtn)
        waitFor { button.textView.text == app.getString(R.string.save) }   // the crop runs on a thread of its own

        edit.findViewById<RecyclerView>(R.id.choseColorPane).row(1).performClick()   // second colour (02)
        edit.findViewById<View>(R.id.timePositionLayout).performClick()
        val position = ShadowDialog.getLatestDialog() as PickerDialog<*>
        position.setSelectedOption(2)   // bottom (01)
        position.confirmButton.performClick()

        button.performClick()
        waitFor { watch.fileType == 0 && watch.file.size() == 4 + 320 * 360 * 2 }   // the dial file: size, then RGB565 pixels of this model's screen
        watch.send(WatchStandIn.frame(3, 0x15, intArrayOf(40)))   // the watch installs it
        flow.settle(500)
        assertTrue(button.textView.text.endsWith("40%"))
        watch.send(WatchStandIn.frame(3, 0x15, intArrayOf(100)))
        flow.settle()
        val current = watch.written.last { it[1] == 2.toByte() && it[2] == 5.toByte() }
        assertEquals("3020101", Integer.toHexString((7..10).fold(0) { n, i -> n shl 8 or (current[i].toInt() and 0xFF) }))   // colour 02, bottom 01
        assertEquals(app.getString(R.string.current_dial), button.textView.text)
    }
}
