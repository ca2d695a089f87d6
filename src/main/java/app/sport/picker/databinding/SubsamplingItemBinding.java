/*
 * View binding for one subsampling page item: bind casts the inflated root to FrameLayout and
 * finds the SubsamplingScaleImageView2 by its id, and getRoot returns that root.
 */
package app.sport.picker.databinding;

import android.view.View;

import com.xj.inxfit.R;
import android.widget.FrameLayout;

import androidx.viewbinding.ViewBinding;

import com.xj.imagepick.preview.widgets.SubsamplingScaleImageView2;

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

  /**
   * The binding of an inflated item_imageviewer_subsampling layout.
   */
  public static SubsamplingItemBinding bind(View root) {
    // If the id is absent the field is null; a root or child of another type throws
    // ClassCastException.
    return new SubsamplingItemBinding((FrameLayout) root, (SubsamplingScaleImageView2) root.findViewById(R.id.subsamplingView));
  }
}
