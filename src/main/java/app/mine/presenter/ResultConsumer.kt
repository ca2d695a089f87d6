/*
 * Success consumer that discards the HttpModel, for calls whose answer is unused.
 */
package app.mine.presenter

import com.xj.inxfit.base.net.entry.HttpModel
import io.reactivex.functions.Consumer

object ResultConsumer : Consumer<HttpModel<*>?> {
    override fun accept(httpModel: HttpModel<*>?) {
    }
}
