/*
 * Accepts any HttpModel response and discards it, leaving accept empty.
 */
package app.device.presenter

import io.reactivex.functions.Consumer
import com.xj.inxfit.base.net.entry.HttpModel

internal class HttpModelConsumer : Consumer<HttpModel<*>> {
    override
    fun accept(baseResponse: HttpModel<*>) {
    }
}
