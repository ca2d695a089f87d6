package app.mine.presenter

import app.mine.contract.AccountInfoView
import com.xj.inxfit.base.mvp.presenter.BasePresenter

class AccountPresenter(mView: AccountInfoView) : BasePresenter<AccountInfoView>(mView) {

    /**
     * Public so subscribers such as DeleteUserSubscriber can call the view.
     */
    val view: AccountInfoView = mView

}
