/*
 * Builds the builders for picking and capturing photos. Each builder holds a reference to this
 * factory, and through it to the result launcher. The capture builder gets a fresh temporary file
 * in the app cache as soon as it is created.
 */
package app.pick.action

import app.activityresult.ResultLauncher
import app.work.CropBuilder
import app.work.TakePhotoBuilder
import com.xj.imagepick.DevUtil
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date

/**
 * 工厂
 */
class ActionFactory(val container: ResultLauncher) {

    val items = ArrayList<Any>()

    /**
     * create a pick builder
     *
     */
    fun createPickBuilder(): CropBuilder {
        val builder = CropBuilder(this)
        // The pick builder starts with no source file.
        builder.sourceFile = null
        return builder
    }

    /**
     * create a capture builder
     */
    fun createCaptureBuilder(): TakePhotoBuilder {
        val builder = TakePhotoBuilder(this)
        // The context is null when the launcher has no host activity. In that case the `!!` below
        // throws a NullPointerException, which then propagates to the caller.
        val context = container.getHostActivity()?.applicationContext

        try {
            // The directory name has second resolution, so two captures within the same second
            // share one directory.
            val timeStamp: String = SimpleDateFormat("yyyyMMdd_HHmmss").format(Date())
            val destDir: File = File(context?.cacheDir!!.path + "/" + timeStamp)
            if (!destDir.exists()) {
                // The result of mkdirs is not checked. If the directory is still missing,
                // createTempFile throws an IOException instead.
                destDir.mkdirs()
            }
            // createTempFile adds random characters between the prefix and the ".jpg" suffix, so
            // names stay distinct even inside a shared directory.
            val tmpFile = File.createTempFile("JPEG_" + timeStamp + "_demo", ".jpg", destDir)
            DevUtil.d("ImagePick", "capture: saveFilePath: ${tmpFile.path ?: "originUri is null"}")
            builder.targetFile = tmpFile
            return builder
        } catch (e: Exception) {
            // Every exception is rethrown unchanged, so any failure reaches the caller of this
            // method.
            throw e
        }
    }
}
