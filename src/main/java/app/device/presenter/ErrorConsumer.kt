/*
 * Handles an Rx error for DialDetailPresenter by hiding its view's power display and ignoring the
 * throwable.
 */
package app.device.presenter

import io.reactivex.functions.Consumer

internal class ErrorConsumer(private val presenter: DialDetailPresenter) : Consumer<Throwable?> {
    @Throws(Exception::class)
    override fun accept(throwable: Throwable?) {
        presenter.view!!.hidePower()
    }
}
