/*
 * Applies the unread-feedback status returned by the server to the Mine fragment's list.
 */
package app.home.device

import io.reactivex.functions.Consumer
import com.xj.inxfit.base.net.entry.HttpModel
import com.xj.inxfit.home.ui.MineFragment
import com.xj.inxfit.mine.bean.FeedbackReadStatusBean
import app.log2.Logger

/**
 * 获取反馈的状态
 */
class FeedbackStatusConsumer<T>(val fragment: MineFragment) : Consumer<Any> {
    /**
     * Acts only on a successful HttpModel with results. A null, empty or "0" unRead value hides
     * the new-tips badge on row 4, and any other value shows it and stores the count. For example,
     * "3" shows the badge and sets unreadFeedbackCount to 3, while "0" hides the badge and sets
     * the count to 0.
     */
    override fun accept(it: Any) {
        it as HttpModel<*>
        if (it.isSuccess && it.results != null) {

            Logger.writeComplexLog(Logger.appLogDir, fragment.tagName, (it.results as FeedbackReadStatusBean).unRead)
            if ((it.results as FeedbackReadStatusBean).unRead.isNullOrEmpty()) {

                // size > 4 guarantees that index 4 exists before the row is changed.
                if (fragment.mineDatas != null && fragment.mineDatas.isNotEmpty() && fragment.mineDatas.size > 4) {
                    fragment.mineDatas[4].deviceInfoOption.isShowNewTips = false
                    fragment.mineAdapter.notifyItemChanged(4)
                }
            } else if ("0" == (it.results as FeedbackReadStatusBean).unRead) {

                if (fragment.mineDatas != null && fragment.mineDatas.isNotEmpty() && fragment.mineDatas.size > 4) {
                    fragment.mineDatas[4].deviceInfoOption.isShowNewTips = false
                    fragment.mineAdapter.notifyItemChanged(4)
                }
            } else {

                if (fragment.mineDatas != null && fragment.mineDatas.isNotEmpty() && fragment.mineDatas.size > 4) {
                    fragment.mineDatas[4].deviceInfoOption.isShowNewTips = true
                    fragment.mineAdapter.notifyItemChanged(4)
                }
            }
            // When unRead is null or empty the previous count is kept; a non-numeric value would
            // make toInt throw NumberFormatException.
            if (!(it.results as FeedbackReadStatusBean).unRead.isNullOrEmpty())
                fragment.unreadFeedbackCount =(it.results as FeedbackReadStatusBean).unRead!!.toInt()
        }
    }
}
