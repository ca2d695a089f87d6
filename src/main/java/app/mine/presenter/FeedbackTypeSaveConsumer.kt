/*
 * Caches the feedback type list from a server reply as JSON in a KeyValueRecord under a
 * per-language key. It then shows the list on the FeedBackPresenter's view unless the shared flag
 * is set, and logs the saved record id.
 */
package app.mine.presenter

import app.log2.Logger
import app.common.MultiLanguageUtil
import app.sport.db.KeyValueRecord
import app.util.ConnectManager
import com.xj.inxfit.base.net.entry.HttpModel
import com.xj.inxfit.db.StorageImpl
import com.xj.inxfit.mine.bean.FeedBackTypeBean
import io.reactivex.functions.Consumer
import kotlin.jvm.internal.Ref

class FeedbackTypeSaveConsumer<T>(private val owner: FeedBackPresenter, private val flag: Ref.BooleanRef) : Consumer<T> {

    override fun accept(t: T) {
        // A null reply or null results returns early, before anything is cached or shown.
        val httpModel = t as HttpModel<List<FeedBackTypeBean>>?
        val feedbackTypeBeans: List<FeedBackTypeBean> = httpModel?.results ?: return

        //缓存反馈类型
        val keyValueRecord = KeyValueRecord()
        // The key is "feedback_type" followed by the app language, so a language value of en gives
        // "feedback_typeen" and each language caches its own list.
        keyValueRecord.key = StringBuilder().append("feedback_type").append(MultiLanguageUtil.getAppLanguage()).toString()
        keyValueRecord.userId = ""
        keyValueRecord.value = ConnectManager.toJson(feedbackTypeBeans)
        val id = StorageImpl.save(keyValueRecord)
        // flag is a Ref.BooleanRef shared with the caller, so its value is read at the moment the
        // reply arrives.
        if (!flag.element) {
            owner.view.showTypes(feedbackTypeBeans)
        }
        Logger.writeLog(Logger.appLogDir, owner.tag, "反馈类型保存成功 " + id)
    }
}
