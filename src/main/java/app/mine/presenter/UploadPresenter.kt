package app.mine.presenter

import app.mine.contract.AccountView
import com.xj.inxfit.base.mvp.presenter.BasePresenter

/**
 * Adds nothing to BasePresenter and only fixes its view type to AccountView.
 */
class UploadPresenter(mView: AccountView) : BasePresenter<AccountView>(mView)
