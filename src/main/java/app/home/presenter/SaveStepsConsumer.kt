/*
 * Takes a list of step records and saves it through StepsObservable with applySchedulers applied,
 * discarding the emitted list via ListConsumer and logging failures through SaveErrorConsumer.
 */
package app.home.presenter

import com.xj.inxfit.home.mvp.presenter.HomePresenter
import app.rx.applySchedulers
import com.teldazo.bean.HealthSport
import io.reactivex.Observable
import io.reactivex.functions.Consumer

class SaveStepsConsumer(val presenter: HomePresenter) : Consumer<Any> {

    override fun accept(t: Any?) {
        val stepData = t as List<HealthSport>
        Observable.create(StepsObservable(stepData)).applySchedulers()
            .subscribe(ListConsumer.instance, SaveErrorConsumer(this))
    }
}
