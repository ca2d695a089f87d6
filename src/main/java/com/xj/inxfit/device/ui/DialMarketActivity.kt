/*
 * Screen that hosts the dial market and the locally stored dials as two pages of a view pager with
 * a page indicator. Setup builds the pager and then asks the presenter for the local dials. The
 * presenter answers through the ReminderView callbacks, and each callback posts a numbered
 * DialFind event on the default EventBus for its subscribers. Two of those callbacks then ask the
 * presenter for the current dial. A dial install status event whose status is 1 starts the local
 * dial load again.
 */
package com.xj.inxfit.device.ui

import android.content.Context
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentPagerAdapter
import app.device.clock.ClockPagerAdapter
import app.device.presenter.DialMarketPresenter
import app.device.view.ReminderView
import app.log2.Logger
import com.xj.inxfit.R
import com.xj.inxfit.base.view.BaseActivityWithPresenter
import com.xj.inxfit.device.ui.fragment.DialLocalFragment
import com.xj.inxfit.device.ui.fragment.DialMarketFragment
import com.xj.inxfit.mine.bean.EventBusBean
import com.xj.inxfit.widget.TitleBar
import kotlinx.android.synthetic.main.dial_market_activity.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import app.util.ConnectManager

class DialMarketActivity : BaseActivityWithPresenter<DialMarketPresenter, ReminderView>(),
    ReminderView {


    override val mContext: Context
        get() = this

    /**
     * Posts code 3 with the local list attached, then chains the current-dial request, so local
     * data is published before that request is made.
     */
    override fun showReminderTimes(data: ArrayList<Int>) {
        val find = EventBusBean.DialFind(3)
        find.localData = data
        EventBus.getDefault().post(find)
        presenter.loadCurrentDial()
    }

    /**
     * Code 6 carries the count as its second argument instead of a list.
     */
    override fun setReminderCount(resultCount: Int) {
        EventBus.getDefault().post(EventBusBean.DialFind(6, resultCount))
    }

    /**
     * The message is not used; only code 4 is posted before the current dial is requested.
     */
    override fun showTitle(message: String) {
        EventBus.getDefault().post(EventBusBean.DialFind(4))
        presenter.loadCurrentDial()
    }


    override fun initData() {
        titleBar.setBackImageClickListener(object : TitleBar.BackClickListener {
            override fun onClick() {
                finishView()
            }
        })
    }

    override fun initView() {
        val fragmentList = ArrayList<Fragment>(1)
        val dialMarketFragment = DialMarketFragment()
        val localFragment = DialLocalFragment()
        fragmentList.add(dialMarketFragment)
        fragmentList.add(localFragment)
        // With this behavior flag, only the page on screen reaches the resumed state, and the
        // other page stays started.
        val adapter =
            ClockPagerAdapter(supportFragmentManager, FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT,
                fragmentList)
        viewPager.adapter = adapter

        indicator.setViewPager(viewPager)
        indicator.setSelected(0)
        presenter.loadLocalDials()

    }

    override fun getLayoutId(): Int {
        return R.layout.dial_market_activity
    }

    override fun createPresenter(): () -> DialMarketPresenter = { DialMarketPresenter(this) }

    /**
     * Delivered on the main thread, so the presenter call runs there; any other status is only
     * logged.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDialInstallStatus(dialInstallStatus: EventBusBean.DialInstallStatus) {
        Logger.log(Logger.DEFAULT, TAG, ConnectManager.statusOf(dialInstallStatus).toString())
        if (dialInstallStatus.status == 1) {
            presenter.loadLocalDials()
        }
    }

}
