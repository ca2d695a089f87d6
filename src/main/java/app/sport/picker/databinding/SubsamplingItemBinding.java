package app.sport.picker.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.viewbinding.ViewBinding;

import com.xj.imagepick.preview.widgets.SubsamplingScaleImageView2;

/**
 * Holds the FrameLayout root and its SubsamplingScaleImageView2. getRoot returns the frame, not
 * the image view.
 */
public final class SubsamplingItemBinding implements ViewBinding{
  public final FrameLayout rootView;

  public final SubsamplingScaleImageView2 subsamplingView;

  public SubsamplingItemBinding(FrameLayout rootView,
      SubsamplingScaleImageView2 subsamplingView) {
    this.rootView = rootView;
    this.subsamplingView = subsamplingView;
  }

  @Override
  public View getRoot() {
    return rootView;
  }
}
