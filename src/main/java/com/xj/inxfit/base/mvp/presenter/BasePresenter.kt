package com.xj.inxfit.base.mvp.presenter

import android.content.Context
import app.context.ContextProvider
import com.xj.inxfit.base.mvp.model.BaseModel
import java.lang.ref.WeakReference

abstract class BasePresenter<V : ContextProvider>(val mView: V) : BaseModel() {

    /**
     * A weak handle on the view: after detachView, getView() is null and isViewDetach is true.
     * mView, which the presenters read directly, still holds the view for the presenter's life.
     */
    open val viewRef: WeakReference<V> by lazy {
        WeakReference(mView)
    }

    open fun detachView() {
        viewRef.clear()
    }

    fun getContext(): Context? = getView()?.mContext

    /**
     * The same context for Kotlin callers that read it as `presenter.context`.
     */
    @get:JvmName("context")
    val context: Context?
        get() = getContext()

    open fun getView(): V? = viewRef.get()

    val isViewDetach
        get() = (getView() == null)
}
