package app.ui.ext

import android.content.Context
import android.text.Spannable
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import androidx.core.content.ContextCompat
import app.callback.ClickListener
import app.common.NoUnderlineClickableSpan

/**
 * Makes range[0] until range[1] of this text clickable, without underline; the TextView showing it
 * needs LinkMovementMethod for the taps to arrive.
 */
fun Spannable.setClickSpan(listener: ClickListener, range: IntArray) {
    setSpan(NoUnderlineClickableSpan(listener), range[0], range[1], Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
}

/**
 * Colours range[0] until range[1] of spannable with the colour resource colorRes.
 */
fun Context.setColorSpan(spannable: Spannable, colorRes: Int, range: IntArray) {
    spannable.setSpan(ForegroundColorSpan(ContextCompat.getColor(this, colorRes)), range[0], range[1],
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
}
