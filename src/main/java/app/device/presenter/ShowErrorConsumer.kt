/*
 * Shows a Throwable's message on OtaPresenter's view. A null value, or one without a message,
 * shows nothing.
 */
package app.device.presenter

import io.reactivex.functions.Consumer

class ShowErrorConsumer<T>(private val presenter: OtaPresenter) : Consumer<T> {
        override fun accept(t: T?) {
            (t as Throwable?)?.message?.let { presenter.view.showError(it) }
        }

    }
