/*
 * Binds each DeviceInfoOption into the ActionView of its row. It passes layout id 0 to the base
 * adapter, and its constructor is protected.
 */
package com.xj.inxfit.mine.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.xj.inxfit.R
import com.xj.inxfit.device.ui.view.ActionView
import com.xj.inxfit.device.ui.view.DeviceInfoOption

class SettingAdapter protected constructor() : BaseQuickAdapter<DeviceInfoOption, BaseViewHolder>(0) {
    override fun convert(holder: BaseViewHolder, item: DeviceInfoOption) {
        holder.getView<ActionView>(R.id.actionView).bindOption(item)
    }


}
