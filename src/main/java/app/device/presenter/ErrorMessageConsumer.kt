/*
 * Shows an error's message in the dial view, doing nothing when the error or its message is null.
 */
package app.device.presenter

import io.reactivex.functions.Consumer

internal class ErrorMessageConsumer(val presenter: DialPresenter) :
    Consumer<Throwable?> {
    override fun accept(throwable: Throwable?) {
        if (throwable == null) {
            return
        }
        val message = throwable.message
        if (message != null) {
            presenter.view.showMessage(message)
        }
    }
}
