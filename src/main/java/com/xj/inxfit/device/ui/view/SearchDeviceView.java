/*
 * A search and connection status panel built from a Lottie animation, a title, a subtitle, a
 * cancel text and a retry button. Clicks on the retry button and the cancel text are passed to an
 * optional SearchResultListener. A retry first switches the panel to its connecting state and then
 * notifies the listener. A cancel only notifies the listener and leaves the panel unchanged.
 */
package com.xj.inxfit.device.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.airbnb.lottie.LottieAnimationView;
import com.xj.inxfit.R;

/**
 * 搜索，连接状态控件
 */
public class SearchDeviceView extends ConstraintLayout implements View.OnClickListener {

    public LottieAnimationView animationView;

    public TextView titleTextView;        // 标题

    public TextView subtitleTextView;

    public TextView actionTextView;      // 取消按钮

    public Button retryButton;

    public SearchResultListener listener;

    public SearchDeviceView(Context context) {
        this(context, null);
    }

    public SearchDeviceView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SearchDeviceView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(2131558576, this);
        animationView = findViewById(R.id.animationView);
        // Lottie loads the images referenced by the animation JSON from this assets folder.
        animationView.setImageAssetsFolder("images");
        titleTextView = findViewById(R.id.searchTitle);
        subtitleTextView = findViewById(R.id.searchSubtitle);
        actionTextView = findViewById(R.id.searchNoFound);
        retryButton = findViewById(R.id.searchRetry);

        retryButton.setOnClickListener(this);
        actionTextView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.searchRetry:
                // The panel switches before the listener runs, so the connecting state appears
                // even when no listener is set.
                showConnecting();
                if (listener != null) {
                    listener.onRetry();
                }
                break;
            case R.id.searchNoFound:
                if (listener != null) {
                    listener.onCancel();
                }
                break;
        }
    }

    /**
     * Clicks are forwarded here from onClick; either callback is skipped while the listener is
     * null.
     */
    public interface SearchResultListener {

        void onRetry();

        void onCancel();
    }

    public void setOnSearchResultListener(SearchResultListener listener) {
        this.listener = listener;
    }

    // 显示连接中状态
    public void showConnecting() {
        // The animation file is read from assets and loops until it is replaced. The cancel text
        // is shown and the retry button hidden, so only cancel is available while connecting.
        animationView.setAnimation("anim_connect.json");
        animationView.loop(true);
        animationView.playAnimation();
        titleTextView.setText(2131821223);
        subtitleTextView.setText(2131821222);
        actionTextView.setVisibility(View.VISIBLE);
        retryButton.setVisibility(View.GONE);
    }
}
