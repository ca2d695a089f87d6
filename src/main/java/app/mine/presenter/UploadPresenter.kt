package app.mine.presenter

import app.api.home.AppApi
import app.api.home.InterClient
import app.mine.contract.AccountView
import app.mine.listener.NoopThrowableConsumer
import app.rx.applySchedulers
import com.xj.inxfit.base.mvp.presenter.BasePresenter

/**
 * Fixes its view type to AccountView and reports app downloads.
 */
class UploadPresenter(mView: AccountView) : BasePresenter<AccountView>(mView) {

    /**
     * Tells the server that the new version with this id is being downloaded; the answer is ignored.
     */
    fun saveUpApkResult(id: String) {
        (InterClient.instance.retrofitService as AppApi).saveAppDownload(id).applySchedulers()
                .subscribe(ResultConsumer, NoopThrowableConsumer)
    }
}
