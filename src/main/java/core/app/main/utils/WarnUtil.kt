package core.app.main.utils

import app.common.DeviceTypeUtils
import com.xj.inxfit.db.UserImpl

/**
 * Whether the women's health reminder applies: the watch supports it and the user is not male
 * (sex 1).
 */
object WarnUtil {
    @JvmStatic
    fun isWarnSupported(): Boolean =
        DeviceTypeUtils.isWomenHealthSupported() && UserImpl.getCurrentUser()?.sex != 1
}
