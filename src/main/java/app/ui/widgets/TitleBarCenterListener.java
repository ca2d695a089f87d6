/*
 * Forwards any click to the title bar's rightImageClickListener, and does nothing while that
 * listener is null.
 */
package app.ui.widgets;

import android.view.View;

import com.xj.inxfit.widget.TitleBar;

public class TitleBarCenterListener implements View.OnClickListener {
    public final TitleBar titleBar;

    public TitleBarCenterListener(TitleBar titleBar) {
        this.titleBar = titleBar;
    }
    @Override
    public void onClick(View v) {
        if (titleBar.rightImageClickListener != null) {
            titleBar.rightImageClickListener.onClick();
        }
    }
}
