/*
 * Logs a failed unread-feedback request for the Mine fragment under the fragment's tag.
 */
package app.home.device

import io.reactivex.functions.Consumer
import app.log2.Logger
import com.xj.inxfit.home.ui.MineFragment

/**
 * 获取未读反馈失败
 */
class FeedbackErrorConsumer<T>(val fragment: MineFragment) : Consumer<Any> {
    override fun accept(it: Any?) {
        // The error value must be a Throwable; any other type throws ClassCastException here.
        it as Throwable
        Logger.writeComplexLog(Logger.appLogDir, fragment.tagName, "getFeedbackStatus异常：$it")
    }
}
