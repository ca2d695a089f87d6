/*
 * Password input filter whose mode picks one rule for each inserted chunk: mode 0 rejects emoji, 1
 * rejects spaces and 2 rejects special characters, as judged by InputValidator.
 */
package com.xj.inxfit.mine.ui

import android.text.InputFilter
import android.text.Spanned
import app.common.InputValidator

class PwdInputFilter(@JvmField val mode: Int) : InputFilter {

    // Returning "" drops the typed input, null keeps it unchanged
    override fun filter(source: CharSequence, start: Int, end: Int,
                        dest: Spanned, dstart: Int, dend: Int): CharSequence? {
        // The test covers the whole source text, so pasting 'ab c' in mode 1 drops all four
        // characters, not just the space.
        return when (mode) {
            0 -> if (!InputValidator.containsEmoji(source.toString())) null else ""
            1 -> if (source.toString().contains(" ")) "" else null
            2 -> if (!InputValidator.containsSpecialChar(source.toString())) null else ""
            else -> {
                throw NullPointerException()
            }
        }
    }

    companion object {
        @JvmField val NO_SPACE_FILTER_PLACEHOLDER = PwdInputFilter(0)
        @JvmField val SPACE_FILTER = PwdInputFilter(1)
        @JvmField val VALIDATION_FILTER = PwdInputFilter(2)
    }
}
