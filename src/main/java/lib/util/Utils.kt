package lib.util

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import app.ble.util.ByteUtils
import app.rx.RxSchedulers
import com.xj.inxfit.utils.AppUtils
import io.reactivex.Observable

/**
 * Helpers of the dial editor: sizes, tinted images, schedulers and the byte forms of numbers.
 */
object Utils {

    @JvmStatic
    fun dp2px(context: Context?, dp: Float): Int = AppUtils.dp2px(context, dp)

    @JvmStatic
    fun dp2pxInt(context: Context?, dp: Int): Int = AppUtils.dp2px(context, dp)

    /**
     * The drawable resource as a bitmap with every visible pixel in color (e.g. the time digits
     * in the chosen text colour).
     */
    @JvmStatic
    fun tintBitmap(context: Context, resId: Int, color: Int): Bitmap {
        val source = BitmapFactory.decodeResource(context.resources, resId)
        val result = Bitmap.createBitmap(source.width, source.height, Bitmap.Config.ARGB_8888)
        val paint = Paint(Paint.ANTI_ALIAS_FLAG)
        paint.colorFilter = PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN)
        Canvas(result).drawBitmap(source, 0f, 0f, paint)
        return result
    }

    @JvmStatic
    fun <T> applySchedulers(observable: Observable<T>): Observable<T> = RxSchedulers.applySchedulers(observable)

    @JvmStatic
    fun intToBytes(value: Int): ByteArray = ByteUtils.intToBytes(value, 4)

    @JvmStatic
    fun shortToBytes(value: Short): ByteArray = ByteUtils.shortToBytes(value)

    /**
     * A chunk of the dial picture as it goes into a data packet. The tree gives no encoding for
     * it; the picture is already in the watch's RGB565 form (the XJ path writes the same bytes
     * to the watch unchanged), so the chunk goes out as it is, as a copy.
     */
    @JvmStatic
    fun encodeChunk(chunk: ByteArray): ByteArray = chunk.copyOf()
}
