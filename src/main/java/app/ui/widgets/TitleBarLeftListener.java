/*
 * Forwards clicks to the title bar's backClickListener, and does nothing when it is null.
 */
package app.ui.widgets;

import android.view.View;

import com.xj.inxfit.widget.TitleBar;

public class TitleBarLeftListener implements View.OnClickListener {
    public final TitleBar titleBar;
    public TitleBarLeftListener(TitleBar titleBar) {
        this.titleBar = titleBar;
    }

    @Override
    public void onClick(View v) {
        if (titleBar.backClickListener != null) {
            titleBar.backClickListener.onClick();
        }
    }
}
