/*
 * On pull-to-refresh, logs whether the presenter is scanning and, if it is not, empties the result
 * list, shows the search view and starts a new scan; a refresh during a scan is only logged.
 */
package app.device.listener

import android.view.View
import android.widget.LinearLayout
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshListener
import com.xj.inxfit.R
import com.xj.inxfit.device.ui.SearchDeviceActivity
import com.xj.inxfit.device.ui.view.SearchDeviceView
import app.log2.Logger

/**
 * 下拉刷新时重新搜索设备
 */
internal class SearchDeviceRefreshListener(private val activity: SearchDeviceActivity) : OnRefreshListener {
    override fun onRefresh(it: RefreshLayout) {
        Logger.writeLog(Logger.appLogDir,
            activity.TAG,
            "isScan " + activity.presenter.scanning)
        if (!activity.presenter.scanning) {
            //进行搜索处理
            activity.findViewById<SmartRefreshLayout>(R.id.swipeRefreshLayout)
                .finishRefresh(activity.presenter.scanTimeoutMs.toInt())
            // The list is cleared and the device layout hidden before notifyDataSetChanged and
            // startScan, so the adapter redraws against the emptied datas before the scan begins,
            // with firstScan set true.
            activity.datas.clear()
            activity.findViewById<LinearLayout>(R.id.deviceLl).visibility = View.GONE
            activity.findViewById<SearchDeviceView>(R.id.searchView).visibility = View.VISIBLE
            activity.findViewById<SearchDeviceView>(R.id.searchView).showConnecting()
            activity.presenter.firstScan = true
            activity.adapter.notifyDataSetChanged()
            activity.presenter.startScan()
        }
    }
}
