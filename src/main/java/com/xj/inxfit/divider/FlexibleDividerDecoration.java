/*
 * A base RecyclerView decoration that draws one divider below each row, or above it when a
 * LinearLayoutManager has reverse layout. In a grid, a row is one span group. The constructor
 * picks one of three drawing modes from a DividerBuilder. getItemOffsets reserves the divider's
 * thickness unless offsetInside is set. onDraw walks the visible children and skips hidden groups,
 * non-first spans and, optionally, the last group; it then draws into the rectangle or line
 * computed by getDividerBound. Thickness comes from measureSize after a cast to
 * CustomDividerDecoration, so a concrete subclass must be of that type.
 */
package com.xj.inxfit.divider;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.divider.ConstantProvider;
import app.ui.divider.CustomDividerDecoration;
import app.ui.divider.DefaultSizeProvider;
import app.ui.divider.FixedSizeProvider;

import androidx.core.view.ViewCompat;

public abstract class FlexibleDividerDecoration extends RecyclerView.ItemDecoration {

    /**
     * This theme attribute supplies the drawable used when no drawable provider is given.
     */
    public static final int[] ATTRS = new int[]{
            android.R.attr.listDivider
    };

    public ColorProvider colorProvider;
    public SizeProvider sizeProvider;
    public PaintProvider paintProvider;
    public DrawableProvider drawableProvider;
    public VisibilityProvider visibilityProvider;
    public DividerType dividerType = DividerType.DRAWABLE;
    public Paint dividerPaint;
    public boolean offsetInside;
    public boolean showLastDivider;

    public FlexibleDividerDecoration(DividerBuilder builder) {
        // Precedence is paint, then color, then drawable, so a color set on the builder overrides
        // a drawable and a paint overrides both.
        if (builder.paintProvider != null) {
            dividerType = DividerType.PAINT;
            paintProvider = builder.paintProvider;
        } else if (builder.colorProvider != null) {
            dividerType = DividerType.COLOR;
            colorProvider = builder.colorProvider;
            // In color mode this single Paint is reused, and its color and stroke width are reset
            // on every draw.
            dividerPaint = new Paint();
            sizeProvider = builder.sizeProvider != null ? builder.sizeProvider :
                    new DefaultSizeProvider(this);
        } else {
            // The theme drawable is read once, and the same instance is returned for every group.
            if (builder.drawableProvider == null) {
                final TypedArray a = builder.context.obtainStyledAttributes(ATTRS);
                Drawable divider = a.getDrawable(0);
                a.recycle();
                drawableProvider =
                        new DrawableProvider() {
                            @Override
                            public Drawable drawableProvider(int position, RecyclerView parent) {
                                return divider;
                            }
                        };
            } else {
                drawableProvider = builder.drawableProvider;
            }
            // In drawable mode the size provider is whatever the builder holds and may be null.
            sizeProvider = builder.sizeProvider;
        }
        // The builder's default visibility provider never hides a divider.
        visibilityProvider = builder.visibilityProvider;
        showLastDivider = builder.showLastDivider;
        offsetInside = builder.offsetInside;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        int itemCount = parent.getAdapter().getItemCount();
        int lastGroupSize = getLastGroupSize(parent);

        // 如果不显示最后的分割线，则忽略最后一组的布局处理
        if (!showLastDivider && position >= itemCount - lastGroupSize) {
            return;
        }

        // Visibility and size are decided per group: a grid row index, or the adapter position in
        // a list.
        int group = getGroupIndex(position, parent);
        if (visibilityProvider.shouldHideDivider(group, parent)) {
            return;
        }

        if (offsetInside) {
            // With offsetInside no space is reserved, and getDividerBound shifts the divider back
            // over the child instead.
            outRect.set(0, 0, 0, 0);
        } else {
            boolean reverseLayout = false;
            RecyclerView.LayoutManager manager = parent.getLayoutManager();
            if (manager instanceof LinearLayoutManager) {
                reverseLayout = ((LinearLayoutManager) manager).getReverseLayout();
            }
            // Reverse layout draws the divider above each child, so the space is reserved on top.
            if (reverseLayout) {
                outRect.set(0, ((CustomDividerDecoration) this).measureSize(group, parent), 0, 0);
            } else {
                outRect.set(0, 0, 0, ((CustomDividerDecoration) this).measureSize(group, parent));
            }
        }
    }

    @Override
    public void onDraw(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        RecyclerView.Adapter adapter = parent.getAdapter();
        if (adapter == null) {
            return;
        }
        int itemCount = adapter.getItemCount();
        int lastGroupSize = getLastGroupSize(parent);
        // lastPosition holds the highest adapter position handled so far.
        int lastPosition = -1;
        int group = -1;
        for (int i = 0, childCount = parent.getChildCount(); i < childCount; i++) {
            View childView = parent.getChildAt(i);
            final int position = parent.getChildAdapterPosition(childView);

            // Skip children whose position lies behind the last handled one.
            if (position < lastPosition) {
                continue;
            } else {
                lastPosition = position;
            }

            if (!showLastDivider && position >= itemCount - lastGroupSize) {
                continue;
            }

            // In a grid only the child in span 0 draws, so each row gets one full-width divider.
            if (isSecondOrMoreSpan(position, parent)) {
                continue;
            }

            group = getGroupIndex(position, parent);

            if (visibilityProvider.shouldHideDivider(group, parent)) {
                continue;
            }

            Rect bounds = getDividerBound(group, parent, childView, position);

            switch (dividerType) {
                case DRAWABLE:
                    // The drawable is stretched over the whole bounds rectangle.
                    Drawable drawable = drawableProvider.drawableProvider(group, parent);
                    drawable.setBounds(bounds);
                    drawable.draw(canvas);
                    break;
                case PAINT:
                    // In paint mode the provider's Paint replaces the field on each draw.
                    dividerPaint = paintProvider.getPaint(group, parent);
                    canvas.drawLine(bounds.left, bounds.top, bounds.right, bounds.bottom, dividerPaint);
                    break;
                case COLOR:
                    dividerPaint.setColor(((ConstantProvider) colorProvider).amount);
                    // The stroke is as thick as the size, and the line lies at the middle of the
                    // reserved gap.
                    dividerPaint.setStrokeWidth(sizeProvider.getSize(group, parent));
                    canvas.drawLine(bounds.left, bounds.top, bounds.right, bounds.bottom, dividerPaint);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Computes the bounds of the divider drawn for the given group.
     */
    private Rect getDividerBound(int Index, RecyclerView parent, View view, int position) {

        Rect bounds = new Rect(0, 0, 0, 0);
        final int left;
        final int right;
        int top;
        int bottom;

        // Adding the child's translation makes the divider move with an animating child.
        final int viewX = (int) ViewCompat.getTranslationX(view);
        final int viewY = (int) view.getTranslationY();
        RecyclerView.LayoutParams params =
                (RecyclerView.LayoutParams) view.getLayoutParams();
        // The divider spans the parent's padded width, not the child's width.
        left = parent.getPaddingLeft() + viewX;
        right = parent.getWidth() - parent.getPaddingRight() + viewX;

        // If it is reverseLayout, a divider will be drawn on top of each child.
        int size = ((CustomDividerDecoration) this).measureSize(Index, parent);
        boolean reverseLayout = false;
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        if (layoutManager instanceof LinearLayoutManager) {
            reverseLayout = ((LinearLayoutManager) layoutManager).getReverseLayout();
        }

        // Drawable mode gives a rectangle of thickness size just past the child's margin. For
        // example, child bottom 200, bottom margin 8 and size 4 give top 208 and bottom 212.
        if (dividerType == DividerType.DRAWABLE) {
            if (reverseLayout) {
                bottom = view.getTop() - params.topMargin + viewY;
                top = bottom - size;
            } else {
                top = view.getBottom() + params.bottomMargin + viewY;
                bottom = top + size;
            }
        } else {
            // Line modes give a zero-height line in the middle of the gap. With the same numbers,
            // center 2 puts the line at y 210, and a stroke of 4 then covers 208 to 212.
            int center = size / 2;
            if (reverseLayout) {
                top = view.getTop() - params.topMargin - center + viewY;
            } else {
                top = view.getBottom() + params.bottomMargin + center + viewY;
            }
            bottom = top;
        }

        // No gap was reserved, so the divider moves by size into the child it belongs to.
        if (offsetInside) {
            if (reverseLayout) {
                top += size;
                bottom += size;
            } else {
                top -= size;
                bottom -= size;
            }
        }

        bounds.left = left;
        bounds.top = top;
        bounds.right = right;
        bounds.bottom = bottom;

        return bounds;
    }

    /**
     * GridLayoutManager maps a position to its row through the span lookup; any other layout
     * treats each position as its own group.
     */
    public final int getGroupIndex(int position, RecyclerView parent) {
        int group = position;
        if (parent.getLayoutManager() instanceof GridLayoutManager) {
            GridLayoutManager layoutManager = (GridLayoutManager) parent.getLayoutManager();
            group = layoutManager.getSpanSizeLookup().getSpanGroupIndex(position,
                    layoutManager.getSpanCount());
        }

        return group;
    }

    private boolean isSecondOrMoreSpan(int position, RecyclerView parent) {
        if (parent.getLayoutManager() instanceof GridLayoutManager) {
            GridLayoutManager layoutManager = (GridLayoutManager) parent.getLayoutManager();
            int index =
                    layoutManager.getSpanSizeLookup().getSpanIndex(position, layoutManager.getSpanCount());
            return index > 0;
        }
        return false;
    }

    /**
     * Counts the items in the last grid row by scanning back to the last item in span 0. For
     * example, 8 items in 3 columns put item 6 in span 0, so the count is 8 - 6 = 2.
     */
    public final int getLastGroupSize(RecyclerView parent) {
        if (parent.getLayoutManager() instanceof GridLayoutManager) {
            GridLayoutManager layoutManager = (GridLayoutManager) parent.getLayoutManager();
            GridLayoutManager.SpanSizeLookup sizeLookup =
                    layoutManager.getSpanSizeLookup();
            int spanCount = layoutManager.getSpanCount();
            int itemCount = parent.getAdapter().getItemCount();
            for (int i = itemCount - 1; i >= 0; i--) {
                int index = sizeLookup.getSpanIndex(i, spanCount);
                if (index == 0) {
                    return itemCount - i;
                }
            }
        }
        // Lists, empty grids and grids with no item in span 0 all count one item as the last
        // group.
        return 1;
    }

    public enum DividerType {
        DRAWABLE, PAINT, COLOR
    }

    public interface ColorProvider {

    }

    /**
     * Returns the height or width size in pixels of a divider to be drawn in different
     * positions of the
     * RecyclerView.
     */
    public interface SizeProvider {

        int getSize(int position, RecyclerView parent);
    }

    public interface DrawableProvider {

        Drawable drawableProvider(int position, RecyclerView parent);
    }

    public interface VisibilityProvider {

        boolean shouldHideDivider(int position, RecyclerView parent);
    }

    public interface PaintProvider {

        Paint getPaint(int position, RecyclerView parent);
    }

    /**
     * The self-typed parameter lets the setters return the subclass builder, so calls can be
     * chained.
     */
    @SuppressWarnings("unchecked")
    public static class DividerBuilder<T extends DividerBuilder> {

        public ColorProvider colorProvider;
        public SizeProvider sizeProvider;
        public PaintProvider paintProvider;
        public DrawableProvider drawableProvider;
        public VisibilityProvider visibilityProvider =
                new VisibilityProvider() {
                    @Override
                    public boolean shouldHideDivider(int position, RecyclerView parent) {
                        return false;
                    }
                };
        /**
         * By default the last divider is not drawn and space is reserved outside each item.
         */
        public boolean showLastDivider = false;
        public boolean offsetInside = false;
        public Context context;
        public Resources resources;

        public DividerBuilder(Context context) {
            this.context = context;
            this.resources = context.getResources();
        }

        /**
         * One color for every divider; it takes precedence over a drawable.
         */
        public T color(int color) {
            colorProvider = new ConstantProvider(this, color);
            return (T) this;
        }

        /**
         * One thickness in pixels for every divider.
         */
        public T size(int size) {
            sizeProvider = new FixedSizeProvider(this, size);
            return (T) this;
        }
    }
}
