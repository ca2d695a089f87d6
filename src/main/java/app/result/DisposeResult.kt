package app.result

/**
 * File result of the dispose step. Its string form, used by logging and string templates,
 * describes the saved file.
 */
class DisposeResult : FileResult() {

    override fun toString(): String {
        return buildString {
            append("DisposeResult(savedFile=")
            append(savedFile)
            append(",\n extra=")
            append(null as Any?)
            append(",\noriginPath=")
            append(null as String?)
            append(", \ncompressBitmap=")
            // there is no compressBitmap to print
            append("null)")
        }
    }
}
