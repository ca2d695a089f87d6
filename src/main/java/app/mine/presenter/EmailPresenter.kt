package app.mine.presenter

import app.login.api.UserInfoApi
import app.login.api.UserRepository
import app.rx.applySchedulers
import com.xj.inxfit.base.mvp.presenter.BasePresenter
import app.mine.contract.ConnectView

class EmailPresenter(val view: ConnectView) : BasePresenter<ConnectView>(view) {

    /**
     * Asks the server to move the account to this email; EmailUpdateCallback saves it locally.
     */
    fun modifyAccount(email: String) {
        (UserRepository.retrofitService as UserInfoApi).modifyAccount(email).applySchedulers()
                .subscribe(EmailUpdateCallback(this, email, getContext(), true))
    }
}
