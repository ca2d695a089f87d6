/*
 * Reports the outcome of switching the watch to a dial it already holds. It clears the presenter's
 * installing flag, logs the result, posts a DialInstallStatus event and shows a toast.
 */
package app.device.presenter

import app.ble.callback.Callback
import app.log2.Logger
import app.common.ToastUtil
import com.xj.inxfit.R
import com.xj.inxfit.mine.bean.EventBusBean
import org.greenrobot.eventbus.EventBus

class DialSetCallback2 (private val presenter: DialDetailPresenter) : Callback {
    override fun complete(resultCode: Int, t: Any?) {
        presenter.installing = false
        if (resultCode == 0) {
            Logger.writeLog(Logger.appLogDir,presenter.tag,"setToCurrentDial 表盘切换成功")
            // Progress 100 with state 1 marks success. The failure branch posts state 3, the same
            // pair DialWriteCallback uses.
            EventBus.getDefault().post(EventBusBean.DialInstallStatus(100, 1))
            ToastUtil.showToastRes(R.string.set_success)
        } else {
            Logger.writeLog(Logger.appLogDir,presenter.tag,"setToCurrentDial 表盘切换失败")
            EventBus.getDefault().post(EventBusBean.DialInstallStatus(100, 3))
            ToastUtil.showToastRes(R.string.setting_fail)
        }
    }
}
