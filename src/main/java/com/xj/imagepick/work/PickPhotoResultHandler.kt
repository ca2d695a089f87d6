/*
 * Turns the result of a photo-pick activity into a callback. For a non-cancelled result that
 * carries a data Uri, it builds a PickResult with that Uri and, when one can be resolved, a local
 * file path, then calls onSuccess. A result without data calls onError, and a cancelled result
 * calls neither.
 */
package com.xj.imagepick.work

import android.app.Activity
import android.content.Intent
import android.text.TextUtils
import app.callback2.WorkCallback
import app.result.BaseResult
import app.result.PickResult as PickPhotoResult
import app.pick.action.PickPhotoAction as PickPhotoWorker
import com.xj.imagepick.DevUtil
import com.xj.imagepick.Utils
import com.xj.imagepick.exception.BaseException

internal class PickPhotoResultHandler(
    private val action: PickPhotoWorker,
    private val callBack: WorkCallback<PickPhotoResult>
) :
    Function3<Int, Int, Intent?, Unit> {
    override fun invoke(requestCode: Int, resultCode: Int, intentData: Intent?) {
        val action = action
        val callback = callBack
        // Any result code other than RESULT_CANCELED is treated as a success.
        if (resultCode != Activity.RESULT_CANCELED) {
            if (intentData?.data != null) {
                val result = PickPhotoResult()
                result.originUri = intentData.data!!
                var path: String? = null
                try {
                    // Needs a non-null host activity. Any exception is logged and leaves path
                    // null, so the result is still delivered without a local path.
                    path = Utils.uriToImagePath(action.container.getHostActivity()!!, intentData.data!!)
                } catch (ex: Exception) {
                    DevUtil.e("ImagePick", ex.toString())
                }
                // A null or empty path leaves localPath at its default.
                if (!TextUtils.isEmpty(path)) {
                    result.localPath = path!!
                }
                // throws if the builder is gone
                action.builder!!
                callback.onSuccess(result)
            } else {
                callback.onError(BaseException("null result intentData"))
            }
        } else {
            // throws if the builder is gone
            action.builder!!
        }
    }
}
