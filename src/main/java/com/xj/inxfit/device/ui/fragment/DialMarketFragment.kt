/*
 * Shows the dial market as a vertical list of dial groups held in one list, `dataType`, which the
 * adapter reads directly. Presenter callbacks fill or replace groups: the first group comes from
 * `showMoreDials` or `showGroups`, a second from `showSearchResult`, and a further one from
 * `showFirstPage`. EventBus events carry the current dial id, the ids of dials stored on the
 * watch, and source groups. Those source groups are used to fill in names and URLs of dials that
 * have none. Register happens in `initView` and unregister in `onDestroy`, so events arrive only
 * between those calls.
 */
package com.xj.inxfit.device.ui.fragment

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.xj.inxfit.BaseApplication
import com.xj.inxfit.R
import com.xj.inxfit.base.view.BaseFragmentWithPresenter
import com.xj.inxfit.db.DeviceImpl
import com.xj.inxfit.device.adapter.DialTypeAdapter
import com.xj.inxfit.device.bean.DialTypeBean
import com.xj.inxfit.device.mvp.model.DialModel
import com.xj.inxfit.device.ui.DialEditActivity
import com.xj.inxfit.mine.bean.EventBusBean
import app.device.presenter.DialPresenter
import app.device.view.DialListView
import app.log2.Logger
import app.common.DeviceTypeUtils
import app.common.ToastUtil
import com.xj.inxfit.utils.AppUtils as DensityUtils
import app.util.toJson
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class DialMarketFragment : BaseFragmentWithPresenter<DialPresenter, DialListView>(), DialListView,
    DialTypeAdapter.DialSelectListener {

    /**
     * The adapter holds the same list instance as `dataType`, so any change to that list appears
     * after `notifyDataSetChanged`.
     */
    private val dialAdapter by lazy { DialTypeAdapter(dataType) }

    private val dataType by lazy {
        ArrayList<DialTypeBean>(2)
    }

    /**
     * Groups from the last type-1 `DialFind` event, used as the lookup table for `syncDialInfo`.
     */
    private var sourceTypes = arrayListOf<DialTypeBean>()

    /**
     * Ids of dials already on the watch, set by a type-3 event and compared with `DialModel.no` as
     * strings in `showGroups`.
     */
    private var localFaceIds = arrayListOf<Int>()

    override fun getLayoutId(): Int = 2131558518

    override fun initData() {
    }


    override fun initView() {
        EventBus.getDefault().register(this)
        dialAdapter.setOnSelectedListener(this)
        dialAdapter.titleProvider.let {
            it.showCurrent = 0
        }
        // Adds a full-width spacer 28dp high as a list footer (-1 is MATCH_PARENT).
        View(context).apply {
            layoutParams = ViewGroup.LayoutParams(
                -1, DensityUtils.dp2px(this@DialMarketFragment.context, 28)
            )
        }.let {
            dialAdapter.addFooterView(it)
        }
        view!!.findViewById<RecyclerView>(R.id.listType).run {
            adapter = dialAdapter
            layoutManager = LinearLayoutManager(this@DialMarketFragment.context, RecyclerView.VERTICAL, false)
        }
    }


    override fun createPresenter(): () -> DialPresenter = { DialPresenter(this) }

    override val mContext: Context
        get() = context!!


    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }


    override fun showGroups(data: List<List<DialModel>>) {
        // Rebuilds all groups from scratch, so groups added earlier by the other show methods are
        // dropped.
        dataType.clear()
        data.forEach { listData ->
            DialTypeBean().apply {
                // A dial is marked local when its `no` text equals a stored id; for example, id 12
                // matches `no` "12".
                if (localFaceIds.isNotEmpty()) {
                    listData.forEach { face ->
                        localFaceIds.find {
                            face.no == "${it}"
                        }?.let {
                            face.isLocal = "Y"
                        }
                    }
                }
                // Empty groups are skipped, and each kept group is titled by its first dial's
                // `typeName`.
                if (listData.isNotEmpty()) {
                    datas = listData
                    typeResStr = listData[0].typeName
                    dataType.add(this)
                }
            }
        }

        // Posts the rebuilt groups as a type-1 event, which this fragment's own `find` subscriber
        // also receives.
        EventBus.getDefault().post(EventBusBean.DialFind(1, dataType))
        dialAdapter.notifyDataSetChanged()
    }

    override fun showFirstPage(results: List<DialModel>) {
        // Keeps only results not already in group 0, judged by `contains`; for example, results
        // [a,b,c] with group 0 holding [b] give [a,c]. Group 0 must exist before this runs.
        val new = arrayListOf<DialModel>()
        results.forEach {
            if (!dataType[0].datas.contains(it)) {
                new.add(it)
            }
        }
        if (new.isNotEmpty()) {
            // With fewer than three groups the new group is appended, which may place it at index
            // 1 or 2. Otherwise, index 2 has its dials replaced.
            if (dataType.size < 3) {
                DialTypeBean().apply {
                    datas = new
                    typeRes = 2131821287
                    dataType.add(this)
                }
            } else {
                dataType[2].datas = new
            }
            dialAdapter.notifyDataSetChanged()
            if (sourceTypes.isNotEmpty()) {
                syncDialInfo(dataType, sourceTypes)
            }
        }
    }

    override fun showMoreDials(list: List<DialModel>) {
        if (list.isNotEmpty()) {
            var shouldLocal = false
            val deviceInfo = DeviceImpl.getLatest()

            // The wallpaper-dial flag is read only when a latest device record exists. Without
            // one, `shouldLocal` stays false.
            deviceInfo?.let {
                DeviceTypeUtils.initFunctionTable()
                shouldLocal = DeviceTypeUtils.watchFunctionList?.isWallpaperDialSupport ?: false
            }
            if (shouldLocal && list.isNotEmpty()) {
                // On devices that support wallpaper dials, the first dial becomes the custom one
                // and shows the stored local picture if one was saved.
                list[0].isCustomer = true
                val pic = BaseApplication.instance!!.preferences.getStringOrDefault("local_dial_pic", "")
                if (pic.isNotEmpty()) {
                    list[0].localImg = pic
                }
            }

            // The first batch creates group 0 with `itemType` 1, titled by its first dial's name.
            // Later batches only replace group 0's dials.
            if (dataType.size == 0) {
                DialTypeBean().apply {
                    datas = list
                    typeResStr = list[0].name
                    itemType = 1
                    this@DialMarketFragment.dataType.add(this)
                }
            } else {
                this.dataType[0].datas = list
            }

            dialAdapter.notifyDataSetChanged()

            if (sourceTypes.isNotEmpty()) {
                syncDialInfo(dataType, sourceTypes)
            }
        }
    }

    fun updateCurrentDialId() {
        Logger.d(tagName, "getCurrentDialId----")
        if (dataType.isEmpty()) {
            return
        }
        // Copies the id into every group so the adapter can compare it with each dial.
        dataType.forEach {
            it.currentDailId = currentDialId
        }
        dialAdapter.notifyDataSetChanged()
    }

    override fun showSearchResult(list: List<DialModel>) {
        if (list.isNotEmpty()) {
            val new = arrayListOf<DialModel>()
            new.addAll(list)
            // With exactly one group, search results become the second group. Otherwise, index 1
            // has its dials replaced.
            if (dataType.size == 1) {
                DialTypeBean().apply {
                    datas = new
                    typeRes = 2131821082
                    dataType.add(this)
                }
            } else {
                dataType[1].datas = new
            }

            dialAdapter.notifyDataSetChanged()

            if (sourceTypes.isNotEmpty()) {
                syncDialInfo(dataType, sourceTypes)
            }
        }
    }

    override fun markCurrentDial() {
        Logger.d(tagName, "init currentDial ${currentDialId}")
        // Zero means no current dial is known, so nothing is marked.
        if (currentDialId != 0) {
            updateCurrentDialId()
        }
    }


    override fun showMessage(message: String?) {
        ToastUtil.showToast(message)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun find(dialFind: EventBusBean.DialFind) {
        when (dialFind.type) {
            1 -> {
                sourceTypes = dialFind.datas
                if (dataType.isNotEmpty()) {
                    syncDialInfo(dataType, sourceTypes)
                }
            }
        }
    }

    /**  同步描述
     */
    fun syncDialInfo(source: ArrayList<DialTypeBean>, target: ArrayList<DialTypeBean>) {
        source.forEach { type ->
            // the first dial of the group that still lacks a name
            val first = type.datas.find {
                it.name.isNullOrEmpty()
            }
            first?.let { dialModel ->
                target.forEach {
                    it.datas.find { model ->
                        model.no == dialModel.no
                    }?.let {
                        dialModel.name = it.name
                        dialModel.iconUrl = it.iconUrl
                        dialModel.resourceUrl = it.resourceUrl
                        dialModel.description = it.description
                        dialAdapter.notifyDataSetChanged()
                    }
                }
            }
        }
    }

    var currentDialId = 0

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onFindLocal(event: EventBusBean.DialFind) {
        Logger.d(tagName, "onFindLocal ${event.toJson()}")
        when (event.type) {
            6 -> {
                //更新当前的表盘id
                currentDialId = event.dialId
                updateCurrentDialId()
            }
            3 -> {
                val localData = event.localData
                Logger.d(tagName, "get local face success ${localFaceIds.toJson()}")
                localFaceIds = localData
                // Reloading the market lets `showGroups` mark dials against the new id list.
                presenter.loadMarketDials()
                // 已获取到本地id列表
            }
            4 -> {
                presenter.loadMarketDials()
            }
        }
    }

    override fun hideList() {
        // Empties the list that the adapter shares, without notifying the adapter.
        dataType.clear()
    }

    override fun onSelected(position: Int, dialModel: DialModel, isSelectedItem: Boolean) {
        // Opens the dial editor for the chosen dial and passes on whether it was the selected
        // item.
        DialEditActivity.start(context!!, dialModel, isSelectedItem)
    }

}
