/*
 * Turns the result of a take-photo activity into a callback. When the result is not cancelled and
 * the builder has a target file, that file is wrapped in a TakeResult and passed to onSuccess. The
 * returned Intent is never read, because the photo is expected in the target file.
 */
package com.xj.imagepick.work

import android.app.Activity
import android.content.Intent
import app.callback2.WorkCallback
import app.result.BaseResult
import app.result.TakeResult as TakePhotoResult
import app.result.TakeResult as TakePhotoSuccessResult
import app.pick.action.TakePhotoAction as TakePhotoWorker

internal class TakePhotoResultHandler(
    private val action: TakePhotoWorker,
    private val callBack: WorkCallback<TakePhotoResult>
) :
    Function3<Int, Int, Intent?, Unit> {
    override fun invoke(requestCode: Int, resultCode: Int, intentData: Intent?) {
        val action = action
        val callback = callBack
        if (resultCode != Activity.RESULT_CANCELED) {
            // Without a target file, neither onSuccess nor onError is called.
            if (action.builder.targetFile != null) {
                val result: TakePhotoResult = TakePhotoSuccessResult()
                result.savedFile = action.builder.targetFile!!
                // throws if the builder is gone
                action.builder!!
                callback.onSuccess(result)
            }
        } else {
            // throws if the builder is gone
            action.builder!!
        }
    }
}
