package app.device.presenter

import android.content.Context
import com.xj.inxfit.base.mvp.presenter.BasePresenter

/**
 * The presenters and their callbacks read the view's context as `presenter.context`; null once the
 * view is gone, like BasePresenter.getContext().
 */
val BasePresenter<*>.context: Context?
    get() = getContext()
