/*
 * Base for results that end in a file on disk, kept in the nullable savedFile.
 */
package app.result

import java.io.File

open class FileResult : BaseResult() {
    /**
     * 最终保存文件
     */
    @JvmField
    var savedFile: File? = null
}
