/*
 * Rx consumer for BleParam items whose accept does nothing with them.
 */
package app.sync.data

import com.xj.inxfit.device.bean.BleParam
import io.reactivex.functions.Consumer

object ParamConsumer : Consumer<BleParam> {
    override fun accept(t: BleParam) {
    }
}
