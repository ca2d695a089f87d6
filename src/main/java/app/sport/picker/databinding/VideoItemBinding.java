package app.sport.picker.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.viewbinding.ViewBinding;

import com.xj.imagepick.preview.widgets.video.ExoVideoView2;

/**
 * Holds the FrameLayout root, its cover ImageView and the ExoVideoView2. getRoot returns the
 * frame.
 */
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
}
