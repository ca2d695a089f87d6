/*
 * A ClickableSpan that forwards clicks to an optional ClickListener and draws its text without
 * underline; because super.updateDrawState is not called, the default link colour is not applied
 * either.
 */
package app.common;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import app.callback.ClickListener;

/**
 * 没有下划线点击字体
 */

public final class NoUnderlineClickableSpan extends ClickableSpan {

    public final ClickListener clickListener;

    public NoUnderlineClickableSpan(ClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void onClick(View widget) {
        if (this.clickListener != null) {
            this.clickListener.onClick(widget);
        }
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        ds.setUnderlineText(false);
    }
}
