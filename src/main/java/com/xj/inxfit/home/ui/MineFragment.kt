/*
 * Builds the "mine" screen as a RecyclerView list backed by mineDatas and MineAdapter. initData
 * adds eight rows in a fixed order and asks the feedback service for unread status. initView
 * registers with EventBus and routes clicks, either by child view id or by list position.
 * Main-thread EventBus handlers update the header at index 0, the feedback tip at index 4 and the
 * version tip on the last row, then notify the adapter. Every hard-coded index depends on the
 * insertion order in initData, so reordering rows there means updating all of them.
 */
package com.xj.inxfit.home.ui

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import app.activity.stack.BaseFragment
import app.util.AlarmTimeUtils
import app.connect.ConnectManage
import app.home.device.FeedbackErrorConsumer
import app.home.device.FeedbackStatusConsumer
import api.service.FeedbackService
import com.xj.greendao.table.User
import com.xj.inxfit.BaseApplication
import com.xj.inxfit.R
import com.xj.inxfit.db.UserImpl
import com.xj.inxfit.device.ui.view.DeviceInfoOption
import com.xj.inxfit.h5.ui.Html5Activity
import com.xj.inxfit.h5.utils.H5Utils
import com.xj.inxfit.home.adapter.MineAdapter
import com.xj.inxfit.home.bean.AppVersionBean
import com.xj.inxfit.home.bean.MineBean
import com.xj.inxfit.login.ui.LoginActivity
import com.xj.inxfit.login.ui.TargetSettingActivity
import com.xj.inxfit.mine.bean.EventBusBean
import com.xj.inxfit.mine.ui.AboutActivity
import com.xj.inxfit.mine.ui.FeedBackActivity
import com.xj.inxfit.mine.ui.FeedBackListActivity
import com.xj.inxfit.mine.ui.SettingActivity
import com.xj.inxfit.login.ui.PersonalInfoSettingActivity as UserInfoActivity
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import kotlinx.android.synthetic.main.fragment_mine.*
import org.greenrobot.eventbus.ThreadMode

class MineFragment : BaseFragment() {

    /**
     * Decremented once per FeedbackRead event, and the feedback tip is cleared only when it lands
     * exactly on 0. It must therefore hold the unread total before any read arrives; from a start
     * of 0 the first read gives -1 and the tip is never cleared. This fragment is passed to
     * FeedbackStatusConsumer in initData.
     */
    var unreadFeedbackCount: Int = 0
    /**
     * Replaced on a successful version check and handed to AboutActivity as the serializable extra
     * "appVersion". Until then it holds a default-constructed bean.
     */
    var appVersionBean: AppVersionBean = AppVersionBean()
    val mineDatas = mutableListOf<MineBean>()
    /**
     * Built on first access with mineDatas as its backing list, so rows added to mineDatas later
     * show up after a notify call. The footer is a blank full-width view 28 dp tall, placed below
     * the last row.
     */
    val mineAdapter: MineAdapter by lazy {
        MineAdapter(mineDatas).apply {
            addFooterView(View(this@MineFragment.context).apply {
                layoutParams =
                    ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        AlarmTimeUtils.dp2px(this@MineFragment.context, 28)
                    )
            })
        }
    }

    override fun getLayoutId() = R.layout.fragment_mine

    /**
     * [checkAppVersion] 收到版本检查成功的结果后
     * 在最后一项显示新版本提示
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun checkAppVersion(checkAppVersion: EventBusBean.CheckAppVersion) {
        // Other check statuses are ignored, so the tip on the last row only ever turns on here.
        if (checkAppVersion.checkStatus == EventBusBean.CheckAppVersion.CHECK_VERSION_SUCCESS) {
            // The last row is the About option added at the end of initData; with eight rows this
            // is position 7.
            val position = mineDatas.size - 1
            appVersionBean = checkAppVersion.versionBean
            mineDatas[position].deviceInfoOption.isShowNewTips = true
            mineAdapter.notifyItemChanged(position)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        EventBus.getDefault().unregister(this)
    }

    //未读反馈全部读完后，隐藏用户反馈一项的提示
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onFeedbackRead(feedbackRead: EventBusBean.FeedbackRead) {
        // For example, a count of 2 drops to 1 and then to 0 after two FeedbackRead events, and
        // the second event hides the tip.
        unreadFeedbackCount--
        if (unreadFeedbackCount == 0) {
            // Index 4 is the feedback row in initData's order. The size check keeps the write in
            // range if the list has not been filled yet.
            if (mineDatas.isNotEmpty() && mineDatas.size > 4) {
                mineDatas[4].deviceInfoOption.isShowNewTips = false
                mineAdapter.notifyItemChanged(4)
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // The header row is refreshed only when a current user exists; otherwise it keeps whatever
        // user it already holds.
        if (UserImpl.getCurrentUser() != null) {
            mineDatas[0].userInfoBean = UserImpl.getCurrentUser()
            mineAdapter.notifyDataSetChanged()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onUserUpdate(event: EventBusBean.UserInfoUpdate) {
        // Unlike onResume, this assigns the current user even when it is null, and the header then
        // gets a null user.
        mineDatas[0].userInfoBean = UserImpl.getCurrentUser()
        mineAdapter.notifyDataSetChanged()
    }


    /**
     * Row order, which all position-based code relies on: 0 header (type 1), 1 target setting, 2 a
     * type 3 row with no option set, 3 help, 4 feedback, 5 license, 6 privacy, 7 about.
     */
    override fun initData() {
        mineDatas.add(MineBean(1).apply {
            userInfoBean = UserImpl.getCurrentUser()
        })
        mineDatas.add(MineBean(2).apply {
            deviceInfoOption = DeviceInfoOption().apply {
                iconRes = R.drawable.icon_set
                optionStrRes = R.string.txt_mine_option_target_setting
                type = 0
                showModel = 3
                isShowLine = false
            }
        })
        mineDatas.add(MineBean(3))
        mineDatas.add(MineBean(2).apply {
            deviceInfoOption = DeviceInfoOption().apply {
                iconRes = R.drawable.icon_help
                optionStrRes = R.string.txt_mine_option_help
                type = 0
                showModel = 0
                isShowLine = true
            }
        })
        mineDatas.add(MineBean(2).apply {
            deviceInfoOption = DeviceInfoOption().apply {
                iconRes = R.drawable.icon_feedback
                optionStrRes = R.string.txt_mine_option_feedback
                type = 0
                showModel = 1
                isShowLine = true
            }
        })
        mineDatas.add(MineBean(2).apply {
            deviceInfoOption = DeviceInfoOption().apply {
                iconRes = R.drawable.icon_protocol
                optionStrRes = R.string.txt_mine_option_license
                type = 0
                showModel = 1
                isShowLine = true
            }
        })
        mineDatas.add(MineBean(2).apply {
            deviceInfoOption = DeviceInfoOption().apply {
                iconRes = R.drawable.icon_privacy
                optionStrRes = R.string.txt_mine_option_privacy
                type = 0
                showModel = 1
                isShowLine = true
            }
        })
        mineDatas.add(MineBean(2).apply {
            deviceInfoOption = DeviceInfoOption().apply {
                iconRes = R.drawable.icon_about
                optionStrRes = R.string.txt_mine_option_about
                type = 0
                showModel = 2
                isShowLine = false
            }
        })
        mineAdapter.notifyDataSetChanged()

        //查询是否有新的用户反馈
        val isSpecialUser = UserImpl.isSpecialUser()
        // applySchedulers wraps the request observable. Both the success and error consumers
        // receive this fragment.
        AlarmTimeUtils.applySchedulers(
            FeedbackService.retrofitService.queryUnreadStatus(
                if (isSpecialUser) "2" else "1",
                if (isSpecialUser) UserImpl.getCurrentUser()?.userId ?: "" else ""
            )
        ).subscribe(FeedbackStatusConsumer<Any>(this), FeedbackErrorConsumer<Any>(this))

    }

    override fun initView() {
        // Paired with the unregister in onDestroyView. EventBus throws if the same subscriber is
        // registered twice, so initView must not run again before that unregister.
        EventBus.getDefault().register(this)
        mineRecyclerView.layoutManager = LinearLayoutManager(context)
        mineRecyclerView.adapter = mineAdapter
        // Child clicks are routed by view id rather than position; only header views are handled
        // here.
        mineAdapter.setOnItemChildClickListener { _, view, _ ->
            when (view.id) {
                R.id.header_icon_right -> {
                    // The device connection is dropped first, and then the app switches to visitor
                    // mode.
                    ConnectManage.getInstance().disConnectOnLogout()
                    BaseApplication.instance!!.logoutToVisitor()
                }
                R.id.header_image, R.id.header_name -> {
                    //未登录时先跳转登录界面，否则进入个人信息
                    val iLogin =
                        BaseApplication.instance!!.preferences.getString("token")
                            .isNotEmpty()
                    // A non-empty stored token or a special user counts as logged in. Either way
                    // UserInfoActivity gets a fresh User() and shows the current user itself.
                    if (iLogin || UserImpl.isSpecialUser()) {
                        UserInfoActivity.startUserInfoActivity(context!!, User())
                    } else {
                        LoginActivity.LoginLauncher.launch(context!!)
                    }
                }
            }
        }
        // Positions match initData's order. Positions 0 and 2 have no branch, so tapping them does
        // nothing.
        mineAdapter.setOnItemClickListener { _, _, position ->
            when (position) {
                1 -> TargetSettingActivity.launch(
                    context,
                    true,
                    false,
                    UserImpl.isSpecialUser()
                )
                3 -> Html5Activity.start(
                    context!!,
                    H5Utils.helpUrl,
                    context!!.resources.getString(R.string.txt_mine_option_help)
                )
                4 -> {//用户反馈
                    val info = mineDatas[4].deviceInfoOption
                    //显示Tips说明有新的回复，否则进入用户反馈界面
                    if (info.isShowNewTips) {
                        FeedBackListActivity.start(context)
                    } else {
                        val context = context
                        val intent = Intent(context, FeedBackActivity::class.java)
                        context?.startActivity(intent)
                    }
                }
                5 -> Html5Activity.start(
                    context!!,
                    H5Utils.serverProtectUrl,
                    context!!.resources.getString(R.string.txt_mine_option_license)
                )
                6 -> {
                    val context = context
                    val intent = Intent(context, SettingActivity::class.java)
                    context?.startActivity(intent)
                }
                7 -> {
                    val context = context
                    // The tip state on the last row is forwarded as the "isShowNew" extra,
                    // together with appVersionBean.
                    val showNewTips = mineDatas[mineDatas.size - 1].deviceInfoOption.isShowNewTips
                    val intent = Intent(context, AboutActivity::class.java)
                    intent.putExtra("isShowNew", showNewTips)
                    val bundle = Bundle()
                    bundle.putSerializable("appVersion", appVersionBean)
                    intent.putExtras(bundle)
                    context?.startActivity(intent)
                }
            }
        }
    }
}
