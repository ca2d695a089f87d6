/*
 * Saves a user's profile edits locally, on the server and on the connected band. submitPersonInfo
 * takes one of three paths. With deleteAccount it writes the info to a local user and pushes it to
 * the band. With trackShow off and no pending user-info sync it only applies the info locally.
 * Otherwise it uploads a local avatar file first if needed, then calls updateUserInfo, and the
 * success observers call applyPersonInfo. applyPersonInfo saves the user, records a weight entry
 * and calls uploadUserBean, which sends the profile to the band over BLE.
 */
package app.device.ble

import android.annotation.SuppressLint
import app.ble.BleCommander
import app.ble.callback.Callback
import app.common.DateUtils
import app.common.ToastUtil
import app.log2.Logger
import app.login.api.UserRepository
import app.login.view.EmailCodeView
import app.net.http.HttpObserver
import app.net.upload.UploadClient
import app.sport.db.LocationRecord
import app.util.AlarmTimeUtils
import com.teldazo.bean.UserBean
import com.xj.greendao.table.User
import com.xj.inxfit.BaseApplication
import com.xj.inxfit.R
import com.xj.inxfit.base.mvp.presenter.BasePresenter
import com.xj.inxfit.base.net.entry.HttpModel
import com.xj.inxfit.db.DataWeightImpl
import com.xj.inxfit.db.DeviceImpl
import com.xj.inxfit.db.UserImpl
import com.xj.inxfit.home.ui.MainActivity
import com.xj.inxfit.login.mvp.model.PersonInfo
import app.util.GsonUtil
import java.util.Date

class PersonalInfoPresenter(mView: EmailCodeView) : BasePresenter<EmailCodeView>(mView) {

    /*
     * 修改个人信息
     */
    @SuppressLint("CheckResult")
    fun submitPersonInfo(personInfo: PersonInfo, trackShow: Boolean, deleteAccount: Boolean) {
        // A null avatar becomes an empty string, so the later checks and the local save always get
        // a string.
        if (personInfo.avatar.isNullOrEmpty()) {
            personInfo.avatar = ""
        }
        var user: User?

        if (deleteAccount) {
            user = UserImpl.getCurrentUser()
            // no stored user yet: create a local one with a generated id
            if (user == null) {
                user = User()
                // The generated id is "Y" followed by epoch milliseconds, e.g. "Y123456789", and
                // it is also kept in preferences under "user_id".
                val userId = "Y" + System.currentTimeMillis()
                BaseApplication.instance!!.preferences.putString("user_id", userId).flush()
                user.userId = userId
            }
            user.email = personInfo.email
            user.avatar = personInfo.avatar
            user.birthday = personInfo.birthday
            user.name = personInfo.nickName
            user.sex = personInfo.gender
            user.height = personInfo.height
            user.weight = personInfo.weight
            // With isUpdateUserInfo false, a later call with trackShow false takes the local-only
            // branch below.
            user.isUpdateUserInfo = false
            user.isUpdateSportInfo = false
            user.isUpdateHealthInfo = false
            UserImpl.save(user)
            uploadUserBean(user)
            view.onCountdownFinish()
            return
        } else {
            user = UserImpl.getCurrentUser()
            // The local-only path needs all three conditions; with no stored user it falls through
            // to the server update.
            if (!trackShow && user != null && !user.isUpdateUserInfo) {
                Logger.writeLog(
                    Logger.appLogDir,
                    "PersonalInfoSettingPresenter",
                    StringBuilder("用户上传用户数据开关关闭").toString()
                )
                applyPersonInfo(personInfo.avatar, personInfo, trackShow)
                if (trackShow) {
                    MainActivity.start(view.mContext!!)
                }
                view.onCountdownFinish()
                return
            }
        }
        BaseApplication.instance!!.preferences.getString("user_id")
        // A non-empty avatar that does not begin with "http" is taken as a local file path and
        // uploaded before the profile update. An avatar already beginning with "http", or an empty
        // one, goes straight to updateUserInfo.
        if (personInfo.avatar.isNullOrEmpty().not() && personInfo.avatar.startsWith("http").not()) {
            val multipartFiles = ArrayList<String>()
            multipartFiles.add(personInfo.avatar)
            UploadClient.instance.uploadFiles("avatar", multipartFiles)
                .subscribe(object : HttpObserver<Any>(view.mContext, true) {
                    override fun onRequestSuccess(data: Any?) {
                        val responseData = data as HttpModel<*>
                        Logger.writeLog(
                            Logger.appLogDir,
                            "uploadFile", StringBuilder(" ")
                                .append(GsonUtil.toJson(responseData)).append(" ").toString()
                        )

                        // The first entry of results is taken as the uploaded URL; an empty or
                        // non-list results makes this throw. It is stored in avatarUrl for
                        // AvatarUploadObserver to apply.
                        avatarUrl = (responseData.results as List<*>)[0] as String
                        val uploadedUrl = (responseData.results as List<*>)[0] as String
                        UserRepository.updateUserInfo(
                            uploadedUrl,
                            personInfo.birthday,
                            personInfo.height,
                            personInfo.nickName,
                            personInfo.gender,
                            personInfo.weight
                        ).subscribe(
                            AvatarUploadObserver(
                                this@PersonalInfoPresenter, personInfo, trackShow,
                                view.mContext!!, true
                            )
                        )
                    }

                    override fun onRequestError(e: Throwable) {
                        view.showEmailError(view.mContext!!.getString(R.string.avatar_upload_failed))
                        ToastUtil.showToast(e.message)
                    }
                })
        } else {

            // The avatar is passed unchanged here, either empty or already a remote URL.
            UserRepository.updateUserInfo(
                personInfo.avatar,
                personInfo.birthday,
                personInfo.height,
                personInfo.nickName,
                personInfo.gender,
                personInfo.weight
            ).subscribe(object : HttpObserver<Any>(view.mContext, true) {
                override fun onRequestSuccess(data: Any?) {
                    applyPersonInfo(personInfo.avatar, personInfo, trackShow)
                    view.onCountdownFinish()
                }

                override fun onRequestError(e: Throwable) {
                    view.showEmailError(view.mContext!!.getString(R.string.avatar_upload_failed))
                    ToastUtil.showToast(e.message)
                }
            })
        }
    }

    /**
     * Only the avatar-upload path writes this field.
     */
    var avatarUrl: String = ""
    /**
     * Exposed as a field so the observers in this package can reach the view.
     */
    @JvmField val view = mView
    fun applyPersonInfo(
        avatar: String,
        personInfo: PersonInfo,
        trackShow: Boolean
    ) {
        // With no current user nothing is saved, recorded or sent to the band.
        var user = UserImpl.getCurrentUser()
        if (user != null) {
            user.avatar = avatar
            user.name = personInfo.nickName
            user.birthday = personInfo.birthday
            user.height = personInfo.height
            // Gender 1 stays 1 and any other value becomes 0, e.g. 2 maps to 0.
            user.sex = if (personInfo.gender == 1) 1 else 0
            user.weight = personInfo.weight
            // With trackShow every sync flag is set, so the next submit without trackShow goes
            // through the server.
            if (trackShow) {
                user.isSyncWeightInfo = true
                user.isUpdateHealthInfo = true
                user.isUpdateSportInfo = true
                user.isUpdateUserInfo = true
            }
            UserImpl.save(user)
            UserImpl.getCurrentUser()
            // The weight entry reuses LocationRecord fields: name holds the user id, latitude the
            // weight, longitude the weight target, path and url the latest device's MAC and name
            // (empty if there is no device).
            val oldData =
                LocationRecord()
            oldData.name = user.userId
            oldData.latitude = user.weight
            oldData.mimeType = DateUtils.formatDate(Date())
            // Timestamp is in seconds, e.g. 1234567890123 ms becomes 1234567890.
            oldData.timestamp = System.currentTimeMillis() / 1000
            oldData.path = DeviceImpl.getLatest()?.macAddress ?: ""
            oldData.url = DeviceImpl.getLatest()?.name ?: ""
            oldData.longitude = user.weightTarget
            DataWeightImpl.saveWeight(
                oldData
            )
            uploadUserBean(user)
        }
    }

    /**
     * Age is derived from the birthday, parsed as yyyy-MM-dd. Height and weight are truncated to
     * whole numbers, e.g. 172.9 becomes 172, and os is always 1.
     */
    fun uploadUserBean(user: User) {
        val userBean = UserBean()
//        根据生日获取年龄
        userBean.age = AlarmTimeUtils.getAge(
            AlarmTimeUtils.parseDate(user.birthday, "yyyy-MM-dd")
        )
        userBean.birthday = user.birthday
        userBean.userId = user.userId
        userBean.gender = user.sex
        userBean.height = user.height.toInt()
        userBean.os = 1
        userBean.userName = user.name
        userBean.weight = user.weight.toInt()
        // The band's answer is only logged by the callback; a failure is not retried or reported
        // to the view.
        BleCommander.setUserInfo(userBean, UserBeanCallback(userBean))
    }

    /**
     * Logs the sent bean, the result code and the returned data as JSON.
     */
    private class UserBeanCallback(val userBean: UserBean) :
        Callback {
        override fun complete(
            resultCode: Int,
            data: Any?
        ) {
            Logger.writeLog(
                Logger.appLogDir,
                "PersonalInfoSettingPresenter",
                StringBuilder().append("setUserInfo userBean ").append(GsonUtil.toJson(userBean))
                    .append(" ")
                    .append("resultCode ").append(resultCode).append(" ")
                    .append("data ").append(GsonUtil.toJson(data)).toString()

            )
        }
    }
}
