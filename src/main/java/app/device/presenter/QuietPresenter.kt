/*
 * Keeps screen settings for the view: saveDontDisturb stores a value that a later setScreenLight
 * call passes on, so calling setScreenLight first passes null.
 */
package app.device.presenter

import app.device.view.ScreenSettingView
import app.rx.applySchedulers
import com.teldazo.bean.DontDisturb
import com.teldazo.bean.ScreenLight
import com.xj.inxfit.base.mvp.presenter.BasePresenter
import com.xj.inxfit.device.bean.BleParam
import io.reactivex.Observable

class QuietPresenter(mView: ScreenSettingView) : BasePresenter<ScreenSettingView>(mView) {

    val tag = "QuietPresenter"

    val view = mView

    /**
     * Held until setScreenLight sends both settings, do-not-disturb first and then screen light,
     * through NoDisturbSubscriber2.
     */
    var dontDisturb: DontDisturb? = null

    fun saveDontDisturb(dontDisturb: DontDisturb) {
        this.dontDisturb = dontDisturb
    }

    fun setScreenLight(screenLight: ScreenLight) {
        // The chain runs through applySchedulers, and SaveSettingObserver then shows either the
        // saved tip or the error, without a loading indicator.
        Observable.create(NoDisturbSubscriber2(this, dontDisturb, screenLight))
            .applySchedulers()
            .subscribe(SaveSettingObserver(this, context, false))
    }

}
