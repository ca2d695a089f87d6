/*
 * Relays the progress of a dial wallpaper transfer to DialEditPresenter. Each progress index
 * becomes the view's color index. Completion applies the dial and records picPath, and failure
 * clears dialChanging and hides the loading view.
 */
package app.device.presenter

import app.log2.Logger
import g.p.a.callback.ProgressListener
import com.xj.inxfit.BaseApplication
import com.xj.inxfit.mine.bean.EventBusBean
import org.greenrobot.eventbus.EventBus

class DialSetCallback(
    private val owner: DialEditPresenter,
    private val dialId: Int,
    private val styleId: Int,
    private val picPath: String
) : ProgressListener {
    override fun onProgress(index: Int) {
        owner.view.setColorIndex(index)
        Logger.writeLog(Logger.appLogDir, owner.tag, "表盘壁纸设置中:" + index)
    }

    override fun onComplete() {
        Logger.writeLog(Logger.appLogDir, owner.tag, "表盘壁纸设置成功")
        owner.applyDial(dialId, styleId)
        // picPath is saved here only on completion and never on failure, so local_dial_pic keeps
        // the picture of the last transfer that finished.
        BaseApplication.instance!!.preferences.putString("local_dial_pic", picPath).flush()
        EventBus.getDefault().post(EventBusBean.DialInstallStatus(100, 1))
    }

    override fun onFailure(retry: Int) {
        owner.dialChanging = false
        owner.view.hideColorLoading()
        Logger.writeLog(Logger.appLogDir, owner.tag, "表盘壁纸设置失败 " + retry)
    }
}
