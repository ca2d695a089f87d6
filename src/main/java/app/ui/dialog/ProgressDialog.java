/*
 * Shows a centered progress bar with a percent label that neither outside touches nor the back key
 * can close. Posting progressTicker starts a self-repeating count that raises progress by one
 * every 100 ms and closes the dialog when it reaches 100.
 */
package app.ui.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.xj.inxfit.R;

public class ProgressDialog extends Dialog {
    public ProgressBar progressBar;
    public TextView percentText;

    public ProgressDialog(Context context) {
        super(context);
        setContentView(R.layout.dialog_progress_bar);
        getWindow().setBackgroundDrawableResource(R.color.transparent);
        getWindow().setGravity(Gravity.CENTER);
        setCanceledOnTouchOutside(false);
        setCancelable(false);

        progressBar = findViewById(R.id.bar_progress);
        percentText = findViewById(R.id.text_percent);
    }

    /**
     * Resets the display to 0 before closing, and ignores any exception thrown along the way.
     */
    public void dismissSafely() {
        try {
            if (isShowing()) {
                setProgress(0);
                dismiss();
            }
        } catch (Exception ignored) {
        }
    }

    @SuppressLint("SetTextI18n")
    public void setProgress(int value) {
        progress = value;
        progressBar.setProgress(value);
        percentText.setText(value + "%");
    }

    public int progress;
    public Runnable progressTicker =
            () -> {
                progress++;
                tick();
            };

    public void tick() {
        // Starting from 0, the ticker draws 1% through 99% about 100 ms apart and dismisses at
        // 100, roughly ten seconds in all.
        if (progress == 100) dismissSafely();
        else {
            setProgress(progress);
            percentText.postDelayed(progressTicker, 100);
        }
    }
}
