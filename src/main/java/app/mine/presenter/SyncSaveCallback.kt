/*
 * Reports a data-sync save to the DataSyncPresenter's view. Success calls showPickerClosed without
 * reading the reply body, and failure calls showPickerOpened and toasts the error message.
 */
package app.mine.presenter

import android.content.Context
import app.common.ToastUtil
import app.net.http.HttpObserver
import com.xj.inxfit.base.net.entry.HttpModel

class SyncSaveCallback(private val presenter: DataSyncPresenter, context: Context?, z: Boolean) : HttpObserver<HttpModel<Any>>(context, z) {

        override fun onRequestSuccess(response: HttpModel<Any>) {
                presenter.view.showPickerClosed()
        }

        override fun onRequestError(e: Throwable) {
                presenter.view.showPickerOpened()
                ToastUtil.showToast(e.message)
        }

}
