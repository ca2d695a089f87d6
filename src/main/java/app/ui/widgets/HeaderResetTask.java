/*
 * Runnable that empties a ProgressRefreshHeader's title and hides its progress bar, so it can be
 * posted to run later.
 */
package app.ui.widgets;

import android.view.View;

public class HeaderResetTask implements Runnable {
    public final ProgressRefreshHeader header;

    public HeaderResetTask(ProgressRefreshHeader header) {
        this.header = header;
    }
    @Override
    public void run() {
        header.titleText.setText("");
        header.progressBar.setVisibility(View.GONE);
    }
}
