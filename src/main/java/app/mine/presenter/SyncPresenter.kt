package app.mine.presenter

import app.login.api.LoginApi
import app.login.api.LoginRepository
import app.rx.applySchedulers
import com.xj.inxfit.base.mvp.presenter.BasePresenter
import app.mine.contract.ProfileView

/**
 * Holds only the ProfileView that ServeSyncObserver reports through.
 */
class SyncPresenter(val view: ProfileView) : BasePresenter<ProfileView>(view) {

    /**
     * Signs out on the server (GET api/logout); ServeSyncObserver ends the local session.
     */
    fun offlineUserInfo() {
        (LoginRepository.retrofitService as LoginApi).logout().applySchedulers()
                .subscribe(ServeSyncObserver(this, getContext(), true))
    }
}
