/*
 * Handles a failed version-check request by posting the same CHECK_VERSION_FAIL event with an
 * empty AppVersionBean that AppVersionConsumer posts for null results, so subscribers cannot tell
 * the two cases apart; the throwable is not forwarded.
 */
package app.home.presenter

import com.xj.inxfit.home.bean.AppVersionBean
import com.xj.inxfit.mine.bean.EventBusBean
import io.reactivex.functions.Consumer
import org.greenrobot.eventbus.EventBus

class AppVersionFailConsumer : Consumer<Any> {
    companion object {
        val instance: Consumer<Any> = AppVersionFailConsumer()
    }

    override fun accept(t: Any?) {
        val throwable = t as Throwable?
        EventBus.getDefault().post(
            EventBusBean.CheckAppVersion(
                EventBusBean.CheckAppVersion.CHECK_VERSION_FAIL,
                AppVersionBean()
            )
        )
    }
}
