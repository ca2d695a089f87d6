/*
 * Describes the result of picking an image: the picked content Uri plus an optional local file
 * path.
 */
package app.result

import android.net.Uri

class PickResult : BaseResult() {
    lateinit var originUri: Uri
    @JvmField
    var localPath: String? = null
    /**
     * originUri must be set first, since reading an unset lateinit property throws.
     */
    override fun toString(): String = buildString {
        append("PickResult(")
        append(" extra=")
        append(null as Any?)
        append(",\noriginUri=")
        append(originUri)
        append(",\n localPath='")
        append(localPath)
        append("')")
    }
}
