/*
 * Turns three data-sync switches into Y/N strings and posts them with saveDataSyncConfig. Both the
 * success and the error handler are empty, so the view is not updated either way.
 */
package app.mine.presenter

import android.annotation.SuppressLint
import app.login.api.UserInfoApi
import app.login.api.UserRepository
import app.rx.applySchedulers
import com.xj.inxfit.base.mvp.presenter.BasePresenter
import app.mine.contract.ImageView2

class DataSyncPresenter(val view: ImageView2) : BasePresenter<ImageView2>(view) {

        /**
         * CheckResult is suppressed because the Disposable returned by subscribe is not kept.
         */
        @SuppressLint("CheckResult")
        fun saveSyncSettings(user: Boolean, sport: Boolean, health: Boolean) {
                // true maps to "Y" and false to "N"; the values are passed in user, sport, health
                // order.
                val dataSyncUser = if (user) "Y" else "N"
                val dataSyncSport = if (sport) "Y" else "N"
                val dataSyncHealth = if (health) "Y" else "N"
                (UserRepository.retrofitService as UserInfoApi).saveDataSyncConfig(dataSyncUser, dataSyncSport, dataSyncHealth)
                        .applySchedulers()
                        .subscribe({
                        }, {
                        })
        }

}
