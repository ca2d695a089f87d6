/*
 * Hosts a Lottie animation view inflated from a fixed layout and exposes it so callers can load
 * and play animations.
 */
package com.xj.inxfit.device.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.airbnb.lottie.LottieAnimationView;
import com.xj.inxfit.R;

public class BindStatusView extends ConstraintLayout {

    public LottieAnimationView animationView;

    public BindStatusView(Context context) {
        this(context, null);
    }

    public BindStatusView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BindStatusView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        LayoutInflater.from(context).inflate(R.layout.view_bind_status, this);

        animationView = findViewById(R.id.animation_view);
        // Lottie looks up the bitmap images that an animation references under this assets folder;
        // without it, animations with image layers cannot find them.
        animationView.setImageAssetsFolder("images");
    }
}
