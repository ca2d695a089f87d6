package app.mine.presenter

import com.xj.inxfit.base.mvp.presenter.BasePresenter
import app.mine.contract.ProfileView

/**
 * Holds only the ProfileView that ServeSyncObserver reports through.
 */
class SyncPresenter(val view: ProfileView) : BasePresenter<ProfileView>(view)
