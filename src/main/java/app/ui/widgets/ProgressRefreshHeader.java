/*
 * Pull-to-refresh header for SmartRefreshLayout that shows progress as a percentage. The
 * constructor inflates header_refresh once and caches its icon, title and progress bar.
 * onStateChanged swaps the arrow, text and spinner as the pull moves through its states. While
 * refreshing it shows the public percent field, so callers must set percent before the Refreshing
 * state is reached. onFinish clears the view and percent for the next pull.
 */
package app.ui.widgets;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.scwang.smart.refresh.layout.api.RefreshHeader;
import com.scwang.smart.refresh.layout.api.RefreshKernel;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.scwang.smart.refresh.layout.constant.SpinnerStyle;
import com.xj.inxfit.R;

public class ProgressRefreshHeader implements RefreshHeader {
    public Context context;
    public boolean isLoading;
    /**
     * Read only when Refreshing begins, so later changes appear only on the next refresh.
     */
    public int percent;
    public View rootView;
    public Handler handler;
    public ImageView iconView;
    public ProgressBar progressBar;
    public TextView titleText;

    /**
     * findViewById returns null when an id is missing from header_refresh, and later calls on that
     * view would then throw.
     */
    public ProgressRefreshHeader(Context context) {
        this.handler = new Handler(Looper.getMainLooper());
        this.context = context;
        this.rootView = LayoutInflater.from(context).inflate(R.layout.header_refresh, null);
        this.iconView = (ImageView) this.rootView.findViewById(R.id.icon_View);
        this.titleText = (TextView) this.rootView.findViewById(R.id.title_Text);
        this.progressBar = (ProgressBar) this.rootView.findViewById(R.id.progress_Bar);
    }

    @Override
    public void setPrimaryColors(int... colors) {
    }

    @Override
    public SpinnerStyle getSpinnerStyle() {
        // Translate makes the header move with the content instead of staying fixed behind it.
        return SpinnerStyle.Translate;
    }

    @Override
    public View getView() {
        return this.rootView;
    }

    @Override
    public void onMoving(boolean isDragging, float dragPercent, int offset, int height, int maxDragHeight) {
    }

    @Override
    public boolean isSupportHorizontalDrag() {
        return false;
    }

    @Override
    public void onHorizontalDrag(float percentX, int offsetX, int offsetMax) {
    }

    @Override
    public void onStartAnimator(RefreshLayout layout, int height, int maxDragHeight) {
        // Shows the spinner when the layout begins its refresh animation, before the Refreshing
        // state text is set.
        this.progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void onInitialized(RefreshKernel kernel, int height, int maxDragHeight) {
    }

    @Override
    public void onReleased(RefreshLayout layout, int height, int maxDragHeight) {
    }

    @Override
    public int onFinish(RefreshLayout layout, boolean success) {
        // Hides the spinner and resets percent to 0, so the next refresh starts at "0%".
        this.progressBar.setVisibility(View.GONE);
        this.percent = 0;
        this.titleText.setText("");
        // Tells the layout how many milliseconds to wait before closing the header.
        return 500;
    }

    @Override
    public void onStateChanged(RefreshLayout layout, RefreshState oldState, RefreshState newState) {
        switch (newState) {
            // Both idle and pulling reset to the down arrow with the spinner hidden, which also
            // undoes a previous Refreshing state.
            case None:
            case PullDownToRefresh:
                this.titleText.setText(this.context.getString(R.string.message_header_pull));
                this.iconView.setVisibility(View.VISIBLE);
                this.progressBar.setVisibility(View.GONE);
                this.iconView.setImageResource(R.drawable.ic_arrow);
                return;
            // Keeps the same text but flips the arrow up; visibility stays as the pulling state
            // left it.
            case ReleaseToRefresh:
                this.titleText.setText(this.context.getString(R.string.message_header_pull));
                this.iconView.setImageResource(R.drawable.ic_arrow_up);
                return;
            case Refreshing:
                this.isLoading = true;
                TextView textView = this.titleText;
                String string = this.context.getString(R.string.message_header_progress);
                // The percent is formatted with a "%" suffix, so 40 becomes "40%" in
                // message_header_progress. That string needs a placeholder for the value to
                // appear.
                textView.setText(String.format(string, this.percent + "%"));
                this.progressBar.setVisibility(View.VISIBLE);
                this.iconView.setVisibility(View.GONE);
                return;
            // Other states leave the view unchanged; onFinish does the reset.
            default:
                return;
        }
    }
}
