/*
 * Keeps a CircleProgress in step with a running ValueAnimator: each frame copies the animated
 * value into the widget, derives currentProgress from it and redraws.
 */
package app.ui.widgets;

import android.animation.ValueAnimator;

import com.xj.inxfit.widget.CircleProgress;

public class CircleProgressListener implements ValueAnimator.AnimatorUpdateListener {
    public final CircleProgress progress;
    public CircleProgressListener(CircleProgress progress) {
        this.progress = progress;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // The cast needs an animator built from float values, or it throws ClassCastException; a
        // value of 1800 with a maxProgress of 100 gives a currentProgress of 50.
        progress.animatedValue = (Float) animation.getAnimatedValue();
        progress.currentProgress = progress.maxProgress * progress.animatedValue / 3600;

        // Redraws with the new progress.
        progress.invalidate();
    }
}
