/*
 * Pull-to-refresh header for SmartRefreshLayout with a plain loading message and no percentage. It
 * inflates header_refresh once and caches the icon, title and progress bar. onStateChanged shows
 * an arrow that points down while pulling and up when release will refresh, and swaps to a spinner
 * while refreshing. onFinish hides the spinner and clears the text.
 */
package app.ui.widgets;

import android.content.Context;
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

public class SimpleRefreshHeader implements RefreshHeader {
    public Context context;
    public View rootView;
    public ImageView iconView;
    public ProgressBar progressBar;
    public TextView titleText;

    /**
     * A missing id in header_refresh leaves that field null, and later calls on it would throw.
     */
    public SimpleRefreshHeader(Context context) {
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
        // The header moves with the content while it is pulled.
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
        // Shows the spinner as soon as the refresh animation starts.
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
        // Clears the header, then asks the layout to wait 500 ms before closing it.
        this.progressBar.setVisibility(View.GONE);
        this.titleText.setText("");
        return 500;
    }

    @Override
    public void onStateChanged(RefreshLayout layout, RefreshState oldState, RefreshState newState) {
        switch (newState) {
            // Idle and pulling share one reset: down arrow shown, spinner hidden, pull message
            // shown.
            case None:
            case PullDownToRefresh:
                this.titleText.setText(this.context.getString(R.string.message_header_pull_refresh));
                this.iconView.setVisibility(View.VISIBLE);
                this.progressBar.setVisibility(View.GONE);
                this.iconView.setImageResource(R.drawable.ic_arrow);
                return;
            case ReleaseToRefresh:
                // Only the arrow changes direction; visibility stays as the pull state set it.
                this.titleText.setText(this.context.getString(R.string.message_header_pull_refresh));
                this.iconView.setImageResource(R.drawable.ic_arrow_up);
                return;
            case Refreshing:
                // Uses the setText(int) overload, so the resource is resolved by the TextView
                // itself.
                this.titleText.setText(R.string.message_header_loading);
                this.progressBar.setVisibility(View.VISIBLE);
                this.iconView.setVisibility(View.GONE);
                return;
            // Other states leave the view as it is.
            default:
                return;
        }
    }
}
