/*
 * Binds each language option into a ChoseItemView, setting its check state, title and divider
 * visibility from the bean.
 */
package com.xj.inxfit.mine.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.xj.inxfit.R
import com.xj.inxfit.device.ui.view.ChoseItemView
import language.model.LanguageCheckBean

class LanguageAdapter(list: MutableList<LanguageCheckBean>?) :
    BaseQuickAdapter<LanguageCheckBean, BaseViewHolder>(R.layout.item_language_chose, list) {

    override fun convert(holder: BaseViewHolder, item: LanguageCheckBean) {
        val itemView = holder.getView<ChoseItemView>(R.id.itemView)
        itemView.setChose(item.check)
        itemView.setTitle(item.language)
        itemView.setDivider(item.dividerVisible)
    }

}
