/*
 * Handles the reply to a Fun read and then chains a language request on the same emitter. On
 * result code 0 it copies musicControl into setting.deleted and findphone into setting.pinned on
 * MorePresenter's shared SessionRecord, and passes deleted to ConnectManage.setMusicOpen. Whatever
 * the result, it then builds a LanguageCallback around the same emitter and, if checkConnected
 * allows, sends the get-language short packet, so the emitter is handed on rather than finished
 * here.
 */
package app.device.presenter

import app.ble.BleCommander
import app.ble.BleDirs
import app.ble.callback.Callback
import app.ble.log.BleLog
import app.ble.protocol.Commands
import app.ble.protocol.PacketCodec
import app.ble.util.ByteUtils
import app.connect.ConnectManage
import app.log2.Logger
import com.teldazo.bean.Fun
import com.teldazo.ble.HandlerBleDataResult
import app.sport.db.SessionRecord
import io.reactivex.ObservableEmitter

internal class FunResultCallback(
    private val presenter: MorePresenter,
    private val emitter: ObservableEmitter<SessionRecord>
) : Callback {
    override fun complete(resultCode: Int, data: Any?) {
        Logger.i(presenter.tag, "getFun resultCode $resultCode $data")
        if (resultCode == 0) {
            // Both casts assume a success reply wraps a Fun inside a HandlerBleDataResult; any
            // other type throws ClassCastException.
            val data2 = data as HandlerBleDataResult
            val functions = data2.data as Fun
            presenter.setting.deleted = functions.musicControl == 1
            presenter.setting.pinned = functions.findphone == 1
            ConnectManage.getInstance()
                .setMusicOpen(presenter.setting.deleted)
        }
        val languageCallback: Callback = LanguageCallback(presenter, emitter)
        if (BleCommander.checkConnected(
                languageCallback
            )
        ) {
            BleLog.log("getLanguage-->", BleDirs.LOG_DIR)
            BleLog.log(
                " 获取语言:" + ByteUtils.toHexString(PacketCodec.buildShortPacket(Commands.COMMAND_GET_LANGUAGE)),
                ""
            )
            BleCommander.sendBytes(
                PacketCodec.buildShortPacket(Commands.COMMAND_GET_LANGUAGE),
                languageCallback
            )
        }
    }
}
