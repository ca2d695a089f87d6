/*
 * A WebView that asks for a redraw every time it is measured, then measures exactly as WebView
 * does; the three constructors only pass their arguments on to WebView.
 */
package com.xj.inxfit.h5.view;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

//继承要改画布
public class CustomerWebView extends WebView {
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // invalidate() only schedules a redraw, so calling it before super.onMeasure still lets
        // the new measured size be used in that redraw.
        invalidate();
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public CustomerWebView(Context context) {
        super(context);
    }

    public CustomerWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomerWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
