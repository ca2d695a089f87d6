package app.login.api

import io.reactivex.Observable as k
import app.common.DateUtils
import app.net.http.RetrofitManager
import com.xj.inxfit.base.net.entry.HttpModel
import app.rx.applySchedulers

/**
 * <pre>
 *     desc   : 用户信息接口。
 * </pre>
 */
object UserRepository : RetrofitManager<Any>() {

    /**
     * The casts to UserApi below hold only because this returns a UserApi.
     */
    override fun createService(): Any {
        return retrofit.create(UserInfoApi::class.java)
    }

    /**
     * 更新用户信息。
     *
     * @param avatar 头像。
     * @param birthDay 生日。
     * @param height 身高。
     * @param name 姓名。
     * @param sex 性别。
     * @param weight 体重。
     */
    fun updateUserInfo(
        avatar: String, birthDay: String, height: Double, name: String, sex: Int, weight: Double
    ): k<HttpModel<Any>> {
        // The server receives the birthday as formatted by DateUtils, not the raw birthDay
        // argument.
        val birth = DateUtils.formatBirthDay(birthDay)
        return (retrofitService as UserInfoApi).updateUser(
            avatar,
            birth,
            height,
            name,
            sex,
            weight
        )
            .applySchedulers()
    }

    /**
     * 设置目标。
     *
     * @param calories 卡路里。
     * @param distance 距离。
     * @param steps 步数。
     * @param weight 体重。
     * @param duration 时间。
     */
    fun setUserGoal(
        calories: Double, distance: Double, steps: Int, weight: Double, duration: Double
    ): k<HttpModel<Any>> {
        // Arguments are passed to updateGoal in declaration order; keep both signatures aligned
        // when adding or reordering fields.
        return (retrofitService as UserInfoApi).updateGoal(
            calories, distance, steps, weight, duration
        )
            .applySchedulers()
    }
}
