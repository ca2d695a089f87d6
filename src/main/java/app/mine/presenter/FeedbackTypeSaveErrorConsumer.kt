/*
 * Handles a failed feedback-type request: it closes the submit loading view on the
 * FeedBackPresenter and logs the error message under the presenter's tag.
 */
package app.mine.presenter

import app.log2.Logger
import io.reactivex.functions.Consumer

class FeedbackTypeSaveErrorConsumer<T>(private val owner: FeedBackPresenter) : Consumer<T> {

    override fun accept(t: T) {
        // Anything other than a Throwable throws ClassCastException here.
        val throwable = t as Throwable
        owner.view.dismissSubmitLoading()
        Logger.writeLog(Logger.appLogDir, owner.tag,
                StringBuilder()
                        .append("反馈类型保存失败 ")
                        .append(throwable.message)
                        .toString())

    }

}
