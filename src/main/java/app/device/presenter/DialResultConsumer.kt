/*
 * Hands a dial BleParam to the view: extra, the split-off first dial, goes to showMoreDials, data
 * to showSearchResult and etc to showFirstPage; null is ignored.
 */
package app.device.presenter

import io.reactivex.functions.Consumer
import com.xj.inxfit.device.bean.BleParam
import com.xj.inxfit.device.mvp.model.DialModel

internal class DialResultConsumer(val presenter: DialPresenter) : Consumer<BleParam?> {
    override fun accept(it: BleParam?) {
        if (it == null) {
            return
        }
        presenter.view.hideList()
        presenter.view.showMoreDials(it.extra as List<DialModel>)
        presenter.view.showSearchResult(it.data as List<DialModel>)
        presenter.view.showFirstPage(it.etc as List<DialModel>)
        presenter.view.markCurrentDial()
    }
}
