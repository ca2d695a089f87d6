/*
 * Wraps the login endpoints. createService builds the LoginApi Retrofit service. Each method casts
 * the shared retrofitService to LoginApi, calls one endpoint and returns its Observable of
 * HttpModel after applySchedulers.
 */
package app.login.api

import io.reactivex.Observable as k
import app.net.http.RetrofitManager
import com.xj.inxfit.base.net.entry.HttpModel
import app.rx.applySchedulers

/**
 * <pre>
 *     desc   : 登录模块。
 * </pre>
 */
object LoginRepository : RetrofitManager<Any>() {

    override fun createService(): Any {
        return retrofit.create(LoginApi::class.java)
    }

    /**
     * 授权登录。
     *
     * @param authorizeType 授权类型
     * @param accessToken 授权码
     */
    fun authorize(
        authorizeType: String,
        accessToken: String,
        forceCode: String
    ): k<HttpModel<Any>> {
        // forceCode is passed through unchanged to thirdLogin alongside the type and token.
        return ((retrofitService as LoginApi)
                .thirdLogin(authorizeType, accessToken, forceCode))
            .applySchedulers()
    }

    /**
     * 获取邮箱验证码
     *
     * @param email 邮箱
     */
    fun getEmailCode(type: String, email: String): k<HttpModel<Any>> {
        return ((retrofitService as LoginApi)
                .sendEmailCode(type, email))
            .applySchedulers()
    }

    /**
     * 重新邮箱验证码
     *
     * @param email 邮箱
     */
    fun resendAchieveEmailCode(email: String): k<HttpModel<Any>> {
        // Takes only the email; unlike getEmailCode there is no type argument.
        return ((retrofitService as LoginApi)
                .resendEmail(email))
            .applySchedulers()
    }
}
