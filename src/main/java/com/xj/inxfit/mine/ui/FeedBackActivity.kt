/*
 * Runs a feedback form where the user types a message, may pick a feedback type label, attaches up
 * to three pictures and ticks app-log and device-log boxes, while FeedBackPresenter does the
 * submitting and calls back into the view methods here. The imagePaths list is shared with
 * FeedBackClickListener, which reads it and the form widgets when submit is tapped. In that list
 * an empty string marks a slot not yet filled. presenter.type() in initData leads to showTypes,
 * which fills and shows the label view. showSubmitted resets the form and opens the feedback list,
 * and a disconnect while the progress dialog is up resubmits through submitFeedback.
 */
package com.xj.inxfit.mine.ui

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.text.Editable
import android.text.TextWatcher
import android.text.method.ScrollingMovementMethod
import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemChildClickListener
import com.xj.inxfit.R
import com.xj.inxfit.base.view.BaseActivityWithPresenter
import com.xj.inxfit.db.DeviceImpl
import com.xj.inxfit.device.bean.ConnectEvent
import com.xj.inxfit.device.ui.view.ActionView
import com.xj.inxfit.device.ui.view.DeviceInfoOption
import com.xj.inxfit.mine.adapter.SelectPictureAdapter
import com.xj.inxfit.mine.bean.FeedBackTypeBean
import com.xj.inxfit.views.LabelsView
import com.xj.inxfit.widget.ScrollEditText
import com.xj.inxfit.widget.TitleBar
import app.connect.ConnectManage
import app.ui.dialog.ProgressDialog
import app.log2.Logger
import app.mine.presenter.FeedBackPresenter
import app.mine.contract.FeedbackTypeView
import app.common.ImagePicker
import app.common.ToastUtil
import app.ble.BleCommander
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 意见反馈
 */
class FeedBackActivity : BaseActivityWithPresenter<FeedBackPresenter, FeedbackTypeView>(), FeedbackTypeView {
    /**
     * Backs pictureAdapter; starts with one empty entry, and any empty entry is a slot that a
     * picked image can fill.
     */
    val imagePaths = arrayOf("").toMutableList()
    private val pictureAdapter: SelectPictureAdapter by lazy { SelectPictureAdapter(imagePaths) }
    private val pictureChooseManager: ImagePicker by lazy { ImagePicker(this, false) }
    private val horizontalProgressDialog: ProgressDialog by lazy { ProgressDialog(this) }
    /**
     * Adapter position of the last tapped picture item; onPicked writes the chosen path into this
     * slot.
     */
    private var clickedPosition: Int = 0
    /**
     * Upper bound on imagePaths size: once the list holds this many entries, onPicked appends no
     * new empty slot.
     */
    private val maxPictureCount = 3

    override fun getLayoutId(): Int {
        return R.layout.activity_feedback
    }

    /**
     * Wrapped in runOnUiThread so it can be called from any thread, as can the other presenter
     * callbacks below that use it.
     */
    override fun showSubmitLoading() {
        runOnUiThread {
            showLoading()
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun initView() {
        findViewById<RecyclerView>(R.id.ImageViewSelectRecyclerView).layoutManager = LinearLayoutManager(this, RecyclerView.HORIZONTAL, false)
        findViewById<RecyclerView>(R.id.ImageViewSelectRecyclerView).adapter = pictureAdapter
        findViewById<ScrollEditText>(R.id.suggestEt).movementMethod = ScrollingMovementMethod.getInstance()
        findViewById<ScrollEditText>(R.id.suggestEt).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) { }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) { }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // The counter shows the current length over 400; no limit is enforced here.
                findViewById<TextView>(R.id.suggestCountTv).text = "${s.toString().length}/400"
                // The button needs non-empty text and also either a selected label with a
                // non-empty id or a label view that is GONE (no types loaded). Example: label
                // hidden and text "a" enables it; label visible, nothing selected and text "a"
                // leaves it disabled.
                val data = findViewById<LabelsView>(R.id.label).getSelectLabelDatas() as List<FeedBackTypeBean?>?
                findViewById<Button>(R.id.commitFeedbackBtn).also {
                    if (data.isNullOrEmpty() || data[0]?.id.isNullOrEmpty()) {
                        val labelGone = if (findViewById<LabelsView>(R.id.label).visibility == View.GONE) {
                            1
                        } else {
                            0
                        }
                        it.isEnabled = s.toString().isNotEmpty() && labelGone == 1
                    } else {
                        it.isEnabled = s.toString().isNotEmpty()
                    }
                }
            }
        })
        pictureChooseManager.pickMode = 1
        pictureChooseManager.callback = object : ImagePicker.PickCallback {
            override fun onPicked(path: String) {
                //通知适配器刷新
                if (clickedPosition < imagePaths.size) {
                    imagePaths[clickedPosition] = path
                }
                // Adds a new empty slot only when the filled slot was the last one and the list is
                // still under maxPictureCount. Example: [""] with a pick at 0 gives [p1, ""]; [p1,
                // p2, ""] with a pick at 2 gives [p1, p2, p3] with no further slot.
                if (imagePaths.size < maxPictureCount && clickedPosition == imagePaths.size - 1) {
                    imagePaths.add("")
                }
                pictureAdapter.notifyDataSetChanged()
            }
        }
        // Shows or hides the device-log row from the latest stored device name.
        updateDeviceLogVisibility()

        //更换帮助样式
        val helpOption = DeviceInfoOption()
        helpOption.showModel = 3
        helpOption.optionType = 0
        helpOption.optionStrRes = R.string.help
        helpOption.showLine = false
        helpOption.iconRes = R.drawable.icon_devices_s_help
        findViewById<ActionView>(R.id.helpAv).bindOption(helpOption)
    }

    override fun initData() {
        // Starts disabled; only the text watcher and label listener enable it.
        findViewById<Button>(R.id.commitFeedbackBtn).isEnabled = false
        findViewById<TitleBar>(R.id.titleBar).setBackImageClickListener(object : TitleBar.BackClickListener {
            override fun onClick() {
                finishView()
            }
        })
        findViewById<TitleBar>(R.id.titleBar).setRightImageClickListener(object : TitleBar.RightImageClickListener {
            override fun onClick() {
                FeedBackListActivity.start(this@FeedBackActivity)
            }
        })
        pictureAdapter.setOnItemChildClickListener(object : OnItemChildClickListener {
            override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                // Stored before the picker dialog opens so onPicked knows which slot to fill.
                clickedPosition = position
                when(view.id){
                    R.id.imageView->{
                        pictureChooseManager.showDialog()
                    }
                    R.id.imageDelete->{
                        //通知适配器刷新
                        imagePaths.removeAt(position)
                        val list = mutableListOf<String>()
                        imagePaths.run {
                            this.forEach {
                                if (it.isEmpty()){
                                    list.add(it)
                                }
                            }
                        }
                        if (list.size==0) {
                            imagePaths.add("")
                        }
                        pictureAdapter.notifyDataSetChanged()
                    }
                }
            }
        })
        // Ticking the box while disconnected shows a toast and unticks it at once; unticking is
        // always allowed.
        findViewById<CheckBox>(R.id.deviceLogCheckBox).setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                if (!ConnectManage.getInstance().isConnected) {
                    ToastUtil.showToastRes(R.string.device_disconnect_feedback)
                    findViewById<CheckBox>(R.id.deviceLogCheckBox).isChecked = false
                }
            }
        }
        // The integer picks the branch in FeedBackClickListener: 0 device log, 1 app log, 2
        // submit, 3 help.
        findViewById<TextView>(R.id.deviceLogTv).setOnClickListener(FeedBackClickListener(0, this))
        findViewById<TextView>(R.id.appLogTv).setOnClickListener(FeedBackClickListener(1, this))
        findViewById<Button>(R.id.commitFeedbackBtn).setOnClickListener(FeedBackClickListener(2, this))
        findViewById<ActionView>(R.id.helpAv).setOnClickListener(FeedBackClickListener(3, this))
        findViewById<LabelsView>(R.id.label).setOnLabelSelectChangeListener(object : LabelsView.OnLabelSelectChangeListener {
            override fun onLabelSelectChange(label: TextView?, data: Any?, isSelect: Boolean, position: Int) {
                // Unlike onTextChanged, this rule uses only the changed label's isSelect, so
                // deselecting a label disables the button even if another is still selected.
                findViewById<Button>(R.id.commitFeedbackBtn).isEnabled = findViewById<ScrollEditText>(R.id.suggestEt).text.toString().isNotEmpty() && isSelect
            }
        })
        // The presenter delivers the loaded types through showTypes.
        presenter.type()
    }

    override fun createPresenter(): () -> FeedBackPresenter = { FeedBackPresenter(this) }

    override val mContext: Context get() {
        return this
    }

    override fun setUploadProgress(progress: Int) {
        runOnUiThread {
            // Progress values that arrive while the dialog is hidden are dropped.
            if (horizontalProgressDialog.isShowing) horizontalProgressDialog.setProgress(progress) }
    }

    override fun showSubmitFailure() {
    }

    override fun showUploadProgress() {
        runOnUiThread {
            // Any exception from show is swallowed, leaving the dialog hidden.
            try {
                if (!horizontalProgressDialog.isShowing) {
                    horizontalProgressDialog.show()
                }
            } catch (e: Exception) {}
        }
    }

    override fun showSubmitted() {
        // SINGLE_IRREVOCABLY labels keep their selection; MULTI with compulsory positions
        // deselects every other label and removes those positions from selectedPositions; any
        // other mode clears all selections.
        if (findViewById<LabelsView>(R.id.label).selectType != LabelsView.SelectType.SINGLE_IRREVOCABLY) {
            //多选时保留必选项，其余取消选中
            if (findViewById<LabelsView>(R.id.label).selectType == LabelsView.SelectType.MULTI
                    && findViewById<LabelsView>(R.id.label).compulsoryPositions.isNotEmpty()) {
                val childCount: Int = findViewById<LabelsView>(R.id.label).childCount
                val removeList = mutableListOf<Int>()
                (0 until childCount).forEach {
                    if (!findViewById<LabelsView>(R.id.label).compulsoryPositions.contains(it)) {
                        findViewById<LabelsView>(R.id.label).setLabelSelected(findViewById<LabelsView>(R.id.label).getChildAt(it) as TextView, false)
                        removeList.add(it)
                    }
                }
                findViewById<LabelsView>(R.id.label).selectedPositions.removeAll(removeList)
            } else {
                findViewById<LabelsView>(R.id.label).clearAllSelect()
            }
        }
        // Clears the text, pictures back to a single empty slot, and contact; the device-log box
        // goes unticked and the app-log box ticked.
        findViewById<ScrollEditText>(R.id.suggestEt).setText("")
        imagePaths.clear()
        imagePaths.add("")
        pictureAdapter.notifyDataSetChanged()
        findViewById<EditText>(R.id.contactEt).setText("")
        findViewById<CheckBox>(R.id.deviceLogCheckBox).isChecked = false
        findViewById<CheckBox>(R.id.logCheckBox).isChecked = true
        startActivity(Intent(this, FeedBackListActivity::class.java))
    }

    override fun showType() {
    }

    override fun dismissUploadProgress() {
        runOnUiThread { horizontalProgressDialog.dismissSafely() }
    }

    /**
     * Shows the bean's name, or an empty string when the data or its name is null.
     */
    object LabelText : LabelsView.LabelTextProvider {
        override fun getLabelText(label: TextView?, position: Int, data: Any?): CharSequence {
            return (data as FeedBackTypeBean?)?.name?:""
        }
    }

    override fun dismissSubmitLoading() {
        runOnUiThread { dismissLoading() }
    }

    override fun showTypes(feedbackTypes: List<FeedBackTypeBean>) {
        // Once the label view is VISIBLE, onTextChanged no longer enables the button without a
        // selected type.
        findViewById<LinearLayout>(R.id.typeLl).visibility = View.VISIBLE
        findViewById<LabelsView>(R.id.label).setLabels(feedbackTypes, LabelText)
        findViewById<LabelsView>(R.id.label).visibility = View.VISIBLE
    }

    /**
     * Called on the main thread for each connection event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onConnectChange(connectEvent: ConnectEvent) {
        if (connectEvent.connectStatus == ConnectEvent.DISCONNECT) {
            // A showing progress dialog is taken as an upload in progress: the dialog closes and
            // feedback is resent with non-empty paths, the message, only the app-log box, the
            // contact, and the first selected label id or "38" when none.
            if (horizontalProgressDialog.isShowing) {
                horizontalProgressDialog.dismissSafely()
                presenter.run {
                    submitFeedback(imagePaths.run {
                        val list = mutableListOf<String>()
                        this.forEach {
                            if (it.isNotEmpty()) {
                                list.add(it)
                            }
                        }
                        return@run list
                    },
                        findViewById<ScrollEditText>(R.id.suggestEt).text.toString(),
                        findViewById<CheckBox>(R.id.logCheckBox).isChecked,
                        findViewById<EditText>(R.id.contactEt).text.toString(),
                            (findViewById<LabelsView>(R.id.label).getSelectLabelDatas() as List<FeedBackTypeBean?>?)?.firstOrNull()?.id ?: "38")
                }
            }
        } else if (connectEvent.connectStatus == ConnectEvent.CONNECTED) {
            // A newly connected device may change whether the device-log row applies.
            updateDeviceLogVisibility()
        }
    }

    override fun onDestroy() {
        try {
            // Only when the progress dialog is still up at destroy is the realtime control command
            // sent and the log files cleared; exceptions are ignored so super.onDestroy still
            // runs.
            if (horizontalProgressDialog.isShowing) {
                BleCommander.sendRealtimeControl(2, 0, null)
                Logger.clearLogFiles()
            }
        } catch (e: Exception) {}
        super.onDestroy()
    }

    private fun updateDeviceLogVisibility() {
        // With no stored device or an empty name, the row is hidden.
        val deviceName = DeviceImpl.getLatest()?.name?:""
        //是否支持上传设备日志
        val isInPatch = deviceName.isNotEmpty() && (deviceName.contains("N21")
                || deviceName.contains("N23")
                || deviceName.contains("G50")
                || deviceName.contains("IW2_Lite")
                || deviceName.contains("C01")
                || deviceName.contains("GOQii SV Max"))
        findViewById<LinearLayout>(R.id.deviceLogLayout).visibility = if (isInPatch) {
            View.VISIBLE
        } else {
            View.GONE
        }
    }
}
