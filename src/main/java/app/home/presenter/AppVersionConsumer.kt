/*
 * Turns a version-check HTTP reply into an EventBus CheckAppVersion event. A non-null results
 * field is cast to AppVersionBean and posted as success, while null results post a failure
 * carrying an empty AppVersionBean.
 */
package app.home.presenter

import com.xj.inxfit.base.net.entry.HttpModel
import com.xj.inxfit.home.bean.AppVersionBean
import com.xj.inxfit.mine.bean.EventBusBean
import io.reactivex.functions.Consumer
import org.greenrobot.eventbus.EventBus

class AppVersionConsumer : Consumer<Any> {
    companion object {
        val instance: Consumer<Any> = AppVersionConsumer()
    }

    override fun accept(t: Any?) {
        // The cast throws if t is null or not an HttpModel, so this consumer must only receive the
        // version-check response.
        val response = t as HttpModel<*>
        response.apply {
            if (results != null) {
                EventBus.getDefault().post(
                    EventBusBean.CheckAppVersion(
                        EventBusBean.CheckAppVersion.CHECK_VERSION_SUCCESS,
                        results as AppVersionBean
                    )
                )
                if ((results as AppVersionBean).alertType == "1") {
                }
            } else {
                EventBus.getDefault().post(
                    EventBusBean.CheckAppVersion(
                        EventBusBean.CheckAppVersion.CHECK_VERSION_FAIL,
                        AppVersionBean()
                    )
                )
            }
        }
    }

}
