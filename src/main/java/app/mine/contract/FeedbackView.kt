/*
 * View contract driven by FeedbackListSubscriber: the item list on success, the empty state on
 * request error.
 */
package app.mine.contract

import app.context.ContextProvider
import com.xj.inxfit.mine.bean.FeedbackItemBean

interface FeedbackView : ContextProvider {

    fun showFeedbackItems(items: List<FeedbackItemBean>)

    fun showFeedbackEmpty()

}
