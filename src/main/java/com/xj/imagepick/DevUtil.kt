package com.xj.imagepick

import android.util.Log

/**
 * Debug log of the image pick steps.
 */
object DevUtil {
    @JvmStatic
    fun d(tag: String, message: String) {
        Log.d(tag, message)
    }

    @JvmStatic
    fun e(tag: String, message: String) {
        Log.e(tag, message)
    }
}
