/*
 * Writes the given sport records to local step, distance and calorie storage in that order, then
 * emits the same list; an exception from any save is routed by Observable.create to onError
 * instead.
 */
package app.home.presenter

import com.teldazo.bean.HealthSport
import com.xj.inxfit.db.DataCaloriesImpl
import com.xj.inxfit.db.DataDistanceImpl
import com.xj.inxfit.db.DataStepsImpl
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe

class StepsObservable(private val steps:List<HealthSport>) : ObservableOnSubscribe<Any> {

    override fun subscribe(emitter: ObservableEmitter<Any>) {
        DataStepsImpl.saveWatchStepsToLocal(steps)
        DataDistanceImpl.saveWatchDistanceData(steps)
        DataCaloriesImpl.saveCaloriesFromSport(steps)
        emitter.onNext(steps)
    }

}
