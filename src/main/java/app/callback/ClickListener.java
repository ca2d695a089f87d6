package app.callback;

import android.view.View;

public interface ClickListener {
    /**
     * 点击回调
     *
     * @param view View
     */
    void onClick(View view);
}
