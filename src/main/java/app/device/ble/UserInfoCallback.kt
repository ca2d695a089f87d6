/*
 * Handles the account reply from thirdAccountBind. On success it stores the user id in
 * preferences, builds a User from the profile, sync flags and goals, logs a weight record and then
 * asks the presenter's view to show scanning. A null response or null results ends the call with
 * no save and no navigation.
 */
package app.device.ble

import android.content.Context
import app.common.DateUtils
import app.common.ToastUtil
import app.net.http.HttpObserver
import app.sport.db.LocationRecord
import app.sync.VisitorDataSync
import com.xj.greendao.table.User
import com.xj.inxfit.BaseApplication
import com.xj.inxfit.base.net.entry.HttpModel
import com.xj.inxfit.db.DataWeightImpl
import com.xj.inxfit.db.DeviceImpl
import com.xj.inxfit.db.UserImpl
import com.xj.inxfit.login.mvp.model.PersonBaseInfoBean
import java.util.Date

internal class UserInfoCallback(private val p: SyncPresenter,
                                context: Context,
                                isShowLoading: Boolean) : HttpObserver<Any>(context, isShowLoading) {
    override fun onRequestError(e: Throwable?) {
        ToastUtil.showToast(e!!.message)
    }

    override fun onRequestSuccess(result: Any?) {
        // Any other result type makes this cast throw a ClassCastException.
        val response: HttpModel<*>? = result as HttpModel<*>?
        if (response != null) {
            val bean: PersonBaseInfoBean? = response.results as PersonBaseInfoBean?
            if (bean != null) {
                // The unit preference is reset to 0 on every successful reply, before any profile
                // field is read.
                BaseApplication.instance!!.preferences
                    .putInt("unit_type", 0).flush()
                val user = User()
                if (bean.userInfo != null) {
                    // This must run before the putString below overwrites user_id, or the earlier
                    // id would already be gone.
                    if (UserImpl.isSpecialUser()) {
                        val visitorUserId = BaseApplication.instance!!.preferences.getString("user_id") //先缓存切换前的访客身份 userId
                        VisitorDataSync.userId = bean.userInfo.no
                        VisitorDataSync.visitorUserId = visitorUserId
                    }
                    BaseApplication.instance!!.preferences.putString("user_id", bean.userInfo.no)
                        .putString("isEmailValid", bean.userInfo.isEmailValid ?: "").flush()
                    user.email = bean.userInfo.email
                    user.userId = bean.userInfo.no
                    user.avatar = bean.userInfo.avatar
                    user.birthday = bean.userInfo.birthday
                    user.name = bean.userInfo.nickName
                    user.sex = bean.userInfo.gender
                    user.height = bean.userInfo.height
                    user.weight = bean.userInfo.weight

                    val sync = bean.dataSync
                    if (sync != null) {
                        // Each flag is true only for the exact string "Y"; any other value,
                        // including null, gives false.
                        user.isUpdateUserInfo = "Y" == sync.user
                        user.isUpdateSportInfo = "Y" == sync.sport
                        user.isUpdateHealthInfo = "Y" == sync.health
                    }
                    // The weight record reuses LocationRecord fields: latitude holds the current
                    // weight, longitude the goal weight, mimeType the formatted date, timestamp
                    // seconds since the epoch, and path and url the latest device's MAC and name.
                    val location = LocationRecord()
                    location.name = user.userId
                    location.latitude = user.weight
                    location.mimeType = DateUtils.formatDate(Date())
                    location.timestamp = System.currentTimeMillis() / 1000
                    location.path = DeviceImpl.getLatest()?.macAddress ?: ""
                    location.url = DeviceImpl.getLatest()?.name ?: ""
                    // The goal block below has not run yet, so the fallback reads the weightTarget
                    // of the freshly created User.
                    location.longitude = bean.goal?.weight ?: user.weightTarget
                    DataWeightImpl.saveWeight(location)
                }

                val userGoal = bean.goal
                if (userGoal != null) {
                    user.stepsTarget = userGoal.step
                    user.durationTarget = userGoal.duration.toInt()
                    user.caloriesTarget = userGoal.calorie.toInt()
                    // Goal distance is scaled by 1000 and truncated, e.g. 5.5 becomes 5500.
                    user.distanceTarget = (userGoal.distance * 1000).toInt()
                    user.weightTarget = userGoal.weight
                }
                // The User is saved even when userInfo was null, and then holds only the goal
                // fields that were set.
                UserImpl.save(user)
                p.view.showScanning()
            }
        }
    }
}
