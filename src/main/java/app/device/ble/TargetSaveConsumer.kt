/*
 * Saves the five target values on the current user once the server replies, ignoring the reply's
 * content. Nothing is saved when there is no current user.
 */
package app.device.ble

import com.xj.inxfit.base.net.entry.HttpModel
import com.xj.inxfit.db.UserImpl
import app.log2.Logger

internal class TargetSaveConsumer (
    private val caloriesTarget: String,
    private val distanceTarget: String,
    private val stepsTarget: String,
    private val weightTarget: String,
    private val durationTarget: String
) : io.reactivex.functions.Consumer<HttpModel<*>> {
    override fun accept(httpModel: HttpModel<*>) {
        Logger.writeLog(
            Logger.appLogDir, "TargetSettingPresenter",
            "设置用户目标"
        )
        val user =
            UserImpl.getCurrentUser()
        if (user != null) {
            // Each string must parse, e.g. "1.5" for calories makes toInt throw out of accept. For
            // distance, "2.5" km is stored as 2500.
            user.caloriesTarget = caloriesTarget.toInt()
            // distance target is entered in km and stored in metres
            user.distanceTarget = (distanceTarget.toDouble() * 1000).toInt()
            user.stepsTarget = stepsTarget.toInt()
            user.weightTarget = weightTarget.toDouble()
            user.durationTarget = durationTarget.toInt()

            UserImpl.save(user)
        }
    }
}
