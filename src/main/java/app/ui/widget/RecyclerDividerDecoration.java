/*
 * Adds gaps between RecyclerView items and paints them with a drawable. getItemOffsets reserves a
 * right gap of spacing and a bottom gap of dividerSize for each item, and onDraw fills those same
 * gaps. Both paths share isLastRow, isLastColumn and isSpacingExcluded. Items in the last row get
 * no bottom gap and items in the last column no right gap. The first leadingCount and last
 * trailingCount adapter positions get neither. Grid, linear and staggered grid managers are
 * handled, and horizontal orientations swap the row and column tests.
 */
package app.ui.widget;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

public class RecyclerDividerDecoration extends RecyclerView.ItemDecoration {
    /** 竖线的宽度（右间距） */
    public int spacing = 10;
    /** 横线的高度（底间距） */
    public int dividerSize = 20;

    /** 开头不加分隔线的元素个数 */
    public int leadingCount = 0;
    /** 末尾不加分隔线的元素个数 */
    public int trailingCount = 0;

    /** 分隔线的颜色 */
    public Drawable divider = new ColorDrawable(0xFF888888);

    /**
     * Only right and bottom space is reserved, so each gap belongs to the item before it. Example:
     * in a vertical grid with spanCount 3 and 7 items, position 4 gets (0,0,10,20), position 5
     * ends a column and gets right 0, and position 6 lies in the last row and gets bottom 0.
     */
    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        ((RecyclerView.LayoutParams) view.getLayoutParams()).getViewLayoutPosition();
        // reset all values
        outRect.set(0, 0, 0, 0);
        // Excluded positions return with the zero rect set just above, so they take no space.
        if (isSpacingExcluded(parent, view)) {
            return;
        }
        int position = parent.getChildAdapterPosition(view);
        int spanCount = getSpanCount(parent);
        // This is the adapter's total item count, not the number of attached views; the helper
        // methods receive it as their childCount parameter.
        int itemCount = parent.getAdapter().getItemCount();
        int right = spacing, bottom = dividerSize;
        if (isLastRow(view, parent, position, spanCount, itemCount)) {
            bottom = 0;
        }
        if (isLastColumn(view, parent, position, spanCount, itemCount)) {
            right = 0;
        }
        outRect.set(0, 0, right, bottom);
    }

    /**
     * Draws in two passes, each inside its own save/restore with the same padding clip. The first
     * pass draws horizontal bands below items and the second draws vertical bands to their right.
     * The band sizes match the offsets from getItemOffsets, so the bands land in the reserved
     * gaps. onDraw runs before the item views are drawn, so items cover any overlap.
     */
    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        int left, top, right, bottom;

        // staggered（横向）, 在Item上方补画横线
        boolean staggeredHorizontal = false;
        // Horizontal staggered grids need an extra band above items that are not in the first
        // span.
        RecyclerView.LayoutManager manager = parent.getLayoutManager();
        if (manager instanceof StaggeredGridLayoutManager) {
            if (((StaggeredGridLayoutManager) manager).getOrientation() == StaggeredGridLayoutManager.HORIZONTAL) {
                staggeredHorizontal = true;
            }
        }

        // The save lets the clip below be undone by the matching restore at the end of this pass.
        c.save();

        int spanCount = getSpanCount(parent);
        int childCount = parent.getChildCount();
        int itemCount = parent.getAdapter().getItemCount();
        // drawing area
        if (parent.getClipToPadding()) {
            // will be clipped by padding
            c.clipRect(parent.getPaddingLeft(), parent.getPaddingTop(),
                    parent.getWidth() - parent.getPaddingRight(), parent.getHeight() - parent.getPaddingBottom());
        }

        // 横线：画在Item的下方
        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);

            int position = parent.getChildAdapterPosition(child);
            if (isSpacingExcluded(parent, child)) {
                continue;
            }
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();

            // In a vertical staggered grid isLastRow is always false, so every item there gets a
            // bottom band.
            if (!isLastRow(child, parent, position, spanCount, itemCount)) {
                // The band is widened by spacing unless the item ends a column, so it also fills
                // the corner where the right and bottom gaps meet. For example, a child spanning 0
                // to 100 with spacing 10 gets a band from 0 to 110.
                int extraRight = isLastColumn(child, parent, position, spanCount, itemCount) ? 0 : spacing;
                left = child.getLeft() - params.leftMargin;
                top = child.getBottom() + params.bottomMargin;
                right = child.getRight() + params.rightMargin + extraRight;
                bottom = top + dividerSize;
                divider.setBounds(left, top, right, bottom);
                divider.draw(c);
            }

            // For horizontal staggered layouts, a band is also drawn above the child unless p.getSpanIndex()
            // is 0.
            if (staggeredHorizontal) {
                // The cast holds because staggeredHorizontal is only true when the manager is a
                // StaggeredGridLayoutManager.
                StaggeredGridLayoutManager.LayoutParams p = (StaggeredGridLayoutManager.LayoutParams) child.getLayoutParams();

                if (p.getSpanIndex() != 0) {
                    left = child.getLeft() - params.leftMargin;
                    // The band sits in the dividerSize gap just above the child. Span index 0 is
                    // skipped because nothing lies above the first span.
                    top = child.getTop() + params.topMargin - dividerSize;
                    right = child.getRight() + params.rightMargin + spacing;
                    bottom = top + dividerSize;
                    divider.setBounds(left, top, right, bottom);
                    divider.draw(c);
                }
            }


        }
        // restore canvas
        c.restore();

        // staggered（纵向）, 在Item左侧补画竖线
        boolean staggeredVertical = false;
        // A vertical staggered grid needs an extra band to the left of items that are not in the
        // first span.
        if (manager instanceof StaggeredGridLayoutManager) {
            if (((StaggeredGridLayoutManager) manager).getOrientation() == StaggeredGridLayoutManager.VERTICAL) {
                staggeredVertical = true;
            }
        }
        // The first clip was dropped by restore, so it is applied again for this pass.
        c.save();

        if (parent.getClipToPadding()) {
            // will be clipped by padding
            c.clipRect(parent.getPaddingLeft(), parent.getPaddingTop(),
                    parent.getWidth() - parent.getPaddingRight(), parent.getHeight() - parent.getPaddingBottom());
        }
        // drawing area
        spanCount = getSpanCount(parent);
        childCount = parent.getChildCount();
        itemCount = parent.getAdapter().getItemCount();

        // 竖线：画在Item的右侧
        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);

            int position = parent.getChildAdapterPosition(child);
            if (isSpacingExcluded(parent, child)) {
                continue;
            }
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            // The vertical band runs down an extra dividerSize to fill the corner below the right
            // gap. It is cleared only for last-row items inside the next branch.
            int extraBottom = dividerSize;

            if (!isLastColumn(child, parent, position, spanCount, itemCount)) {
                if (isLastRow(child, parent, position, spanCount, itemCount)) {
                    extraBottom = 0;
                }
                // The band starts at the child's right edge plus its margin and is spacing wide,
                // the same as the right offset.
                left = child.getRight() + params.rightMargin;
                top = child.getTop() - params.topMargin;
                right = left + spacing;
                bottom = child.getBottom() + params.bottomMargin + extraBottom;
                divider.setBounds(left, top, right, bottom);
                divider.draw(c);
            }

            if (staggeredVertical) {
                StaggeredGridLayoutManager.LayoutParams p = (StaggeredGridLayoutManager.LayoutParams) child.getLayoutParams();
                if (p.getSpanIndex() != 0) {
                    // In a staggered grid, items in neighbouring spans do not line up, so the band
                    // drawn to the right of the previous span's item may not cover this item's
                    // full height. A band is therefore drawn spacing to the left of the child as
                    // well.
                    left = child.getLeft() + params.leftMargin - spacing;
                    top = child.getTop() - params.topMargin;
                    right = left + spacing;
                    bottom = child.getBottom() + params.bottomMargin + extraBottom;
                    divider.setBounds(left, top, right, bottom);
                    divider.draw(c);
                }

            }


        }
        // restore canvas
        c.restore();
    }

    /**
     * 获取LayoutManager支持的列数（行数）
     */
    public final int getSpanCount(RecyclerView parent) {
        // Stays -1 when the manager is none of the three types; isLastRow and isLastColumn then
        // only reach their final return false.
        int spanCount = -1;
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        // GridLayoutManager extends LinearLayoutManager, so it must be tested first or grids would
        // report 1.
        if (layoutManager instanceof GridLayoutManager) {
            spanCount = ((GridLayoutManager) layoutManager).getSpanCount();
        } else if (layoutManager instanceof LinearLayoutManager) {
            spanCount = 1;
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            spanCount = ((StaggeredGridLayoutManager) layoutManager).getSpanCount();
        }
        return spanCount;
    }

    /**
     * 是否是最后一行（没有底间距）
     */
    public final boolean isLastRow(View child, RecyclerView parent, int position, int spanCount, int childCount) {
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            // Leading and trailing items are removed from the count, and the position is shifted,
            // so the grid maths starts at the first decorated item. Each item counts as one cell;
            // span sizes are not read.
            int newChildCount = childCount - (leadingCount + trailingCount);
            int newPosition = position - leadingCount;
            if (((GridLayoutManager) layoutManager).getOrientation() == GridLayoutManager.VERTICAL) {
                // In a vertical grid rows fill across. The last row holds the final spanCount
                // items when the count divides evenly, and otherwise the remainder. Example: with
                // 10 items and spanCount 4, 10%4 is 2, so indices 8 and 9 are last.
                if (newChildCount % spanCount == 0) {
                    return newPosition >= newChildCount - spanCount;
                } else {
                    return newPosition >= newChildCount - (newChildCount % spanCount);
                }
            } else {
                // In a horizontal grid items fill down a column first, so an item is in the last
                // row when it ends a column; with spanCount 3 these are indices 2, 5 and 8.
                return (newPosition + 1) % spanCount == 0;
            }
        } else if (layoutManager instanceof LinearLayoutManager) {
            // A horizontal list never gets a bottom gap. A vertical list drops it only for its
            // last decorated position: with 5 items and trailingCount 1, that is position 3.
            return ((LinearLayoutManager) layoutManager).getOrientation() != LinearLayoutManager.VERTICAL
                    || position == childCount - trailingCount - 1;
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            // In a horizontal staggered grid the span with index spanCount-1 is the bottom row.
            StaggeredGridLayoutManager.LayoutParams params = (StaggeredGridLayoutManager.LayoutParams) child.getLayoutParams();
            if (((StaggeredGridLayoutManager) layoutManager).getOrientation() == StaggeredGridLayoutManager.VERTICAL) {
                return false;
            } else {
                return (params.getSpanIndex() + 1) % spanCount == 0;
            }
        }
        return false;
    }

    /**
     * 是否是最后一列（没有右间距）
     */
    public final boolean isLastColumn(View child, RecyclerView parent, int position, int spanCount, int childCount) {
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            int newChildCount = childCount - (leadingCount + trailingCount);
            int newPosition = position - leadingCount;
            if (((GridLayoutManager) layoutManager).getOrientation() == GridLayoutManager.VERTICAL) {
                // In a vertical grid every spanCount-th decorated item ends a row on the right;
                // with spanCount 3 these are indices 2, 5 and 8.
                return (newPosition + 1) % spanCount == 0;
            } else {
                // In a horizontal grid the last column is the final group of items, found with the
                // same arithmetic as the last row of a vertical grid.
                if (newChildCount % spanCount == 0) {
                    return newPosition >= newChildCount - spanCount;
                } else {
                    return newPosition >= newChildCount - (newChildCount % spanCount);
                }
            }
        } else if (layoutManager instanceof LinearLayoutManager) {
            // A vertical list never gets a right gap. A horizontal list drops it only for its last
            // decorated position.
            return ((LinearLayoutManager) layoutManager).getOrientation() == LinearLayoutManager.VERTICAL
                    || position == childCount - trailingCount - 1;
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            StaggeredGridLayoutManager.LayoutParams params = (StaggeredGridLayoutManager.LayoutParams) child.getLayoutParams();
            if (((StaggeredGridLayoutManager) layoutManager).getOrientation() == StaggeredGridLayoutManager.VERTICAL) {
                // The span with index spanCount-1 is the rightmost column; a horizontal staggered
                // grid never drops the right gap.
                return (params.getSpanIndex() + 1) % spanCount == 0;
            } else {
                return false;
            }
        }
        return false;
    }

    /**
     * 列表Item是否不加间距和分隔线
     */
    public final boolean isSpacingExcluded(RecyclerView parent, View view) {
        // A view being removed can report NO_POSITION (-1), which is below leadingCount whenever
        // leadingCount is 0 or more, so such views are excluded.
        int position = parent.getChildAdapterPosition(view);
        int childCount = parent.getAdapter().getItemCount();
        // 这里不用在意线性布局的列数或行数
        if (position < leadingCount) {
            return true;
        }
        // Example: with 10 items and trailingCount 2, positions 8 and 9 are excluded.
        if (position >= childCount - trailingCount) {
            return true;
        }
        return false;
    }

    /**
     * 设置分隔线的颜色
     */
    public void setDividerColor(int color) {
        // This replaces any custom drawable assigned to divider; it is drawn from the next onDraw
        // on.
        divider = new ColorDrawable(color);
    }

}
