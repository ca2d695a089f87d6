/*
 * Success handler for the log upload step of a FeedBackPresenter.UploadTask. It deletes the
 * uploaded file and the contents of the three log directories, and logs the time since the
 * presenter's startTime. It then starts the next upload with the returned reference.
 */
package app.mine.presenter

import app.log2.FileLogUtils
import app.log2.Logger
import com.xj.inxfit.base.net.entry.HttpModel
import io.reactivex.functions.Consumer
import java.io.File

 class CacheCleanUploadConsumer(private val parent: FeedBackPresenter.UploadTask, private val path: String) : Consumer<HttpModel<*>?> {
    override fun accept(httpModel: HttpModel<*>?) {
        FileLogUtils.deleteRecursively(File(path))
        // Each entry is deleted inside runCatching, so one failing entry does not stop the rest.
        File(Logger.appLogDir).listFiles()?.forEach { runCatching { FileLogUtils.deleteRecursively(it) } }
        File(Logger.deviceLogDir).listFiles()?.forEach { runCatching { FileLogUtils.deleteRecursively(it) } }
        File(Logger.networkLogDir).listFiles()?.forEach { runCatching { FileLogUtils.deleteRecursively(it) } }
        Logger.clearLogFiles()
        Logger.writeLog(Logger.appLogDir,
                parent.presenter.tag, "uploadFile seft log cost time : " + (System.currentTimeMillis() - parent.presenter.startTime))
        // A null model, null list, empty list or null first element all yield an empty string.
        val result = (httpModel?.results as List<*>?)?.firstOrNull() as String? ?: ""
        parent.presenter.upload(result, parent.param1, parent.param2, parent.param3, parent.param4)
    }
}
