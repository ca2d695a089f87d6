package app.ui.dialog

import android.os.Looper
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

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private fun settings() = Robolectric.buildActivity(SettingActivity::class.java).setup().get()

    private fun clickRow(list: RecyclerView, position: Int) {
        idle()
        list.findViewHolderForAdapterPosition(position)!!.itemView.performClick()
        idle()
    }

    @Test
    fun settingsUnitPickerStoresTheChosenUnit() {
        val activity = settings()
        clickRow(activity.findViewById(R.id.settingRecyclerView), 3)
        @Suppress("UNCHECKED_CAST")
        val picker = ShadowDialog.getLatestDialog() as PickerDialog<String>
        assertTrue(picker.isShowing)
        picker.setSelectedOption(1)
        picker.findViewById<View>(R.id.btn_confirm).performClick()
        assertFalse(picker.isShowing)
        assertEquals(1, BaseApplication.instance!!.preferences.getInt("unit_type", 0))
    }

    @Test
    fun quietTimePickerSetsTheStart() {
        val activity = Robolectric.buildActivity(QuietActivity::class.java).setup().get()
        val start = activity.findViewById<ActionView>(R.id.startTimeAv)
        start.performClick()
        val picker = ShadowDialog.getLatestDialog() as TimePickerDialog
        assertTrue(picker.isShowing)
        picker.setTime(java.util.Calendar.getInstance().apply { set(2024, 0, 1, 21, 5) })
        picker.confirmView.performClick()
        assertFalse(picker.isShowing)
        // the host clock is 12-hour, so the screen shows the AM/PM form
        assertEquals("PM 09:05", start.rightTipsView.text.toString())
    }

    @Test
    fun listInputConfirmLoadingAndProgressDialogs() {
        val activity = settings()
        val picker = ImagePicker(activity, ImageView(activity))
        picker.dialog.show()
        clickRow(picker.dialog.recyclerView, 2)
        assertFalse(picker.dialog.isShowing)

        val texts = mutableListOf<String>()
        val input = InputDialog(activity).apply { listener = InputDialog.OnInputConfirmListener { texts.add(it) } }
        input.show()
        input.inputEdit.setText("watch")
        input.confirmButton.performClick()
        val confirm = ConfirmDialog(activity, "x").apply { confirmListener = ConfirmDialog.OnConfirmListener { texts.add("ok") } }
        confirm.show()
        confirm.confirmButton.performClick()
        assertEquals(listOf("watch", "ok"), texts)
        assertFalse(input.isShowing || confirm.isShowing)

        activity.showLoading()
        assertTrue(ShadowDialog.getLatestDialog() is LoadingDialog && ShadowDialog.getLatestDialog().isShowing)
        activity.dismissLoading()
        assertFalse(ShadowDialog.getLatestDialog().isShowing)

        var closed = false
        LoadingAnimDialog(activity).apply { dismissCallback = LoadingAnimDialog.OnDismissCallback { closed = true }; show(); dismiss() }
        idle()
        assertTrue(closed)

        val progress = ProgressDialog(activity)
        progress.show()
        progress.setProgress(40)
        assertEquals("40%", progress.percentText.text.toString())
        progress.dismissSafely()
        assertFalse(progress.isShowing)
        assertEquals(0, progress.progress)
    }
}
