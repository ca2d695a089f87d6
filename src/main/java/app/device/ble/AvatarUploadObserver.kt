/*
 * Handles the reply to the profile update that follows an avatar upload. On success the presenter
 * applies its stored avatarUrl and the person info locally and ends the view's countdown. On
 * failure the view shows the avatar upload error and a toast shows the message.
 */
package app.device.ble

import android.content.Context
import app.common.ToastUtil
import app.net.http.HttpObserver
import com.xj.inxfit.R
import com.xj.inxfit.login.mvp.model.PersonInfo

internal class AvatarUploadObserver (
    private val owner: PersonalInfoPresenter,
    private val personInfo: PersonInfo,
    private val trackShow: Boolean, context: Context, cancelable: Boolean
) : HttpObserver<Any>(context, cancelable) {
    override fun onRequestSuccess(data: Any?) {
        // The upload observer in PersonalInfoPresenter sets avatarUrl from the upload response
        // before it subscribes this observer.
        this.owner.applyPersonInfo(this.owner.avatarUrl, this.personInfo, trackShow)
        this.owner.view.onCountdownFinish()
    }

    override fun onRequestError(e: Throwable) {
        owner.view.showEmailError(owner.view.mContext!!.getString(R.string.avatar_upload_failed))
        ToastUtil.showToast(e.message)
    }
}
