/*
 * Binds view type 0 of the dial list: a titled section showing one DialTypeBean's dials in a
 * three-column grid. convert fills the title, builds a DialAdapter for the section, and attaches
 * DialItemClickListener. showCurrent decides whether the adapter receives the current dial id or
 * 0.
 */
package device.dial.provider

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ui.widget.RecyclerDividerDecoration
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.provider.BaseItemProvider
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.xj.inxfit.R
import com.xj.inxfit.device.adapter.DialAdapter
import com.xj.inxfit.device.bean.DialTypeBean
import com.xj.inxfit.device.mvp.model.DialModel

class DialGridProvider : BaseItemProvider<DialTypeBean>() {
    override val itemViewType: Int
        get() = 0

    override val layoutId: Int get() = R.layout.item_dial_for_grid

    override fun convert(baseViewHolder: BaseViewHolder, dialTypeBean: DialTypeBean) {
        val recyclerView = baseViewHolder.getView<RecyclerView>(R.id.dialRecyclerView)
        // A section with no datas is left unbound, so a reused holder keeps its previous title and
        // grid.
        if (dialTypeBean.datas == null) {
            return
        }
        // When typeResStr is set, it takes precedence over the typeRes string resource.
        if (dialTypeBean.typeResStr == null) {
            baseViewHolder.setText(R.id.typeTv, dialTypeBean.typeRes)
        } else {
            baseViewHolder.setText(R.id.typeTv, dialTypeBean.typeResStr)
        }
        val currentDailId = dialTypeBean.currentDailId
        // With showCurrent 0, the adapter gets 0 instead of the real current dial id.
        val adapter: BaseQuickAdapter<DialModel, DialAdapter.DialViewHolder> = DialAdapter(dialTypeBean.datas, if (showCurrent == 0) 0 else currentDailId)
        recyclerView.adapter = adapter
        val dividerDecoration = RecyclerDividerDecoration()
        dividerDecoration.setDividerColor(context.resources.getColor(R.color.divider_color))
        dividerDecoration.spacing = 0
        dividerDecoration.dividerSize = 1
        // The holder's RecyclerView is reused across binds, so the divider is added only once
        // instead of stacking on each bind.
        if (recyclerView.itemDecorationCount == 0) recyclerView.addItemDecoration(dividerDecoration)
        recyclerView.layoutManager = GridLayoutManager(context, 3)
        adapter.setOnItemClickListener(DialItemClickListener(this, dialTypeBean))
    }

    /**
     * The owner sets this value. DialItemClickListener also reads it, treating 1 on the
     * already-installed section as the add case.
     */
    var showCurrent = 0
}
