/*
 * Shows the user's workouts as one flat list: a summary header, a row per month and the workouts
 * under each month, with swipe-to-delete, tap-to-open and a sport-type filter. The presenter loads
 * workouts for the current sportTypeIndex and answers through showSportList, which rebuilds
 * dataList in place and refreshes the adapter. Deleting a workout goes from the swipe menu's click
 * through selectedPosition to delDialog, then to the presenter or the network. EventBus events
 * registered in initData reload the list until onDestroy unregisters this fragment.
 */
package com.xj.inxfit.home.ui

import android.content.Context
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.LinearLayoutManager

import app.sport.db.DataSport
import app.callback.ItemCallback
import app.ui.dialog.PrivacyDialog as ConfirmDialog
import app.ui.dialog.PickerDialog
import app.api.home.AppApi
import app.api.home.InterClient
import app.home.presenter.SportDataCallback
import app.home.presenter.SportDataPresenter
import app.sport.view.SportListView
import app.home.device.YearMonthComparator
import app.common.DateUtils
import app.common.NumberUtils
import app.common.ToastUtil
import app.rx.applySchedulers
import com.xj.inxfit.utils.AppUtils.dp2px

import com.xj.inxfit.BaseApplication
import com.xj.inxfit.R
import com.xj.inxfit.base.view.BaseFragmentWithPresenter
import com.xj.inxfit.db.UserImpl
import com.xj.inxfit.h5.moudle.WatchDataModule
import com.xj.inxfit.h5.ui.Html5Activity
import com.xj.inxfit.h5.utils.H5Utils
import com.xj.inxfit.home.adapter.SportMenuAdapter
import com.xj.inxfit.home.bean.SportBaseBean
import com.xj.inxfit.home.bean.SportDataBean
import com.xj.inxfit.home.bean.SportListBean
import com.xj.inxfit.home.bean.SportTitleBean
import com.xj.inxfit.mine.bean.EventBusBean
import com.xj.inxfit.widget.TitleBar
import com.yanzhenjie.recyclerview.OnItemClickListener
import com.yanzhenjie.recyclerview.OnItemMenuClickListener
import com.yanzhenjie.recyclerview.SwipeMenuBridge
import com.yanzhenjie.recyclerview.SwipeMenuCreator
import com.yanzhenjie.recyclerview.SwipeMenuItem

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

import kotlinx.android.synthetic.main.sport_fragment.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class SportFragment : BaseFragmentWithPresenter<SportDataPresenter, SportListView>(), SportListView {

    /**
     * Built on first use. On confirm, it closes the open swipe menu and reads the row at
     * selectedPosition. That row must be a SportDataBean, since only view type 2 gets a delete
     * item. Special users delete through the presenter; other users delete over the network, and
     * SportDataCallback handles the result.
     */
    private val delDialog: ConfirmDialog by lazy {
        val dialog = ConfirmDialog(context!!)
        dialog.setTitleVisible(false)
        dialog.setMessageRes(R.string.stringDel3, false)
        dialog.cancelView.setText(R.string.stringNo2)
        dialog.setOnResultListener(object : ConfirmDialog.OnResultListener {
            override fun onResult(confirmed: Boolean) {
                if (confirmed) {
                    sportDataList.smoothCloseMenu()

                    // Copied once, so the value stays fixed even if a later swipe changes
                    // selectedPosition.
                    val index = selectedPosition
                    val bean = dataList.get(index) as SportDataBean

                    if (UserImpl.isSpecialUser()) {
                        presenter.deleteSportData(index, bean)
                    } else {
                        // The bean times are in seconds and the API takes milliseconds, so they
                        // are multiplied by 1000L (for example, 90 becomes 90000).
                        val netObservable =
                            (InterClient.instance.retrofitService as AppApi).delSport(
                                bean.sportId,
                                bean.type.toString(),
                                1000L * bean.startTime, 1000L * bean.endTime
                            )

                        netObservable.applySchedulers().subscribe(
                            SportDataCallback(
                                presenter,
                                index,
                                bean,
                                presenter.view.mContext!!,
                                true
                            )
                        )
                    }
                }
            }
        })
        dialog
    }

    /**
     * Adapter position of the row whose delete item was last tapped. The menu click listener
     * writes it just before showing delDialog.
     */
    var selectedPosition = 0

    /**
     * Sport type used to filter the list
     */
    private var sportTypeIndex = 0
    /**
     * Option order here does not match the sportTypeIndex numbers. selectSportType maps the chosen
     * text back to a number.
     */
    private val sportTypeDialog: PickerDialog<String> by lazy {
        val sports = mutableListOf(
            context!!.resources.getString(R.string.watch_data_all),
            context!!.resources.getString(R.string.watch_data_walk),
            context!!.resources.getString(R.string.watch_data_outdoor_run),
            context!!.resources.getString(R.string.watch_data_indoor_run),
            context!!.resources.getString(R.string.watch_data_outdoor_cycling),
            context!!.resources.getString(R.string.watch_data_indoor_cycling),
            context!!.resources.getString(R.string.watch_data_treadmill),
            context!!.resources.getString(R.string.watch_data_ellipsometer),
            context!!.resources.getString(R.string.watch_data_strength_training),
            context!!.resources.getString(R.string.watch_data_climbing),
            context!!.resources.getString(R.string.watch_data_badminton)
        )
        PickerDialog(context!!, sports)
    }

    /**
     * Flat list shared with the adapter: the summary header, month rows, workout rows and a
     * trailing placeholder. It is changed in place and followed by notifyDataSetChanged.
     */
    val dataList = arrayListOf<SportBaseBean>()

    private val adapter: SportMenuAdapter by lazy {
        SportMenuAdapter(dataList)
    }

    override fun createPresenter(): (() -> SportDataPresenter) = {
        SportDataPresenter(this)
    }

    override fun getLayoutId(): Int = R.layout.sport_fragment

    /**
     * Must run before any event can arrive. onDestroy pairs with this registration.
     */
    override fun initData() {
        EventBus.getDefault().register(this)

        titleBar.setRightImageClickListener(object : TitleBar.RightImageClickListener {
            override fun onClick() {
                sportTypeDialog.show()
            }
        })

        //显示运动类型
        sportTypeDialog.setSelectedOption(0)
        // Only add forwards a choice; the other callbacks are left empty.
        sportTypeDialog.setOnDialogListener(object : ItemCallback<String> {
            override fun add(data: String) {
                selectSportType(data)
            }

            override fun move(data: String?, replaceData: String?) {
            }

            override fun removeAt(indexToRemove: Int) {
            }

            override fun clear() {
            }
        })
    }

    /**
     * Starts the first load with the current filter. Rows appear later through showSportList.
     */
    override fun initView() {
        presenter.loadSportList(sportTypeIndex)

        // Only workout rows (view type 2) get a right-hand delete item 70dp wide; header and month
        // rows get no menu.
        val swipeMenuCreator =
            SwipeMenuCreator { leftMenu, rightMenu, position ->
                if (adapter.getItemViewType(position) == 2) {
                    val deleteItem = SwipeMenuItem(context)
                    deleteItem.setBackground(resources.getDrawable(R.drawable.pop_menu_bg3))
                    deleteItem.setHeight(ViewGroup.LayoutParams.MATCH_PARENT)
                    deleteItem.setWidth(dp2px(context, 70))
                    deleteItem.setImage(resources.getDrawable(R.drawable.ic_del))
                    rightMenu.addMenuItem(deleteItem)
                }
            }
        sportDataList.setSwipeMenuCreator(swipeMenuCreator)

        sportDataList.setOnItemMenuClickListener(object : OnItemMenuClickListener {
            override fun onItemClick(menuBridge: SwipeMenuBridge?, adapterPosition: Int) {
                selectedPosition = adapterPosition
                delDialog.show()
            }
        })

        sportDataList.setOnItemClickListener(object : OnItemClickListener {
            override fun onItemClick(itemView: View?, adapterPosition: Int) {
                // Copies the workout's id, type and times into WatchDataModule before starting
                // Html5Activity with H5Utils.sportUrl.
                if (adapter.getItemViewType(adapterPosition) == 2) {
                    val bean = dataList[adapterPosition] as SportDataBean
                    WatchDataModule.sportId = bean.sportId
                    WatchDataModule.sportType = bean.type
                    WatchDataModule.startTime = bean.startTime
                    WatchDataModule.endTime = bean.endTime
                    Html5Activity.start(context!!, H5Utils.sportUrl, true)
                } else if (adapter.getItemViewType(adapterPosition) == 1) {
                    val bean = dataList[adapterPosition] as SportListBean
                    if (bean.isSelected) {
                        bean.isSelected = false
                        for (b in bean.items) {
                            dataList.remove(b)
                        }
                    } else {
                        bean.isSelected = true
                        dataList.addAll(adapterPosition + 1, bean.items)
                    }

                    adapter.notifyDataSetChanged()
                }
            }
        })

        sportDataList.adapter = adapter
        sportDataList.layoutManager = LinearLayoutManager(context)
    }

    /**
     * Shows the empty layout when there is nothing to list. Otherwise it rebuilds dataList in this
     * order: summary, then each month row followed by its workouts, then the placeholder.
     */
    override fun showSportList(sportList: List<DataSport>) {
        if (sportList.isEmpty()) {
            sportDataList.visibility = View.GONE
            noDataLayout.visibility = View.VISIBLE
        } else {
            sportDataList.visibility = View.VISIBLE
            noDataLayout.visibility = View.GONE

            dataList.clear()

            val title = SportTitleBean().apply {
                // Total duration is divided by 60 with integer division; durations 90 and 100 give
                // 190 / 60 = 3.
                sportTotalTime = sportList.sumOf { it.duration.toLong() }.div(60)//累积时长
                sportTotalCalories = sportList.sumOf { it.calorie.toLong() }//累积热量
                sportTotalCount = sportList.size.toLong()
            }

            // One SportListBean per distinct "yyyy/MM" of the start times, which are seconds
            // turned into milliseconds. The months keep the order in which they first appear in
            // sportList.
            val months = mutableListOf<SportListBean>().apply {
                val months = sportList.map {
                    SimpleDateFormat("yyyy/MM", Locale.getDefault()).format(Date(it.startTime * 1000))
                }.distinct()

                months.forEach {
                    add(SportListBean().apply {
                        yearMonth = it
                        items = ArrayList()
                    })
                }
            }

            // pastDays goes up each time the day differs from the previous workout's day. It
            // equals the number of distinct days only when sportList comes grouped by day; the day
            // sequence A, A, B, A counts 3.
            var tmpPastDay = ""
            var pastDays = 0L
            sportList.forEach { sport ->
                val dayTime = DateUtils.formatDayTime(sport.startTime * 1000)
                if (tmpPastDay != dayTime)
                    pastDays++

                SimpleDateFormat("yyyy/MM", Locale.getDefault()).format(Date(sport.startTime * 1000)).let {
                    months.firstOrNull { ms ->
                        ms.yearMonth == it
                    }?.apply { items?.add(SportDataBean(sport)) }
                }

                tmpPastDay = dayTime
            }

            // When unit_type is 1, each workout's metres are converted to miles (×0.62137/1000),
            // rounded by NumberUtils.roundToTwoDecimals, then summed; 5000 m gives 3.10685, which
            // rounds to 3.11. Otherwise metres are summed and divided by 1000, so 5000 + 2500
            // gives 7.5.
            val unitType =
                BaseApplication.instance!!.preferences.getInt("unit_type", 0)
            months.forEach { month ->
                if (unitType == 1) {
                    month.items.sumByDouble { sport ->
                        NumberUtils.roundToTwoDecimals(sport.distance * 0.62137f / 1000).toDouble()
                    }.toFloat().let {
                        month.distance = it
                    }
                } else {
                    month.distance = month.items.sumBy { it.distance }.toFloat() / 1000
                }
            }

            // Only sorted when there is more than one month.
            if (months.size > 1)
                months.sortWith(YearMonthComparator())

            title.sportTotalDays = pastDays
            dataList.add(title)

            // fromIndex is the month row's own position. The summary takes position 0, so the
            // first month gets 1.
            months.forEach { month ->
                month.fromIndex = dataList.size
                dataList.add(month)
                dataList.addAll(month.items)
            }

            dataList.add(SportBaseBean())//用于占位

            adapter.notifyDataSetChanged()
        }

        // Only the unfiltered result switches the filter icon on or off. An empty filtered result
        // leaves the icon enabled, so the user can pick another type.
        if (sportTypeIndex == 0) {
            if (sportList.isEmpty())
                titleBar.setRightImageViewEnable(false)
            else
                titleBar.setRightImageViewEnable(true)
        }
    }

    override fun showError(msg: String) {
        ToastUtil.showToast(msg)
    }

    override val mContext: Context
        get() = context!!

    /**
     * Reloads only when status is 0.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onServeDataRefresh(event: EventBusBean.ServeDataRefresh) {
        if (event.status == 0) {
            presenter.loadSportList(sportTypeIndex)
        }
    }


    /**
     * Distances depend on unit_type, so a unit change reloads and recomputes them.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onUnitTypeChange(event: EventBusBean.UnitTypeChange) {
        presenter.loadSportList(sportTypeIndex)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onWatchDataRefresh(event: EventBusBean.WatchDataRefresh) {
        presenter.loadSportList(sportTypeIndex)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    /**
     * Closes any open swipe menu, then reloads with the current filter.
     */
    override fun refreshSportList(index: Int) {
        sportDataList.smoothCloseMenu()

        presenter.loadSportList(sportTypeIndex)
    }

    /**
     * Maps the chosen label back to a type number. The numbers do not follow the picker order:
     * walking is 2 and outdoor running is 1. Any unmatched text falls back to 0.
     */
    private fun selectSportType(data: String) {

        when {
            //全部
            context!!.resources.getString(R.string.watch_data_all) == data -> sportTypeIndex = 0
            //散步
            context!!.resources.getString(R.string.watch_data_walk) == data -> sportTypeIndex = 2
            //户外跑
            context!!.resources.getString(R.string.watch_data_outdoor_run) == data -> sportTypeIndex =
                1
            //室内跑
            context!!.resources.getString(R.string.watch_data_indoor_run) == data -> sportTypeIndex = 4
            //户外骑行
            context!!.resources.getString(
                R.string.watch_data_outdoor_cycling
            ) == data -> sportTypeIndex = 3
            //室内骑行
            context!!.resources.getString(
                R.string.watch_data_indoor_cycling
            ) == data -> sportTypeIndex = 5
            //跑步机
            context!!.resources.getString(R.string.watch_data_treadmill) == data -> sportTypeIndex = 6
            //椭圆机
            context!!.resources.getString(R.string.watch_data_ellipsometer) == data -> sportTypeIndex =
                7
            //力量训练
            context!!.resources.getString(
                R.string.watch_data_strength_training
            ) == data -> sportTypeIndex = 8
            //爬山
            context!!.resources.getString(R.string.watch_data_climbing) == data -> sportTypeIndex = 9
            //羽毛球
            context!!.resources.getString(R.string.watch_data_badminton) == data -> sportTypeIndex = 10
            else -> //全部
                sportTypeIndex = 0
        }

        // The picker callback reloads right away with the new filter.
        presenter.loadSportList(sportTypeIndex)
    }
}
