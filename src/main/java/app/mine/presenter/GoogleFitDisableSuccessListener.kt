/*
 * After Google Fit is disabled, stores "0" under the user's oauth_google_fitness key, turns the
 * switch off in the view and hides the loading view.
 */
package app.mine.presenter

import app.log2.Logger
import com.google.android.gms.tasks.OnSuccessListener
import com.xj.inxfit.BaseApplication
import com.xj.inxfit.db.StorageImpl
import com.xj.inxfit.mine.mvp.presenter.DataSharePresenter

class GoogleFitDisableSuccessListener<TResult>(private val presenter: DataSharePresenter) : OnSuccessListener<TResult> {

    override fun onSuccess(aVoid: TResult) {
        Logger.writeLog(Logger.appLogDir, presenter.tag, "Disabled Google Fit")
        // 更新googleFit数据获取状态
        BaseApplication.instance?.preferences?.getString("user_id")?.also {
            StorageImpl.put(it + "oauth_google_fitness", "0", "")
            presenter.view.setGoogleFitOpen(false)
        }
        presenter.view.dismissLoading()
    }

}
