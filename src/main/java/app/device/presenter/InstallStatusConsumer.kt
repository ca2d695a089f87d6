/*
 * Turns a dial install HTTP result into view feedback; on success it also posts a
 * DialInstallStatus event with 100 and 1 on the default EventBus.
 */
package app.device.presenter

import io.reactivex.functions.Consumer
import com.xj.inxfit.base.net.entry.HttpModel
import com.xj.inxfit.mine.bean.EventBusBean

class InstallStatusConsumer(private val presenter: DialDetailPresenter) : Consumer<HttpModel<*>> {
    override fun accept(it: HttpModel<*>?) {
        if (it!!.isSuccess) {
            presenter.view.showInstallSuccess()
            org.greenrobot.eventbus.EventBus.getDefault().post(EventBusBean.DialInstallStatus(100, 1))
        } else
            presenter.view.showInstallFailed()
    }
}
