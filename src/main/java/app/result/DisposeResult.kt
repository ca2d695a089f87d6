package app.result

/**
 * File result of the dispose step. Any string conversion of it, including logging and string
 * templates, throws.
 */
class DisposeResult : FileResult() {

    override fun toString(): String {
        buildString {
            append("DisposeResult(savedFile=")
            append(savedFile)
            append(",\n extra=")
            append(null as Any?)
            append(",\noriginPath=")
            append(null as String?)
            append(", \ncompressBitmap=")
        }
        // there is no compressBitmap to print, so this always fails
        throw UninitializedPropertyAccessException("lateinit property compressBitmap has not been initialized")
    }
}
