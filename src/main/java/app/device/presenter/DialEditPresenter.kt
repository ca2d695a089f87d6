/*
 * Applies a dial colour and position to the connected watch in one of two ways, chosen by device
 * name. For names containing N29, NY15H or GOQii SV Lite, it builds a raw colour packet from a
 * colour resource and a time position from DeviceLayoutConfig, then sends it over BLE. For any
 * other device, it turns the colour id and position into a numeric dial id and passes it to
 * setCurrentDial. Outcomes are logged and reported to the view, the EventBus and a toast.
 */
package app.device.presenter

import app.ble.BleCommander
import app.ble.BleDirs
import app.ble.callback.Callback
import app.ble.log.BleLog
import app.ble.protocol.Commands
import app.ble.protocol.PacketCodec
import app.ble.util.ByteUtils
import app.common.ToastUtil
import app.connect.ConnectManage
import app.device.layout.DeviceLayoutConfig
import app.device.view.ColorView
import app.log2.Logger
import app.text.TextBuilders
import com.xj.inxfit.base.mvp.presenter.BasePresenter
import com.xj.inxfit.mine.bean.EventBusBean

class DialEditPresenter(mView: ColorView) : BasePresenter<ColorView>(mView) {

    val tag = "DialEditPresenter"
    /**
     * Both paths clear dialChanging before any command goes out, and nothing here sets it to true.
     */
    var dialChanging = false
    val view = mView

    fun applyDial(id: Int, position: Int) {

        // 判断当前设备是否是N29系列
        val connectManager =ConnectManage.getInstance()
        val deviceName = connectManager.deviceName
        if (deviceName.isNotEmpty()
            && (deviceName.contains("N29") || deviceName.contains(
                "NY15H") || deviceName.contains("GOQii SV Lite") || deviceName.contains("NY15H"))) {

            Logger.writeLog(
                Logger.appLogDir, tag,
                "N29系列saveFontColor 设置颜色和字体"

            );

            val deviceDialUtils=DeviceLayoutConfig(view.mContext!!)

            // 颜色
            val context = this.context
            if (context != null) {
                val resources = context.getResources()
                if (resources != null) {
                    val fontColor = resources.getColor(id)
                    dialChanging = false
                    val x = deviceDialUtils.timePosition.x
                    // position indexes the y table of time positions, so it must be a valid index
                    // into it. x is the same for every position.
                    val y = deviceDialUtils.timePosition.y[position]

                    // This callback calls showColorLoading and logs the result and data, whatever
                    // the result.
                    val callback = object : Callback {
                        override fun complete(result: Int, data: Any?) {
                            view.showColorLoading()
                            Logger.writeLog(
                                Logger.appLogDir, tag,
                                TextBuilders.appendObject(
                                    data, TextBuilders.newBuilderIntSuffix(
                                        "setDialFontColor ", result, " + data "
                                    )
                                )
                            )
                        }

                    }

                    // The packet is built and sent only when checkConnected returns true.
                    if (BleCommander.checkConnected(callback)) {
                        BleLog.e(
                            "setDialFontColor:"
                                    + fontColor + ",x=" + x + ",y=" + y, BleDirs.LOG_DIR
                        )
                        // The packet is fifteen bytes. Its leading bytes are overwritten, up to
                        // the header's size, by the copy in the log call below. Then come red,
                        // green and blue, followed by x and y as two big-endian bytes each; for
                        // example, x = 300 (0x012C) gives 0x01, 0x2C. toByte keeps the low eight
                        // bits, so channel values above 127 become negative bytes with the same
                        // bits.
                        val dialFontColor = byteArrayOf(
                            0,
                            0,
                            0,
                            0,
                            3,
                            0,
                            0,
                            0,
                            android.graphics.Color.red(fontColor).toByte(),
                            android.graphics.Color.green(fontColor).toByte(),
                            android.graphics.Color.blue(fontColor).toByte(),
                            (x shr 8 and 0xff).toByte(),
                            (x and 0xff).toByte(),
                            (y shr 8 and 0xff).toByte(),
                            (y and 0xff).toByte()
                        )

                        // copies the command header into the packet and starts the log line
                        BleLog.e(
                            TextBuilders.copyAndBuild(
                                Commands.DIAL_COLOR_HEADER,
                                0,
                                dialFontColor,
                                0,
                                Commands.DIAL_COLOR_HEADER.size,
                                "设置表盘颜色:"
                            ).append(
                                ByteUtils.toHexString(PacketCodec.appendChecksum(dialFontColor))
                            ).toString(), ""
                        )
                        // The header is copied inside the log call above, so that call must stay
                        // before this send. The checksum is appended again here, to the same bytes
                        // that were logged.
                        BleCommander.sendBytes(PacketCodec.appendChecksum(dialFontColor), callback)

                    }

                }
            }
        }else {
            // Each listed colour resource id maps to a fixed two-digit hex dial code, and any
            // other id gives 0A. The starting 03 is always replaced.
            var dialId = "03"
            when (id) {
                2131099697 -> {
                    dialId = "0B"
                }
                2131099703 -> {
                    dialId = "06"
                }
                2131099713 -> {
                    dialId = "04"
                }
                2131099724 -> {
                    dialId = "07"
                }
                2131099727 -> {
                    dialId = "05"
                }
                2131099744 -> {
                    dialId = "08"
                }
                2131099752 -> {
                    dialId = "09"
                }
                2131099753 -> {
                    dialId = "01"
                }
                2131099754 -> {
                    dialId = "02"
                }
                2131099756 -> {
                    dialId = "03"
                }
                else -> {
                    dialId = "0A"
                }
            }

            // Position 0 gives 02, 1 gives 03, 2 gives 01, and anything else gives 02.
            var direction = "03"
            when (position) {
                0 -> {
                    direction = "02"
                }
                1 -> {
                    direction = "03"
                }
                2 -> {
                    direction = "01"
                }
                else -> {
                    direction = "02"
                }
            }
            // The id is the hex string "3" + dial code + position code + "01", read in base 16.
            // For example, code 0B at position 0 gives 30B0201, which is 51053057 in decimal.
            // Every such seven-digit string starting with 3 stays far below Int.MAX_VALUE.
            val id2 = "3" + dialId + direction + "01"
            val id1 = Integer.valueOf(
                id2,
                16
            ).toString()
            Logger.writeLog(
                Logger.appLogDir,
                "DialUtils",
                "生成的表盘(hex)ID=$id2,生成的表盘ID=$id1"
            )

            setCurrentDial(id1)
        }
    }

    /**
     * Parses the decimal id back to an Int and asks the watch to switch to that dial. A string
     * that is not a decimal number makes toInt throw.
     */
    fun setCurrentDial(dialId: String) {
        dialChanging = false
        BleCommander.setDialplate(dialId.toInt(), object : Callback {
            override fun complete(result: Int, data: Any?) {
                // On success it calls showColorLoading, posts install status (100, 1) and shows a
                // success toast. On failure it posts (100, 3) and a failure toast, without
                // touching the view.
                if (result == 0) {
                    Logger.writeLog(
                        Logger.appLogDir, tag,
                        "setToCurrentDial 表盘切换成功"
                    )
                    view.showColorLoading()
                    org.greenrobot.eventbus.EventBus.getDefault().post(EventBusBean.DialInstallStatus(100, 1))
                    ToastUtil.showToastRes(2131821228)
                } else {
                    Logger.writeLog(
                        Logger.appLogDir, tag,
                        "setToCurrentDial 表盘切换失败"
                    )
                    org.greenrobot.eventbus.EventBus.getDefault().post(EventBusBean.DialInstallStatus(100, 3))
                    ToastUtil.showToastRes(2131821227)
                }
            }

        })


    }


}
