/*
 * Drives the home screen: a two-column grid of seven daily health cards, a collapsible calendar
 * for picking the day to show, and a pull-to-refresh header that reports watch sync progress. A
 * date picked in the calendar becomes currentQueryDate, which is passed to the presenter. The
 * presenter answers through the HomeDayView callbacks, which replace one card by index or mark
 * dates that have data. Syncs start from a pull, an EventBus connect or sync event, the end of a
 * server sync, or onResume once enough time has passed. Polling runs only while the page is
 * resumed and today is selected. Daily goal dialogs are queued in pendingTargets and shown one
 * after another.
 */
package com.xj.inxfit.home.ui

import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Handler
import android.os.Looper
import android.view.Gravity
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.SimpleItemAnimator
import app.callback.LifecycleCallback
import app.common.CameraPermissionManager
import app.common.DateUtils as DateFormatUtils
import app.common.LocationPermissionManager
import app.common.ToastUtil
import app.connect.ConnectManage
import app.home.device.AppMissFileListener
import app.home.device.HomeScanCallback
import app.home.device.HomeUnbindConfirmListener
import app.log2.Logger
import app.sport.view.HomeDayView
import app.sync.ServeDataSyncer
import app.ui.dialog.ActiveEmailPopWindow
import app.ui.dialog.LoadingAnimDialog
import app.ui.dialog.PrivacyDialog
import app.ui.divider.GridItemDecoration
import app.ui.widgets.HeaderResetTask
import app.ui.widgets.ProgressRefreshHeader
import app.ui.widgets.calendar.CalendarHeightAnimator
import app.ui.widgets.popup.MenuItem
import app.ui.widgets.popup.MenuPopup
import app.util.ConnectManager
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshListener
import com.skateboard.zxinglib.CaptureActivity
import com.xj.inxfit.BaseApplication
import com.xj.inxfit.R
import com.xj.inxfit.base.view.BaseFragmentWithPresenter
import com.xj.inxfit.bean.SyncEvent
import com.xj.inxfit.db.DeviceImpl
import com.xj.inxfit.db.UserImpl
import com.xj.inxfit.device.bean.ConnectEvent
import com.xj.inxfit.device.ui.SearchDeviceActivity
import com.xj.inxfit.h5.moudle.H5DataUtils
import com.xj.inxfit.home.adapter.HomeAdapter
import com.xj.inxfit.home.bean.BaseDayBean
import com.xj.inxfit.home.bean.BloodDayBean
import com.xj.inxfit.home.bean.CaloriesDayBean
import com.xj.inxfit.home.bean.HeartRateDayBean
import com.xj.inxfit.home.bean.SleepDayBean
import com.xj.inxfit.home.bean.SportDistanceDayBean
import com.xj.inxfit.home.bean.StepDayBean
import com.xj.inxfit.home.bean.WeightDayBean
import com.xj.inxfit.home.mvp.presenter.HomePresenter
import com.xj.inxfit.mine.bean.EventBusBean
import com.xj.inxfit.sync.impl.SyncWatchDataImpl
import com.xj.inxfit.sync.utils.SyncHealthDataUtils
import com.xj.inxfit.views.HistoryLoadingView
import com.xj.inxfit.widget.calendar.CalendarViewLayout
import app.util.AlarmTimeUtils
import device.file.MissFileManager
import kotlinx.android.synthetic.main.fragment_home.*
import java.util.Calendar
import java.util.Date
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class HomeFragment : BaseFragmentWithPresenter<HomePresenter, HomeDayView>(), HomeDayView {

    /**
     * 当前请求数据的日期
     */
    private var currentQueryDate: String = DateFormatUtils.formatDate(Date())

    /**
     * 重新设备时，解除绑定，进行提示框
     */
    private lateinit var bindNewTipsDialog: PrivacyDialog





    /**
     * Lazy and built with context!!, so the first access must happen while the fragment is
     * attached; it is shown just before the presenter resends the activation e-mail.
     */
    private val hintDialog: PrivacyDialog by lazy {
        PrivacyDialog(context!!).apply {
            titleView.setText(R.string.app_tips)
            confirmView.setText(R.string.send_verification_code_success)
            setCancelButtonVisible(false)
            setMessageRes(R.string.verification_is_required, false)
        }
    }

    lateinit var tipsDialog: PrivacyDialog

    /**
     * 列表布局模式：分2列
     */
    private val spanCount = 2

    /**
     * Queued goal dialogs, keyed 0, 1 or 2 to pick the animation in showTargetDialog, with a
     * string resource as the value; the linked map keeps insertion order, and a repeated key
     * overwrites its entry instead of adding a second one.
     */
    private val pendingTargets = linkedMapOf<Int, Int>()
    private val bluePermissionManager: LocationPermissionManager by lazy {
        LocationPermissionManager(activity)
    }

    /**
     * 权限帮助类
     */
    lateinit var camera: CameraPermissionManager
    /**
     * The adapter is handed the dayBeans list itself, so the show* methods can replace an element
     * and only notify that position.
     */
    private val homeAdapter by lazy {
        HomeAdapter(dayBeans)
    }

    /**
     * The e-mail is read once, when the popup is first used; a later change of the current user
     * does not reach this instance.
     */
    private val activeEmailPopWindow: ActiveEmailPopWindow by lazy {
        ActiveEmailPopWindow(context, UserImpl.getCurrentUser()?.email)
    }
    /**
     * Positions are fixed: 0 steps, 1 heart rate, 2 sleep, 3 distance, 4 calories, 5 blood, 6
     * weight; every show* method writes to and notifies its own index, so this order must stay in
     * step with them.
     */
    private val dayBeans: MutableList<BaseDayBean> = mutableListOf(
            StepDayBean(), HeartRateDayBean(), SleepDayBean(),
            SportDistanceDayBean(), CaloriesDayBean(), BloodDayBean(), WeightDayBean()
    )

    private val popupWindow: MenuPopup by lazy {
        MenuPopup(context)
    }

    /**
     * Index 0 and 1 here are the positions that handleDeviceAction receives from the popup
     * listener.
     */
    private val menuList: List<MenuItem> by lazy {
        mutableListOf(
                MenuItem(context!!.resources.getString(R.string.title_bluetooth), R.mipmap.icon_bluetooth_circle, true),
                MenuItem(context!!.resources.getString(R.string.title_automatic_connection), R.mipmap.icon_automatic, false)

        )
    }
    override fun createPresenter(): () -> HomePresenter = { HomePresenter(this) }

    override fun initData() {
        EventBus.getDefault().register(this)

        popupWindow.items.addAll(menuList)
        popupWindow.listener = object : MenuPopup.MenuSelectListener {
            override fun onItemSelected(position: Int) {
                handleDeviceAction(position)
            }
        }
        // Collapsing first keeps the expanded calendar from sitting under the popup.
        menuAddIv.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                //如果展开时，点击关闭日历
                calendarHomeLayout.collapse()
                popupWindow.toggle(menuAddIv)
            }
        })


        activeEmailPopWindow.onConfirmListener = object : ActiveEmailPopWindow.OnConfirmListener {
            override fun onConfirm() {
                hintDialog.show()
                presenter.resendAchieveEmailCode(UserImpl.getCurrentUser()?.email)
            }
        }


    }


    /**
     * Checks run in order: Bluetooth off only asks to turn it on; connected with a sync in
     * progress only shows a toast; connected and idle asks first, through
     * HomeUnbindConfirmListener, which is given the position; not connected disconnects and goes
     * straight to the chosen action.
     */
    private fun handleDeviceAction(position: Int) {
        if (ConnectManager.isBluetoothEnabled()) {
            if (ConnectManage.getInstance().isConnected) {
                if (SyncWatchDataImpl.isSyncBusy()) {
                    ToastUtil.showToastRes(R.string.tips_sync_status)
                    return
                }
                // If activity is null, no new dialog is created, and the lines below use whatever
                // was assigned before.
                activity?.let {
                    bindNewTipsDialog = PrivacyDialog(it)
                }
                bindNewTipsDialog.cancelView.setText(R.string.unbind)
                bindNewTipsDialog.confirmView.setText(R.string.switch_devices)
                bindNewTipsDialog.messageView.setText(String.format(getString(R.string.tips_switch_device), ConnectManage.getInstance().currentDeviceName))
                bindNewTipsDialog.setTitleVisible(false)
                bindNewTipsDialog.listener = HomeUnbindConfirmListener(this, position)

                bindNewTipsDialog.show()
            } else {
                Logger.writeLog(Logger.appLogDir, tagName, "用户主动连接新设备，断开设备")
                // Position 1 relies on camera, which is only assigned in initView, so this path
                // must not run before the view is set up.
                ConnectManage.getInstance().disConnect()
                when (position) {
                    0 -> {
                        openDeviceSearch()
                    }

                    1 -> {
                        //扫描二维码
                        camera.requestCameraPermission()
                    }
                }


            }
        } else {
            ConnectManager.openBluetooth()
        }
    }


    /**
     * The search screen is opened from the permission manager's onStop callback rather than right
     * away, so it only starts once the manager signals through that callback; onStart is left
     * empty.
     */
    fun openDeviceSearch() {
        bluePermissionManager.setOnPermissonListener(object : LifecycleCallback {
            override fun onStop() {
                startActivity(Intent(context, SearchDeviceActivity::class.java))
            }

            override fun onStart() {
            }
        })
        bluePermissionManager.openBluetooth()
    }

    /**
     * 更新当前日期
     */
    fun updateToday() {
        val today = Calendar.getInstance()
        currentDayTv.setText(Integer.toString(today[Calendar.DAY_OF_MONTH]))
        calendarHomeLayout.updateToday()
        calendarHomeLayout.postInvalidate()
    }


    override fun initView() {
        H5DataUtils.currentDate = currentQueryDate
        val layoutManager = GridLayoutManager(context, spanCount)
        // View types 0, 1 and 2 take both spans, a full row; any other type takes one span, half a
        // row.
        layoutManager.setSpanSizeLookup(object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                return when (homeAdapter.getItemViewType(position)) {
                    0, 1, 2 -> 2
                    else -> 1
                }
            }

        })
        homeRecyclerView.setLayoutManager(layoutManager)
        homeRecyclerView.addItemDecoration(GridItemDecoration(AlarmTimeUtils.dp2px(context, 12), false).apply {
            startPosition = 0
            endOffset = 0
        })


        //关闭条目刷新动画
        if (homeRecyclerView.getItemAnimator() is SimpleItemAnimator) {
            (homeRecyclerView.getItemAnimator() as SimpleItemAnimator).supportsChangeAnimations = false
        }
        homeRecyclerView.setAdapter(homeAdapter)
        // The same header instance is kept in syncProgressPopup so that showProgress and
        // hideLoading can update its text and progress bar.
        syncProgressPopup = ProgressRefreshHeader(context)

        swipeRefreshLayout.setBackgroundColor(resources.getColor(android.R.color.transparent))
        swipeRefreshLayout.setEnableRefresh(true)
        swipeRefreshLayout.setEnableLoadMore(false)
        swipeRefreshLayout.setRefreshHeader(syncProgressPopup!!)
        //头部刷新监听事件
        swipeRefreshLayout.setOnRefreshListener(object : OnRefreshListener {
            // Each guard below closes the header at once with finishRefresh(0): no stored device,
            // Bluetooth off (turning it on is also requested), not connected, or a server sync
            // already shown by historyLoadingView.
            override fun onRefresh(refreshLayout: RefreshLayout) {
                if (DeviceImpl.getLatest() == null) {
                    ToastUtil.showToastRes(R.string.app_no_device)
                    finishRefresh()
                    return
                }

                if (!ConnectManager.isBluetoothEnabled()) {
                    ConnectManager.openBluetooth()
                    ToastUtil.showToastRes(R.string.tips_no_device)
                    finishRefresh()
                    return
                }

                if (!ConnectManage.getInstance().isConnected) {
                    ToastUtil.showToastRes(R.string.tips_no_device)
                    finishRefresh()
                    return
                }
                //进行服务器数据同步时，取消本地同步
                if (historyLoadingView.getVisibility() == View.VISIBLE) {
                    Logger.writeLog(
                            Logger.appLogDir,
                            tagName,
                            "正在服务数据同步，取消本地同步"
                    )
                    finishRefresh()
                    return
                }

                //已连接
                if (ConnectManage.getInstance().isConnected) {
                    //同步丢失文件
                    MissFileManager.queryMissFile(AppMissFileListener)
                    // Refreshes that reach this point end later through showProgress, hideLoading,
                    // clearDayData or a disconnect event, not here.
                    presenter.syncData()
                } else {
                    finishRefresh()
                }


            }

        })
        // Mode 0 toggles the calendar; mode 1 on todayLl scrolls it back to the current day.
        dayLayout.setOnClickListener(CalendarToggleListener(0, this))
        calendarHomeLayout.setOnShowStatusListener(object : CalendarViewLayout.ShowStatusListener {
            override fun onCollapsed() {
                dayLayout.arrowView.setRotation(180f)
                dayLayout.expanded = false
            }

            override fun onExpanded() {
                dayLayout.arrowView.setRotation(0f)
                dayLayout.expanded = true
            }

        })
        todayLl.setOnClickListener(CalendarToggleListener(1, this))
        updateToday()
        //月历数据监听
        calendarHomeLayout.setOnCalendarChangeListener(object : CalendarViewLayout.CalendarChangeListener {

            override fun onYearMonthChanged(year: Int, month: Int) {

                dayLayout.setYearMonth(year, month)
            }

            // month arrives 1-based, which is why it is compared with Calendar.MONTH + 1 and later
            // passed to calendar.set as month - 1; for example, month 3 is set as index 2.
            override fun onCalendarSelected(collapse: Boolean, year: Int, month: Int, day: Int) {
                Logger.writeLog(Logger.appLogDir, tagName, "查询数据日期为:$year-$month-$day")
                if (collapse) {
                    calendarHomeLayout.collapse()
                }

                val today = Calendar.getInstance()
                // On today the jump-to-today control is hidden and the device menu is shown; on
                // any other day it is the reverse, so devices are only managed from today's view.
                if (today.get(Calendar.YEAR) == year && today.get(Calendar.MONTH) + 1 == month
                        && today.get(Calendar.DAY_OF_MONTH) == day) {
                    //今天日期
                    todayLl.setVisibility(View.GONE)
                    menuAddIv.setVisibility(View.VISIBLE)

                } else {
                    //其他日期
                    todayLl.setVisibility(View.VISIBLE)
                    menuAddIv.setVisibility(View.GONE)

                }

                val calendar = Calendar.getInstance()
                calendar.set(year, month - 1, day)
                currentQueryDate = DateFormatUtils.formatDate(calendar.time)
                H5DataUtils.currentDate = currentQueryDate
                presenter.queryDataWithDate(currentQueryDate)
                // Cancelling before starting keeps a single polling task running; on any other day
                // polling stays off, since it is only set up for today.
                if (currentQueryDate == DateFormatUtils.formatDate(Date())) {
                    //开始轮询
                    presenter.cancelPolling()
                    presenter.startPolling()
                } else {
                    //取消轮询
                    presenter.cancelPolling()
                }
            }

        })


        camera = CameraPermissionManager(activity)
        camera.setOnCameraListener(HomeScanCallback(this))

        if (!ConnectManager.isBluetoothEnabled()) {
            ConnectManager.openBluetooth()
        }
        presenter.loadDatesWithData()

        // When the history loader finishes while a watch is connected, the local sync starts,
        // unless UserImpl.isSpecialUser() is true.
        historyLoadingView.setOnFinishProgressListener(object : HistoryLoadingView.OnFinishProgressListener {
            override fun onFinish() {
                if (ConnectManage.getInstance().isConnected) {
                    if (UserImpl.isSpecialUser()) {
                        return
                    }
                    ConnectManage.getInstance().startSyncBindData()
                    startSync()
                }
            }

        })
    }

    private var syncProgressPopup: ProgressRefreshHeader? = null
    /**
     * The header is only updated while the fragment is visible. The check progress > 99 makes 100
     * reload the cards and calendar marks, and then, one second later, show the completed text.
     * The header resets a further second after that. Third-party data sync starts at exactly 100
     * even when the fragment is hidden.
     */
    override fun showProgress(progress: Int) {
        Logger.writeLog(Logger.appLogDir, tagName, "UI是否可见 " + isVisible + " 同步进度 " + progress)
        if (isVisible) {
            syncProgressPopup?.let {
                it.percent = progress
                if (it.isLoading) {
                    it.progressBar.setVisibility(View.VISIBLE)
                }
                it.titleText.setText(String.format(it.context.getString(R.string.tips_sync_progress), progress.toString() + "%"))
            }
            if (progress > 99) {
                presenter.queryLatestData()
                presenter.queryDataWithDate(currentQueryDate)
                //重置日历数据
                presenter.loadDatesWithData()
                //延迟1s显示同步完成
                mainHandler.postDelayed(object : Runnable {
                    override fun run() {
                        // The view may be gone by the time this runs, hence the visibility and
                        // null checks before touching the header.
                        if (isVisible && swipeRefreshLayout != null) {
                            syncProgressPopup?.let {
                                it.progressBar.setVisibility(View.VISIBLE)
                                it.titleText.setText(R.string.tips_sync_completed)
                                it.rootView.postDelayed(HeaderResetTask(it), 1000)
                                it.isLoading = false
                            }
                            swipeRefreshLayout.finishRefresh(1000)
                            // Polling restarts only if the page is still resumed and today is
                            // selected, matching the rule used in onCalendarSelected and onResume.
                            if (isPageResumed && currentQueryDate == DateFormatUtils.formatDate(Date())) {
                                //开始轮询
                                presenter.cancelPolling()
                                presenter.startPolling()
                            }
                        }

                    }
                }, 1000)
            }
        }
        if (progress == 100) {
            Logger.writeLog(Logger.appLogDir, tagName, "同步结束触发同步第三方数据")
            SyncHealthDataUtils.startSync()
        }
    }

    /**
     * Polling is paused first so that it does not run alongside the sync. autoRefresh opens the
     * header and fires the refresh listener set in initView, which checks the device and calls
     * presenter.syncData. The 90 000 ms finishRefresh is a delayed close, so the header does not
     * stay open indefinitely.
     */
    private fun startSync() {
        presenter.cancelPolling()
        //滚动到顶部
        homeRecyclerView.scrollToPosition(0)
        swipeRefreshLayout.autoRefresh()
        swipeRefreshLayout.finishRefresh(90000)
    }

    override fun getLayoutId() = R.layout.fragment_home

    /**
     * owner is typed Any and cast to HomeFragment on each click; mode 0 toggles the calendar, 1
     * scrolls to today, and any other mode throws.
     */
    internal class CalendarToggleListener(private val mode: Int, private val owner: Any) : View.OnClickListener {
        override fun onClick(view: View) {
            when (mode) {
                0 -> {
                    val calendarHomeLayout = (owner as HomeFragment).calendarHomeLayout

                    val calendarLayout = calendarHomeLayout.calendarLayout
                    // Taps during a running animation are ignored, so a second tap cannot start a
                    // competing collapse or expand.
                    if (calendarLayout.isAnimating) {
                        return
                    }

                    //如果是展开时，点击收缩
                    if (owner.dayLayout.expanded) {
                        owner.dayLayout.arrowView.setRotation(180f)
                        owner.dayLayout.expanded = false
                        owner.calendarHomeLayout.collapse()

                    } else {
                        owner.dayLayout.arrowView.setRotation(0f)
                        owner.dayLayout.expanded = true
                        val calendarHomeLayout = owner.calendarHomeLayout
                        // The expand path grows the layout from its collapsed height to the full
                        // screen height over 240 ms, and then calls onExpanded itself, which sets
                        // the same arrow rotation and expanded flag again.
                        if (!(calendarHomeLayout.calendarLayout.isAnimating)
                                && !calendarHomeLayout.calendarLayout.isExpand()
                        ) {
                            calendarHomeLayout.calendarLayout.expand()
                            val heightAnim: ValueAnimator = ObjectAnimator.ofFloat(calendarHomeLayout.collapsedHeight.toFloat(),
                                    AlarmTimeUtils.getScreenHeight(calendarHomeLayout.getContext()).toFloat())
                            heightAnim.setDuration(240L)
                            heightAnim.addUpdateListener(CalendarHeightAnimator(calendarHomeLayout))
                            heightAnim.start()
                            calendarHomeLayout.showStatusListener?.onExpanded()
                        }
                    }

                }
                1 -> {
                    val calendarHomeLayout = (owner as HomeFragment).calendarHomeLayout

                    calendarHomeLayout.calendarView.scrollToCurrent(true) //滚动到当天
                }
                else -> throw NullPointerException()
            }
        }

    }

    override fun showHeartRate(heartRateDayBean: HeartRateDayBean) {
        dayBeans[1] = heartRateDayBean
        homeAdapter.notifyItemChanged(1)

    }

    override fun showSleep(sleepDayBean: SleepDayBean) {
        dayBeans[2] = sleepDayBean
        homeAdapter.notifyItemChanged(2)
    }

    /**
     * Only step results carry a date, and a result for a day other than the one now selected is
     * dropped, so a slow reply cannot overwrite the card after the user has switched days.
     */
    override fun showSteps(stepDayBean: StepDayBean, date: String) {
        if (currentQueryDate == date) {
            dayBeans.set(0, stepDayBean)
            homeAdapter.notifyItemChanged(0)
        }
    }

    override fun showDistance(sportDistance: SportDistanceDayBean) {
        dayBeans.set(3, sportDistance)
        homeAdapter.notifyItemChanged(3)

    }

    /**
     * Here the only effect is closing the refresh header at once; the cards are left unchanged.
     */
    override fun clearDayData() {
        swipeRefreshLayout.finishRefresh()
    }

    /**
     * 停止刷新
     */
    override fun hideLoading() {
        ToastUtil.showToastRes(R.string.sync_failed)
        syncProgressPopup?.let {
            it.titleText.setText("")
            //隐藏进度条
            it.progressBar.setVisibility(View.GONE)
            it.isLoading = false

        }
        swipeRefreshLayout.finishRefresh(1000)
    }

    /**
     * Throws if read while the fragment is detached.
     */
    override val mContext: Context
        get() = context!!




    override fun showWeight(weightDayBean: WeightDayBean) {

        dayBeans[6] = weightDayBean
        homeAdapter.notifyItemChanged(6)
    }

    override fun showBlood(bloodDayBean: BloodDayBean) {
        dayBeans[5] = bloodDayBean
        homeAdapter.notifyItemChanged(5)

    }


    override fun showCalories(caloriesDayBean: CaloriesDayBean) {
        dayBeans[4] = caloriesDayBean
        homeAdapter.notifyItemChanged(4)
    }

    /**
     * 有数据的日期显示
     *
     * @param listDays
     */
    override fun showCalendarDays(listDays: List<Calendar>) {
        val schemeDates = ArrayList<com.haibin.calendarview.Calendar>()

        for (calendar in listDays) {
            val year = calendar[Calendar.YEAR]
            val month = calendar[Calendar.MONTH] + 1
            val day = calendar[Calendar.DAY_OF_MONTH]

            val schemeCalendar = com.haibin.calendarview.Calendar()
            schemeCalendar.setYear(year)    // 设置年
            schemeCalendar.setMonth(month)   // 设置月（1-12）
            schemeCalendar.setDay(day)    // 设置日
            schemeCalendar.setSchemeColor(Color.TRANSPARENT)
            schemeCalendar.setScheme("")
            schemeDates.add(schemeCalendar)
        }
        calendarHomeLayout.setData(schemeDates)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only request code 1001 with RESULT_OK connects, using the MAC string from the scan
        // screen's KEY_DATA extra; a result code of 10086 with any request code opens the device
        // search instead.
        if (requestCode == 1001 && resultCode == Activity.RESULT_OK) {

            val mac = data?.getStringExtra(CaptureActivity.KEY_DATA)
            ConnectManage.getInstance().connectByMac(context, mac)
        } else if (resultCode == 10086) {
            //重新绑定设备
            startActivity(Intent(context, SearchDeviceActivity::class.java))
        }
    }

    /**
     * On a disconnect during a busy sync, the progress listener is cleared before onSyncFailed is
     * called, and the header closes at once. A connect or bind success starts a sync
     * automatically, unless the server history loader is showing.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onBind(connectEvent: ConnectEvent) {
        if (connectEvent.connectStatus == ConnectEvent.DISCONNECT) {
            Logger.writeLog(Logger.appLogDir, tagName, "蓝牙已断开连接")
            if (SyncWatchDataImpl.isSyncBusy()) {
                //停止同步
                SyncWatchDataImpl.progressListener = null
                SyncWatchDataImpl.onSyncFailed()
                swipeRefreshLayout.finishRefresh(0)
            }

        } else if (connectEvent.connectStatus == ConnectEvent.CONNECTED || connectEvent.connectStatus == ConnectEvent.DEVICE_BIND_SUCCESS) {
            Logger.writeLog(Logger.appLogDir, tagName, "蓝牙已连接")
            if (!historyLoadingView.loadingVisible) {
                ConnectManage.getInstance().startSyncBindData()
                //自动下拉同步
                swipeRefreshLayout.post(object : Runnable {
                    override fun run() {
                        startSync()
                    }
                })
            }
        }
    }


    /**
     * mainHandler lives in the companion object, so this clears pending callbacks posted by any
     * HomeFragment instance, including the delayed completion step from showProgress.
     */
    override fun onDestroy() {
        super.onDestroy()
        SyncWatchDataImpl.progressListener = null
        mainHandler.removeCallbacksAndMessages(null)
        EventBus.getDefault().unregister(this)


    }

    /**
     * Read by the delayed completion in showProgress and by the posted e-mail popup, so neither
     * acts while the page is paused.
     */
    var isPageResumed = false

    /**
     * Collapsing the calendar and stopping polling on pause; onResume decides again whether to
     * sync or to poll.
     */
    override fun onPause() {
        super.onPause()
        isPageResumed = false
        calendarHomeLayout.collapse()
        presenter.cancelPolling()



    }

    override fun onResume() {
        super.onResume()
        isPageResumed = true
        // Polling is cancelled first because the code below either starts a sync or restarts
        // polling.
        presenter.cancelPolling()
        presenter.queryLatestData()
        presenter.queryDataWithDate(currentQueryDate)
        /**
         * 确认是否需要同步手表数据
         */
        val long = BaseApplication.instance!!
                .preferences.getLong("sync_time", 0L)
        // A sync is needed when the stored sync_time is more than 600 000 ms old, or when its day
        // of month differs from today's; for example, a last sync at 23:55 checked at 00:02 is
        // only 7 minutes old, but the day differs, so a sync starts. A missing value reads as 0,
        // which is always more than ten minutes ago.
        val needSync = if (System.currentTimeMillis() - long > 10 * 60 * 1000) {
            Logger.writeLog(Logger.appLogDir, "SyncUtils", "超过10分钟需要同步手表数据")
            //与上一次同步时间超过10分钟
            true
        } else {
            val calendar = Calendar.getInstance()
            calendar.time = Date(long)
            if (Calendar.getInstance().get(Calendar.DAY_OF_MONTH) == calendar.get(Calendar.DAY_OF_MONTH)) { //同步日期与现在同一天
                false
            } else {
                Logger.writeLog(Logger.appLogDir, "SyncUtils", "跨天需要同步手表数据")
                //跨天需要同步
                true
            }
        }

        // When a sync is needed but no watch is connected, neither a sync nor polling is started
        // here.
        if (needSync) {
            if (ConnectManage.getInstance().isConnected) {
                startSync()
            }
        } else if (currentQueryDate == DateFormatUtils.formatDate(Date())) {
            //开始轮询
            presenter.startPolling()
        }

        /**
         * 判断日期是否改变，用于及时刷新当前日期
         */
        if (currentDate.isNullOrEmpty()) {
            val calendar = Calendar.getInstance()
            currentDate = DateFormatUtils.formatDate(calendar.time)
        }
        val calendar = Calendar.getInstance()
        val date = DateFormatUtils.formatDate(calendar.time)
        Logger.writeLog(Logger.appLogDir, "HomeFragment", "currentDate $currentDate date $date")
        if (currentDate != date) {
            Logger.writeLog(Logger.appLogDir, "HomeFragment", "日期改变")
            currentDate = date
            H5DataUtils.currentDate = currentQueryDate
            updateToday()
        }

        // The loader is shown only for server syncs that were not started manually; while it is
        // visible, pull-to-refresh skips the local sync and a connect event does not start one.
        if (ServeDataSyncer.isSyncing) {
            if (!ServeDataSyncer.manualSync) {
                historyLoadingView.setVisibility(View.VISIBLE)
            }
        }
        // The login answer's flag (LoginPresenter): an e-mail not activated yet gets the resend popup.
        if ("N" == BaseApplication.instance!!.preferences.getString("isEmailValid") && !activeEmailPopWindow.isShowing) {
            // Posting waits for the list to be laid out before the popup is anchored to it, and
            // isPageResumed is checked again, since the page may have paused in the meantime.
            homeRecyclerView.post { if (isPageResumed) activeEmailPopWindow.showAtLocation(homeRecyclerView, Gravity.CENTER, 0, 0) }
        }


    }


    /**
     * Status 0 reloads the cards and calendar marks and sets the loader's status to 1; status 1
     * sets it to 0; other values only get logged.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onServeDataRefresh(event: EventBusBean.ServeDataRefresh) {
        Logger.writeLog(Logger.appLogDir, tagName, "sync server " + event.status)
        if (event.status == 0) {
            presenter.queryLatestData()
            //刷新日历提示点
            presenter.loadDatesWithData()
            presenter.queryDataWithDate(currentQueryDate)
            historyLoadingView.setLoadingStatus(1)
        } else if (event.status == 1) {
            historyLoadingView.setLoadingStatus(0)
        }
    }

    /**
     * 同步数据事件
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onSync(event: SyncEvent) {
        // Status 0 starts a sync and status 2 closes the header at once; any other status is
        // ignored.
        if (event.status == 0) {
            startSync()
        } else if (event.status == 2) {
            swipeRefreshLayout.finishRefresh(0)
        }
    }

    /**
     * Shows the oldest queued goal and removes it from the map. Callers only call this with a
     * non-empty queue, since iterator.next() needs an entry. If the dialog is already showing,
     * nothing is taken; the rest follow one by one from the dismiss callback. Nothing happens if
     * targetDialog is null.
     */
    fun showTargetDialog() {
        targetDialog?.let {
            if (it.isShowing()) return
            val iterator = pendingTargets.iterator()
            val entry = iterator.next()
            val stringRes = entry.value
            val dialogTagIndex = entry.key
            // 使用后删除
            iterator.remove()
            it.messageText.setText(stringRes)
            val params = it.messageText.getLayoutParams() as ConstraintLayout.LayoutParams
            // The message is pushed down by half the screen height.
            params.topMargin = (AlarmTimeUtils.getScreenHeight(it.getContext()) / 2)
            it.messageText.setLayoutParams(params)
            //消除动画
            it.animationView.clearAnimation()
            if (dialogTagIndex == 1) {
                it.animationView.setAnimation("anim_fly_col.json")
            } else if (dialogTagIndex == 2) {
                it.animationView.setAnimation("anim_fly_dis.json")
            } else {
                it.animationView.setAnimation("anim_fly.json")
            }
            it.dismissCallback = object : LoadingAnimDialog.OnDismissCallback {
                override fun onDismiss() {
                    //显示剩余提示
                    if (pendingTargets.isNotEmpty()) {
                        showTargetDialog()
                    }
                }
            }
            Logger.writeLog(
                    Logger.appLogDir,
                    tagName,
                    "展示目标达成 ：" + dialogTagIndex + " " + getString(stringRes)
            )
            it.show()
        }
    }

    /**
     * Each flag is handled the same way, with its own preference key (user id plus step_target,
     * distance_target or cal_target) that stores when that dialog was last queued. With no stored
     * time, or one where daysBetween reports a non-zero result, the time is set to now and the
     * goal is queued; a time stored earlier on the same day queues nothing. At most one dialog per
     * goal per day.
     */
    override fun updateDayTabs(calby: Boolean, dis: Boolean, cal: Boolean) {

        if ((calby)) {
            val stepTargetTime =
                    BaseApplication.instance?.preferences?.getLong(
                            BaseApplication.instance!!.preferences.getString("user_id")
                                    + "step_target", 0
                    )
            val calendar = Calendar.getInstance()
            if (stepTargetTime != null && stepTargetTime > 0) {
                calendar.timeInMillis = stepTargetTime
                if (AlarmTimeUtils.daysBetween(calendar.time, Calendar.getInstance().time) != 0) {
                    BaseApplication.instance
                            ?.preferences?.putLong(
                                    BaseApplication.instance!!.preferences
                                            .getString("user_id") + "step_target",
                                    Calendar.getInstance().timeInMillis
                            )?.flush()
                    // Key 0 falls to the default animation, while distance uses key 2 and calories
                    // key 1; queuing order is step, distance, then calories.
                    pendingTargets[0] = R.string.tips_step_target
                }
            } else {
                BaseApplication.instance
                        ?.preferences?.putLong(
                                BaseApplication.instance!!.preferences
                                        .getString("user_id") + "step_target",
                                Calendar.getInstance().timeInMillis
                        )?.flush()
                pendingTargets[0] = R.string.tips_step_target
            }
        }
        if ((dis)) {
            val stepTargetTime =
                    BaseApplication.instance?.preferences?.getLong(
                            BaseApplication.instance!!.preferences.getString(
                                    "user_id"
                            ) + "distance_target", 0
                    )
            val calendar = Calendar.getInstance()
            if (stepTargetTime != null && stepTargetTime > 0) {
                calendar.timeInMillis = stepTargetTime
                if (AlarmTimeUtils.daysBetween(calendar.time, Calendar.getInstance().time) != 0) {
                    BaseApplication.instance
                            ?.preferences?.putLong(
                                    BaseApplication.instance!!.preferences
                                            .getString("user_id") + "distance_target",
                                    Calendar.getInstance().timeInMillis
                            )?.flush()
                    pendingTargets[2] = R.string.tips_distance_target

                }
            } else {
                BaseApplication.instance
                        ?.preferences?.putLong(
                                BaseApplication.instance!!.preferences
                                        .getString("user_id") + "distance_target",
                                Calendar.getInstance().timeInMillis
                        )?.flush()
                pendingTargets[2] = R.string.tips_distance_target
            }
        }
        if ((cal)) {
            val stepTargetTime =
                    BaseApplication.instance?.preferences?.getLong(
                            BaseApplication.instance!!.preferences.getString(
                                    "user_id"
                            ) + "cal_target", 0
                    )
            val calendar = Calendar.getInstance()
            if (stepTargetTime != null && stepTargetTime > 0) {
                calendar.timeInMillis = stepTargetTime
                if (AlarmTimeUtils.daysBetween(calendar.time, Calendar.getInstance().time) != 0) {
                    BaseApplication.instance
                            ?.preferences?.putLong(
                                    BaseApplication.instance!!.preferences
                                            .getString("user_id") + "cal_target",
                                    Calendar.getInstance().timeInMillis
                            )?.flush()
                    pendingTargets[1] = R.string.tips_cal_target

                }
            } else {
                BaseApplication.instance
                        ?.preferences?.putLong(
                                BaseApplication.instance!!.preferences
                                        .getString("user_id") + "cal_target",
                                Calendar.getInstance().timeInMillis
                        )?.flush()
                pendingTargets[1] = R.string.tips_cal_target

            }
        }
        if (pendingTargets.isNotEmpty()) {
            showTargetDialog()
        }
    }

    /**
     * 当日日期
     */
    var currentDate = ""
    /**
     * 目标达成动画弹窗
     */
    private val targetDialog by lazy {
        context?.let { LoadingAnimDialog(it) }
    }

    /**
     * Closes the header with no delay; used by the refresh guards that stop before a sync starts.
     */
    private fun finishRefresh() {
        swipeRefreshLayout.finishRefresh(0);
    }

    private companion object {
        /**
         * Bound to the main looper, so the delayed runnables posted here run on the UI thread.
         */
        private val mainHandler = Handler(Looper.getMainLooper())
    }
}
