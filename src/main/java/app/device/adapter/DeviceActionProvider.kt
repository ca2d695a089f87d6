/*
 * Item provider that renders a DeviceInfoOption row with the item_action layout by handing the
 * whole option to the row's ActionView.
 */
package app.device.adapter

import com.chad.library.adapter.base.provider.BaseItemProvider
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.xj.inxfit.R
import com.xj.inxfit.device.ui.view.ActionView
import com.xj.inxfit.device.ui.view.DeviceInfoOption

class DeviceActionProvider : BaseItemProvider<DeviceInfoOption>() {

    override val layoutId: Int get() {
        return R.layout.item_action
    }

    /**
     * View type 0 routes items to this provider in the multi-type adapter and must differ from the
     * other providers' types, such as 11.
     */
    override val itemViewType: Int get() {
        return 0
    }

    override fun convert(helper: BaseViewHolder, item: DeviceInfoOption) {
        val ddInfo = item
        val mActionView: ActionView = helper.getView(R.id.actionView)
        mActionView.bindOption(ddInfo)


    }

}
