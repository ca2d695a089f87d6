/*
 * View binding for a photo page item: bind takes an inflated layout whose root is a FrameLayout
 * and looks up the PhotoView2 by its id, and getRoot returns that root.
 */
package app.sport.picker.databinding;

import android.view.View;

import com.xj.inxfit.R;
import android.widget.FrameLayout;

import androidx.viewbinding.ViewBinding;

import com.xj.imagepick.preview.widgets.PhotoView2;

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

  /**
   * The binding of an inflated item_imageviewer_photo layout.
   */
  public static PhotoItemBinding bind(View root) {
    // A root of another type throws ClassCastException.
    return new PhotoItemBinding((FrameLayout) root, (PhotoView2) root.findViewById(R.id.photoView));
  }
}
