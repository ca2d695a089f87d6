/*
 * When disabling Google Fit fails, logs the exception under the DataSharePresenter's tag and hides
 * the loading view; the stored Google Fit flag stays as it was.
 */
package app.mine.presenter

import app.log2.Logger
import com.google.android.gms.tasks.OnFailureListener
import com.xj.inxfit.mine.mvp.presenter.DataSharePresenter

class GoogleFitDisableFailureListener(private val presenter: DataSharePresenter) : OnFailureListener {

    override fun onFailure(e: Exception) {
        Logger.writeLog(Logger.appLogDir, presenter.tag, "There was an error disabling Google Fit", e)
        presenter.view.dismissLoading()
    }

}
