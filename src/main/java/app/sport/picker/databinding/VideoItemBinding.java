/*
 * View binding for a video page item: bind casts the inflated root to FrameLayout and finds the
 * cover ImageView and the ExoVideoView2 by id, and getRoot returns that root.
 */
package app.sport.picker.databinding;

import android.view.View;

import com.xj.inxfit.R;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.viewbinding.ViewBinding;

import com.xj.imagepick.preview.widgets.video.ExoVideoView2;

public final class VideoItemBinding implements ViewBinding{
  public final FrameLayout rootView;

  public final ImageView coverImage;

  public final ExoVideoView2 videoView;

  public VideoItemBinding(FrameLayout rootView, ImageView coverImage,
      ExoVideoView2 videoView) {
    this.rootView = rootView;
    this.coverImage = coverImage;
    this.videoView = videoView;
  }

  @Override
  public View getRoot() {
    return rootView;
  }

  /**
   * The binding of an inflated item_imageviewer_video layout.
   */
  public static VideoItemBinding bind(View root) {
    // An absent id leaves that field null, and a view of another type throws ClassCastException.
    return new VideoItemBinding((FrameLayout) root, (ImageView) root.findViewById(R.id.coverImage), (ExoVideoView2) root.findViewById(R.id.videoView));
  }
}
