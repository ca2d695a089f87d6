/*
 * Presenter for the message option view that only keeps its view and a log tag.
 */
package app.device.presenter

import app.device.view.MessageOptionView
import com.xj.inxfit.base.mvp.presenter.BasePresenter

class MessageOtherPresenter(viewRef: MessageOptionView) :
    BasePresenter<MessageOptionView>(viewRef) {
    val view: MessageOptionView = viewRef
    val logTag = "MessageOtherPresenter"
}
