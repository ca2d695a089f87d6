/*
 * Edits the alarm list of a connected device. initData sends a read command whose reply goes to
 * presenter.alarmCallback, and the presenter then calls showAlarms or showEmptyAlarms. Edits,
 * additions and swipe deletions change only the local alarms list, plus an adapter refresh.
 * Nothing reaches the presenter until the right title icon passes the whole list to setAlarms. Add
 * and edit go through ClockAddActivity, which returns an AlarmEvent over EventBus; onDataRefresh
 * reads its optionModel and alarmPosition to write the result back.
 */
package com.xj.inxfit.device.ui

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ble.BleCommander
import app.ble.BleDirs
import app.ble.log.BleLog
import app.ble.protocol.Commands
import app.ble.protocol.PacketCodec
import app.device.presenter.ClockPresenter
import app.device.view.AlarmView
import app.ui.dialog.PrivacyDialog
import app.common.ToastUtil
import app.ui.widget.RecyclerDividerDecoration
import app.util.AlarmTimeUtils
import com.teldazo.bean.Alarm
import com.xj.inxfit.R
import com.xj.inxfit.base.view.BaseActivityWithPresenter
import com.xj.inxfit.device.adapter.ClockAdapter
import com.xj.inxfit.device.bean.AlarmEvent
import com.xj.inxfit.widget.TitleBar
import com.yanzhenjie.recyclerview.SwipeMenuCreator
import com.yanzhenjie.recyclerview.SwipeMenuItem
import kotlinx.android.synthetic.main.activity_clock.*
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * @闹钟
 *
 * */
class ClockActivity : BaseActivityWithPresenter<ClockPresenter, AlarmView>(), View.OnClickListener,
    AlarmView {
    /**
     * Built lazily from alarms, the list that every handler here changes before it notifies the
     * adapter.
     */
    private val clockAdapter by lazy { ClockAdapter(alarms) }

    /**
     * Row positions from the list callbacks index straight into this list, so its order must match
     * the rows on screen.
     */
    var alarms = ArrayList<Alarm>()
    /**
     * Built once and shared by all swipe deletions; each menu click replaces its result listener,
     * so a confirm acts on the row that was tapped last.
     */
    val deleteAlarmDialog by lazy {
        PrivacyDialog(this).apply {
            setTitleVisible(false)
            cancelView.setText(2131820598)
            confirmView.setText(2131820631)
            setMessageRes(2131821006, false)
        }
    }

    override fun initData() {
        titleBar!!.setBackImageClickListener(object : TitleBar.BackClickListener {
            override fun onClick() = closeActivity(this@ClockActivity)
        })

        titleBar!!.setRightImageClickListener(object : TitleBar.RightImageClickListener {
            override fun onClick() {
                // Sends the whole local list as it stands, including edits and deletions not yet
                // sent.
                presenter.setAlarms(alarms)
            }
        })
        val callback = presenter.alarmCallback
        // The read command goes out only when checkConnected returns true; otherwise no request is
        // made and the list stays empty.
        if (BleCommander.checkConnected(callback)) {
            BleLog.log("getAlarm", BleDirs.LOG_DIR)
            BleCommander.sendBytes(PacketCodec.buildShortPacket(Commands.commandBytes36), callback)
        }
    }

    override fun initView() {
        clockTitle.setActionVisiable(View.GONE)
        clockTitle.setTitle(2131820974)
        clockTitle.setContent(2131820973)
        addClockBtn.setOnClickListener(this)

        val linearLayoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        clockList!!.layoutManager = linearLayoutManager
        // The divider is 0.5dp thick, and its spacing is the screen width minus the pixel size of
        // 32dp.
        val decoration = RecyclerDividerDecoration().apply {
            dividerSize = AlarmTimeUtils.dpFloatToPx(this@ClockActivity, 0.5f).toInt()
            spacing = AlarmTimeUtils.screenWidth(this@ClockActivity) - AlarmTimeUtils.dpToPx(this@ClockActivity, 32)
            setDividerColor(resources.getColor(2131099716))
        }
        clockList.addItemDecoration(decoration)
        val mSwipeMenuCreator = SwipeMenuCreator { _, rightMenu, position ->
            val deleteItem = SwipeMenuItem(this@ClockActivity)
            // The background depends on the row's place. Row 0 gets one drawable when it is the
            // only alarm and another otherwise, the last row has its own, and middle rows share
            // one. With three alarms, rows 0, 2 and 1 take the first, last and middle backgrounds.
            // A single alarm is handled by the row-0 test, never by the last-row branch.
            if (position == 0) {
                if (alarms.size == 1) {
                    deleteItem.setBackground(resources.getDrawable(2131230850))
                } else {
                    deleteItem.setBackground(resources.getDrawable(2131230856))
                }
            } else if (position == clockAdapter.itemCount - 1) {
                deleteItem.setBackground(resources.getDrawable(2131230855))
            } else {
                deleteItem.setBackground(resources.getDrawable(2131230842))
            }
            deleteItem.setImage(resources.getDrawable(2131231012))
            deleteItem.setHeight(ViewGroup.LayoutParams.MATCH_PARENT)
            deleteItem.setWidth(AlarmTimeUtils.dpToPx(this@ClockActivity, 70))
            rightMenu.addMenuItem(deleteItem)
        }
        clockList.setSwipeMenuCreator(mSwipeMenuCreator)
        // Deleting needs the dialog's confirm. The removal only changes the local list, and the
        // device keeps the alarm until the right title icon sends the list.
        clockList.setOnItemMenuClickListener { menuBridge, position ->
            menuBridge.closeMenu()

            deleteAlarmDialog.show()
            deleteAlarmDialog.setOnResultListener { result ->
                if (result) {
                    alarms.removeAt(position)
                    clockAdapter.notifyDataSetChanged()
                }
            }
        }
        // optionModel 0 marks an edit; the alarm and its position travel with the event so
        // onDataRefresh can write it back to the same row.
        clockList.setOnItemClickListener { _: View?, position: Int ->
            val alarmEvent = AlarmEvent().apply {
                optionModel = 0
                alarm = alarms[position]
                alarmPosition = position
            }
            ClockAddActivity.launch(this, alarmEvent)
        }
        clockList.adapter = clockAdapter
        addClockBtn.setOnClickListener(this)
        // No action on check changes
        clockAdapter.setOnCheckListener {}
    }

    override fun getLayoutId(): Int = 2131558437

    override val mContext: Context get() = this

    /**
     * Refills the shared list in place instead of swapping the reference, then redraws.
     */
    override fun showAlarms(alarmList: ArrayList<Alarm>) {
        alarms.clear()
        alarms.addAll(alarmList)
        clockAdapter.notifyDataSetChanged()
    }

    /**
     * With no alarms on the device, the screen shows a toast and closes.
     */
    override fun showEmptyAlarms() {
        ToastUtil.showToastRes(2131821228)
        finishView()
    }

    override fun createPresenter(): () -> ClockPresenter = { ClockPresenter(this) }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.addClockBtn ->
                if (alarms.size == 10) {
                    val dialog = PrivacyDialog(this).apply {
                        setOnResultListener {}
                        setTitleVisible(false)
                        setCancelButtonVisible(false)
                        confirmView.setText(2131821252)
                        setMessageRes(2131820906, false)
                    }
                    dialog.show()
                } else {
                    val alarmEvent = AlarmEvent().apply {
                        optionModel = 1
                    }
                    ClockAddActivity.launch(this, alarmEvent)
                }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDataRefresh(alarmEvent: AlarmEvent) {
        // optionModel 0 overwrites the row at alarmPosition. Any other value inserts at index 0,
        // so new alarms show at the top and every earlier row moves down by one.
        if (0 == alarmEvent.optionModel) {
            //修改 对应item 数据
            alarms[alarmEvent.alarmPosition] = copyAlarm(alarmEvent.alarm);
            clockAdapter.notifyItemChanged(alarmEvent.alarmPosition)
        } else {
            //添加数据
            alarms.add(0, copyAlarm(alarmEvent.alarm));
            clockAdapter.notifyItemInserted(0);
        }
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    /**
     * Builds a new Alarm and copies eight fields into it, so the list entry is a separate object
     * from the event's alarm; any Alarm field not listed keeps its default.
     */
    private fun copyAlarm(alarm: Alarm) = Alarm().apply {
        min = alarm.min
        hour = alarm.hour
        duration = alarm.duration
        content = alarm.content
        type = alarm.type
        mode = alarm.mode
        state = alarm.state
        weeks = alarm.weeks
    }

    companion object {

        /**
         * Forwards to finishView; the back icon of the title bar uses it.
         */
        private fun closeActivity(ac: ClockActivity) {
            ac.finishView()
        }
    }
}
