/*
 * Shows a percentage count for a history load that climbs by one every 100 ms and is then closed
 * by a caller. Making the view visible starts progressTicker, which counts up from progress and
 * stops at 95 while holdAt95 is false (about 9.5 s from 0). setLoadingStatus then lets the count
 * run to 100 and show a completion text, requests a finish, or hides the view outright. Each of
 * these paths ends in finishLoading, which hides the view, resets progress to 0 and calls the
 * listener. All timing is done by posting runnables on this view.
 */
package com.xj.inxfit.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.xj.inxfit.R;
import com.xj.inxfit.db.UserImpl;

public class HistoryLoadingView extends LinearLayout {


    /**
     * Current count, from 0 to 100; only finishLoading sets it back to 0, so showing the view
     * again without that resumes from the old count.
     */
    public int progress = 0;
    public TextView percentText;
    public boolean loadingVisible;
    /**
     * While false the ticker stops at 95; setLoadingStatus sets it true for status 1 and for
     * unknown codes and false for status 0, and finishLoading leaves it unchanged.
     */
    public boolean holdAt95;
    public OnFinishProgressListener finishListener;
    /**
     * Set by status 0 and cleared in finishLoading; while it is true every tick ends the loading
     * instead of counting.
     */
    public boolean finishRequested;

    public interface OnFinishProgressListener {
        void onFinish();
    }

    public HistoryLoadingView(Context context) {
        this(context, null);
    }

    public HistoryLoadingView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HistoryLoadingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.layout_load_status, this);
        percentText = findViewById(R.id.tv_loading_percent);
        ProgressBar progressBar = findViewById(R.id.progressBar);

        percentText.setText(getContext().getString(R.string.sync_prompt_content,
                progress + "%"));
    }

    public Runnable progressTicker = new Runnable() {
        @Override
        public void run() {
            // A requested finish wins over the count: a 500 ms wait, then scheduleFinish adds
            // another 500 ms, so the view closes about 1.1 s after setLoadingStatus(0), counting
            // the ticker's own 100 ms delay.
            if (finishRequested) {
                postDelayed(() -> {
                    loadingVisible = false;
                    scheduleFinish(HistoryLoadingView.this);
                }, 500);
                return;
            }
            // Nothing is reposted here, so the loop ends until setLoadingStatus posts the ticker
            // again; starting from 0 this point is reached after 95 ticks.
            if (progress >= 95 && !holdAt95) {
                return;
            }
            // Reached only with holdAt95 true; the two 500 ms waits keep the completion text on
            // screen for about a second before finishLoading.
            if (progress == 100) {
                percentText.setText(R.string.sync_prompt_complete);
                postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        loadingVisible = false;
                        postDelayed(() -> finishLoading(), 500);
                    }
                }, 500);
                return;
            }
            // Each tick reposts itself, so the count advances one percent per 100 ms; from 95 it
            // reaches 100 in 5 ticks.
            progress++;
            percentText.setText(getContext().getString(R.string.sync_prompt_content, progress + "%"));
            postDelayed(progressTicker, 100);
        }
    };

    /**
     * Static helper that posts finishLoading on the given view 500 ms later.
     */
    public static void scheduleFinish(HistoryLoadingView host) {
        host.postDelayed(() -> host.finishLoading(), 500);
    }

    /**
     * Hiding goes through the overridden setVisibility, which starts nothing for GONE; clearing
     * finishRequested lets the next showing count normally.
     */
    public void finishLoading() {
        loadingVisible = false;
        finishRequested = false;
        setVisibility(GONE);
        progress = 0;
        if (finishListener != null) {
            finishListener.onFinish();
        }
    }

    /**
     * Status 1 lets the count run on to 100, status 0 requests a finish (seen by the next tick, also
     * when the count had stopped at 95), and any other value stops the count and hides the view
     * after 500 ms. The call is ignored unless the view is visible.
     */
    public void setLoadingStatus(int status) {
        int visibility = getVisibility();
        if (visibility != VISIBLE) {
            return;
        }
        // A ticker still counting is taken off first, so one loop runs at a time.
        removeCallbacks(progressTicker);
        if (status == 1) {
            holdAt95 = true;
            postDelayed(progressTicker, 100);
        } else if (status == 0) {
            finishRequested = true;
            loadingVisible = false;
            holdAt95 = false;
            percentText.setText(R.string.sync_prompt_confirmed);
            postDelayed(progressTicker, 100);
        } else {
            loadingVisible = false;
            holdAt95 = true;
            postDelayed(() -> finishLoading(), 500);
        }
    }

    public void setOnFinishProgressListener(OnFinishProgressListener listener) {
        this.finishListener = listener;
    }

    @Override
    public void setVisibility(int visibility) {
        // When UserImpl.isSpecialUser() is true the call is dropped, so the view keeps its current
        // visibility and no count starts.
        if (!UserImpl.isSpecialUser()) {
            int before = getVisibility();
            super.setVisibility(visibility);

            // Only a change from not visible to visible starts the ticker, so repeated VISIBLE
            // calls do not post extra loops.
            if (visibility == VISIBLE && before != VISIBLE) {
                loadingVisible = true;
                percentText.setText(getContext().getString(R.string.sync_prompt_content,
                        progress + "%"));

                postDelayed(progressTicker, 100);
            }
        }
    }
}
