/*
 * Computes per-item spacing for grid and staggered-grid RecyclerViews, so columns get equal-width
 * items separated by the given pixel spacing. getItemOffsets derives each item's column, row and
 * full-span status from the layout manager and splits the horizontal spacing between left and
 * right by column. It then adds top and bottom spacing depending on whether outer edges are
 * included. Items before startPosition and the last endOffset items get no offset, and the
 * instance keeps firstRowEnd and spanCount between calls.
 */
package app.ui.divider;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

public class GridItemDecoration extends RecyclerView.ItemDecoration {

    /**
     * With the default of 1, the last item is skipped.
     */
    public int endOffset = 1;//不绘制的结尾数量
    public int startPosition;//从第几个item开始绘制分割线
    /**
     * Index, counted from startPosition, of the first full-span item seen within a staggered
     * grid's first row; -1 until one is found.
     */
    public int firstRowEnd = -1;
    public int spacing;
    public int spanCount;//列数
    public boolean includeEdge;

    /**
     *
     * @param spacing 像素
     * @param includeEdge 是否包含边缘
     */
    public GridItemDecoration(int spacing, boolean includeEdge) {
        this.spacing = spacing;
        this.includeEdge = includeEdge;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int itemCount = state.getItemCount();
        int itemPosition = parent.getChildAdapterPosition(view);
        // Example: 10 items with endOffset 1 give lastChildPosition 8, so item 9 and any item
        // before startPosition return with zero offsets.
        int lastChildPosition = itemCount - endOffset - 1;
        if (itemPosition < startPosition || itemPosition > lastChildPosition) {
            return;
        }
        //列索引，第几列，从0开始
        int columnIndex;
        //行索引，第几行，从0开始
        int rowIndex = -1;
        //该view是否占满全行
        boolean fullSpan;

        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();

        if (layoutManager instanceof GridLayoutManager) {
            GridLayoutManager gridLayoutManager = (GridLayoutManager) layoutManager;
            GridLayoutManager.SpanSizeLookup spanSizeLookup = gridLayoutManager.getSpanSizeLookup();
            //item总共占的列数
            int spanCount = gridLayoutManager.getSpanCount();
            //每个item占的列数
            int spanSize = spanSizeLookup.getSpanSize(itemPosition);
            // Counts columns in units of this item's span size: 4 spans with span size 2 give 2
            // columns, and span index 2 becomes column 1.
            this.spanCount = spanCount / spanSize;
            //当前item处于第几列
            columnIndex = spanSizeLookup.getSpanIndex(itemPosition, spanCount);
            columnIndex /= spanSize;
            rowIndex = spanSizeLookup.getSpanGroupIndex(itemPosition, spanCount)-startPosition;
            fullSpan = false;
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            StaggeredGridLayoutManager.LayoutParams params = (StaggeredGridLayoutManager.LayoutParams) view.getLayoutParams();
            columnIndex = params.getSpanIndex();
            fullSpan = params.isFullSpan();
            // Staggered grids leave rowIndex at -1, which sends them to the first-row checks below
            // based on itemCount1 and firstRowEnd. Other layout managers take the same path, using
            // column 0 and the spanCount already stored.
            spanCount = ((StaggeredGridLayoutManager) layoutManager).getSpanCount();
        } else {
            columnIndex = 0;
            fullSpan = false;
        }

        // Position counted from startPosition, used to tell whether an item falls in the first
        // row.
        int itemCount1=itemPosition-startPosition;

        if (includeEdge) {
            if (fullSpan) {
                outRect.left = 0;
                outRect.right = 0;
            } else {
                //计算规则比较复杂，把它们拆解分来看就比较清晰了
                //值分别是 spacing - column * ((1f / spanCount) * spacing), (column + 1) * ((1f / spanCount) * spacing)
                //为了避免除不尽，所以先乘后除
                outRect.left = spacing - columnIndex * spacing / spanCount;
                outRect.right = (columnIndex + 1) * spacing / spanCount;
            }

            // In a grid only the first row gets a top inset, and bottom is always added, so rows
            // are separated by one spacing.
            if (rowIndex > -1) {
                if (rowIndex < 1 && itemCount1 < spanCount) {
                    outRect.top = spacing;
                }
            } else {
                // The first full-span item among the first spanCount items marks where the first
                // row ends; that item and those after it get no top inset here.
                if (firstRowEnd == -1 && itemCount1 < spanCount) {
                    if (fullSpan) {
                        firstRowEnd = itemCount1;
                    }
                }
                if (!((firstRowEnd != -1 && itemCount1 >= firstRowEnd) || itemCount1 >= spanCount)) {
                    //如果是第一行
                    outRect.top = spacing;
                }
            }
            outRect.bottom = spacing;
        } else {
            if (fullSpan) {
                outRect.left = 0;
                outRect.right = 0;
            } else {
                // Example with spacing 30 and 3 columns: left/right are 0/20, 10/10 and 20/0,
                // giving 30 between columns and none at the edges.
                outRect.left = columnIndex * spacing / spanCount;
                outRect.right = spacing - (columnIndex + 1) * spacing / spanCount;
            }

            // Without edges, only rows after the first get a top inset and no bottom is set, so
            // spacing appears only between rows.
            if (rowIndex > -1) {
                if (rowIndex >= 1) {
                    outRect.top = spacing;
                }
            } else {
                if (firstRowEnd == -1 && itemCount1 < spanCount) {
                    if (fullSpan) {
                        firstRowEnd = itemCount1;
                    }
                }
                // Adds a top inset to items past the first spanCount. Every item except the first
                // also gets one once a full-span item has been recorded, or when the item itself
                // spans fully.
                if (itemCount1 >= spanCount || (firstRowEnd != -1 && itemCount1 != 0) || (fullSpan && itemCount1 != 0)) {
                    outRect.top = spacing;
                }
            }
        }
    }

}
