/*
 * Builds the dial lists for DialPresenter's view from the given dial models and selected dial
 * numbers, and emits them as one BleParam. Selected numbers become new local DialModel entries
 * sorted by classification. The first of these is split off into extra, the others stay in data,
 * and models not selected go to etc.
 */
package app.device.presenter

import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe
import app.common.ClassifyUtil
import app.connect.ConnectManage
import com.xj.inxfit.device.bean.BleParam
import com.xj.inxfit.device.mvp.model.DialModel

internal
class DialListSubscriber(
    val source: DialPresenter,
    val dialModels: List<DialModel>,
    val selectedIndexes: ArrayList<Int>
) : ObservableOnSubscribe<BleParam> {
    internal
    /**
     * Orders dials by ClassifyUtil.classify of their number, smallest first.
     */
    class DialNoComparator : Comparator<DialModel> {
        override
        fun compare(o1: DialModel, o2: DialModel): Int {
            return compareValues(
                ClassifyUtil.classify(o1.no),
                    ClassifyUtil.classify(o2.no)
            )
        }
    }

    override
    fun subscribe(e: ObservableEmitter<BleParam>) {
        val connectManager = ConnectManage.getInstance()
        // Without a connection the stream ends with onError; with no context the Throwable carries
        // no message.
        if (!connectManager.isConnected) {
            if (source.context != null) {
                e.onError(Throwable(source.context!!.getString(2131820984)))
            } else {
                e.onError(Throwable())
            }
            return
        }

        val localDialList = ArrayList<DialModel>(1)
        val etcDials = ArrayList(dialModels)
        var find: DialModel? = null
        // An index is matched to a model by comparing its string form with no; an unmatched index
        // still yields a local dial, empty apart from no and isLocal.
        for (selectedIndex in selectedIndexes) {
            var model: DialModel? = null
            for (resource in dialModels) {
                if (resource.no == selectedIndex.toString()) {
                    model = resource
                    break
                }
            }
            val dialModel = DialModel()
            dialModel.name = model?.name ?: ""
            dialModel.no = selectedIndex.toString()
            dialModel.isLocal = "Y"
            dialModel.description = model?.description ?: ""
            dialModel.resourceUrl = model?.resourceUrl ?: ""
            dialModel.localImg = model?.iconUrl ?: ""
            dialModel.iconUrl = model?.iconUrl ?: ""
            dialModel.id = model?.id ?: ""
            localDialList.add(dialModel)
            if (model != null) {
                etcDials.remove(model)
            }
        }
        if (localDialList.size > 1) {
            localDialList.sortWith(DialNoComparator())

        }
        // The first model in input order whose number classifies as 0 lends its name, description
        // and URLs to the first sorted local dial, which keeps its own no and id.
        for (list in dialModels) {
            if (ClassifyUtil.classify(
                    list.no
                ) == 0
            ) {
                find = list
                break
            }
        }
        if (find != null) {
            localDialList[0].name = find.name ?: ""
            localDialList[0].isLocal = "Y"
            localDialList[0].description = find.description ?: ""
            localDialList[0].resourceUrl = find.resourceUrl ?: ""
            localDialList[0].localImg = find.iconUrl ?: ""
            localDialList[0].iconUrl = find.iconUrl ?: ""
            etcDials.remove(find)
        }

        // selectedIndexes must be non-empty, since localDialList[0] is read. The list enters the
        // BleParam before its first entry moves to extra, and only onNext is called.
        val param = BleParam(0, localDialList)
        val firstPageDial = localDialList[0]
        localDialList.removeAt(0)
        param.etc = etcDials
        val firstPageDialList = ArrayList<DialModel>(1)
        firstPageDialList.add(firstPageDial)
        param.extra = firstPageDialList
        e.onNext(param)
    }
}
