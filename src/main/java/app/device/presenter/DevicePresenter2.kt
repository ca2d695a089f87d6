package app.device.presenter

import app.ble.BleCommander
import app.ble.callback.Callback
import app.ble.protocol.Commands
import app.ble.protocol.PacketCodec
import app.device.view.LongSitView
import app.rx.applySchedulers
import com.xj.inxfit.base.mvp.presenter.BasePresenter
import com.xj.inxfit.device.bean.BleParam
import io.reactivex.Observable
import io.reactivex.ObservableOnSubscribe

class DevicePresenter2(
    view: LongSitView
) : BasePresenter<LongSitView>(view) {

    /**
     * Reads the long-sit setting (group 0x05 read id 0x47, replied as 0xC7) and hands the reply to
     * LongSitObserver. Nothing is sent when checkConnected returns false.
     */
    fun queryLongS() {
        Observable.create(ObservableOnSubscribe<BleParam> { emitter ->
            val callback = Callback { resultCode, data -> emitter.onNext(BleParam(resultCode, data)) }
            if (BleCommander.checkConnected(callback)) {
                BleCommander.sendBytes(PacketCodec.buildShortPacket(Commands.CMD_05_47), callback)
            }
        })
            .applySchedulers()
            .subscribe(LongSitObserver(this, mView.mContext!!, true))
    }
}
