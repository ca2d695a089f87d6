package com.xj.inxfit.views;

import app.ui.widget.RulerFlingHelper;

/**
 * Hands the pixel steps of RulerFlingHelper's scroller to the wheel it belongs to.
 */
public class RulerWheel$FlingCallback implements RulerFlingHelper.ScrollCallback {
    public final RulerWheel this$0;

    public RulerWheel$FlingCallback(RulerWheel wheel) {
        this.this$0 = wheel;
    }

    public void onScroll(int pixels) {
        this$0.doScroll(pixels);
    }
}
