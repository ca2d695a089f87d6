package com.xj.keeplive.pix

import android.app.Activity
import android.os.Bundle
import android.view.Gravity

/**
 * A one-pixel activity that keep-live may show to raise the process priority; the activity
 * tracker leaves it out of the foreground count.
 */
class OnePixActivity : Activity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window.setGravity(Gravity.START or Gravity.TOP)
        window.attributes = window.attributes.apply { x = 0; y = 0; width = 1; height = 1 }
    }
}
