/*
 * View binding for the preview pager layout: bind casts the inflated root to InterceptLayout and
 * finds the background view, container and ViewPager2 by id, and getRoot hands back that root.
 */
package app.sport.picker.databinding;

import android.view.View;

import com.xj.inxfit.R;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.xj.imagepick.preview.widgets.BackgroundView;
import com.xj.imagepick.preview.widgets.InterceptLayout;

public final class PreviewPagerBinding implements ViewBinding{
  public final InterceptLayout rootView;

  public final BackgroundView backgroundView;

  public final ConstraintLayout container;

  public final ViewPager2 viewPager;

  public PreviewPagerBinding(InterceptLayout rootView, BackgroundView backgroundView, ConstraintLayout container, ViewPager2 viewPager) {
    this.rootView = rootView;
    this.backgroundView = backgroundView;
    this.container = container;
    this.viewPager = viewPager;
  }

  @Override
  public View getRoot() {
    return rootView;
  }

  /**
   * The binding of an inflated imageviewer_preview_pager layout.
   */
  public static PreviewPagerBinding bind(View root) {
    // Each child is looked up by its id under the given root; a missing id leaves that field null,
    // while a view of a different type throws ClassCastException.
    return new PreviewPagerBinding((InterceptLayout) root, (BackgroundView) root.findViewById(R.id.backgroundView), (ConstraintLayout) root.findViewById(R.id.container), (ViewPager2) root.findViewById(R.id.viewPager));
  }
}
