/*
 * A stateless FileDownloadListener whose progress, completion and error callbacks each post a
 * DownloadEvent to the default EventBus; pending, paused and warn post nothing.
 */
package app.device.presenter

import app.log2.Logger
import com.liulishuo.filedownloader.BaseDownloadTask
import com.liulishuo.filedownloader.FileDownloadListener
import com.xj.inxfit.device.bean.DownloadEvent
import org.greenrobot.eventbus.EventBus

/**
 * Relays the firmware download as DownloadEvent: 1 with the percent while downloading, 2 with the
 * file path when done, 3 on failure.
 */
object OtaFirmwareDownloadListener : FileDownloadListener() {

    override fun pending(task: BaseDownloadTask, soFarBytes: Int, totalBytes: Int) {
    }

    override fun progress(task: BaseDownloadTask, soFarBytes: Int, totalBytes: Int) {
        // An unknown or zero total posts no progress, which avoids a division by zero.
        if (totalBytes > 0) {
            // Multiplying as a long keeps large files from overflowing: 30,000,000 of 60,000,000
            // bytes gives 3,000,000,000, then 50.
            EventBus.getDefault().post(DownloadEvent(1, (soFarBytes * 100L / totalBytes).toInt(), task.targetFilePath))
        }
    }

    override fun completed(task: BaseDownloadTask) {
        Logger.writeLog(Logger.appLogDir, "OtaUpdateService", "下载完成：${task.targetFilePath}")
        // Completion always reports 100, whatever the last progress was.
        EventBus.getDefault().post(DownloadEvent(2, 100, task.targetFilePath))
    }

    override fun paused(task: BaseDownloadTask, soFarBytes: Int, totalBytes: Int) {
    }

    override fun error(task: BaseDownloadTask, e: Throwable) {
        Logger.writeLog(Logger.appLogDir, "OtaUpdateService", "下载失败：${task.url} 原因：${e.message}")
        EventBus.getDefault().post(DownloadEvent(3, 0, task.targetFilePath))
    }

    override fun warn(task: BaseDownloadTask) {
    }
}
