/*
 * Finds or adds one headless result fragment per activity under a fixed tag, then wraps it in an
 * ActionFactory, so repeated calls on the same activity reuse the fragment that receives results.
 * FragmentActivity hosts get the support fragment; any other activity gets the platform fragment.
 */
package com.xj.imagepick

import android.app.Activity
import androidx.fragment.app.FragmentActivity
import app.activityresult.ActivityResultFragment
import app.activityresult.ActivityResultFragmentAlt
import app.activityresult.ResultLauncher
import app.pick.action.ActionFactory

/**
 * Entry of the image pick steps: a factory whose results come back through a headless fragment
 * added to the activity.
 */
object ImagePickClient {
    private const val TAG = "ImagePickResult"

    @JvmStatic
    fun with(activity: Activity): ActionFactory {
        val launcher: ResultLauncher = if (activity is FragmentActivity) {
            val manager = activity.supportFragmentManager
            manager.findFragmentByTag(TAG) as? ActivityResultFragmentAlt
                ?: ActivityResultFragmentAlt().also {
                    // commitNow adds the fragment at once, so a second with() call right after
                    // finds it by tag instead of adding another; the state-loss variant lets this
                    // run after the activity saved its state.
                    manager.beginTransaction().add(it, TAG).commitNowAllowingStateLoss()
                }
        } else {
            @Suppress("DEPRECATION")
            val manager = activity.fragmentManager
            @Suppress("DEPRECATION")
            manager.findFragmentByTag(TAG) as? ActivityResultFragment
                ?: ActivityResultFragment().also {
                    manager.beginTransaction().add(it, TAG).commitNowAllowingStateLoss()
                }
        }
        return ActionFactory(launcher)
    }
}
