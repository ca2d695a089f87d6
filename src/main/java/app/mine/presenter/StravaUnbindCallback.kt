/*
 * Handles a Strava unbind reply. Success and failure both write "0" under the user's oauth_strava
 * key, so local state shows Strava unlinked either way; only the view call differs, showError on
 * success and showEmpty on failure.
 */
package app.mine.presenter

import android.content.Context
import app.net.http.HttpObserver
import com.xj.greendao.table.User
import com.xj.inxfit.db.StorageImpl

class StravaUnbindCallback(context: Context?, z: Boolean, private val user: User, private val presenter: AuthorizePresenter) : HttpObserver<Any>(context, z) {

    override fun onRequestSuccess(response: Any?) {
        StorageImpl
                .put(StringBuilder().append("oauth_strava").append(user.userId).toString(), "0", "")
        presenter.view.showError()
    }

    override fun onRequestError(e: Throwable) {
        StorageImpl
                .put(StringBuilder().append("oauth_strava").append(user.userId).toString(), "0", "")
        presenter.view.showEmpty()
    }

}
