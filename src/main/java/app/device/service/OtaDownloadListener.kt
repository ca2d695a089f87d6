/*
 * Relays file download callbacks to the default EventBus as QCResourceDownload events: 1 for
 * progress, 2 for completion and 3 for error. As a singleton it shares resourceName across all
 * downloads, so it must be set before a download completes, and only the completion event carries
 * it.
 */
package app.device.service

import app.log2.Logger
import com.xj.inxfit.mine.bean.EventBusBean
import com.liulishuo.filedownloader.BaseDownloadTask
import com.liulishuo.filedownloader.FileDownloadListener
import org.greenrobot.eventbus.EventBus

object OtaDownloadListener : FileDownloadListener() {
    @JvmField
    var resourceName = ""

    override fun completed(task: BaseDownloadTask) {
        Logger.writeLog(Logger.appLogDir, "OtaUpdateService", "下载完成：${task.targetFilePath}")
        EventBus.getDefault()
            .post(EventBusBean.QCResourceDownload(2, 100, task.targetFilePath, resourceName))
    }

    override fun error(task: BaseDownloadTask, e: Throwable) {
        Logger.writeLog(Logger.appLogDir, "OtaUpdateService", "下载失败：${task.url} 原因：${e.message}")
        EventBus.getDefault().post(EventBusBean.QCResourceDownload(3, 0, task.targetFilePath))
    }

    override fun pending(task: BaseDownloadTask, soFarBytes: Int, totalBytes: Int) {
    }

    override fun paused(task: BaseDownloadTask, soFarBytes: Int, totalBytes: Int) {
    }

    override fun progress(task: BaseDownloadTask, soFarBytes: Int, totalBytes: Int) {
        // Fraction of bytes received, e.g. 512 of 2048 gives 0.25 and posts 25; a totalBytes of 0
        // with nothing received gives NaN, which toInt turns into 0 instead of throwing.
        val progress = soFarBytes * 1.0f / totalBytes
        Logger.writeLog(Logger.appLogDir, "OtaUpdateService", "已下载 ：" + 100 * progress + '%')
        EventBus.getDefault().post(EventBusBean.QCResourceDownload(1, (progress * 100.0f).toInt(), task.targetFilePath))
    }

    override fun warn(task: BaseDownloadTask) {

    }
}
