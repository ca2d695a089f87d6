/*
 * Opens StartBindDeviceActivity for the tapped search result, passing the device at that position
 * in the activity's datas and false.
 */
package app.device.listener

import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.xj.inxfit.device.ui.SearchDeviceActivity
import com.xj.inxfit.device.ui.StartBindDeviceActivity

/**
 * 搜索设备
 */
internal class SearchDeviceItemClickListener(private val activity: SearchDeviceActivity) : OnItemClickListener {

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {

        if (activity.datas.isEmpty()) {
            return
        }
        // Positions outside 0 until datas.size are ignored, so position 3 with 3 items opens
        // nothing.
        if (position > -1 && position < activity.datas.size) {
            val device = activity.datas[position]
            StartBindDeviceActivity.launch(activity, device, false)
        }
    }
}
