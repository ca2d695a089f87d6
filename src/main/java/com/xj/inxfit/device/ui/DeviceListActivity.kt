/*
 * Screen with a RecyclerView, deviceList, that gets an adapter only when the lateinit adapter
 * field was assigned before initView runs.
 */
package com.xj.inxfit.device.ui

import androidx.recyclerview.widget.RecyclerView
import com.xj.inxfit.base.view.BaseActivity
import kotlinx.android.synthetic.main.activity_device_list.*

class DeviceListActivity : BaseActivity() {
    // Reading a lateinit field before it is assigned throws, hence the isInitialized check in
    // initView.
    private lateinit var adapter: RecyclerView.Adapter<*>

    override fun getLayoutId(): Int = 2131558441

    override fun initView() {
        // adapter is attached only once it has been assigned.
        if (::adapter.isInitialized) deviceList.adapter = adapter
    }

    override fun initData() {
    }
}
