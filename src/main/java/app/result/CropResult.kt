/*
 * Describes crop output: it inherits savedFile and adds the source file and the cropped bitmap.
 */
package app.result

import android.graphics.Bitmap
import java.io.File

class CropResult : FileResult() {
    var originFile: File? = null

    /**
     * 裁剪框范围内的bitmap回调
     */
    lateinit var cropBitmap: Bitmap

    /**
     * Reading cropBitmap here throws UninitializedPropertyAccessException if it was never
     * assigned; extra always prints as null.
     */
    override fun toString(): String = buildString {
        append("CropResult(savedFile=")
        append(savedFile)
        append(",\n extra=")
        append(null as Any?)
        append(",\noriginFile=")
        append(originFile)
        append(", \ncompressBitmap=")
        append(cropBitmap)
        append(')')
    }
}
