/*
 * Opens the system content chooser so the user can pick one image. The outcome is handed to a
 * result handler that holds this action and the caller's callback.
 */
package app.pick.action

import android.content.Intent
import app.activityresult.ResultLauncher
import app.callback2.WorkCallback
import app.result.PickResult
import app.work.PickPhotoBuilder
import com.xj.imagepick.work.PickPhotoResultHandler as PickPhotoWorkerPickPhoto1

class PickPhotoAction(container: ResultLauncher, builder: PickPhotoBuilder) :
    BaseAction<PickPhotoBuilder, PickResult>(container, builder) {

    /**
     * 处理任务
     */
    override fun perform(input: PickPhotoBuilder?, callback: WorkCallback<PickResult>) {
        // Without a host activity the method returns quietly, and the callback is never invoked.
        container.getHostActivity() ?: return
        val intent = Intent(Intent.ACTION_GET_CONTENT, null)
        intent.type = "image/*"
        intent.addCategory(Intent.CATEGORY_OPENABLE)
        try {
            // The request uses code 1024. The input argument is not read here.
            container.startForResult(intent, 1024, PickPhotoWorkerPickPhoto1(this, callback))
        } catch (e: Exception) {
            // Only exceptions thrown while starting the request are reported here. The picked
            // result arrives later through the handler.
            callback.onError(e)
        }
    }
}
