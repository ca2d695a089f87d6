/*
 * Handles clicks for four controls of FeedBackActivity, chosen by the type given at construction:
 * 0 toggles the device-log box, 1 toggles the app-log box, 2 submits, and 3 opens the help page.
 * Submission reads the activity's imagePaths and form widgets directly and calls one of three
 * presenter methods based on which log boxes are ticked.
 */
package com.xj.inxfit.mine.ui

import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import com.xj.inxfit.R
import com.xj.inxfit.h5.ui.Html5Activity
import com.xj.inxfit.h5.utils.H5Utils
import com.xj.inxfit.mine.bean.FeedBackTypeBean
import com.xj.inxfit.views.LabelsView
import com.xj.inxfit.widget.ScrollEditText
import app.connect.ConnectManage
import app.common.ToastUtil

class FeedBackClickListener(private val type: Int, private val activity: FeedBackActivity) : View.OnClickListener {

    override fun onClick(v: View) {
        // Any type other than 0 to 3 throws NullPointerException when clicked.
        when (type) {
            0 -> { //设备日志
                // Holds the toggled state; turning it on is refused with a toast while
                // disconnected, while turning it off always goes through.
                var isChecked = !activity.findViewById<CheckBox>(R.id.deviceLogCheckBox).isChecked
                if (!ConnectManage.getInstance().isConnected && isChecked) {
                    ToastUtil.showToastRes(R.string.device_disconnect_feedback)
                    isChecked = false
                    activity.findViewById<CheckBox>(R.id.deviceLogCheckBox).isChecked = isChecked
                } else {
                    activity.findViewById<CheckBox>(R.id.deviceLogCheckBox).isChecked = isChecked
                }
            }
            1 -> { //App日志
                activity.findViewById<CheckBox>(R.id.logCheckBox).isChecked = !activity.findViewById<CheckBox>(R.id.logCheckBox).isChecked}
            2 -> { //提交
                activity.apply {
                    presenter.run {
                        // Drops empty slot entries so only picked image paths are sent.
                        val paths = imagePaths.run {
                            val list = mutableListOf<String>()
                            this.forEach {
                                if (it.isNotEmpty()) {
                                    list.add(it)
                                }
                            }
                            return@run list
                        }
                        val content: String? = findViewById<ScrollEditText>(R.id.suggestEt).text.toString()
                        val isCheckedApp: Boolean = findViewById<CheckBox>(R.id.logCheckBox).isChecked
                        val isCheckedDevice: Boolean = findViewById<CheckBox>(R.id.deviceLogCheckBox).isChecked
                        val phone: String? = findViewById<EditText>(R.id.contactEt).text.toString()
                        // First selected label's id, or "38" when no label is selected or the id
                        // is null.
                        val typeId: String? = (findViewById<LabelsView>(R.id.label).getSelectLabelDatas() as List<FeedBackTypeBean?>?)?.firstOrNull()?.id ?: "38"
                        // Both boxes call submitDeviceLogFeedback with false, app only calls
                        // submitFeedback, device only calls submitDeviceLogFeedback with true, and
                        // neither calls submitFeedbackWithoutLogs.
                        if (isCheckedApp && isCheckedDevice) {
                            submitDeviceLogFeedback(paths, content, isCheckedDevice, phone, false, typeId)
                        } else if (isCheckedApp) {
                            submitFeedback(paths, content, true, phone, typeId)
                        } else if (isCheckedDevice) {
                            submitDeviceLogFeedback(paths, content, isCheckedDevice, phone, true, typeId)
                        } else {
                            // Only this branch shows the submit loading before calling the
                            // presenter.
                            view.showSubmitLoading()
                            submitFeedbackWithoutLogs("", paths, content, phone, typeId)
                        }
                    }
                }
            }
            // Opens H5Utils.helpUrl in Html5Activity titled with the help-center string.
            3 -> { //帮助
                Html5Activity.start(
                    activity,
                    H5Utils.helpUrl,
                    activity.resources.getString(R.string.help_center)
                )
            }
            else -> throw NullPointerException()
        }
    }
}
