/*
 * Subclasses subscribe Observables through subc, which adds each observer to one shared
 * CompositeDisposable, so a single destroy call disposes them all.
 */
package com.xj.inxfit.base.mvp.model

import io.reactivex.Observable as k
import io.reactivex.disposables.CompositeDisposable as a
import io.reactivex.observers.DisposableObserver as c

abstract class BaseModel {

    private val cmSub by lazy {
        a()
    }

    fun <T> k<T>.subc(s: c<T>) {
        subscribe(s)
        cmSub.add(s)
    }

    open fun destroy() {
        if (!cmSub.isDisposed) {
            cmSub.dispose()
        }
    }
}
