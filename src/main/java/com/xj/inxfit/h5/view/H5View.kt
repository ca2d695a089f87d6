/*
 * Requires an H5 page view to supply a Context as a context provider.
 */
package com.xj.inxfit.h5.view

import android.content.Context
import app.context.ContextProvider

interface H5View : ContextProvider {
    override val mContext: Context
}
