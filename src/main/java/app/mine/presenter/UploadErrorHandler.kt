/*
 * Failure handler for the log upload. It logs the failure and deletes the file at path. It still
 * continues the UploadTask by calling upload with an empty reference.
 */
package app.mine.presenter

import app.log2.FileLogUtils
import app.log2.Logger
import io.reactivex.functions.Consumer
import java.io.File

 class UploadErrorHandler(private val parent: FeedBackPresenter.UploadTask, private val path: String) : Consumer<Throwable?> {
    override fun accept(throwable: Throwable?) {
        Logger.writeLog(Logger.appLogDir,
                parent.presenter.tag, "上传日志到服务器失败，继续上传图片")
        FileLogUtils.deleteRecursively(File(path))
        parent.presenter.upload("", parent.param1, parent.param2, parent.param3, parent.param4)
    }
}
