/*
 * Success handler for a FeedBackPresenter.UploadResult. It deletes the uploaded file and log
 * files, then passes the first result string and the task's fields to
 * FeedBackPresenter.finishUpload.
 */
package app.mine.presenter

import app.log2.FileLogUtils
import app.log2.Logger
import com.xj.inxfit.base.net.entry.HttpModel
import io.reactivex.functions.Consumer
import java.io.File

 class CleanUploadResultConsumer(private val parent: FeedBackPresenter.UploadResult, private val path: String) : Consumer<HttpModel<*>?> {
    override fun accept(httpModel: HttpModel<*>?) {
        FileLogUtils.deleteRecursively(File(path))
        Logger.clearLogFiles()
        // Missing or empty results become an empty string.
        val result = (httpModel?.results as List<*>?)?.firstOrNull() as String? ?: ""
        parent.run { FeedBackPresenter.finishUpload(presenter, flag, result, param2, param3, param4, param5) }
    }
}
