/*
 * Takes the config request result as a SessionRecord, logs it, shows its toggles in the view and
 * may store it; a failed request shows the error message.
 */
package app.device.presenter

import android.content.Context
import android.text.TextUtils
import app.log2.Logger
import app.net.http.HttpObserver
import app.sport.db.SessionRecord
import com.xj.inxfit.db.SettingImpl

/**
 * 获取配置回调
 */
class GetConfigObserver(private val presenter: MorePresenter, context: Context?, showLoading: Boolean) : HttpObserver<Any>(context, showLoading) {

    override fun onRequestSuccess(result: Any?) {
        val config = result as SessionRecord
        Logger.writeLog(Logger.getAppLogDir(), presenter.tag, "-------获取配置成功-------")
        presenter.view.showToggleInfo(config)
        // Stored only when name, path and url are all non-empty; otherwise the config is shown but
        // not saved.
        if (!TextUtils.isEmpty(config.name) && !TextUtils.isEmpty(config.path) && !TextUtils.isEmpty(config.url)) {
            SettingImpl.save(config)
        }
    }

    override fun onRequestError(throwable: Throwable) {
        presenter.view.showError(throwable.message)
    }
}
