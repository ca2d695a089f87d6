package app.device.presenter

import com.xj.inxfit.base.net.entry.HttpModel

/**
 * Consumer that takes an HTTP response and does nothing with it
 */
object HttpResponseConsumer : io.reactivex.functions.Consumer<Any?> {

    override fun accept(response: Any?) {
        // This throws on null or on anything that is not an HttpModel.
        val responseModel = response as HttpModel<*>
    }
}
