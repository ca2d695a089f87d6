/*
 * Host contract for keeping page callbacks to fire on resume and pause.
 */
package com.xj.inxfit.h5.listener

import com.apkfuns.jsbridge.module.JBCallback

interface H5Listener {

    fun onRegisterLifeCycleEvent(resumeCallback: JBCallback?, pauseCallback: JBCallback?)
}
