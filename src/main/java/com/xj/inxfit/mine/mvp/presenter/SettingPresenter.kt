/*
 * Drives a simulated progress counter for a sync screen. The runnable advances progress by one
 * every 50 ms through a lazily created handler. It holds at 95 until syncSucceeded is set and
 * stops for good at 100 or once syncEnded is true.
 */
package com.xj.inxfit.mine.mvp.presenter

import com.xj.inxfit.base.mvp.presenter.BasePresenter
import com.xj.inxfit.base.view.BaseActivity
import app.common.ActivityHandler
import app.mine.contract.UnitView

class SettingPresenter(mView: UnitView) : BasePresenter<UnitView>(mView) {
    val view = mView
    var progress=0
    var syncEnded = false
    val TAG = SettingPresenter::class.java.simpleName
    private val handlerLazy = lazy {
        // The cast throws if the view is not a BaseActivity; it happens only on the first use of
        // handler.
        ActivityHandler(view as BaseActivity)
    }
    public val handler by handlerLazy
    var syncSucceeded = false

    /**
     * Only reschedules itself, so it advances once first posted to handler; reaching 95 from 0
     * takes 95 ticks, about 4.75 s.
     */
    val progressRunnable = object : Runnable {
        override fun run() {
            // 已结束、进度到95且未在等待数据、或已到100时，不再推进
            if (syncEnded) {
                return
            }
            if (progress >= 95 && !syncSucceeded) {
                return
            }
            if (progress == 100) {
                return
            }
            progress++
            view.showUnitIndex(progress)
            handler.postDelayed(this,50)
        }
    }
}
