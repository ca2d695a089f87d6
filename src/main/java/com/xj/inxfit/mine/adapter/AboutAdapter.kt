/*
 * Shows the About list with two row types: a version row that shows the app's versionName, and a
 * device row that binds the item's deviceInfoOption into an ActionView.
 */
package com.xj.inxfit.mine.adapter

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.xj.inxfit.R
import com.xj.inxfit.device.ui.view.ActionView
import com.xj.inxfit.mine.bean.AboutBean
import com.xj.inxfit.utils.AppUtils

class AboutAdapter(list: MutableList<AboutBean>?) :
    BaseMultiItemQuickAdapter<AboutBean, BaseViewHolder>(list) {

    init {
        // Type 1 uses the version layout and type 2 uses the device layout.
        addItemType(1, R.layout.item_about_version)
        addItemType(2, R.layout.item_about_device)
    }

    override fun convert(holder: BaseViewHolder, item: AboutBean) {

        // Any type other than 2 is treated as the version row, and it reads the app info again on
        // each bind.
        if (holder.itemViewType != 2) {
            val info = AppUtils.getAppInfo(context)
            holder.setText(R.id.tvVersion, "v${info.versionName}")
        } else {
            holder.getView<ActionView>(R.id.actionView).bindOption(item.deviceInfoOption)
        }
    }

}
