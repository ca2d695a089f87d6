/*
 * Handles the watch's reply to a font colour request and passes the decoded colour and its type to
 * the presenter's view.
 */
package app.device.presenter

import android.graphics.Color
import app.ble.callback.Callback
import app.log2.Logger
import app.text.TextBuilders
import com.teldazo.bean.DialFontColorLocation
import com.teldazo.ble.HandlerBleDataResult

class FontColorCallback(val presenter: DialEditPresenter) : Callback {

    override fun complete(resultCode: Int, data: Any?) {
        if (resultCode == 0) {
            val handler = data as HandlerBleDataResult
            val location = handler.data as DialFontColorLocation
            // Only y values 40 and 75 map to types 1 and 2; every other y falls back to type 0.
            val color = when (location.y) {
                40 -> 1
                75 -> 2
                else -> 0
            }
            // Each channel is written as two upper-case hex digits after "#". For example, r=255,
            // g=128, b=0 gives "#FF8000", which Color.parseColor reads as an opaque colour. A
            // channel that formats to more than two digits breaks the six-digit form, and
            // parseColor then throws.
            val builder = "#"
                .let { TextBuilders.newBuilderFrom(it).append(String.format("%02X", location.r)) }
                .append(String.format("%02X", location.g))
                .append(String.format("%02X", location.b))
            presenter.view.showColor(Color.parseColor(builder.toString()), color)
        } else {
            Logger.writeLog(Logger.appLogDir, presenter.tag, "getFontColor 获取颜色失败")
            // On a failure code the view is only told of the failure, and no colour is shown.
            presenter.view.showColorFailure()
        }
    }

}
