/*
 * Runs the alarm screen. alarmCallback takes alarm lists read from the watch and hands them to the
 * view. setAlarms pushes a list to the watch through AlarmSetSubscriber on the schedulers from
 * applySchedulers.
 */
package app.device.presenter

import app.ble.callback.Callback
import app.device.view.AlarmView
import app.log2.Logger
import com.teldazo.ble.HandlerBleDataResult
import com.teldazo.bean.Alarm
import com.xj.inxfit.base.mvp.presenter.BasePresenter
import app.util.GsonUtil
import app.rx.applySchedulers
import io.reactivex.Observable

class ClockPresenter(val view:AlarmView) :
        BasePresenter<AlarmView>(view) {
    val TAG="ClockPresenter"

    var alarmCallback = Callback { resultCode, data ->
        Logger.writeLog(Logger.appLogDir, TAG, "alarmCallback : resultCode $resultCode!")
        // Only code 0 reaches the view; any other code is just logged above.
        if (resultCode == 0) {
            Logger.writeLog(Logger.appLogDir, TAG,
                    "alarmCallback : data ${GsonUtil.toJson((data as HandlerBleDataResult).data)}!")
            // The payload must be an ArrayList of Alarm; other types fail this cast.
            view.showAlarms(((data as HandlerBleDataResult).data as ArrayList<Alarm>))
        }
    }

    /**
     * Sends the whole list through AlarmSetSubscriber; AlarmSetCallback tells the view once the
     * watch accepted it.
     */
    fun setAlarms(alarms: ArrayList<Alarm>) {
        Observable.create(AlarmSetSubscriber(this, alarms))
            .applySchedulers()
            .subscribe(AlarmSetCallback(this, view.mContext, true))
    }
}
