package app.device.service

import app.log2.Logger
import com.xj.inxfit.mine.bean.EventBusBean
import g.m.a.a
import g.m.a.c
import g.m.a.i
import org.greenrobot.eventbus.EventBus

/**
 * Posts QCResourceDownload with state 2 on completion, 3 on failure and 1 on progress.
 */
object OtaDownloadListener : i() {
    /**
     * Set before a download starts; only the completion event carries it.
     */
    @JvmField
    var resourceName = ""

    override fun a(task: a) {
        Logger.writeLog(Logger.appLogDir, "OtaUpdateService", "下载完成：${(task as c).o()}")
        EventBus.getDefault()
            .post(EventBusBean.QCResourceDownload(2, 100, task.o(), resourceName))
    }

    override fun b(task: a, e: Throwable) {
        Logger.writeLog(Logger.appLogDir, "OtaUpdateService", "下载失败：${(task as c).d} 原因：${e.message}")
        EventBus.getDefault().post(EventBusBean.QCResourceDownload(3, 0, task.o()))
    }

    override fun c(task: a, soFarBytes: Int, totalBytes: Int) {
    }

    override fun d(task: a, soFarBytes: Int, totalBytes: Int) {
    }

    override fun e(task: a, soFarBytes: Int, totalBytes: Int) {
        // Float division, so 512 of 2048 bytes gives 0.25 and is posted as 25. With totalBytes 0
        // the result is NaN or infinity.
        val progress = soFarBytes * 1.0f / totalBytes
        Logger.writeLog(Logger.appLogDir, "OtaUpdateService", "已下载 ：" + 100 * progress + '%')
        EventBus.getDefault().post(EventBusBean.QCResourceDownload(1, (progress * 100.0f).toInt(), (task as c).o()))
    }

    override fun f(task: a) {

    }
}
