/*
 * Binds view type 1 of the dial list: a single-card section built from the first dial of a
 * DialTypeBean. convert shows the dial's name, image and description, and marks the dial as
 * current when its no matches currentDailId. Card clicks go through DialClickListener to
 * onSelectedListener, which the owner sets.
 */
package device.dial.provider

import android.view.View
import com.chad.library.adapter.base.provider.BaseItemProvider
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.xj.inxfit.R
import com.xj.inxfit.device.adapter.DialTypeAdapter
import com.xj.inxfit.device.bean.DialTypeBean
import com.xj.inxfit.device.mvp.model.DialModel
import com.xj.inxfit.device.ui.view.DialItemView

class DialTypeProvider : BaseItemProvider<DialTypeBean>() {
    override val itemViewType: Int
        get() = 1

    override val layoutId: Int get() = R.layout.item_dial_for_type

    override fun convert(helper: BaseViewHolder, item: DialTypeBean) {
        if (item.datas == null) {
            return
        }
        // Only the first dial is shown, and an empty datas list throws here.
        val dialModel = item.datas!![0] as DialModel
        // A null or empty name falls back to the dial_type_wealth_bank string.
        if (dialModel.name.isNullOrEmpty()) {
            helper.setText(R.id.typeTv, R.string.dial_type_wealth_bank)
        } else {
            helper.setText(R.id.typeTv, dialModel.name)
        }
        val currentDialId = item.currentDailId
        val dialItemView = helper.getView<DialItemView>(R.id.dialIdv)
        dialItemView.setCurrentImageViewVisible(currentDialId.toString() == dialModel.no)
        dialItemView.setImage(dialModel.localImg)
        helper.setText(R.id.marketDescTv, dialModel.description)
        val rootView = helper.getView<View>(R.id.rootView)
        rootView.setOnClickListener(DialClickListener(this, dialModel, currentDialId))
    }

    @JvmField
    var onSelectedListener: DialTypeAdapter.DialSelectListener? = null

    fun setOnSelectedListener(onSelectedListener: DialTypeAdapter.DialSelectListener) {
        this.onSelectedListener = onSelectedListener
    }
}
