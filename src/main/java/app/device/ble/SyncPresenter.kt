package app.device.ble

import com.xj.inxfit.base.mvp.presenter.BasePresenter
import app.mine.contract.ScanView

class SyncPresenter(mView: ScanView) : BasePresenter<ScanView>(mView) {

    /**
     * Keeps the view typed as ScanView so UserInfoCallback can call showScanning.
     */
    val view: ScanView = mView
}
