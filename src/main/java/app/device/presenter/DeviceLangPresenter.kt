package app.device.presenter

import app.device.view.DataView
import com.xj.inxfit.base.mvp.presenter.BasePresenter
import app.rx.applySchedulers
import io.reactivex.Observable

class DeviceLangPresenter(mView: DataView) : BasePresenter<DataView>(mView) {

    val view: DataView = mView

    /**
     * Used as the log tag by DeviceLangCallback.
     */
    val tag = "DeviceLangPresenter"

    /**
     * Lists the watch's languages with the follow-system entry first; currentLanguage (-1 for
     * follow-system) is the one shown checked.
     */
    fun getLanguageList(currentLanguage: Int) {
        Observable.create(LanguageListSubscriber(this, currentLanguage))
            .applySchedulers()
            .subscribe(LanguageCheckObserver(this, view.mContext!!, true))
    }
}
