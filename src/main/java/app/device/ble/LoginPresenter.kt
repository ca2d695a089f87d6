/*
 * Handles account login and registration for an authorization view: third-party authorization,
 * email and password login, and registration, each sending a request and reporting back to the
 * view. Every successful path ends in saveLoginResult, which writes the account id to preferences,
 * builds and saves a fresh User, and stores a weight entry as a LocationRecord. When
 * UserImpl.isSpecialUser() is true, registerWithAvatar first uploads the current user's avatar.
 * register then pushes that user's stored goals to the server before saving, so the new account
 * inherits them.
 */
package app.device.ble

import android.annotation.SuppressLint
import app.common.DateUtils
import app.common.Md5Util
import app.common.ToastUtil
import app.login.api.LoginApi
import app.login.api.LoginRepository
import app.login.api.UserRepository
import app.login.view.AuthorizeView
import app.net.http.HttpObserver
import app.log2.Logger
import app.net.upload.UploadClient
import app.sync.VisitorDataSync
import com.xj.greendao.table.User
import com.xj.inxfit.BaseApplication
import com.xj.inxfit.R
import com.xj.inxfit.base.mvp.presenter.BasePresenter
import com.xj.inxfit.base.net.entry.HttpModel
import com.xj.inxfit.db.DataWeightImpl
import com.xj.inxfit.db.DeviceImpl
import com.xj.inxfit.db.UserImpl
import com.xj.inxfit.login.mvp.model.AuthorizeInfoBean
import com.xj.inxfit.login.mvp.model.PersonBaseInfoBean
import com.xj.inxfit.login.mvp.model.UserGoalBean
import app.net.NetworkUtils
import app.rx.RxSchedulers
import app.sport.db.LocationRecord
import app.util.GsonUtil as ConnectManager
import java.util.ArrayList
import java.util.Date

class LoginPresenter(view: AuthorizeView) : BasePresenter<AuthorizeView>(view) {
    private val view: AuthorizeView = view
    /**
     * Used only as the log tag when a visitor's avatar upload fails.
     */
    private val tag = "LoginPresenter"
    /**
     * 授权登录
     */
    fun loginWithAuthorize(authorizeType: String, accessToken: String) {
        // Unlike login and register, this observable is subscribed without
        // RxSchedulers.applySchedulers.
        val rxObservable = LoginRepository.authorize(authorizeType, accessToken, "N")
        rxObservable.subscribe(object : HttpObserver<HttpModel<*>>(view.mContext, true) {

            override fun onRequestError(e: Throwable) {
                ToastUtil.showToast(e.message)
            }

            override fun onRequestSuccess(o: HttpModel<*>?) {
                if (o != null) {
                    var jsonStr = o.results
                    if (jsonStr != null) {
                        // The results hold either an existing account or the third-party authorization info
                        val personBaseInfoBean = ConnectManager.fromJson(ConnectManager.toJson(jsonStr),
                                PersonBaseInfoBean::class.java)
                        // An account counts as existing only when userInfo.no is present.
                        // Otherwise the same payload is re-read as authorization info.
                        if (personBaseInfoBean != null && personBaseInfoBean.userInfo != null && personBaseInfoBean.userInfo!!.no != null) {
                            saveLoginResult(personBaseInfoBean)
                            view.onAuthorizeStart()
                        } else {
                            val authorizeInfoBean = ConnectManager.fromJson(ConnectManager.toJson(jsonStr),
                                    AuthorizeInfoBean::class.java)
                            authorizeInfoBean?.let {
                                // Without a thirdLoginCode the view gets no callback at all.
                                if (it.thirdLoginCode != null) {
                                    view.showAuthorizeInfo(it, authorizeType)
                                }
                            }
                        }
                    }
                }

            }

        })

    }

    @SuppressLint("CheckResult")
    fun login(email: String, pwd: String, grantType: String) {
        // Offline, no request is made. An empty email returns silently without a view callback,
        // and the password is not checked here.
        if (!NetworkUtils.isNetworkAvailable(getContext())) {
            ToastUtil.showToastRes(R.string.text_network_error)
            return
        }
        if (email.isEmpty()
        ) {
            return
        }


        val rxObservable = (LoginRepository.retrofitService as LoginApi)
                .login(email, Md5Util.md5(pwd))
        val disposable = RxSchedulers.applySchedulers(rxObservable)

        disposable.subscribe(object : HttpObserver<HttpModel<*>>(view.mContext, true) {

            override fun onRequestError(e: Throwable) {
                e.printStackTrace()
                view.onAuthorizeFailed(e.message ?: "")
            }

            override fun onRequestSuccess(o: HttpModel<*>) {
                // The results must already be a PersonBaseInfoBean at runtime, or the cast throws.
                // No JSON round trip is done here.
                saveLoginResult(o.results as PersonBaseInfoBean)
                view.onAuthorizeStart()
            }
        })
    }

    fun register(email: String, pwd: String, avatar: String, nickName: String, gender: String, birthday: String, height: String, weight: String, authorizeType: String, authorizeToken: String) {
        val rxObservable = (LoginRepository.retrofitService as LoginApi).
                register(email, Md5Util.md5(pwd), avatar, nickName, gender, birthday, height, weight, authorizeType, authorizeToken)
        RxSchedulers.applySchedulers(rxObservable).subscribe(object : HttpObserver<HttpModel<*>>(view.mContext, true) {

            override fun onRequestError(e: Throwable) {
                view.showAuthorizeError(e.message)
            }

            override fun onRequestSuccess(o: HttpModel<*>) {
                // A visitor registering keeps the goals recorded locally. Distance is stored
                // locally at 1000 times the sent value, so 5000 is sent as 5.0.
                if (UserImpl.isSpecialUser()) {
                    //游客直接注册，然后更新目标
                    val bean = o.results as PersonBaseInfoBean
                    // With no current user, nothing is saved and the view gets no callback.
                    UserImpl.getCurrentUser()?.let { user ->
                        UserRepository.setUserGoal(user.caloriesTarget.toDouble(), user.distanceTarget.toDouble() / 1000.0, user.stepsTarget, user.weightTarget, user.durationTarget.toDouble()).subscribe(object : HttpObserver<HttpModel<*>>(view.mContext, true) {

                            override fun onRequestSuccess(o: HttpModel<*>) {
                                // The goal bean mirrors the values just sent. saveLoginResult then
                                // multiplies distance back, so 5.0 becomes 5000 again.
                                val goalBean = UserGoalBean()
                                goalBean.calorie = user.caloriesTarget.toDouble()
                                goalBean.distance = user.distanceTarget.toDouble() / 1000.0
                                goalBean.step = user.stepsTarget
                                goalBean.weight = user.weightTarget
                                goalBean.duration = user.durationTarget.toDouble()
                                bean.goal = goalBean
                                saveLoginResult(bean)
                                // Visitors are reported with true and ordinary registrations with
                                // false.
                                view.setAuthorizing(true)
                            }

                            override fun onRequestError(e: Throwable) {
                                e.message
                                // A failed goal upload still saves the account. The bean keeps
                                // whatever goal the server returned with the registration.
                                saveLoginResult(bean)
                                view.setAuthorizing(true)
                            }
                        })
                    }

                } else {

                    saveLoginResult(o.results as PersonBaseInfoBean)
                    view.setAuthorizing(false)
                }

            }
        })
    }

    @SuppressLint("CheckResult")
    fun registerWithAvatar(email: String, pwd: String, authorizeType: String, authorizeToken: String) {
        // Profile fields stay empty strings unless the current user is a visitor. A non-visitor
        // therefore registers with an empty profile.
        var avatar = ""
        var nickName = ""
        var gender = ""
        var birthday = ""
        var height = ""
        var weight = ""
        if (UserImpl.isSpecialUser()) {
            UserImpl.getCurrentUser()?.apply {
                avatar = this.avatar
                nickName = this.name
                gender = this.sex.toString()
                birthday = this.birthday
                height = this.height.toString()
                weight = this.weight.toString()
            }
            // Without an avatar there is nothing to upload, so registration goes ahead directly.
            if (avatar == null || avatar.isEmpty()) {
                register(email, pwd, avatar, nickName, gender, birthday, height, weight, authorizeType, authorizeToken)
            } else {
                val imagePath = ArrayList<String>()
                imagePath.add(avatar)
                UploadClient.instance.uploadFiles("image", imagePath).subscribe(object : HttpObserver<HttpModel<*>>(view.mContext, true) {
                    override fun onRequestSuccess(o: HttpModel<*>) {
                        // The first entry of the upload results replaces the local avatar value
                        // before registering.
                        avatar = (o.results as List<*>)[0] as String
                        register(email, pwd, avatar, nickName, gender, birthday, height, weight, authorizeType, authorizeToken)
                    }

                    override fun onRequestError(e: Throwable) {
                        // On upload failure the error is logged and registration still proceeds
                        // with the original avatar value.
                        Logger.writeLog(Logger.appLogDir, tag,
                                "游客上传头像失败 ：${e.message}")
                        register(email, pwd, avatar, nickName, gender, birthday, height, weight, authorizeType, authorizeToken)
                    }
                })
            }
        } else {
            register(email, pwd, avatar, nickName, gender, birthday, height, weight, authorizeType, authorizeToken)
        }
    }

    private fun saveLoginResult(personBaseInfoBean: PersonBaseInfoBean) {
        // The unit type is reset to 0 on every saved login.
        BaseApplication.instance!!.getPreferences().putInt("unit_type", 0).flush()
        val user = User()
        // If userInfo is missing, no id or profile is set and no weight entry is written. Goals
        // are still applied and the User is still saved.
        personBaseInfoBean.userInfo?.let { userInfo ->
            if (UserImpl.isSpecialUser()) {
                // Keep both the visitor's id and the new account's id
                VisitorDataSync.apply {
                    // The visitor's id must be read before the preference is overwritten with the
                    // new account id.
                    visitorUserId = BaseApplication.instance!!.getPreferences().getString("user_id")
                    userId = userInfo.no
                }
            }
            BaseApplication.instance!!.getPreferences().putString("user_id", userInfo.no)
                .putString("isEmailValid", userInfo.isEmailValid ?: "").flush()
            user.userId = userInfo.no
            user.email = userInfo.email
            user.avatar = userInfo.avatar
            user.birthday = userInfo.birthday
            user.name = userInfo.nickName
            user.sex = userInfo.gender
            user.height = userInfo.height
            user.weight = userInfo.weight

            personBaseInfoBean.dataSync?.let {
                // Each sync flag is true only for exactly "Y". Without dataSync the flags keep the
                // new User's defaults.
                user.isUpdateUserInfo = "Y".equals(it.user)
                user.isUpdateSportInfo = "Y".equals(it.sport)
                user.isUpdateHealthInfo = "Y".equals(it.health)
            }


            // A weight entry is stored in a LocationRecord. Name holds the user id, latitude the
            // weight, mimeType the formatted date, path and url the latest device's MAC address
            // and name, and longitude the target weight.
            LocationRecord().apply {
                name = user.userId
                latitude = user.weight
                mimeType = DateUtils.formatDate(Date())
                // The timestamp is in seconds.
                timestamp = System.currentTimeMillis() / 1000

                // With no latest device, path and url are empty strings.
                path = DeviceImpl.getLatest()?.macAddress ?: ""
                url = DeviceImpl.getLatest()?.name ?: ""
                // The goal block runs after this, so the fallback reads the new User's initial
                // weightTarget rather than a saved goal.
                longitude = personBaseInfoBean.goal?.weight ?: user.weightTarget
                DataWeightImpl.saveWeight(this)
            }
        }
        personBaseInfoBean.goal?.let { goalBean ->
            user.stepsTarget = goalBean.step
            // Duration and calories are truncated, so 12.9 becomes 12. Distance is scaled up, so
            // 1.25 becomes 1250.
            user.durationTarget = goalBean.duration.toInt()
            user.caloriesTarget = goalBean.calorie.toInt()
            user.distanceTarget = (goalBean.distance * 1000).toInt()
            user.weightTarget = goalBean.weight

        }

        // A newly built User is saved. Any field not set above keeps the User defaults.
        UserImpl.save(user)
    }

}
