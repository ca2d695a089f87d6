package app.sport.picker.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.viewbinding.ViewBinding;

import com.xj.imagepick.preview.widgets.PhotoView2;

/**
 * Holds the FrameLayout root and its PhotoView2. getRoot returns the frame.
 */
public final class PhotoItemBinding implements ViewBinding{
  public final FrameLayout rootView;

  public final PhotoView2 photoView;

  public PhotoItemBinding(FrameLayout rootView, PhotoView2 photoView) {
    this.rootView = rootView;
    this.photoView = photoView;
  }

  @Override
  public View getRoot() {
    return rootView;
  }
}
