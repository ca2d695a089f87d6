/*
 * Loads watch-face lists from the server for the latest stored device. Both loaders resolve that
 * device by MAC and reduce names beginning with N29 to N29. Both read the device id that
 * BindDeviceListener stored under the current connection address, defaulting to empty. Market
 * results reach the view as groups. The user's dials are merged with a caller-supplied int list by
 * DialListSubscriber, whose output goes to DialResultConsumer and whose errors go to
 * ErrorMessageConsumer.
 */
package app.device.presenter

import app.device.view.DialListView
import app.log2.Logger
import app.net.http.HttpObserver
import app.util.AlarmTimeUtils
import app.connect.ConnectManage
import com.xj.inxfit.base.mvp.presenter.BasePresenter
import com.xj.inxfit.base.net.entry.HttpModel
import com.xj.inxfit.db.DeviceImpl
import com.xj.inxfit.db.StorageImpl
import com.xj.inxfit.device.mvp.model.DialModel
import app.util.GsonUtil
import device.api.DeviceApi
import device.api.DeviceApiRepository
import io.reactivex.Observable

class DialPresenter(val view:DialListView):BasePresenter<DialListView>(view)
{
    val TAG= "DialListPresenter"

    // 请求在售数据列表
    fun loadMarketDials() {

        // Stops silently when there is no stored device, no MAC, or no record for that MAC, so the
        // view gets no message in those cases.
        val device = DeviceImpl.getLatest()
        if (device != null) {
            val mac = device.macAddress
            Logger.writeLog(Logger.appLogDir, TAG, "getMarketDialLis $mac")
            if (mac != null) {
                val dv = DeviceImpl.queryByMac(mac)
                if (dv != null) {
                    var deviceType = dv.name
                    // Gives one type for a name family, for example "N29A" becomes "N29"; other
                    // names are sent unchanged.
                    if(dv.name.startsWith("N29")){
                        deviceType="N29"
                    }
                    // The key uses the live connection address, not the stored device's MAC, so
                    // the two must match for the id to be found.
                    val deviceId = StorageImpl
                        .getByKey("device_id${ConnectManage.getInstance().mDeviceAddress}")?.value ?: ""

                    // This observable is subscribed directly below, with no applySchedulers call
                    // made here.
                    val o=DeviceApiRepository.getDialMarket(deviceType,"N",deviceId)



                    o.subscribe(object : HttpObserver<Any>(context,true){
                        override fun onRequestError(e: Throwable) {
                            Logger.writeLog(
                                Logger.appLogDir, TAG,
                                "getMarketDialLis onServeError ${e.message}"
                            )
                            // Shows the raw error message, which can be null.
                            view?.showMessage(e.message)
                        }
                        override fun onRequestSuccess(t: Any?) {
                            val rs=t as HttpModel<*>?
                            Logger.writeLog(Logger.appLogDir, TAG,
                                "getMarketDialLis onSuccess " + GsonUtil.toJson(rs)
                            )
                            if (rs != null) {
                                // A null or empty result list leaves the view unchanged, with no
                                // message.
                                val results = rs.results as Collection<*>?
                                if (!(results == null || results.isEmpty())) {

                                    // Each inner list is one group of dials; the current dial is
                                    // marked only after the groups have been handed over.
                                    view?.showGroups(rs.results as List<List<DialModel>>)
                                        view?.markCurrentDial()

                                }
                            }

                        }
                    })

                }
            }
        }

    }



    // 请求我的表盘数据

    fun loadMyDials(data: ArrayList<Int>) {

        // Uses the same device lookup and type rule as loadMarketDials, and the same silent exits.
        val device = DeviceImpl.getLatest()
        if (device != null) {
            val mac = device.macAddress
            Logger.writeLog(Logger.appLogDir, TAG, "getDialMineData $mac")
            if (mac != null) {
                val dv = DeviceImpl.queryByMac(mac)
                if (dv != null) {
                    var deviceType = dv.name
                    if(dv.name.startsWith("N29")){
                        deviceType="N29"
                    }
                    val deviceId = StorageImpl
                        .getByKey("device_id${ConnectManage.getInstance().mDeviceAddress}")?.value ?: ""

                    var api=DeviceApiRepository.retrofitService as DeviceApi
                    val o=api.queryDialList(deviceType,deviceId)

                    // Unlike the market request, schedulers are applied here before subscribing.
                    AlarmTimeUtils.applySchedulers(o).subscribe(object : HttpObserver<Any>(context,true){
                        override fun onRequestError(e: Throwable) {
                            Logger.writeLog(
                                Logger.appLogDir, TAG,
                                "getMyDialLis onServeError ${e.message}"
                            )
                            view?.showMessage(e.message)
                        }
                        override fun onRequestSuccess(t: Any?) {
                            val rs=t as HttpModel<*>?
                                Logger.writeLog(Logger.appLogDir, TAG,
                                "getDialMineData " + "onSuccess " + GsonUtil.toJson(rs)
                                )
                                    // Continues only for a non-empty result list; otherwise
                                    // nothing reaches the view.
                                    if (rs != null && rs.results != null && !(rs.results as Collection<*>).isEmpty()
                                    ) {
                                        // The catch covers only building and subscribing the
                                        // chain; errors raised later in the stream go to
                                        // ErrorMessageConsumer.
                                        try {
                                            // Combines the server list with the caller's int list;
                                            // the result reaches DialResultConsumer on the applied
                                            // schedulers.
                                            val dial_list = Observable.create(DialListSubscriber(this@DialPresenter,rs.results as List<DialModel>,data))
                                            AlarmTimeUtils.applySchedulers(dial_list)
                                                    .subscribe(
                                                            DialResultConsumer(this@DialPresenter),
                                                            ErrorMessageConsumer(this@DialPresenter)
                                                    )
                                        } catch (e: Exception) {
                                            Logger.writeLog(
                                                Logger.appLogDir, TAG,
                                                "getWatchLocalData错误：${e.message}"
                                            )
                                        }

                                    }


                        }
                    })
                }
            }
        }

    }





}
