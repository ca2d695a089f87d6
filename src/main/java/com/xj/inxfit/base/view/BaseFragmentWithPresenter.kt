/*
 * Fragment counterpart with the same lazy presenter. onDestroy detaches the presenter's view, and
 * onDestroyView calls releaseResources after the base cleanup. releaseResources is empty here and
 * is meant for subclasses to override.
 */
package com.xj.inxfit.base.view

import app.context.ContextProvider
import app.activity.stack.BaseFragment
import com.xj.inxfit.base.mvp.presenter.BasePresenter

abstract class BaseFragmentWithPresenter<out P: BasePresenter<V>, V: ContextProvider>: BaseFragment() {

    val presenter: P by lazy {
        createPresenter()()
    }

    abstract fun createPresenter(): () -> P

    override fun onDestroy() {
        presenter.detachView()
        super.onDestroy()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        releaseResources()
    }

    override fun releaseResources() {

    }
}
