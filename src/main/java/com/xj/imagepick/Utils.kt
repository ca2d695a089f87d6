package com.xj.imagepick

import android.content.Context
import android.net.Uri
import android.os.Build
import android.provider.MediaStore
import androidx.core.content.FileProvider
import app.activityresult.ResultLauncher
import app.status.StatusProvider
import java.io.File
import java.io.FileOutputStream

/**
 * File and host helpers of the image pick steps.
 */
object Utils {

    /**
     * Whether the result host still lives: not destroyed (status 8) and its activity not finishing.
     */
    @JvmStatic
    fun isHostAvailable(host: StatusProvider): Boolean {
        if (host.status == 8) return false
        val activity = (host as? ResultLauncher)?.getHostActivity() ?: return false
        return !activity.isFinishing
    }

    /**
     * A uri the camera app may write file to: a FileProvider uri (authority <package>.provider)
     * from Android 7 on, a file uri before.
     */
    @JvmStatic
    fun createUriFromFile(context: Context, file: File): Uri =
        if (Build.VERSION.SDK_INT >= 24) {
            FileProvider.getUriForFile(context, context.packageName + ".provider", file)
        } else {
            Uri.fromFile(file)
        }

    /**
     * A local file path for a picked image uri: the file itself for file uris, the media store
     * path where it is given, else a copy in the cache folder.
     */
    @JvmStatic
    fun uriToImagePath(context: Context, uri: Uri): String? {
        if ("file" == uri.scheme) return uri.path
        context.contentResolver.query(uri, arrayOf(MediaStore.Images.Media.DATA), null, null, null)?.use { cursor ->
            val index = cursor.getColumnIndex(MediaStore.Images.Media.DATA)
            if (index >= 0 && cursor.moveToFirst()) {
                val path = cursor.getString(index)
                if (path != null && File(path).canRead()) return path
            }
        }
        val target = File(context.cacheDir, "pick_" + System.currentTimeMillis() + ".jpg")
        context.contentResolver.openInputStream(uri)?.use { input ->
            FileOutputStream(target).use { input.copyTo(it) }
        } ?: return null
        return target.path
    }
}
