/*
 * Runs when uploading the log to the server fails. It logs the failure, deletes the file or
 * directory at filePath, then calls the presenter's upload again with an empty first argument and
 * the parent task's four params.
 */
package app.mine.presenter

import app.log2.FileLogUtils
import app.log2.Logger
import app.mine.presenter.FeedBackPresenter.UploadTask
import io.reactivex.functions.Consumer
import java.io.File

class UploadRetryConsumer<T>(private val parentTask: UploadTask, val filePath: String) : Consumer<T> {

    override fun accept(t: T) {
        val throwable = t as Throwable
        Logger.writeLog(
            Logger.appLogDir,
            parentTask.presenter.tag,
            "上传日志到服务器失败，继续上传图片"
        )
        //删除该路径下的文件和目录
        val root = File(filePath)
        // Direct children are handled here. Subdirectories first have their own children removed
        // with FileLogUtils.deleteRecursively and are then deleted, and root goes last, since
        // File.delete removes only empty directories.
        if (root.exists()) {
            if (root.isDirectory) {
                for (file in root.listFiles()) {
                    if (file.exists()) {
                        if (file.isDirectory) {
                            for (files in file.listFiles()) {
                                FileLogUtils.deleteRecursively(files)
                            }
                            file.delete()
                        } else if (file.isFile) {
                            file.delete()
                        }
                    }
                }
                root.delete()
            } else if (root.isFile) {
                root.delete()
            }
        }
        //上传图片
        parentTask.presenter.upload("", parentTask.param1, parentTask.param2, parentTask.param3, parentTask.param4)
    }

}
