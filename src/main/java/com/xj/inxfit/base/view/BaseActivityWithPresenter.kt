/*
 * Adds a lazily created presenter, built on first read by invoking the factory that
 * createPresenter returns. onDestroy detaches the view before the base teardown, and it creates
 * the presenter at that point if nothing read it earlier.
 */
package com.xj.inxfit.base.view

import android.os.Bundle
import app.context.ContextProvider
import com.xj.inxfit.base.mvp.presenter.BasePresenter

abstract class BaseActivityWithPresenter<out P: BasePresenter<V>, V: ContextProvider> : BaseActivity() {

    val presenter: P by lazy {
        createPresenter()()
    }

    abstract fun createPresenter(): () -> P

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onDestroy() {
        presenter.detachView()
        super.onDestroy()
    }
}
