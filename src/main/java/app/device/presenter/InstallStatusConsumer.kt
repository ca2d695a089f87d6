package app.device.presenter

import a0.a.y.Consumer
import com.xj.inxfit.base.net.entry.HttpModel
import com.xj.inxfit.mine.bean.EventBusBean

class InstallStatusConsumer(private val presenter: DialDetailPresenter) : Consumer<HttpModel> {
    override fun accept(it: HttpModel?) {
        // Expects a non-null model. On success the view is updated and DialInstallStatus(100, 1)
        // is posted.
        if (it!!.isSuccess) {
            presenter.view.showInstallSuccess()
            d0.b.a.c.b().f(EventBusBean.DialInstallStatus(100, 1))
        } else
            presenter.view.showInstallFailed()
    }
}
