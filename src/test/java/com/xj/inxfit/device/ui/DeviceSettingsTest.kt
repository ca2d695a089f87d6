/*
 * Opens each settings screen of the devices tab against the bound watch and checks what it shows
 * from the watch's replies. It then saves and checks both the frame written and what reopening
 * shows. Setup clears leftover singleton state, seeds the function table reply, binds, and keeps
 * the devices tab. open taps a row, started turns the next started intent into a live activity,
 * sent reads frames as unsigned bytes, and row lays a RecyclerView out so its rows exist. Replies
 * are seeded before a screen opens, because the screen reads the watch when it opens.
 */
package com.xj.inxfit.device.ui

import android.Manifest
import android.app.Activity
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.provider.Settings
import android.view.View
import android.widget.TextView
import java.util.Calendar
import androidx.recyclerview.widget.RecyclerView
import app.common.DeviceTypeUtils
import app.ui.dialog.PickerDialog
import app.ui.dialog.PrivacyDialog
import app.ui.dialog.TimePickerDialog
import com.xj.inxfit.BaseApplication
import com.xj.inxfit.R
import com.xj.inxfit.db.HandLightImpl
import com.xj.inxfit.db.NotificationImpl
import com.xj.inxfit.db.StorageImpl
import com.xj.inxfit.device.BindFlowTest
import com.xj.inxfit.device.ui.view.ActionView
import com.xj.inxfit.home.ui.DevicesSimpleFragment
import com.xj.inxfit.sync.impl.SyncWatchDataImpl
import com.xj.inxfit.widget.XSwitchButton
import com.xj.inxfit.widget.seekbar.SignSeekBar
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.util.ReflectionHelpers

/** From the devices tab of a signed-in app bound to and connected with the watch stand-in (BindFlowTest's path): each screen reads the watch, saves to it, and reopens with what was saved. */
@RunWith(RobolectricTestRunner::class)
class DeviceSettingsTest {
    /**
     * One helper per test, since JUnit makes a new instance of the class for each test.
     */
    private val flow = BindFlowTest()
    private val watch get() = flow.watch
    private val app get() = BaseApplication.instance!!
    /**
     * The devices tab from setup; some tests fetch a new one to see refreshed state.
     */
    private lateinit var tab: DevicesSimpleFragment

    @Before
    fun connected() {
        flow.signedInAfterProfile()
        // Host: app singletons keep the function table and a sync an earlier test's watch left unfinished
        DeviceTypeUtils.releaseFunctionTable()
        // The field is private and static, so it is reset by reflection.
        ReflectionHelpers.setStaticField(SyncWatchDataImpl::class.java, "syncing", false)
        SyncWatchDataImpl.settingNotSynced = false
        watch.replies[0x0118] = intArrayOf(2, 0x05, 0x01)   // function table: message switches, women's health, maximum heart rate
        // Binding comes after the reply is seeded, so the function table read during binding sees
        // it.
        flow.bind(flow.prompt())
        tab = flow.devicesTab()
    }

    /** Taps the devices tab's [row] and starts the screen it asks for. */
    private inline fun <reified T : Activity> open(row: Int): T = started { tab.requireView().findViewById<View>(row).performClick() }

    /**
     * Runs the tap, asserts that it started an activity of type T, builds that activity from the
     * captured intent through setup (create, start, resume) and settles 1500 ms so its reads from
     * the watch finish. A null intent fails the class assertion.
     */
    private inline fun <reified T : Activity> started(tap: () -> Unit): T {
        tap()
        val intent = shadowOf(app).nextStartedActivity
        assertEquals(T::class.java.name, intent?.component?.className)
        return Robolectric.buildActivity(T::class.java, intent).setup().get().also { flow.settle(1500) }
    }

    /** The last frame the app wrote with this group and id, as unsigned bytes. */
    private fun sent(group: Int, id: Int) = watch.written.last { it[1].toInt() == group && it[2].toInt() == id }.map { it.toInt() and 0xFF }

    /**
     * Clicks the title bar's right button, which these screens use to save, then waits for the
     * writes.
     */
    private fun save(a: Activity) {
        a.findViewById<View>(R.id.image_right).performClick()
        flow.settle(1500)
    }

    /**
     * Taps the ActionView's switch the way a user would.
     */
    private fun toggle(a: Activity, id: Int) = flow.tap(a.findViewById<ActionView>(id).actionSwitch)

    @Test
    fun alarmsAreReadAddedAndSavedToTheWatch() {
        // 06:00 on Sunday, off, label "Z"; 07:30 on Monday and Friday, on, mode 1, 5 minutes, label "Up"
        watch.replies[0x242] = intArrayOf(6, 0, 0b1000000, 0, 1, 5, 1, 'Z'.code, 7, 30, 0b0010001, 1, 1, 5, 2) + "Up".map { it.code }
        watch.remember(2, 0x02, 0x42)
        val clock = open<ClockActivity>(R.id.clockBindAv)
        // Both alarms in the reply become entries, in reply order.
        assertEquals(listOf(6 to 0, 7 to 30), clock.alarms.map { it.hour to it.min })

        clock.findViewById<View>(R.id.addClockBtn).performClick()
        // The add screen is saved with its defaults, which adds a third alarm.
        save(started<ClockAddActivity> {})
        assertEquals(3, clock.alarms.size)
        save(clock)
        // The last write to that group and id, the one the save produced.
        val frame = sent(2, 0x02)
        // subList(size - 10, size - 3) takes the seven bytes from the tenth-last up to the
        // fourth-last.
        assertEquals(listOf(7, 30, 0b0010001, 1, 1, 5, 2), frame.subList(frame.size - 10, frame.size - 3))  // the watch's alarm, now last

        val again = open<ClockActivity>(R.id.clockBindAv)
        // Reopening lists the same times in the same order.
        assertEquals(clock.alarms.map { it.hour to it.min }, again.alarms.map { it.hour to it.min })
        assertEquals(listOf(true, false, true), (0..2).map { row(again.findViewById(R.id.clockList), it).findViewById<XSwitchButton>(R.id.switch_button).isChecked })
        flow.tap(row(again.findViewById(R.id.clockList), 2).findViewById<XSwitchButton>(R.id.switch_button))
        // Turning row 2's switch off sets that alarm's state to 0 at once.
        assertEquals(0, again.alarms[2].state)
    }

    @Test
    fun messageSwitchesAreSavedToTheWatchAndTheDatabase() {
        // Host: the user granted the app notification access
        Settings.Secure.putString(app.contentResolver, "enabled_notification_listeners", "${app.packageName}/app.Listener")
        val message = open<MessageActivity>(R.id.messageBindAv)
        // Row 0 is the WhatsApp switch, as the database check below confirms.
        flow.tap(row(message.findViewById(R.id.messageList), 0).findViewById<ActionView>(R.id.view_option_action).actionSwitch)
        save(message)
        // 0x55 leads the frame, followed by group 5 and id 5.
        assertEquals(listOf(0x55, 5, 5), sent(5, 5).take(3))
        assertTrue(NotificationImpl.getByMac(watch.address)!!.whatsapp)
        // Reopening reads the saved switch back into the first option.
        assertTrue(open<MessageActivity>(R.id.messageBindAv).options[0].isOpen)
    }

    @Test
    fun quietModeAndScreenLightAreSavedAndReadBack() {
        watch.remember(5, 0x02, 0x42)
        watch.remember(2, 0x17, 0x57)
        val quiet = open<QuietActivity>(R.id.quietBindAv)
        toggle(quiet, R.id.modelAv)
        toggle(quiet, R.id.lightModelAv)
        quiet.findViewById<View>(R.id.lightStartTimeAv).performClick()   // a light start at noon is refused, saying why
        (ShadowDialog.getLatestDialog() as TimePickerDialog).apply { setTime(Calendar.getInstance().apply { set(2024, 0, 1, 12, 0) }) }.confirmView.performClick()
        // The refusal appears as a dialog whose message is that string.
        assertEquals(app.getString(R.string.td_sleep_no_data), (ShadowDialog.getLatestDialog() as PrivacyDialog).messageView.text.toString())
        save(quiet)
        assertEquals(1, sent(5, 0x02)[7])
        assertEquals(1, sent(2, 0x17)[10])  // light, duration, set state, then state

        val again = open<QuietActivity>(R.id.quietBindAv)
        assertTrue(again.findViewById<ActionView>(R.id.modelAv).action)
        assertTrue(again.findViewById<ActionView>(R.id.lightModelAv).action)
    }

    @Test
    fun heartRateWatchIsSavedAndReadBack() {
        // The watch reports heart-rate watching off, which the first assertion checks.
        watch.replies[0x24B] = intArrayOf(0, 0, 0)
        watch.remember(2, 0x0B, 0x4B)
        watch.remember(2, 0x1B, 0x5B)
        val hr = open<HRWatcherActivity>(R.id.heartBindAv)
        assertTrue(!hr.findViewById<ActionView>(R.id.autoWatchAv).action)
        toggle(hr, R.id.autoWatchAv)
        toggle(hr, R.id.hrWarningAv)
        save(hr)
        assertEquals(listOf(0x55, 2, 0x0B, 0, 5, 0, 0, 1), sent(2, 0x0B).take(8))
        assertEquals(listOf(150, 0, 1), sent(2, 0x1B).subList(11, 14))   // the maximum the screen showed, minimum, warning on

        val again = open<HRWatcherActivity>(R.id.heartBindAv)
        assertTrue(again.findViewById<ActionView>(R.id.autoWatchAv).action)
        // The saved maximum of 150 comes back on the seek bar and in its label.
        assertEquals(150, again.findViewById<SignSeekBar>(R.id.maxHrSeekBar).progress)
        assertEquals("150 bpm", again.findViewById<TextView>(R.id.choseMaxHr).text.toString())
    }

    @Test
    fun womensHealthRowOpensTheReadAndSavedSetting() {
        watch.replies[0x0546] = intArrayOf(2, 1, 9, 0, 5, 28, 26, 12, 1, 1)   // 2 and 1 days ahead at 9:00, 5 of 28 days, from 2026-12-01, on
        watch.remember(5, 0x06, 0x46)
        val warn = open<HealthWarnActivity>(R.id.warnBindAv)
        // Opens the date picker for the last period.
        warn.findViewById<View>(R.id.mensLast).performClick()
        (ShadowDialog.getLatestDialog() as PickerDialog<*>).apply { setDate(Calendar.getInstance().apply { set(2026, 10, 20) }.time) }
            .findViewById<View>(R.id.btn_confirm).performClick()   // last period from 2026-11-20
        save(warn)
        val frame = sent(5, 0x06)
        // windowed(3) slides over every three consecutive bytes, and single() requires exactly one
        // triple that starts 26, 11. These are the year's last two digits and a 1-based month, so
        // Calendar's month 10 (November) is written as 11, followed by day 20.
        assertEquals(listOf(26, 11, 20), frame.windowed(3).single { it.take(2) == listOf(26, 11) })
        val again = open<HealthWarnActivity>(R.id.warnBindAv)
        // Reopening shows the saved date in year/month/day form.
        assertEquals("2026/11/20", again.findViewById<ActionView>(R.id.mensLast).rightTipsView.text.toString())
        save(again)
        // Saving again without changes writes the same bytes.
        assertEquals(frame, sent(5, 0x06))
    }

    /**
     * Measures and lays out the list at exactly 1080 by 8000 pixels so its rows are bound; without
     * a layout pass the view holder lookup returns null. A position that does not fit in 8000
     * pixels still has none, and !! fails.
     */
    private fun row(list: RecyclerView, position: Int): View {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 8000)
        return list.findViewHolderForAdapterPosition(position)!!.itemView
    }

    @Test
    fun otherAppsChosenAreStoredForTheNotificationService() {
        // Host: an app the user installed
        shadowOf(app.packageManager).installPackage(PackageInfo().apply {
            packageName = "org.example.chat"
            applicationInfo = ApplicationInfo().apply { packageName = "org.example.chat"; nonLocalizedLabel = "Chat" }
        })
        Settings.Secure.putString(app.contentResolver, "enabled_notification_listeners", "${app.packageName}/app.Listener")
        val message = open<MessageActivity>(R.id.messageBindAv)
        // The last row of the message list opens the other-apps screen.
        val other = started<MessageOtherActivity> { row(message.findViewById(R.id.messageList), message.options.size - 1).performClick() }
        // Finds the installed app by the package name each option carries in extra.
        val chat = other.apps.indexOfFirst { it.extra == "org.example.chat" }
        flow.tap(row(other.findViewById(R.id.messageOtherList), chat).findViewById<ActionView>(R.id.view_option_action).actionSwitch)
        save(other)
        // The same key the notification service test seeds: the prefix plus the watch address.
        val stored = StorageImpl.getInstance().getByKey("other_app_message_switch" + watch.address)!!.value
        // The stored JSON is the failure message, so a miss shows what was written.
        assertTrue(stored, "org.example.chat" in stored)
    }

    @Test
    fun callReminderAsksForThePhonePermissionsThenSwitchesOnOnTheWatch() {
        val call = tab.requireView().findViewById<ActionView>(R.id.phoneBindAv)
        assertEquals(View.VISIBLE, call.actionCoverView.visibility)   // no phone permission yet
        // Host: the user allows what the app asks for
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_CALL_LOG, Manifest.permission.CALL_PHONE,
            Manifest.permission.READ_CONTACTS, Manifest.permission.PROCESS_OUTGOING_CALLS, Manifest.permission.ANSWER_PHONE_CALLS)
        // Tapping the cover after the grant switches call reminders on.
        call.actionCoverView.performClick()
        flow.settle(1500)
        assertTrue(call.action)
        assertEquals(listOf(1, 1), sent(5, 0x08).subList(7, 9))   // call reminders on
        assertTrue(NotificationImpl.getByMac(watch.address)!!.call)
        // A newly fetched devices tab also shows it on, so the state came from storage rather than
        // the old view.
        assertTrue(flow.devicesTab().requireView().findViewById<ActionView>(R.id.phoneBindAv).action)
    }

    @Test
    fun raiseToWakeIsReadSentToTheWatchAndStored() {
        watch.remember(2, 0x0A, 0x4A)
        watch.replies[0x024A] = intArrayOf(1, 0, 24)   // the watch has it on
        // The tab is fetched after the reply is seeded, so it reads the watch's setting as on.
        val hand = flow.devicesTab().requireView().findViewById<ActionView>(R.id.handBindAv)
        assertTrue(hand.action)
        assertTrue(HandLightImpl.getByMac(watch.address)!!.isOpen)
        flow.tap(hand.actionSwitch)
        // Tapping the switch writes the change at once, with no save step.
        assertEquals(listOf(0, 0, 24), sent(2, 0x0A).subList(7, 10))   // off, from 0 to 24 h
        assertFalse(HandLightImpl.getByMac(watch.address)!!.isOpen)
    }
}
