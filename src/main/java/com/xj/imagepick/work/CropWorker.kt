/*
 * perform finds the source file and host on the calling thread. It then runs crop on the executor
 * kept in ExecutorHolder and posts the result or error to the main thread. A missing source or
 * host is reported at once, before any work starts. crop decodes the whole file and draws the
 * chosen centre part into a new bitmap of the builder's size, then writes it to the cache folder.
 */
package com.xj.imagepick.work

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.Rect
import android.graphics.RectF
import android.os.Handler
import android.os.Looper
import app.activityresult.ResultLauncher
import app.callback2.WorkCallback
import app.executor.ExecutorHolder
import app.pick.action.Action
import app.result.CropResult
import app.result.PickResult
import app.result.TakeResult
import app.work.CropBuilder
import com.xj.imagepick.crop.CropImageView
import com.xj.imagepick.exception.BaseException
import java.io.File
import java.io.FileOutputStream
import java.util.concurrent.Executors

/**
 * The crop step: cuts the centre of the image the step before gave (a taken photo or a picked
 * one, or builder.sourceFile) to the builder's width:height, scales it to that size, rounds it for
 * the circle style and saves it as a JPEG (PNG for the circle) in the cache folder.
 */
class CropWorker(val container: ResultLauncher, val builder: CropBuilder) : Action<Any?, CropResult> {

    /**
     * Results are posted to the main looper, so the callback runs on the UI thread whatever thread
     * did the work.
     */
    private val mainHandler = Handler(Looper.getMainLooper())

    override fun perform(input: Any?, callback: WorkCallback<CropResult>) {
        // Any other input, null included, falls back to builder.sourceFile.
        val source: File? = when (input) {
            is TakeResult -> input.savedFile
            is PickResult -> input.localPath?.let { File(it) }
            else -> builder.sourceFile
        }
        if (source == null || !source.exists()) {
            callback.onError(BaseException("no image to crop"))
            return
        }
        val context = container.getHostActivity()
        if (context == null) {
            callback.onError(BaseException("host is gone"))
            return
        }
        // When no executor is stored, the first crop makes a single-thread one and stores it for
        // later calls.
        val executor = ExecutorHolder.executor ?: Executors.newSingleThreadExecutor().also {
            ExecutorHolder.executor = it
        }
        // cacheDir is read before the worker runs, so the background work needs only a File.
        val cacheDir = context.cacheDir
        executor.execute {
            try {
                val result = crop(source, cacheDir)
                mainHandler.post { callback.onSuccess(result) }
            } catch (e: Exception) {
                mainHandler.post { callback.onError(e) }
            }
        }
    }

    private fun crop(source: File, cacheDir: File): CropResult {
        val bitmap = BitmapFactory.decodeFile(source.path) ?: throw BaseException("cannot decode " + source.path)
        val width = builder.width
        val height = builder.height
        // The largest centred part of the image with the target's aspect ratio.
        val scale = minOf(bitmap.width.toFloat() / width, bitmap.height.toFloat() / height)
        val cutWidth = (width * scale).toInt()
        val cutHeight = (height * scale).toInt()
        val left = (bitmap.width - cutWidth) / 2
        val top = (bitmap.height - cutHeight) / 2
        val output = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(output)
        val paint = Paint(Paint.ANTI_ALIAS_FLAG or Paint.FILTER_BITMAP_FLAG)
        val circle = builder.cropStyle == CropImageView.Style.CIRCLE
        // The oval is drawn first; SRC_IN then keeps bitmap pixels only inside it, leaving the
        // corners transparent, which is why the circle is saved as PNG.
        if (circle) {
            canvas.drawOval(RectF(0f, 0f, width.toFloat(), height.toFloat()), paint)
            paint.xfermode = PorterDuffXfermode(PorterDuff.Mode.SRC_IN)
        }
        canvas.drawBitmap(bitmap, Rect(left, top, left + cutWidth, top + cutHeight), Rect(0, 0, width, height), paint)
        // Only the decoded source is recycled; output stays alive because it is returned in
        // cropBitmap.
        bitmap.recycle()
        val target = File(cacheDir, "crop_" + System.currentTimeMillis() + if (circle) ".png" else ".jpg")
        FileOutputStream(target).use {
            // PNG is lossless and ignores the quality value, so 90 affects only the JPEG.
            output.compress(if (circle) Bitmap.CompressFormat.PNG else Bitmap.CompressFormat.JPEG, 90, it)
        }
        val result = CropResult()
        result.originFile = source
        result.savedFile = target
        result.cropBitmap = output
        return result
    }
}
