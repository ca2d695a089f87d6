/*
 * Shows a device's notification switches as a grouped list and mirrors the stored settings in it.
 * initView builds a fixed sequence of rows, asks the presenter to load stored settings, then binds
 * the rows to a MessageAdapter and wires the title bar, master switch and item listeners. The
 * presenter answers through TrackView. showTrack copies each SettingNotification flag into the row
 * at a fixed index and decides whether the master switch is on and the list is shown. hideTrack
 * and showTrackLoading show toasts, and hideTrack also closes the screen. The row order built in
 * initView and the indexes used in showTrack must be changed together.
 */
package com.xj.inxfit.device.ui

import android.content.Context
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.sport.db.SettingNotification
import app.device.listener.MessageBackListener
import app.device.listener.MessageItemClickListener
import app.device.listener.MessageSwitchListener
import app.device.listener.MessageTitleListener
import app.device.presenter.MessagePresenter
import app.device.view.TrackView
import app.common.ToastUtil
import app.text.TextBuilders
import com.xj.inxfit.R as ImagePickR
import com.xj.inxfit.R
import com.xj.inxfit.base.view.BaseActivityWithPresenter
import com.xj.inxfit.device.adapter.MessageAdapter
import com.xj.inxfit.device.mvp.model.MessageOptionModel
import com.xj.inxfit.device.ui.view.ActionTitleView
import com.xj.inxfit.widget.TitleBar

class MessageActivity : BaseActivityWithPresenter<MessagePresenter, TrackView>(), TrackView {


    /**
     * Filled once in initView and handed to the adapter by reference, so the in-place edits made
     * by showTrack appear after notifyDataSetChanged. showTrack indexes it directly and throws if
     * it is called before initView has filled it.
     */
    val options = arrayListOf<MessageOptionModel>()

    /**
     * Returns a factory lambda, so a presenter is built only when that lambda is invoked.
     */
    override fun createPresenter(): () -> MessagePresenter = { MessagePresenter(this) }

    // Rows 5, 9, 14, 19, 24 and 28 are group separators and carry no switch.
    override fun showTrack(currentDeviceNotify: SettingNotification, fromCache: Boolean, forceAction: Boolean) {
        // Each flag lands at a hard-coded row index. Inserting or removing a row in initView
        // shifts every later index here.
        options[0].isOpen = currentDeviceNotify.whatsapp

        options[1].isOpen = currentDeviceNotify.messenger
        options[2].isOpen = currentDeviceNotify.facebook
        options[3].isOpen = currentDeviceNotify.twitter
        options[4].isOpen = currentDeviceNotify.instagram
        options[6].isOpen = currentDeviceNotify.linkedin
        options[7].isOpen = currentDeviceNotify.line
        options[8].isOpen = currentDeviceNotify.viber

        options[10].isOpen = currentDeviceNotify.skype
        options[11].isOpen = currentDeviceNotify.kakaotalk
        options[12].isOpen = currentDeviceNotify.tumblr
        options[13].isOpen = currentDeviceNotify.snapchat
        options[15].isOpen = currentDeviceNotify.tiktok

        options[16].isOpen = currentDeviceNotify.youtube
        options[17].isOpen = currentDeviceNotify.pinterset
        options[18].isOpen = currentDeviceNotify.gmail

        options[20].isOpen = currentDeviceNotify.wechat
        options[21].isOpen = currentDeviceNotify.qq
        options[22].isOpen = currentDeviceNotify.dingding
        options[23].isOpen = currentDeviceNotify.eWechat

        options[25].isOpen = currentDeviceNotify.email
        options[26].isOpen = currentDeviceNotify.calendar

        options[27].isOpen = currentDeviceNotify.sms

        // The adapter is still null if this runs while loadStorage is executing inside initView.
        // The call is then skipped, and the adapter created afterwards reads the already updated
        // rows.
        adapter?.notifyDataSetChanged()

        // The list opens when forceAction is set, or when the data is fresh and at least one flag
        // is on. For example, fromCache = true and forceAction = false hides it even with sms on.
        // Fresh data with only other on shows it, although no row carries that flag.
        val isOpen = (!fromCache && (currentDeviceNotify.sms || currentDeviceNotify.whatsapp || currentDeviceNotify.messenger || currentDeviceNotify.twitter
                || currentDeviceNotify.wechat || currentDeviceNotify.qq || currentDeviceNotify.linkedin
                || currentDeviceNotify.instagram || currentDeviceNotify.facebook || currentDeviceNotify.line
                || currentDeviceNotify.dingding || currentDeviceNotify.eWechat || currentDeviceNotify.email || currentDeviceNotify.calendar
                || currentDeviceNotify.viber || currentDeviceNotify.skype || currentDeviceNotify.kakaotalk
                || currentDeviceNotify.tumblr || currentDeviceNotify.snapchat || currentDeviceNotify.youtube || currentDeviceNotify.pinterset
                || currentDeviceNotify.tiktok || currentDeviceNotify.gmail || currentDeviceNotify.other))
            || forceAction
        // The master switch state and the list visibility are always set together. GONE also
        // removes the list's space from the layout.
        if (isOpen) {
            findViewById<ActionTitleView>(R.id.messageTitle).setAction(true)
            findViewById<RecyclerView>(R.id.messageList).visibility = View.VISIBLE
        } else {
            findViewById<ActionTitleView>(R.id.messageTitle).setAction(false)
            findViewById<RecyclerView>(R.id.messageList).visibility = View.GONE
        }
    }


    override fun hideTrack() {
        // Shows a toast from a raw string resource id, then closes the screen through finishView.
        ToastUtil.showToastRes(2131821228)
        finishView()
    }

    override fun showTrackLoading() {
        ToastUtil.showToastRes(2131821227)
    }


    override fun getLayoutId(): Int = 2131558460

    override val mContext: Context get() = this

    override fun initData() {}

    override fun initView() {
        // The same raw string id is used for the title bar and for the header's title.
        findViewById<TitleBar>(R.id.messageTitleBar).setTitle(getString(2131821158))
        findViewById<TitleBar>(R.id.messageTitleBar).setRightImage(ImagePickR.drawable.ic_ok)
        findViewById<ActionTitleView>(R.id.messageTitle).setTitle(2131821158)
        findViewById<ActionTitleView>(R.id.messageTitle).setContent(2131821159)
        // INVISIBLE hides the header's action but keeps its space in the layout, unlike GONE.
        findViewById<ActionTitleView>(R.id.messageTitle).setActionVisiable(View.INVISIBLE)

        // Each group starts with a separator row (viewType 1); the helper adds the
        // previous row to the list and returns a new row with line, icon and text set.
        options.apply {
            // The first group has no separator. It begins with this hand-built switch row, which
            // becomes index 0 (whatsapp in showTrack).
            val model = MessageOptionModel()

            model.showLine = true
            model.iconRes = 2131231152
            model.optionStrRes = 2131821330
            model.showModel = 0
            model.optionType = 1
            // The boolean passed to the helper is true for every call except the last one in a
            // group, where it is false.
            var item = TextBuilders.addMessageOption(this, model, true, 2131231064, 2131821121)
            // showModel marks a row's place in its group: 0 for the first switch, 1 for the middle
            // ones, 2 for the last, and 3 for a group's only switch.
            item.showModel = 1
            item.optionType = 1
            item = TextBuilders.addMessageOption(this, item, true, 2131231022, 2131821036)
            item.showModel = 1
            item.optionType = 1
            item = TextBuilders.addMessageOption(this, item, true, 2131231133, 2131821279)
            item.showModel = 1
            item.optionType = 1
            item = TextBuilders.addMessageOption(this, item, false, 2131231042, 2131821078)
            item.showModel = 2
            item.optionType = 1
            // The helper only adds the row it is given, so the last row of each group must be
            // added here by hand.
            this.add(item)

            item = MessageOptionModel()

            // A fresh row with viewType 1 opens each later group as a separator. The helper then
            // adds it when the next row is created.
            item.viewType = 1
            item = TextBuilders.addMessageOption(this, item, true, 2131231050, 2131821095)
            item.showModel = 0
            item.optionType = 1
            item = TextBuilders.addMessageOption(this, item, true, 2131231049, 2131821094)
            item.showModel = 1
            item.optionType = 1
            item = TextBuilders.addMessageOption(this, item, false, 2131231137, 2131821297)
            item.showModel = 2
            item.optionType = 1
            this.add(item)

            item = MessageOptionModel()

            item.viewType = 1
            item = TextBuilders.addMessageOption(this, item, true, 2131231101, 2131821236)
            item.showModel = 0
            item.optionType = 1
            item = TextBuilders.addMessageOption(this, item, true, 2131231045, 2131821087)
            item.showModel = 1
            item.optionType = 1
            item = TextBuilders.addMessageOption(this, item, true, 2131231132, 2131821278)
            item.showModel = 1
            item.optionType = 1
            item = TextBuilders.addMessageOption(this, item, false, 2131231108, 2131821238)
            item.showModel = 2
            item.optionType = 1
            this.add(item)


            item = MessageOptionModel()

            item.viewType = 1
            item = TextBuilders.addMessageOption(this, item, true, 2131231131, 2131821277)
            item.showModel = 0
            item.optionType = 1
            item = TextBuilders.addMessageOption(this, item, true, 2131231155, 2131821340)
            item.showModel = 1
            item.optionType = 1
            item = TextBuilders.addMessageOption(this, item, true, 2131231085, 2131821182)
            item.showModel = 1
            item.optionType = 1
            item = TextBuilders.addMessageOption(this, item, false, 2131231028, 2131821046)
            item.showModel = 2
            item.optionType = 1
            this.add(item)


            item = MessageOptionModel()

            item.viewType = 1
            item = TextBuilders.addMessageOption(this, item, true, 2131231150, 2131821309)
            item.showModel = 0
            item.optionType = 1
            item = TextBuilders.addMessageOption(this, item, true, 2131231093, 2131821190)
            item.showModel = 1
            item.optionType = 1
            item = TextBuilders.addMessageOption(this, item, true, 2131231016, 2131821018)
            item.showModel = 1
            item.optionType = 1
            item = TextBuilders.addMessageOption(this, item, false, 2131231004, 2131820978)
            item.showModel = 2
            item.optionType = 1
            this.add(item)

            item = MessageOptionModel()

            item.viewType = 1
            item = TextBuilders.addMessageOption(this, item, true, 2131231018, 2131821030)
            item.showModel = 0
            item.optionType = 1
            item = TextBuilders.addMessageOption(this, item, true, 2131230997, 2131820955)
            item.showModel = 1
            item.optionType = 1
            item = TextBuilders.addMessageOption(this, item, false, 2131231063, 2131821120)
            item.showModel = 2
            item.optionType = 1
            this.add(item)

            item = MessageOptionModel()

            item.viewType = 1
            // Under the helper rule, this is the 30th row (index 29). It is the only row with
            // optionType 0, and showTrack writes no flag into it.
            item = TextBuilders.addMessageOption(this, item, false, 2131231082, 2131821176)
            item.showModel = 3
            item.optionType = 0

            this.add(item)
        }


        // Loads the stored settings once the rows exist but before the adapter is assigned. Any
        // showTrack during this call edits the rows without a refresh.
        presenter.loadStorage(true)

        adapter = MessageAdapter(options).apply {
            // Stable ids let the RecyclerView match rows across the full refreshes done by
            // notifyDataSetChanged.
            setHasStableIds(true)
        }
        findViewById<RecyclerView>(R.id.messageList).apply {
            adapter = this@MessageActivity.adapter
            layoutManager = LinearLayoutManager(this@MessageActivity, RecyclerView.VERTICAL, false)
        }

        // Each listener receives this activity, so its handlers can reach the presenter or the
        // views.
        findViewById<TitleBar>(R.id.messageTitleBar).setBackImageClickListener(MessageBackListener(this))
        findViewById<TitleBar>(R.id.messageTitleBar).setRightImageClickListener(MessageTitleListener(this))
        findViewById<ActionTitleView>(R.id.messageTitle).setActionListener(MessageSwitchListener(this))

        // Registered only after the adapter has been created above, so the safe call is never
        // skipped here.
        adapter?.setOnItemClickListener(MessageItemClickListener(this))
    }

    /**
     * Stays null until initView assigns it, which is why every use goes through a safe call.
     */
    private var adapter: MessageAdapter? = null
}
