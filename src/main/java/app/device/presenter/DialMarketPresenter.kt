/*
 * Queries the connected watch over BLE for its current dial ID and for the list of dial IDs stored
 * on it, and hands both results to the ReminderView. loadCurrentDial sends its packet and updates
 * the view straight from the BLE callback. loadLocalDials wraps its request in an RxJava
 * Observable, so the result reaches the view on the schedulers set by
 * AlarmTimeUtils.applySchedulers. Both methods check ConnectManage first: loadCurrentDial does
 * nothing when it reports no connection, while loadLocalDials reports a disconnect message.
 */
package app.device.presenter

import android.annotation.SuppressLint
import app.ble.BleCommander
import app.ble.BleDirs
import app.ble.callback.Callback
import app.ble.log.BleLog
import app.ble.protocol.Commands
import app.ble.protocol.PacketCodec
import app.connect.ConnectManage
import app.device.view.ReminderView
import app.log2.Logger
import app.util.AlarmTimeUtils
import com.teldazo.ble.HandlerBleDataResult
import com.xj.inxfit.R
import com.xj.inxfit.base.mvp.presenter.BasePresenter
import com.xj.inxfit.device.bean.BleParam

class DialMarketPresenter (mView: ReminderView): BasePresenter<ReminderView>(mView) {

    val view: ReminderView = mView
    val tag = "DialMarketPresenter"

    fun loadCurrentDial() {
        val isConnected = ConnectManage.getInstance().isConnected
        if(isConnected){
            Logger.writeLog(Logger.appLogDir, tag,"getCurrentDial-------" )
            val dialCallback = object :Callback{
                override fun complete(code: Int, obj: Any?) {
                    Logger.writeLog(Logger.appLogDir, tag,"getCurrentDial "+code+" "+obj)
                    if (code == 0 ){
                        // A non-zero code is ignored, so the view changes only on success; the
                        // cast expects the reply's data to be an Int and throws ClassCastException
                        // for anything else.
                        val id = (obj as HandlerBleDataResult).data as Int
                        view.setReminderCount(id)
                    }
                }
            }
            // The callback is passed to checkConnected as well, and the short packet built from
            // commandBytes33 is written only when that check returns true.
            if(BleCommander.checkConnected(dialCallback)){
                BleCommander.sendBytes(PacketCodec.buildShortPacket(Commands.commandBytes33),dialCallback)
            }
        }
    }

    @SuppressLint("CheckResult")
    fun loadLocalDials(){
        try {
            // The BLE work runs inside subscribe, so nothing is sent until the observable is
            // subscribed below.
            val observable = io.reactivex.Observable.create(object : io.reactivex.ObservableOnSubscribe<BleParam> {
                override fun subscribe(it: io.reactivex.ObservableEmitter<BleParam>) {
                    // When disconnected, the emitter errors with the localized disconnect text,
                    // and the error lambda shows it as the title; with a null context the message
                    // is null and nothing is shown.
                    val isConnected = ConnectManage.getInstance().isConnected
                    if(isConnected){
                        val dialCallback = object :Callback{
                            override fun complete(code: Int, obj: Any?) {
                                if (code == 0 ){
                                    val bleDials = (obj as HandlerBleDataResult).data as ArrayList<Int>
                                    // The dial IDs are wrapped with code 0; a non-zero reply code
                                    // emits nothing at all.
                                    it.onNext(BleParam(0,bleDials))
                                }
                            }
                        }
                        if (BleCommander.checkConnected(dialCallback)){
                            BleLog.e("获取所有表盘ID",BleDirs.LOG_DIR)
                            BleCommander.sendBytes(PacketCodec.buildPacket(Commands.commandBytes43),dialCallback)
                        }
                    } else it.onError(Throwable(view.mContext?.getString(R.string.txt_device_disconnect)))
                }
            })
            AlarmTimeUtils.applySchedulers(observable).subscribe({
                it?.let {
                    view.showReminderTimes(it.data as ArrayList<Int>)
                }
            }, {
                it?.message?.let { it ->
                    view.showTitle(it)
                }
            })

        } catch (e: Exception) {
            // Only exceptions thrown while building or subscribing reach this catch; errors
            // emitted later go to the error lambda instead.
            Logger.writeLog(Logger.appLogDir, tag,"getWatchLocalData错误：${e.message}" )
        }
    }
}
