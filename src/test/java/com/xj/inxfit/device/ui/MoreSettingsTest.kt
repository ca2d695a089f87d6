package com.xj.inxfit.device.ui

import android.app.Activity
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.common.DeviceTypeUtils
import com.xj.inxfit.sync.impl.SyncWatchDataImpl
import org.robolectric.shadows.ShadowToast
import org.robolectric.util.ReflectionHelpers
import com.xj.inxfit.BaseApplication
import com.xj.inxfit.R
import com.xj.inxfit.device.BindFlowTest
import com.xj.inxfit.widget.TitleBar
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import watch.WatchStandIn

/** E18 from the devices tab of a signed-in app bound to and connected with the watch stand-in (BindFlowTest's path). */
@RunWith(RobolectricTestRunner::class)
class MoreSettingsTest {
    private val flow = BindFlowTest()
    private val watch get() = flow.watch
    private lateinit var more: MoreActivity

    @Before
    fun connected() {
        flow.signedInAfterProfile()
        // Host: app singletons keep the function table and a sync an earlier test's watch left unfinished
        DeviceTypeUtils.releaseFunctionTable()
        ReflectionHelpers.setStaticField(SyncWatchDataImpl::class.java, "syncing", false)
        SyncWatchDataImpl.settingNotSynced = false
        watch.replies[0x0118] = intArrayOf(1, 0x72)   // function table: 24 h weather, find phone, drink, sport
    }

    /** Binds, opens the devices tab and its "more" row. */
    private fun openMore() {
        flow.bind(flow.prompt())
        flow.devicesTab().requireView().findViewById<View>(R.id.moreBindAv).performClick()
        more = open()
    }

    private fun next() = shadowOf(BaseApplication.instance!!).nextStartedActivity

    private inline fun <reified T : Activity> open(): T {
        val intent = next()
        assertNotNull(ShadowToast.getTextOfLatestToast(), intent)
        assertEquals(T::class.java.name, intent.component!!.className)
        return Robolectric.buildActivity(T::class.java, intent).setup().get().also { flow.settle(1500) }
    }

    private inline fun <reified T : Activity> fromMore(row: Int): T {
        more.findViewById<View>(row).performClick()
        return open()
    }

    private fun save(screen: Activity) {
        screen.findViewById<TitleBar>(R.id.titleBar).rightImage.performClick()
        flow.settle(1500)
    }

    /** The last frame written with (group, id). */
    private fun sent(group: Int, id: Int) = watch.written.last { it[1] == group.toByte() && it[2] == id.toByte() }

    @Test
    fun e18TheChosenWatchLanguageIsSentToTheWatch() {
        watch.replies[0x0210] = intArrayOf(0, 1, 2)
        openMore()
        val screen = fromMore<DeviceLangActivity>(R.id.langAv)
        assertEquals(4, screen.languages.size)   // follow system, then the watch's three
        screen.findViewById<RecyclerView>(R.id.languageRecyclerView).findViewHolderForAdapterPosition(3)!!.itemView.performClick()
        flow.settle(1500)
        assertEquals(3, sent(2, 0x0F)[4].toInt())   // the language command reached the watch: flag bytes and one value
    }
}
