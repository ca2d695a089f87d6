package app.mine.contract

import app.context.ContextProvider
import com.xj.inxfit.mine.bean.FeedBackTypeBean

/**
 * Feedback-type view covering submit states, type-list states, selection by index and input
 * clearing.
 */
interface FeedbackTypeView : ContextProvider {

    fun clearInput()

    fun selectType(index: Int)

    fun showTypes(items: List<FeedBackTypeBean>)

    fun showSubmitFailure()

    fun showSubmitSuccess()

    fun showSubmitting()

    fun showTypeError()

    fun showTypeEmpty()

    fun showType()

}
