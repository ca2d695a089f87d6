/*
 * Runs one Qiniu upload of QiniuUploadManager.pendingUploadFile as an RxJava source: subscribing
 * starts the put with the given token and the file name as key. The completion handler emits the
 * returned key on success and an empty string otherwise. With no pending file, subscribe emits
 * nothing.
 */
package app.upload.qiniu

import app.log2.Logger
import com.qiniu.android.http.ResponseInfo
import com.qiniu.android.storage.UpCompletionHandler
import com.xj.inxfit.base.log.qiniu.QiniuUploadManager
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe
import org.json.JSONObject

/**
 * 七牛 OnSubscribe
 */
class QiniuUploadOnSubscribe<T>(@JvmField val uploadToken: String) : ObservableOnSubscribe<String> {

    override fun subscribe(emitter: ObservableEmitter<String>) {
        if (QiniuUploadManager.pendingUploadFile != null) {
            QiniuUploadManager.uploadManager.value!!.put(
                QiniuUploadManager.pendingUploadFile,
                QiniuUploadManager.pendingUploadFile?.name, uploadToken, QiniuCompleteHandler(emitter), null
            )
        }
    }

    class QiniuCompleteHandler(@JvmField val emitter: ObservableEmitter<String>?) : UpCompletionHandler {

        override fun complete(key: String?, info: ResponseInfo?, response: JSONObject?) {
            Logger.writeLog(Logger.appLogDir, "QiniuUploadManager", "info=" + info + ",reaponse=" + response)
            // Failures and missing info or response emit an empty string rather than onError, and
            // no path calls onComplete; getString throws JSONException when the response lacks
            // "key".
            if (info != null && response != null) {
                if (info.isOK()) {
                    emitter?.onNext(response.getString("key"))
                } else {
                    emitter?.onNext("")
                }
            } else {
                emitter?.onNext("")
            }
        }
    }
}
