/*
 * Handles the logout reply. On success it sets serve_has_sync to false in preferences and calls
 * showRetry, and on failure it calls showSaveResult without touching preferences.
 */
package app.mine.presenter

import android.content.Context
import app.net.http.HttpObserver
import com.xj.inxfit.BaseApplication
import com.xj.inxfit.base.net.entry.HttpModel

class ServeSyncObserver(private val presenter: SyncPresenter, context: Context?, z: Boolean) :
    HttpObserver<HttpModel<Any>>(context, z) {

    override fun onRequestSuccess(bean: HttpModel<Any>) {
        BaseApplication.instance!!.preferences.putBoolean("serve_has_sync", false).flush()
        presenter.view.showRetry()
    }

    override fun onRequestError(e: Throwable) {
        presenter.view.showSaveResult()
    }

}
