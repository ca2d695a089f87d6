package com.xj.inxfit.login

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.provider.MediaStore
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.connect.ConnectManage
import com.xj.inxfit.sync.impl.SyncWatchDataImpl
import app.net.upload.UploadClient
import com.teldazo.ble.BleScanManager
import com.xj.inxfit.R
import com.xj.inxfit.db.UserImpl
import com.xj.inxfit.device.BindFlowTest
import com.xj.inxfit.home.ui.MineFragment
import com.xj.inxfit.login.ui.PersonalInfoSettingActivity
import com.xj.inxfit.mine.row
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.util.ReflectionHelpers

/** From the Mine tab of an account with a bound, connected watch: a photo as avatar, the profile saved and sent to the watch. */
@RunWith(RobolectricTestRunner::class)
class PersonalInfoTest {
    private val b = BindFlowTest()
    private val app get() = com.xj.inxfit.BaseApplication.instance!!

    @Before
    fun signedIn() {
        b.signedInAfterProfile()
        // As the login code stores the account's profile, with its upload on as the first-run profile screen leaves it
        UserImpl.save(UserImpl.getCurrentUser()!!.apply { birthday = "1990-01-01"; height = 170.0; sex = 1; isUpdateUserInfo = true })
        // Host: the upload client keeps the first server of the JVM; it is pointed at this test's backend
        ReflectionHelpers.setStaticField(UploadClient::class.java, "uploadRetrofit", null)
        UploadClient.instance.retrofitService = UploadClient.instance.createService()
    }

    private fun waitFor(what: () -> Boolean) {
        repeat(50) { if (!what()) b.settle(200) }
        assertTrue(what())
    }

    @After
    fun stop() {
        // Host: the sync state is one object per JVM; the post-bind sync left running is ended as the app ends one (as SyncJobsTest does)
        SyncWatchDataImpl.onSyncFailed()
        SyncWatchDataImpl.settingNotSynced = false
        BleScanManager.setScanning(false)
        ConnectManage.getInstance().isConnected = false
    }

    @Test
    fun aPhotoTakenForTheAvatarIsUploadedSavedAndTheProfileGoesToTheWatch() {
        b.bind(b.prompt())
        val mine = b.devicesTab().requireActivity().let { it as com.xj.inxfit.home.ui.MainActivity }
            .fragments.filterIsInstance<MineFragment>().single()
        mine.requireView().findViewById<RecyclerView>(R.id.mineRecyclerView).row(0).findViewById<View>(R.id.header_image).performClick()
        val intent = shadowOf(app).nextStartedActivity
        assertEquals(PersonalInfoSettingActivity::class.java.name, intent.component!!.className)
        val info = Robolectric.buildActivity(PersonalInfoSettingActivity::class.java, intent).setup().get()

        info.findViewById<View>(R.id.image_avatar).performClick()
        info.avatarPicker.dialog.recyclerView.row(0).performClick()          // camera
        val seen = mutableListOf<android.content.Intent>()                  // the camera app writes the photo
        waitFor { generateSequence { shadowOf(info).nextStartedActivityForResult?.intent }.toCollection(seen)
            .any { it.action == MediaStore.ACTION_IMAGE_CAPTURE } }
        val camera = seen.first { it.action == MediaStore.ACTION_IMAGE_CAPTURE }
        val photo = camera.getParcelableExtra<Uri>(MediaStore.EXTRA_OUTPUT)!!
        // Host: written to the cache file behind the provider's uri (closing a provider stream fails on this JDK)
        java.io.File(app.cacheDir, photo.path!!.removePrefix("/image_pick_cache/")).outputStream().use {
            Bitmap.createBitmap(800, 600, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, it)
        }
        shadowOf(info).receiveResult(camera, Activity.RESULT_OK, Intent())
        waitFor { info.personInfo.avatar.contains("crop_") }                // cropped on a thread of its own, then handed back

        info.findViewById<android.widget.TextView>(R.id.et_nickname).text = "Zed"
        repeat(5) { info.findViewById<View>(R.id.button_next).performClick(); b.settle(300) }
        waitFor { b.watch.written.any { it[1] == 2.toByte() && it[2] == 3.toByte() && String(it).contains("Zed") } }
        assertTrue(UserImpl.getCurrentUser()!!.avatar.startsWith(BindFlowTest.backend.url() + "files/"))
        assertEquals("Zed", UserImpl.getCurrentUser()!!.name)
    }
}
