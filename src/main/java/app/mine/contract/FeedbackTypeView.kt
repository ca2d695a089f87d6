package app.mine.contract

import app.context.ContextProvider
import com.xj.inxfit.mine.bean.FeedBackTypeBean

/**
 * Feedback view: the submit's loading and upload-progress dialogs, the form reset once submitted,
 * and the type list.
 */
interface FeedbackTypeView : ContextProvider {

    fun showSubmitLoading()

    fun setUploadProgress(progress: Int)

    fun showTypes(items: List<FeedBackTypeBean>)

    fun showSubmitFailure()

    fun showUploadProgress()

    fun showSubmitted()

    fun dismissSubmitLoading()

    fun dismissUploadProgress()

    fun showType()

}
