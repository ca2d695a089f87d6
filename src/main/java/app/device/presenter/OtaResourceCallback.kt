/*
 * Reports the install progress of a resource package as OTAResourceEvent posts on the default
 * EventBus, and mirrors each step in the app log.
 */
package app.device.presenter

import app.log2.Logger
import app.text.TextBuilders
import com.xj.inxfit.device.bean.OTAResourceEvent
import org.greenrobot.eventbus.EventBus
import g.p.a.callback.ProgressListener

internal class OtaResourceCallback(private val presenter: OtaPresenter) : ProgressListener {
    /**
     * The first event argument tells the outcomes apart: 3 with the current progress while
     * installing, 2 with 100 on completion, and 1 with 0 on failure.
     */
    override fun onProgress(progress: Int) {
        EventBus.getDefault()
            .post(OTAResourceEvent(3, progress))
        Logger.writeLog(
            Logger.appLogDir, presenter.TAG,
            TextBuilders.concatStringInt("QC资源包安装中：", progress)
        )
    }

    override fun onComplete() {
        EventBus.getDefault()
            .post(OTAResourceEvent(2, 100))
        Logger.writeLog(Logger.appLogDir, presenter.TAG, "QC资源包安装成功")
    }

    override fun onFailure(errCode: Int) {
        EventBus.getDefault().post(OTAResourceEvent(1, 0))
        Logger.writeLog(
            Logger.appLogDir, presenter.TAG,
            TextBuilders.concatStringInt("QC资源包安装失败：", errCode)
        )
    }
}
