/*
 * Drives the "more" settings screen and its sub-screens against a bound, connected watch, then
 * checks the frames the app writes back. Each test first primes the watch's canned answers in
 * watch.replies or watch.answers, because the screens read from the watch as they open. It then
 * taps rows, switches and pickers, saves through the title bar and lets flow.settle run the queued
 * work. sent and the filters over watch.written pick frames by the group byte at index 1 and the
 * id byte at index 2, so payload checks index from there. Some tests leave a read failed or
 * unanswered to check that the screen closes.
 */
package com.xj.inxfit.device.ui

import android.app.Activity
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.common.DeviceTypeUtils
import com.xj.inxfit.sync.impl.SyncWatchDataImpl
import org.robolectric.shadows.ShadowToast
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowSettings
import android.provider.Settings
import app.ui.dialog.PickerDialog
import app.ui.dialog.TimePickerDialog
import java.util.Calendar
import android.content.Context
import android.location.Location
import android.location.LocationManager
import org.robolectric.util.ReflectionHelpers
import com.xj.inxfit.BaseApplication
import com.xj.inxfit.R
import com.xj.inxfit.device.BindFlowTest
import com.xj.inxfit.widget.TitleBar
import com.xj.inxfit.device.ui.view.ActionTitleView
import com.xj.inxfit.device.ui.view.ActionView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import watch.WatchStandIn

/** From the devices tab of a signed-in app bound to and connected with the watch stand-in (BindFlowTest's path). */
@RunWith(RobolectricTestRunner::class)
class MoreSettingsTest {
    /**
     * JUnit builds a new test instance per test method, so each test gets its own BindFlowTest and
     * watch.
     */
    private val flow = BindFlowTest()
    /**
     * A getter, so every use reads whatever watch flow holds at that moment.
     */
    private val watch get() = flow.watch
    /**
     * Set by openMore or directly by a test; reading it before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var more: MoreActivity

    @Before
    fun connected() {
        // The singleton resets below come after sign-in so that the binding in each test starts
        // from them.
        flow.signedInAfterProfile()
        // Host: app singletons keep the function table and a sync an earlier test's watch left unfinished
        DeviceTypeUtils.releaseFunctionTable()
        // Clears the sync-in-progress flag so this test's connection can run its own sync.
        ReflectionHelpers.setStaticField(SyncWatchDataImpl::class.java, "syncing", false)
        SyncWatchDataImpl.settingNotSynced = false
        // Tests that need another table overwrite this entry before binding, as the rows test
        // does.
        watch.replies[0x0118] = intArrayOf(1, 0x72)   // function table: 24 h weather, find phone, drink, sport
        watch.remember(2, 0x01, 0x41)   // the time read gives back the time the phone set
    }

    /** Binds, opens the devices tab and its "more" row. */
    private fun openMore() {
        // Binding comes first; the "more" row is clicked only once the devices tab shows the bound
        // watch.
        flow.bind(flow.prompt())
        flow.devicesTab().requireView().findViewById<View>(R.id.moreBindAv).performClick()
        more = open()
    }

    /**
     * Each call takes the next queued started activity off the application's queue, and gives null
     * when none is left.
     */
    private fun next() = shadowOf(BaseApplication.instance!!).nextStartedActivity

    private inline fun <reified T : Activity> open(): T {
        val intent = next()
        // The latest toast is the failure message, so a screen that did not open reports what the
        // app showed instead.
        assertNotNull(ShadowToast.getTextOfLatestToast(), intent)
        assertEquals(T::class.java.name, intent.component!!.className)
        // setup runs the activity to resumed, and the 1500 ms settle lets the watch reads it
        // starts answer before any assertion.
        return Robolectric.buildActivity(T::class.java, intent).setup().get().also { flow.settle(1500) }
    }

    private inline fun <reified T : Activity> fromMore(row: Int): T {
        // Needs openMore first, since more must already be open.
        more.findViewById<View>(row).performClick()
        return open()
    }

    private fun save(screen: Activity) {
        // Every sub-screen here saves through the right-hand image of its title bar; the settle
        // lets the write reach the watch.
        screen.findViewById<TitleBar>(R.id.titleBar).rightImage.performClick()
        flow.settle(1500)
    }

    /** The last frame written with (group, id). */
    private fun sent(group: Int, id: Int) = watch.written.last { it[1] == group.toByte() && it[2] == id.toByte() }

    @Test
    fun theChosenWatchLanguageIsSentToTheWatch() {
        // Three language values from the watch; the screen puts "follow system" in front of them.
        watch.replies[0x0210] = intArrayOf(0, 1, 2)
        openMore()
        val screen = fromMore<DeviceLangActivity>(R.id.langAv)
        assertEquals(4, screen.languages.size)   // follow system, then the watch's three
        // Position 3 is the last of the four rows, so the frame's index 4 carries the value 3.
        screen.findViewById<RecyclerView>(R.id.languageRecyclerView).findViewHolderForAdapterPosition(3)!!.itemView.performClick()
        flow.settle(1500)
        assertEquals(3, sent(2, 0x0F)[4].toInt())   // the language command reached the watch: flag bytes and one value
    }
    @Test
    fun aWatchRefusingTheLanguageListShowsDataErrorAndClosesTheScreen() {
        openMore()
        // Set after openMore, so the "more" screen opens normally and only the language screen's
        // own read gets the failure frame.
        watch.answers[0x0210] = { listOf(WatchStandIn.frame(2, 0x90, intArrayOf(0), flag = 0x40)) }   // failure bit in the flag byte
        val screen = fromMore<DeviceLangActivity>(R.id.langAv)
        // fromMore has already run setup and a settle, so the screen must be finishing by then.
        assertTrue(screen.isFinishing)
        assertEquals(BaseApplication.instance!!.getString(R.string.data_error), ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun theWatchDroppingWhileTheLanguageIsReadClosesTheScreen() {
        // openMore is not used here, because the pending answer has to be set between binding and
        // opening "more".
        flow.bind(flow.prompt())
        val tab = flow.devicesTab()
        // An empty list means no frame comes back, so the read stays open when the link drops.
        watch.answers[0x0210] = { emptyList() }   // the language read waits for an answer
        tab.requireView().findViewById<View>(R.id.moreBindAv).performClick()
        more = open()
        watch.dropConnection()
        flow.settle(500)
        assertTrue(more.isFinishing)
    }

    @Test
    fun rowsFollowTheFunctionTableAndTheScreenClosesWhenTheWatchDisconnects() {
        // Overrides the table from connected() before binding, so only the drink row shows.
        watch.replies[0x0118] = intArrayOf(1, 0x20)   // drink reminders only
        openMore()
        assertEquals(View.VISIBLE, more.findViewById<View>(R.id.drinkWarnAv).visibility)
        assertEquals(View.GONE, more.findViewById<View>(R.id.sportDiscernAv).visibility)
        assertEquals(View.GONE, more.findViewById<View>(R.id.searchPhoneAv).visibility)
        // Fixes the phone's clock format before "follow system" is picked, so the time frame has a
        // known value to check.
        ShadowSettings.set24HourTimeFormat(true)
        // Frames written before the picker are skipped with drop(before).
        val before = watch.written.size
        more.findViewById<View>(R.id.timeFontAv).performClick()
        (ShadowDialog.getLatestDialog() as PickerDialog<*>).run { setSelectedOption(0); findViewById<View>(R.id.btn_confirm).performClick() }   // follow system
        flow.settle(1000)
        // first throws when no time frame follows the choice.
        assertEquals(0, watch.written.drop(before).first { it[1] == 2.toByte() && it[2] == 1.toByte() }[14].toInt())   // the phone's 24 h in the time frame
        watch.dropConnection()
        flow.settle(500)
        assertTrue(more.isFinishing)
    }

    @Test
    fun findPhoneAndRestartReachTheWatch() {
        watch.replies[0x025A] = intArrayOf(0, 0, 0, 0, 0)
        watch.remember(2, 0x1A, 0x5A)
        openMore()
        val before = watch.written.size
        val findPhone = more.findViewById<ActionView>(R.id.searchPhoneAv)
        // Read before the tap, so the check works from either state: true expects 0 and false
        // expects 1.
        val on = findPhone.action   // as the phone stored it for this watch
        flow.tap(findPhone.actionSwitch)
        assertEquals(if (on) 0 else 1, watch.written.drop(before).first { it[1] == 2.toByte() && it[2] == 0x1A.toByte() }[8].toInt())   // weather, then find phone
        more.findViewById<View>(R.id.restartAv).performClick()
        // Restart asks for confirmation first; the confirm button sends the command.
        more.dialog!!.confirmView.performClick()
        flow.settle(1000)
        // Only checks that the restart frame was written; sent throws otherwise.
        sent(6, 0x02)
        assertTrue(more.isFinishing)
    }

    @Test
    fun musicControlReachesTheWatchAndStays() {
        watch.replies[0x025A] = intArrayOf(0, 0, 0, 0, 0)
        watch.remember(2, 0x1A, 0x5A)
        val app = BaseApplication.instance!!
        // Lists the app's NotifyService among the enabled notification listeners before the screen
        // opens, so the switch is tapped with the listener already granted.
        Settings.Secure.putString(app.contentResolver, "enabled_notification_listeners", "${app.packageName}/com.xj.inxfit.device.service.NotifyService")
        openMore()
        val music = more.findViewById<ActionView>(R.id.musicControlAv)
        // The expected state after the tap is the opposite of the current one.
        val on = !music.action
        flow.tap(music.actionSwitch)
        flow.settle(1000)
        assertEquals(if (on) 1 else 0, sent(2, 0x1A)[10].toInt())   // weather, find phone, women's health, music
        // A new MoreActivity opened from the devices tab must show the stored state, not just the
        // old view's.
        more.finish()
        flow.devicesTab().requireView().findViewById<View>(R.id.moreBindAv).performClick()
        assertEquals(on, open<MoreActivity>().findViewById<ActionView>(R.id.musicControlAv).action)
    }

    @Test
    fun longSitIsReadAndSavedBack() {
        watch.replies[0x0547] = intArrayOf(9, 0, 18, 0, 1, 0, 60, 1, 0, 0x7F, 0, 3, 0, 1)   // 9:00-18:00, on
        watch.remember(5, 0x07, 0x47)
        openMore()
        val screen = fromMore<LongSitActivity>(R.id.longSitWarningAv)
        // The start hour 9 comes from the first reply byte.
        assertEquals(9, screen.longSit.startH)
        screen.findViewById<View>(R.id.startTimeAv).performClick()
        (ShadowDialog.getLatestDialog() as TimePickerDialog).run { setTime(Calendar.getInstance().apply { set(Calendar.HOUR_OF_DAY, 11); set(Calendar.MINUTE, 0) }); confirmView.performClick() }
        // The times row opens a picker; option 2 is the one the comment below names.
        screen.findViewById<View>(R.id.timesAc).performClick()
        (ShadowDialog.getLatestDialog() as PickerDialog<*>).run { setSelectedOption(2); findViewById<View>(R.id.btn_confirm).performClick() }   // 5 times
        // The reply had the reminder on, so this tap turns it off.
        flow.tap(screen.findViewById<ActionTitleView>(R.id.titleActionView).actionSwitch)
        save(screen)
        val frame = sent(5, 0x07).map { it.toInt() }
        // Start 11:00 from the picker and end 18:00 kept from the reply, at indexes 7 to 10.
        assertEquals(listOf(11, 0, 18, 0), frame.slice(7..10))
        assertEquals(listOf(0, 5), listOf(frame[14], frame[20]))   // off, 5 reminders
        // Reopened after saving; with remember set for this frame, the new screen has to show the
        // saved values.
        val again = fromMore<LongSitActivity>(R.id.longSitWarningAv)
        assertFalse(again.findViewById<ActionTitleView>(R.id.titleActionView).action)
        assertTrue(again.findViewById<ActionView>(R.id.startTimeAv).rightTipsView.text.endsWith("11:00"))
        assertEquals("5 times", again.findViewById<ActionView>(R.id.timesAc).rightTipsView.text.toString())
    }

    @Test
    fun drinkReminderIsReadAndSavedBack() {
        watch.replies[0x0544] = intArrayOf(8, 0, 20, 0, 60, 5, 0)   // 8:00-20:00, hourly, 5 times, off
        watch.remember(5, 0x04, 0x44)
        openMore()
        val screen = fromMore<DrinkWarnActivity>(R.id.drinkWarnAv)
        assertEquals("5 times", screen.findViewById<ActionView>(R.id.timesAc).rightTipsView.text.toString())
        screen.findViewById<View>(R.id.timesAc).performClick()
        // run gives its last expression, so the dialog is dismissed and its selected item is still
        // returned.
        assertEquals("5", (ShadowDialog.getLatestDialog() as PickerDialog<*>).run { dismiss(); selectedItem })   // the picker opens on the stored count
        // The reply said off, so this tap turns it on; the reopened screen at the end checks that.
        flow.tap(screen.findViewById<ActionTitleView>(R.id.titleActionView).actionSwitch)
        save(screen)
        // The hours were not touched, so 8:00 to 20:00 go back unchanged.
        assertEquals(listOf(8, 0, 20, 0), sent(5, 0x04).slice(7..10).map { it.toInt() })
        assertTrue(fromMore<DrinkWarnActivity>(R.id.drinkWarnAv).findViewById<ActionTitleView>(R.id.titleActionView).action)
    }

    @Test
    fun walkingDetectionIsSavedToTheWatch() {
        watch.replies[0x0258] = intArrayOf(0, 0)
        openMore()
        val screen = fromMore<SportDiscernActivity>(R.id.sportDiscernAv)
        flow.tap(screen.findViewById<ActionView>(R.id.walkAv).actionSwitch)
        save(screen)
        // The walk switch started at 0 and was tapped once, so index 8 goes from 0 to 1.
        assertEquals(listOf(0, 1), sent(2, 0x18).slice(7..8).map { it.toInt() })
    }

    @Test
    fun weatherSwitchAndUnitReachTheWatchAndTheWeatherFollows() {
        watch.replies[0x025A] = intArrayOf(0, 0, 0, 0, 0)   // weather off
        watch.replies[0x024D] = intArrayOf(0, 0, 0, 0)      // metric, Celsius
        watch.remember(2, 0x1A, 0x5A)
        watch.remember(2, 0x0D, 0x4D)
        openMore()
        val screen = fromMore<WeatherActivity>(R.id.weatherAv)
        flow.tap(screen.findViewById<ActionView>(R.id.weatherTitleAv).actionSwitch)
        screen.findViewById<View>(R.id.tempAv).performClick()
        // The temperature picker is reached through the screen's tempDialog; option 1 is the one
        // the comment names.
        screen.tempDialog.run { setSelectedOption(1); findViewById<View>(R.id.btn_confirm).performClick() }   // Fahrenheit
        save(screen)
        assertEquals(1, sent(2, 0x1A)[7].toInt())   // weather on
        assertEquals(1, sent(2, 0x0D)[10].toInt())  // temperature unit
        // A fix stamped with the current time is simulated after saving, so the app fetches
        // weather for it.
        val location = Location(LocationManager.GPS_PROVIDER).apply { latitude = 22.54; longitude = 114.06; time = System.currentTimeMillis() }
        shadowOf(BaseApplication.instance!!.getSystemService(Context.LOCATION_SERVICE) as LocationManager).simulateLocation(location)
        flow.settle()
        // backend.served records the paths the server answered.
        assertTrue(BindFlowTest.backend.served.contains("api/app/getWeather"))
        assertEquals(1, sent(4, 0x16)[7].toInt())   // the 24-hour weather pushed (function table in connected()), shown
    }
}
