/*
 * Drives the app's dialogs from the screens that open them. Most tests build an activity, trigger
 * the view that opens a dialog and fetch it with ShadowDialog.getLatestDialog. They then press its
 * buttons and assert that it closed and that the choice landed where the screen keeps it:
 * preferences, a row's text, the stored user or a listener list. Clicks post work to the main
 * looper, so the looper is idled around them. Preferences, the stored user and WorkManager persist
 * across tests in the JVM, so each test writes what it reads before building the screen.
 */
package app.ui.dialog

import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.widget.EditText
import androidx.work.Configuration
import androidx.work.WorkManager
import backend.Backend
import com.xj.greendao.table.User
import com.xj.inxfit.db.UserImpl
import com.xj.inxfit.home.ui.HomeFragment
import com.xj.inxfit.home.ui.MainActivity
import com.xj.inxfit.mine.ui.FeedBackActivity
import com.xj.inxfit.mine.ui.PrivacySecurityActivity
import com.xj.inxfit.widget.XSwitchButton
import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import app.common.ImagePicker
import com.xj.inxfit.BaseApplication
import com.xj.inxfit.R
import com.xj.inxfit.device.ui.QuietActivity
import com.xj.inxfit.device.ui.view.ActionView
import com.xj.inxfit.mine.ui.SettingActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** Each dialog opened from a screen that uses it, its choice reaching the listener. */
@RunWith(RobolectricTestRunner::class)
class DialogsTest {

    /**
     * Runs the main-looper tasks that are due now, so posted UI work such as row binding or a
     * dismissal happens before the next assertion.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * setup() takes SettingActivity through create, start and resume, so its views and list
     * adapter exist on return.
     */
    private fun settings() = Robolectric.buildActivity(SettingActivity::class.java).setup().get()

    private fun clickRow(list: RecyclerView, position: Int) {
        // RecyclerView lays out its rows in a posted pass; without this idle the holder lookup
        // returns null and the !! throws.
        idle()
        // Position is an adapter position, so 3 is the fourth row.
        list.findViewHolderForAdapterPosition(position)!!.itemView.performClick()
        // Lets whatever the row's click posted, such as showing or dismissing a dialog, run before
        // the caller checks.
        idle()
    }

    @Test
    fun settingsUnitPickerStoresTheChosenUnit() {
        val activity = settings()
        // The fourth settings row must be the unit picker, or the cast below fails.
        clickRow(activity.findViewById(R.id.settingRecyclerView), 3)
        @Suppress("UNCHECKED_CAST")
        val picker = ShadowDialog.getLatestDialog() as PickerDialog<String>
        assertTrue(picker.isShowing)
        // Index 1 is the second option, and confirming stores it under unit_type.
        picker.setSelectedOption(1)
        picker.findViewById<View>(R.id.btn_confirm).performClick()
        assertFalse(picker.isShowing)
        // The default 0 differs from the chosen 1, so a confirm that saved nothing would fail
        // here.
        assertEquals(1, BaseApplication.instance!!.preferences.getInt("unit_type", 0))
    }

    @Test
    fun quietTimePickerSetsTheStart() {
        val activity = Robolectric.buildActivity(QuietActivity::class.java).setup().get()
        val start = activity.findViewById<ActionView>(R.id.startTimeAv)
        start.performClick()
        val picker = ShadowDialog.getLatestDialog() as TimePickerDialog
        assertTrue(picker.isShowing)
        // Only hour 21 and minute 5 reach the expected text; the calendar's other fields are not
        // checked.
        picker.setTime(java.util.Calendar.getInstance().apply { set(2024, 0, 1, 21, 5) })
        picker.confirmView.performClick()
        assertFalse(picker.isShowing)
        // the host clock is 12-hour, so the screen shows the AM/PM form
        assertEquals("PM 09:05", start.rightTipsView.text.toString())
    }

    @Test
    fun listInputConfirmAndLoadingDialogs() {
        val activity = settings()
        // The picker's list dialog is shown and clicked directly, without going through a settings
        // row.
        val picker = ImagePicker(activity, ImageView(activity))
        picker.dialog.show()
        // Picking the third entry must close the list dialog; what that entry then does is not
        // checked here.
        clickRow(picker.dialog.recyclerView, 2)
        assertFalse(picker.dialog.isShowing)

        val texts = mutableListOf<String>()
        // Both dialogs append to texts, so the expected list checks the results and their click
        // order.
        val input = InputDialog(activity).apply { listener = InputDialog.OnInputConfirmListener { texts.add(it) } }
        input.show()
        input.inputEdit.setText("watch")
        input.confirmButton.performClick()
        // "x" is only the message text; just the confirm callback is checked.
        val confirm = ConfirmDialog(activity, "x").apply { confirmListener = ConfirmDialog.OnConfirmListener { texts.add("ok") } }
        confirm.show()
        confirm.confirmButton.performClick()
        assertEquals(listOf("watch", "ok"), texts)
        assertFalse(input.isShowing || confirm.isShowing)

        // showLoading must make a LoadingDialog the latest dialog, and dismissLoading must hide
        // that same instance, since getLatestDialog still returns it.
        activity.showLoading()
        assertTrue(ShadowDialog.getLatestDialog() is LoadingDialog && ShadowDialog.getLatestDialog().isShowing)
        activity.dismissLoading()
        assertFalse(ShadowDialog.getLatestDialog().isShowing)
    }

    /**
     * Sends a down then an up at (5, 5) with one timestamp so the switch's touch handling runs,
     * which performClick would bypass.
     */
    private fun tap(v: View) {
        val t = SystemClock.uptimeMillis()
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5f, 5f, 0))
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 5f, 5f, 0))
    }

    /** The screens' ConfirmDialog (PrivacyDialog): a sync switch turned off asks first. */
    @Test
    fun privacySwitchOffAsksAndTheAnswerDecides() {
        // Both sync flags start on and user_id points at this user, so the screen loads with both
        // switches on.
        UserImpl.save(User().apply { userId = "U7"; isUpdateUserInfo = true; isUpdateSportInfo = true })
        BaseApplication.instance!!.preferences.putString("user_id", "U7").flush()
        val activity = Robolectric.buildActivity(PrivacySecurityActivity::class.java).setup().get()
        tap(activity.findViewById(R.id.syncUserInfoSwitch))
        (ShadowDialog.getLatestDialog() as PrivacyDialog).confirmView.performClick()
        assertFalse(UserImpl.getCurrentUser()!!.isUpdateUserInfo)

        val sport = activity.findViewById<XSwitchButton>(R.id.syncSportDataSwitch)
        tap(sport)
        val ask = ShadowDialog.getLatestDialog() as PrivacyDialog
        // Cancelling leaves both the switch and the stored flag as they were.
        ask.cancelView.performClick()
        assertFalse(ask.isShowing)
        assertTrue(sport.isChecked && UserImpl.getCurrentUser()!!.isUpdateSportInfo)
    }

    /** Home's goal dialogs: one at a time, the next on dismissal, each goal once a day. */
    @Test
    fun homeGoalDialogsQueueAndShowOncePerDay() {
        // WorkManager throws when initialized twice in one JVM; runCatching lets a second test
        // pass through.
        runCatching { WorkManager.initialize(BaseApplication.instance!!, Configuration.Builder().build()) }
        UserImpl.save(User().apply { userId = "Y1700000000001"; name = "Guest"; weight = 60.0; stepsTarget = 8000 })
        // Written before MainActivity is built, so setup reads this user and the agreement flag.
        BaseApplication.instance!!.preferences.putBoolean("user_agree", true).putString("user_id", "Y1700000000001").flush()
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        idle()
        val home = main.fragments.filterIsInstance<HomeFragment>().single()
        // This call queues the step-goal dialog and then the distance-goal dialog; one
        // LoadingAnimDialog instance shows both in turn.
        home.updateDayTabs(true, true, false)
        val goal = ShadowDialog.getLatestDialog() as LoadingAnimDialog
        assertEquals(main.getString(R.string.tips_step_target), goal.messageText.text.toString())
        goal.dismiss()
        // The dismissal posts the next queued goal, so after idling the same dialog is showing
        // again with the distance message.
        idle()
        assertTrue(goal.isShowing)
        assertEquals(main.getString(R.string.tips_distance_target), goal.messageText.text.toString())
        goal.dismiss()
        idle()
        // Calling again on the same day must show nothing, because both goals were already shown
        // today.
        home.updateDayTabs(true, true, false)
        assertFalse(goal.isShowing)
    }

    /** Feedback submit shows the progress dialog until the request ends. */
    @Test
    fun feedbackSubmitShowsProgressUntilTheRequestEnds() {
        // A fresh temp directory per run; app.server is set before the activity is built so its
        // request goes to this server, and finally stops the server even when an assertion fails.
        val backend = Backend.start(java.nio.file.Files.createTempDirectory("fb").toFile())
        System.setProperty("app.server", backend.url())
        try {
            val activity = Robolectric.buildActivity(FeedBackActivity::class.java).setup().get()
            activity.findViewById<EditText>(R.id.suggestEt).setText("strap")
            activity.findViewById<View>(R.id.commitFeedbackBtn).performClick()
            val progress = ShadowDialog.getLatestDialog() as ProgressDialog
            assertTrue(progress.isShowing)
            // Waits up to 100 × 50 ms, about 5 s, idling each time so the request's main-thread
            // callback can dismiss the dialog; once it is gone the remaining rounds do nothing.
            repeat(100) { if (progress.isShowing) { Thread.sleep(50); idle() } }
            assertFalse(progress.isShowing)
        } finally {
            backend.stop()
        }
    }
}
