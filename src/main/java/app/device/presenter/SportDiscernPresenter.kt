/*
 * Presenter that reads the walk/run recognition switches from the watch through
 * SportIdentifyObservable and passes them to SportIdentifyObserver.
 */
package app.device.presenter

import app.device.view.SportView
import com.xj.inxfit.base.mvp.presenter.BasePresenter
import app.rx.applySchedulers
import io.reactivex.Observable

class SportDiscernPresenter(mView: SportView) : BasePresenter<SportView>(mView) {
    /**
     * Exposed so that observer classes given this presenter can reach the view.
     */
    val view = mView
    val tag="SportDiscernPresenter"

    /**
     * Reads the walk/run recognition switches; SportIdentifyObserver shows them.
     */
    fun getOption() {
        // Each call builds a new source and observer, so repeated calls issue repeated reads.
        Observable.create(SportIdentifyObservable(this))
            .applySchedulers()
            .subscribe(SportIdentifyObserver(this, context, true))
    }
}
