/*
 * Posts a ServeDataRefresh event with value 1 on the default EventBus when run.
 */
package app.sync

import com.xj.inxfit.mine.bean.EventBusBean
import org.greenrobot.eventbus.EventBus

object ServeRefreshRunnable : Runnable {

    override fun run() {
        EventBus.getDefault().post(EventBusBean.ServeDataRefresh(1))
    }
}
