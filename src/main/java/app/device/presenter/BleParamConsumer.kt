/*
 * Consumes BleParam results and discards them; accept does nothing.
 */
package app.device.presenter

import io.reactivex.functions.Consumer
import com.xj.inxfit.device.bean.BleParam

internal class BleParamConsumer : Consumer<BleParam> {
    override
    fun accept(bleParam: BleParam) {
    }
}
