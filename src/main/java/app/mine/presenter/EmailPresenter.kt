package app.mine.presenter

import com.xj.inxfit.base.mvp.presenter.BasePresenter
import app.mine.contract.ConnectView

/**
 * Holds only the ConnectView that EmailUpdateCallback reports to.
 */
class EmailPresenter(val view: ConnectView) : BasePresenter<ConnectView>(view)
