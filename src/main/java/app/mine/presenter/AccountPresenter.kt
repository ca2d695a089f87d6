package app.mine.presenter

import app.login.api.LoginRepository
import app.login.api.UserInfoApi
import app.login.api.UserRepository
import app.mine.contract.AccountInfoView
import app.rx.applySchedulers
import com.xj.inxfit.base.mvp.presenter.BasePresenter

class AccountPresenter(mView: AccountInfoView) : BasePresenter<AccountInfoView>(mView) {
    val view: AccountInfoView = mView

    /**
     * Sends the code that confirms the account deletion to this email.
     */
    fun getEmailCode(email: String) {
        LoginRepository.getEmailCode(DESTROY_SCENE, email).subscribe(LogoutSubscriber(this, getContext(), true))
    }

    /**
     * Deletes the account on the server with the emailed code; DeleteUserSubscriber then removes
     * the local data.
     */
    fun deleteAccount(email: String, code: String) {
        (UserRepository.retrofitService as UserInfoApi).destroyAccount(code).applySchedulers()
                .subscribe(DeleteUserSubscriber(this, getContext(), true))
    }

    companion object {
        /**
         * Scene of the email code sent for an account deletion.
         */
        const val DESTROY_SCENE = "DESTROY_ACCOUNT"
    }
}
