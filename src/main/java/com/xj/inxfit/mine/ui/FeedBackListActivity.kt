/*
 * Shows the feedback entries in a vertical list and opens the detail screen for a tapped row.
 * initData requests the entries through FeedbackService, using the login state to choose the user
 * type and id, and hands the response to a FeedbackListSubscriber built around the presenter.
 * showFeedbackItems refills the shared feedbackItems list that the adapter was built on, then
 * refreshes the adapter. A tapped row's index travels to FeedbackDetailActivity as "POSITION", and
 * onFeedbackRead later uses that same index to mark the row read.
 */
package com.xj.inxfit.mine.ui

import android.content.Context
import android.content.Intent
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.xj.inxfit.BaseApplication
import com.xj.inxfit.R
import com.xj.inxfit.base.view.BaseActivityWithPresenter
import com.xj.inxfit.db.UserImpl
import com.xj.inxfit.mine.adapter.FeedbackAdapter
import com.xj.inxfit.mine.bean.EventBusBean
import com.xj.inxfit.mine.bean.FeedbackItemBean
import com.xj.inxfit.widget.TitleBar
import api.service.FeedbackService
import app.mine.contract.FeedbackView
import app.mine.presenter.FeedbackListPresenter
import app.mine.presenter.FeedbackListSubscriber
import app.ui.divider.CustomDividerDecoration
import app.util.AlarmTimeUtils
import kotlinx.android.synthetic.main.activity_feedback_list.*
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class FeedBackListActivity : BaseActivityWithPresenter<FeedbackListPresenter, FeedbackView>(),
    FeedbackView {
    /**
     * The adapter is built on this list, so it is cleared and refilled in place rather than
     * replaced, which keeps the adapter seeing the current entries.
     */
    private val feedbackItems: MutableList<FeedbackItemBean> = ArrayList()
    private val feedbackAdapter: FeedbackAdapter by lazy { FeedbackAdapter(feedbackItems) }

    companion object {
        /**
         * 启动反馈列表Activity
         */
        fun start(context: Context?) {
            val starter = Intent(context, FeedBackListActivity::class.java)
            // With a null context the safe call skips the launch, so nothing opens.
            context?.startActivity(starter)
        }

        /**
         * 关闭当前Activity
         */
        fun closeActivity(activity: FeedBackListActivity) {
            activity.finishView()
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_feedback_list
    }

    override fun createPresenter(): () -> FeedbackListPresenter = {
        FeedbackListPresenter(this)
    }

    override fun initData() {
        val feedbackPresenter = presenter
        val userType: Int
        val userUuid: String
        // 已登录时用户类型为 2 并带上用户 id，否则为 1
        if (UserImpl.isLogin()) {
            userType = 2
            userUuid = BaseApplication.instance?.getPreferences()?.getString("user_id").toString()
        } else {
            userUuid = ""
            userType = 1
        }
        // The request passes through AlarmTimeUtils.applySchedulers before it is subscribed, and
        // the subscriber gets both the presenter and the presenter's context.
        AlarmTimeUtils.applySchedulers(
            FeedbackService.retrofitService.getFeedbackList("1", "1000", userType, userUuid)
        ).subscribe(FeedbackListSubscriber(feedbackPresenter, feedbackPresenter.getContext(), true))
    }

    override fun initView() {
        //线性布局
        feedbackRecyclerView.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        feedbackRecyclerView.adapter = feedbackAdapter
        feedbackRecyclerView.addItemDecoration(
            CustomDividerDecoration.Builder(this)
                .color(resources.getColor(R.color.color_F0F0F0))
                .size(resources.getDimensionPixelSize(R.dimen.dp_1)).build()
        )
        // position indexes feedbackItems directly and is also sent as "POSITION", so the detail
        // screen can report that same index back.
        feedbackAdapter.setOnItemClickListener { _, _, position ->
            val feedbackItem = feedbackItems[position]
            val intent = Intent(this, FeedbackDetailActivity::class.java)
            intent.putExtra(FeedbackDetailActivity.getFeedbackExtraKey(), feedbackItem)
            intent.putExtra("POSITION", position)
            startActivity(intent)
        }
        titleBar.setBackImageClickListener(object : TitleBar.BackClickListener {
            override fun onClick() {
                closeActivity(this@FeedBackListActivity)
            }

        })
    }

    /**
     * Replaces the whole list; an empty data list leaves the screen with no rows.
     */
    override fun showFeedbackItems(data: List<FeedbackItemBean>) {
        feedbackItems.clear()
        feedbackItems.addAll(data)
        feedbackAdapter.notifyDataSetChanged()
    }

    override fun showFeedbackEmpty() {
    }

    /**
     * The view contract's context is the activity itself.
     */
    override val mContext: Context get() {
        return this
    }

    /**
     * 反馈标示已读
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onFeedbackRead(bean: EventBusBean.FeedbackRead) {
        // The event's index must still be valid in feedbackItems. "Y" is the counterpart of the
        // "N" that the detail screen checks before it posts this event.
        feedbackItems[bean.postion].isRead = "Y"
        feedbackAdapter.notifyItemChanged(bean.postion)
    }

}
