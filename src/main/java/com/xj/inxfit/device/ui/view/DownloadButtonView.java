/*
 * A download button drawn as a progress bar behind a text label, with an inProgress flag that
 * callers read to tell whether a download is running. setProgress and setTextEnable update that
 * flag along with the label's enabled state. setViewEnable also switches the colors, the
 * background and the progress bar's visibility.
 */
package com.xj.inxfit.device.ui.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.xj.inxfit.R;

public class DownloadButtonView extends ConstraintLayout {

    public View backgroundView;
    public ProgressBar progressBar;
    public TextView textView;
    public boolean inProgress;

    public DownloadButtonView(Context context) {
        this(context, null);
    }

    public DownloadButtonView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DownloadButtonView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // With this as root, inflate returns this view itself, so backgroundView, and the
        // background changes in setViewEnable, apply to the whole button.
        backgroundView = LayoutInflater.from(context).inflate(R.layout.view_download_button, this);

        progressBar = findViewById(R.id.progress_bar_view);
        textView = findViewById(R.id.text_view);

        if(attrs != null) {
            TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.DownloadButtonView, 0, 0);
            // Styleable index 1 gives the label and index 0 the in-progress flag, which defaults
            // to false; a button not in progress starts with the bar full at 100.
            String text = array.getString(1);
            boolean isInProgress = array.getBoolean(0, false);

            textView.setText(text);
            if(!isInProgress){
                progressBar.setProgress(100);
            }
            array.recycle();
        }
    }

    public void setInProgress(boolean inProgress){
        this.inProgress = inProgress;
    }

    public boolean isInProgress(){
        return inProgress;
    }

    /**
     * Any progress update marks the button busy and disables the label, which stays disabled until
     * setTextEnable(true) or setViewEnable(true) runs.
     */
    public void setProgress(int progress){
        inProgress = true;
        progressBar.setProgress(progress);
        textView.setEnabled(false);
    }

    public void setText(String text){
        textView.setText(text);
    }

    public void setText(int textRes){
        textView.setText(textRes);
    }

    public void setTextEnable(boolean enable){
        textView.setEnabled(enable);
        // The flag is the inverse of the label's enabled state, so enable false marks the button
        // in progress.
        inProgress = !enable;
    }

    public void setViewEnable(boolean isEnable){
        setTextEnable(isEnable);
        setEnabled(isEnable);
        if(!isEnable){
            progressBar.setVisibility(INVISIBLE);
            textView.setTextColor(getResources().getColor(R.color.gray_c9));
            backgroundView.setBackground(getResources().getDrawable(R.drawable.btn_enable_bg));
        } else {
            textView.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.theme_color_dark)));
            progressBar.setVisibility(VISIBLE);
            backgroundView.setBackground(new ColorDrawable(getResources().getColor(com.skateboard.zxinglib.R.color.transparent)));
        }
    }
}
