/*
 * Launches another activity for a result from a platform android.app.Fragment and routes the
 * answer to a stored callback. startForResult keeps one request code and one callback, replacing
 * any earlier pair, then calls startActivityForResult. onActivityResult invokes the callback only
 * when the code matches and Utils.isHostAvailable accepts this fragment. status reads 2 on
 * construction, 4 after onActivityCreated and 8 from onDestroy on.
 */
package app.activityresult

import android.app.Activity
import android.app.Fragment
import android.content.Intent
import android.os.Bundle
import app.status.StatusProvider
import com.xj.imagepick.DevUtil
import com.xj.imagepick.Utils

class ActivityResultFragment : Fragment(), ResultLauncher, StatusProvider {
    // 2: created, 4: activity created, 8: destroyed
    override var status: Int = 2
        private set
    private var requestCode = 0
    private var resultCallback: ((Int, Int, Intent?) -> Unit)? = null

    override fun getHostActivity(): Activity? = this.activity
    override fun startForResult(
        intent: Intent,
        requestCode: Int,
        callback: (Int, Int, Intent?) -> Unit
    ) {
        this.requestCode = requestCode
        this.resultCallback = callback
        //just mark onActivityResult
        startActivityForResult(intent, requestCode)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        status = 4
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A result for any other request code, or one arriving after onDestroy cleared the
        // callback, is ignored.
        if (resultCallback != null && this.requestCode == requestCode) {
            //TODO 可能已经销毁了
            if (!Utils.isHostAvailable(this)) {
                DevUtil.e("ImagePick", " already dead ,did not callback")
                return
            }
            resultCallback!!.invoke(requestCode, resultCode, data)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onDestroy() {
        status = 8
        super.onDestroy()
        resultCallback = null
    }
}
