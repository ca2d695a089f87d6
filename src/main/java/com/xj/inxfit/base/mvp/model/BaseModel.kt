package com.xj.inxfit.base.mvp.model

import a0.a.b0.c
import a0.a.k
import a0.a.x.a

abstract class BaseModel {

    private val cmSub by lazy {
        a()
    }

    fun <T> k<T>.subc(s: c<T>) {
        subscribe(s)
        cmSub.b(s)
    }

    /**
     * dispose is skipped whenever cmSub.e is already true.
     */
    open fun destroy() {
        if (!cmSub.e) {
            cmSub.dispose()
        }
    }
}
