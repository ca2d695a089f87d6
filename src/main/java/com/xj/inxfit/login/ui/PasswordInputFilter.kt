/*
 * Provides password InputFilters, selected by kind, that reject an inserted chunk by returning an
 * empty string and accept it by returning null. Kind 0 rejects emoji, kind 1 rejects spaces and
 * kind 2 rejects special characters, as judged by InputValidator.
 */
package com.xj.inxfit.login.ui

import android.text.InputFilter
import android.text.Spanned

import app.common.InputValidator

class PasswordInputFilter(private val kind: Int) : InputFilter{
  companion object {
    val ALNUM_ONLY_FILTER = PasswordInputFilter(0)
    val NO_SPACE_FILTER = PasswordInputFilter(1)
    val CHARSET_FILTER = PasswordInputFilter(2)
  }

  /**
   * The check looks at the source text as a whole, so one bad character in a paste drops the
   * entire paste.
   */
  override fun filter(source: CharSequence, start: Int, end: Int, dest: Spanned, destStart: Int, destEnd: Int): CharSequence? {
    when (kind) {
      0 -> {
        return if (InputValidator.containsEmoji(source.toString())) "" else null
      }
      1 -> {
        return if (source.toString().contains(" ")) "" else null
      }
      2 -> {
        return if (InputValidator.containsSpecialChar(source.toString())) "" else null
      }
      else -> throw NullPointerException()
    }
  }


}
