/*
 * Forwards clicks to the title bar's rightTextClickListener, and does nothing when it is null.
 */
package app.ui.widgets;

import android.view.View;

import com.xj.inxfit.widget.TitleBar;

public class TitleBarRightListener implements View.OnClickListener {
    public final TitleBar titleBar;

    public TitleBarRightListener(TitleBar titleBar) {
        this.titleBar = titleBar;
    }
    @Override
    public void onClick(View v) {
        if (titleBar.rightTextClickListener != null) {
            titleBar.rightTextClickListener.onClick();
        }

    }
}
