/*
 * Result of taking a photo; it carries only savedFile, and toString prints extra as a constant
 * null.
 */
package app.result

class TakeResult : FileResult() {
    override fun toString(): String = buildString {
        append("TakeResult(savedFile=")
        append(savedFile)
        append(", \nextra=")
        append(null as Any?)
        append(')')
    }
}
