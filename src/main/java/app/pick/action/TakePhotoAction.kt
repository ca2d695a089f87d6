/*
 * Launches the camera app to take a photo. When the builder has a target file, it directs the
 * camera to write into that file. The output URI is kept on this action, and the action is handed
 * to the result handler together with the callback, so both are available when the camera returns.
 */
package app.pick.action

import android.content.Intent
import android.net.Uri
import android.os.Build
import android.provider.MediaStore
import app.activityresult.ResultLauncher
import app.callback2.WorkCallback
import app.result.TakeResult
import app.work.TakePhotoBuilder
import com.xj.imagepick.DevUtil
import com.xj.imagepick.Utils
import com.xj.imagepick.work.TakePhotoResultHandler as TakePhotoWorkerTakePhoto1

class TakePhotoAction(container: ResultLauncher, builder: TakePhotoBuilder) :
    BaseAction<TakePhotoBuilder, TakeResult>(container, builder) {

    /**
     * This stays null when the builder has no target file, and perform overwrites it on each call.
     */
    var outputUri: Uri? = null

    /**
     * 处理任务
     */
    override fun perform(input: TakePhotoBuilder?, callback: WorkCallback<TakeResult>) {
        // Without a host activity the method returns quietly, and the callback is never called.
        val context = container.getHostActivity() ?: return
        // The action string "android.media.action.IMAGE_CAPTURE" equals
        // MediaStore.ACTION_IMAGE_CAPTURE.
        val intent = Intent("android.media.action.IMAGE_CAPTURE")
        // The target is read from the stored builder, not from the input argument.
        val targetFile = builder.targetFile
        // Without a target file, EXTRA_OUTPUT is not set, and the camera app decides where the
        // image goes.
        if (targetFile != null) {
            val uri = Utils.createUriFromFile(context, targetFile)
            outputUri = uri
            DevUtil.d("ImagePick", " uri:${uri}")
            // The URI permission steps run only on API 24 and above.
            if (Build.VERSION.SDK_INT >= 24) {
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                context.grantUriPermission(
                    context.packageName,
                    uri,
                    Intent.FLAG_GRANT_READ_URI_PERMISSION
                        .or(Intent.FLAG_GRANT_WRITE_URI_PERMISSION),
                );
                context.revokeUriPermission(
                    uri,
                    Intent.FLAG_GRANT_READ_URI_PERMISSION
                        .or(Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
                );
            }
            // EXTRA_OUTPUT tells the camera app to write the full image to this URI.
            intent.putExtra(MediaStore.EXTRA_OUTPUT, uri)
        }
        try {
            // The request uses code 512. Failures while starting it go to onError, and the photo
            // result arrives later through the handler.
            container.startForResult(intent, 512, TakePhotoWorkerTakePhoto1(this, callback))
        } catch (e: Exception) {
            callback.onError(e)
        }
    }
}
