package app.mine.presenter

import api.service.FeedbackService
import app.common.MultiLanguageUtil
import app.log2.FileLogUtils
import app.log2.Logger
import app.mine.contract.FeedbackTypeView
import app.net.http.HttpObserver
import app.net.upload.UploadClient
import app.rx.applySchedulers
import com.google.gson.Gson
import com.xj.inxfit.BaseApplication
import com.xj.inxfit.base.mvp.presenter.BasePresenter
import com.xj.inxfit.base.net.entry.HttpModel
import com.xj.inxfit.db.DeviceImpl
import com.xj.inxfit.db.StorageImpl
import com.xj.inxfit.db.UserImpl
import com.xj.inxfit.mine.bean.FeedBackTypeBean
import com.xj.inxfit.utils.AppUtils
import java.io.File
import kotlin.jvm.internal.Ref

/**
 * 意见反馈: loads the feedback types, packs the chosen logs, uploads logs and pictures and then
 * saves the feedback.
 */
class FeedBackPresenter(mView: FeedbackTypeView) : BasePresenter<FeedbackTypeView>(mView) {

    val view: FeedbackTypeView = mView

    val tag = "FeedBackPresenter"

    /**
     * Set when a submit starts; the log upload consumers write the time it took.
     */
    var startTime = 0L

    /**
     * Shows the cached types of the app language at once, then asks the server for the list
     * again. FeedbackTypeSaveConsumer caches the answer and shows it only when nothing was cached.
     */
    fun type() {
        val shown = Ref.BooleanRef()
        val cached = StorageImpl.getByKey("feedback_type" + MultiLanguageUtil.getAppLanguage())?.value
        if (!cached.isNullOrEmpty()) {
            val types: List<FeedBackTypeBean>? = Gson().fromJson(cached, FeedbackTypeListToken().type)
            if (!types.isNullOrEmpty()) {
                view.showTypes(types)
                shown.element = true
            }
        }
        FeedbackService.retrofitService.getFeedbackTypes(FEEDBACK_TYPE_DICTIONARY_ID).applySchedulers()
                .subscribe(FeedbackTypeSaveConsumer(this, shown), FeedbackTypeSaveErrorConsumer(this))
    }

    /**
     * Packs the app logs (when asked) and uploads them, then goes on with the pictures.
     */
    fun submitFeedback(paths: List<String>, content: String?, withAppLog: Boolean, phone: String?, typeId: String?) {
        startTime = System.currentTimeMillis()
        view.showUploadProgress()
        if (!withAppLog) {
            upload("", paths, content, phone, typeId)
            return
        }
        val zipPath = zipLogs(Logger.appLogDir, "app_log")
        val task = UploadTask(this, paths, content, phone, typeId)
        UploadClient.instance.uploadFiles("log", mutableListOf(zipPath))
                .subscribe(CacheCleanUploadConsumer(task, zipPath), UploadErrorHandler(task, zipPath))
    }

    /**
     * Packs the watch logs, with the app logs too unless onlyDevice, uploads them and then goes on
     * with the pictures through finishUpload.
     */
    fun submitDeviceLogFeedback(paths: List<String>, content: String?, withDeviceLog: Boolean, phone: String?,
                                onlyDevice: Boolean, typeId: String?) {
        startTime = System.currentTimeMillis()
        view.showUploadProgress()
        val zipPath = zipLogs(if (onlyDevice) Logger.deviceLogDir else Logger.logDir, "device_log")
        val result = UploadResult(this, withDeviceLog, paths, content, phone, typeId)
        UploadClient.instance.uploadFiles("log", mutableListOf(zipPath))
                .subscribe(CleanUploadResultConsumer(result, zipPath), UploadRetryConsumer<Throwable>(
                        UploadTask(this, paths, content, phone, typeId), zipPath))
    }

    fun submitFeedbackWithoutLogs(logUrl: String, paths: List<String>, content: String?, phone: String?, typeId: String?) {
        startTime = System.currentTimeMillis()
        upload(logUrl, paths, content, phone, typeId)
    }

    /**
     * Uploads the pictures (if any), then saves the feedback with their addresses and logUrl.
     */
    fun upload(logUrl: String, paths: List<String>, content: String?, phone: String?, typeId: String?) {
        if (paths.isEmpty()) {
            save(logUrl, emptyList(), content, phone, typeId)
            return
        }
        UploadClient.instance.uploadFiles("image", paths.toMutableList())
                .subscribe({ save(logUrl, it?.results ?: emptyList(), content, phone, typeId) }, {
                    Logger.writeLog(Logger.appLogDir, tag, "上传图片失败 " + it.message)
                    view.dismissUploadProgress()
                    view.dismissSubmitLoading()
                    view.showSubmitFailure()
                })
    }

    private fun save(logUrl: String, imageUrls: List<String>, content: String?, phone: String?, typeId: String?) {
        val user = UserImpl.getCurrentUser()
        val userType = if (user != null) 2 else 1
        val version = AppUtils.getAppInfo(BaseApplication.instance).versionName
        FeedbackService.retrofitService.saveFeedback(DeviceImpl.getLatest()?.macAddress ?: "",
                imageUrls.getOrNull(0) ?: "", imageUrls.getOrNull(1) ?: "", imageUrls.getOrNull(2) ?: "",
                content, logUrl, phone, userType, user?.userId ?: "", version, typeId)
                .applySchedulers()
                .subscribe(object : HttpObserver<HttpModel<Any>>(view.mContext, true) {
                    override fun onRequestSuccess(data: HttpModel<Any>) {
                        Logger.writeLog(Logger.appLogDir, tag, "feedback saved, cost time : " + (System.currentTimeMillis() - startTime))
                        view.dismissUploadProgress()
                        view.dismissSubmitLoading()
                        view.showSubmitted()
                    }

                    override fun onRequestError(e: Throwable?) {
                        view.dismissUploadProgress()
                        view.dismissSubmitLoading()
                        view.showSubmitFailure()
                    }
                })
    }

    private fun zipLogs(dir: String, name: String): String {
        val zipPath = File(Logger.logDir).parent + File.separator + name + "_" + System.currentTimeMillis() + ".zip"
        FileLogUtils.zipLogs(dir, zipPath)
        return zipPath
    }

    /**
     * One feedback waiting for its app log upload: the pictures, text, contact and type id.
     */
    class UploadTask(val presenter: FeedBackPresenter, val param1: List<String>, val param2: String?,
                     val param3: String?, val param4: String?)

    /**
     * One feedback waiting for its watch log upload; flag tells whether watch logs were asked for.
     */
    class UploadResult(val presenter: FeedBackPresenter, val flag: Boolean, val param2: List<String>,
                       val param3: String?, val param4: String?, val param5: String?)

    companion object {

        /**
         * Dictionary id of the feedback types on the server.
         */
        const val FEEDBACK_TYPE_DICTIONARY_ID = "37"

        /**
         * The watch log is on the server: go on with the pictures and the feedback itself.
         */
        fun finishUpload(presenter: FeedBackPresenter, flag: Boolean, logUrl: String, paths: List<String>,
                         content: String?, phone: String?, typeId: String?) {
            Logger.writeLog(Logger.appLogDir, presenter.tag, "device log uploaded: " + flag + " " + logUrl)
            presenter.upload(logUrl, paths, content, phone, typeId)
        }
    }
}
