/*
 * Shows watch-face (dial) groups in a vertical RecyclerView, keeping them in the dataType list
 * that DialTypeAdapter renders. DialPresenter fills that list through the DialListView callbacks:
 * showGroups rebuilds it, while showMoreDials, showSearchResult and showFirstPage write the groups
 * at index 0, 1 and 2. EventBus events bring in local face ids (type 3), reload requests (type 4),
 * the current dial id (type 6) and find data (type 1), whose names, icons and links are copied
 * onto dials that have no name. The fragment registers with EventBus in initView and unregisters
 * in onDestroy, and selecting a dial opens DialEditActivity.
 */
package com.xj.inxfit.device.ui.fragment

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import app.common.DeviceTypeUtils
import app.common.ToastUtil
import app.device.presenter.DialPresenter
import app.device.view.DialListView
import app.log2.Logger
import com.xj.inxfit.utils.AppUtils as DisplayUtil
import com.xj.inxfit.BaseApplication
import com.xj.inxfit.R
import com.xj.inxfit.base.view.BaseFragmentWithPresenter
import com.xj.inxfit.db.DeviceImpl
import com.xj.inxfit.device.adapter.DialTypeAdapter
import com.xj.inxfit.device.bean.DialTypeBean
import com.xj.inxfit.device.mvp.model.DialModel
import com.xj.inxfit.device.ui.DialEditActivity
import com.xj.inxfit.mine.bean.EventBusBean
import app.util.toLogString
import kotlinx.android.synthetic.main.fragment_dial_type_list.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import android.content.Context

class DialLocalFragment : BaseFragmentWithPresenter<DialPresenter,DialListView>(),DialListView, DialTypeAdapter.DialSelectListener{

    /**
     * The adapter is built on the same list instance as dataType, so changes to that list only
     * show after a notifyDataSetChanged call.
     */
    private val dialAdapter by lazy { DialTypeAdapter(dataType) }

    /**
     * The non-null assertion throws if the fragment is not attached to a context.
     */
    override val mContext: Context get() {
        return context!!
    }

    /**
     * The value 0 means no current dial is known, and markCurrentDial then skips the refresh.
     */
    var currentDialId:Int = 0

    /**
     * Copies currentDialId into every group so the adapter can mark the matching dial, and returns
     * early when there are no groups.
     */
    fun refreshCurrentDial(){
        Logger.writeLog(Logger.appLogDir,tagName,"getCurrentDialId----")
        if(dataType.isEmpty()){
            return
        }

        for (dial in dataType){
            dial.currentDailId = currentDialId
        }
        dialAdapter?.notifyDataSetChanged()
    }

    /**
     * For each group only the first dial with an empty name is matched by its no. Its name,
     * icon, resource and description are copied from find data with the same no. A later match
     * overwrites an earlier one.
     */
    private fun syncDialModels(
        dataType: ArrayList<DialTypeBean>,
        dialFindDatas: ArrayList<DialTypeBean>
    ) {
        for(data in dataType){
            val model = data.datas.firstOrNull {
                it.name.isNullOrEmpty()
            }
            if(model != null){

                for(findData in dialFindDatas){
                    val findModel = findData.datas.firstOrNull {
                        it.no == model.no
                    }
                    if(findModel != null){
                        model.name = findModel.name
                        model.iconUrl = findModel.iconUrl
                        model.resourceUrl = findModel.resourceUrl
                        model.description = findModel.description
                        dialAdapter?.notifyDataSetChanged()
                    }
                }
            }
        }

    }

    /**
     * The initial capacity is 2, but the list can grow to three or more groups.
     */
    private val dataType by lazy { ArrayList<DialTypeBean>(2) }
    /**
     * Holds the groups from the last type 1 DialFind event, which syncDialModels uses as its
     * source.
     */
    var dialFindDatas = ArrayList<DialTypeBean>()
    /**
     * Holds the ids of faces stored on the watch, set by a type 3 event; showGroups compares each
     * one as a string with a dial's no.
     */
    var localFaceIds = arrayListOf<Int>()

    override fun showFirstPage(results: List<DialModel>) {
      // Keeps only the results that are not already in the first group.
      val firstList = ArrayList  <DialModel>()
       results.forEach {
           if(!dataType[0].datas.contains(it)){
               firstList.add(it)
           }
       }
        if (firstList.isNullOrEmpty())
            return
        // With fewer than three groups, a new group with the manufacturer title is appended; for
        // example, size 2 puts it at index 2. At size 3 or more, only the dials of index 2 are
        // replaced.
        if(dataType.size<3){
            val data = DialTypeBean()
            data.datas = firstList
            data.typeRes = R.string.set_dial_type_manufacturer
            dataType.add(data)
        }else{
            dataType[2].apply { datas=firstList }
        }

        dialAdapter?.notifyDataSetChanged()
        if(dialFindDatas.isNotEmpty()){
            syncDialModels(dataType,dialFindDatas)
        }

    }




    override fun showMoreDials(list: List<DialModel>) {
        if(list.isNullOrEmpty())return
            val deviceInfo = DeviceImpl.getLatest()
            deviceInfo?.apply {

                DeviceTypeUtils.initFunctionTable()
                val watchFunctionList = DeviceTypeUtils.watchFunctionList
                // A missing function table counts as no wallpaper dial support.
                val wallpaperDialSupport = watchFunctionList?.isWallpaperDialSupport ?: false
                if (wallpaperDialSupport&&list.isNotEmpty()) {
                    // The first dial is marked as customizable, and it shows the stored local
                    // picture when that preference is not empty.
                    list[0].let {
                        it.isCustomer = true
                        val pre = BaseApplication.instance!!.preferences
                        val localPic = pre.getStringOrDefault("local_dial_pic", "")
                        if (localPic.isNotEmpty()) {
                            it.localImg = localPic
                        }


                    }

                }

            }

            // An empty list gets a new group whose title is the first dial's name and whose
            // itemType is 1. Otherwise only the dials of group 0 are replaced and its title is
            // kept.
            if(dataType.size==0){
                val data = DialTypeBean()
                data.datas = list
                data.typeResStr = list[0].name
                data.itemType = 1
                dataType.add(data)
            }else{
                dataType[0].apply { datas = list}
            }


            dialAdapter?.notifyDataSetChanged()
        if(dialFindDatas.isNotEmpty()){
            syncDialModels(dataType,dialFindDatas)
        }

    }

    override fun showSearchResult(list: List<DialModel>) {
        if(list.isNullOrEmpty())return
        val data = DialTypeBean()
        val datas = ArrayList<DialModel>()
        datas.addAll(list)
        var size = dataType.size
        // With exactly one group, the results are appended as a second group with the search
        // title. Otherwise they replace the dials of index 1.
        when(size){
            1->{
                data.datas = datas
                data.typeRes = R.string.search_dial_title
                dataType.add(data)
            }
            else->dataType[1].apply { this.datas = datas }
        }

        dialAdapter?.notifyDataSetChanged()
        if(dialFindDatas.isNotEmpty()){
            syncDialModels(dataType,dialFindDatas)
        }

    }

    override fun markCurrentDial() {
         Logger.writeLog(Logger.appLogDir,tagName,"init currentDial "+currentDialId)
         if(currentDialId!=0){
             refreshCurrentDial()
         }
    }

    override fun showMessage(str: String?) {
       ToastUtil.showToast(str)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun find(dialFind : EventBusBean.DialFind){
        when(dialFind.type){
            1->{
                dialFindDatas = dialFind.datas
                if(dataType.isNotEmpty()) {
                    syncDialModels(dataType, dialFindDatas)
                }
            }
        }
    }

    override fun showGroups(data: List<List<DialModel>>) {

        dataType.clear()
        for(group in data){
            val dialTypeBean = DialTypeBean()
            //如果我的本地表盘有对应的，重置该属性
            if(localFaceIds.isNotEmpty()){
                // For example, localFaceIds [12] marks the dial whose no is "12" as local.
                group.forEach {
                    val model = localFaceIds.firstOrNull { num ->
                        it.no == num.toString()
                    }
                    if(model != null) {
                        it.setIsLocal("Y")
                    }
                }
            }
            // Empty groups are dropped, so an index in dataType may not match the same index in
            // data.
            if(group.isNotEmpty()){
                dialTypeBean.datas = group
                dialTypeBean.typeResStr = group[0].typeName
                dataType.add(dialTypeBean)
            }
        }
        // Posts the whole list as type 1 find data, and because this fragment is registered, its
        // own find method also receives it.
        EventBus.getDefault().post(EventBusBean.DialFind(1,dataType))

        dialAdapter?.notifyDataSetChanged()

    }

    override fun createPresenter(): () -> DialPresenter = { DialPresenter(this) }

    override fun getLayoutId() = R.layout.fragment_dial_type_list

    override fun initData() { }


    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the register call in initView.
        EventBus.getDefault().unregister(this)
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onFindLocal(event:EventBusBean.DialFind){
        Logger.writeLog(Logger.appLogDir,tagName,"onFindLocal "+ event.toLogString())

        // Type 3 replaces the local ids and reloads, type 4 reloads with the ids already held, and
        // type 6 stores the current dial id and marks it again.
        when(event.type){
            3->{
                val localData = event.localData
                Logger.writeLog(Logger.appLogDir,tagName,"get local face success  "+ localFaceIds.toLogString())

                localFaceIds = localData
                presenter.loadMyDials(localFaceIds)
            }
            4->{
                presenter.loadMyDials(localFaceIds)
            }
            6->{
                currentDialId = event.dialId
                refreshCurrentDial()
            }

        }

    }

    override fun hideList() {
        // Clears the list without notifying the adapter, so the rows stay on screen until the next
        // notify.
        dataType.clear()
    }

    override fun initView() {
        EventBus.getDefault().register(this)
        dialAdapter?.setOnSelectedListener(this)
        // Every position spans one column.
        dialAdapter.setGridSpanSizeLookup { _, _, _ -> 1 }
        // Adds a full-width footer 28dp tall as a bottom spacer; -1 is MATCH_PARENT.
        var view = View(context)
        var dp = DisplayUtil.dp2px(context, 28)
        var lp = ViewGroup.LayoutParams(-1, dp)
        view.layoutParams=lp
        dialAdapter?.addFooterView(view)
        listType.adapter = dialAdapter
        val layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        listType.layoutManager = layoutManager

    }

    override fun onSelected(currentDial:Int,dialModel: DialModel,isLocal:Boolean ) {
        // The non-null assertion throws if the fragment has been detached.
        val context = context!!
        DialEditActivity.start(context,dialModel,isLocal)
    }
}
