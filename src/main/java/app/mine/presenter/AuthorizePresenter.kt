/*
 * Holds the HomeView that the Strava callbacks update; StravaAuthCallback also logs under its TAG.
 */
package app.mine.presenter

import com.xj.inxfit.base.mvp.presenter.BasePresenter
import app.mine.contract.HomeView

class AuthorizePresenter(val view: HomeView) : BasePresenter<HomeView>(view) {

    val TAG = "AuthorizePresenter"

}
