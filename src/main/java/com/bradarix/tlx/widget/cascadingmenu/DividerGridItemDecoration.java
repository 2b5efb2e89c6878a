/*
 * Adds spacing to grid-style RecyclerView items: every item gets 15dp below it, and also 15dp to
 * its right unless it sits in the last column. The span count comes from a GridLayoutManager or a
 * StaggeredGridLayoutManager. With any other layout manager the span count is -1, isLastColumn
 * returns false, and every item gets both offsets.
 */
package com.bradarix.tlx.widget.cascadingmenu;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;

import com.bradarix.tlx.library.util.device.DimenUtil;

/**
 * 网格列表分割线
 */
public class DividerGridItemDecoration extends RecyclerView.ItemDecoration {

    private static final int[] ATTRS = new int[]{android.R.attr.listDivider};

    public DividerGridItemDecoration(Context context) {
        final TypedArray typedArray = context.obtainStyledAttributes(ATTRS);
        typedArray.recycle();
    }

    // 判断spanCount(每列)
    private int getSpanCount(RecyclerView parent) {
        // Stays -1 unless the layout manager is one of the two grid types.
        int spanCount = -1;
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            spanCount = ((GridLayoutManager) layoutManager).getSpanCount();
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            spanCount = ((StaggeredGridLayoutManager) layoutManager)
                    .getSpanCount();
        }
        return spanCount;
    }

    // 判断最后一列
    private boolean isLastColumn(RecyclerView parent, int pos, int spanCount,
                                 int childCount) {
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        // Positions run across rows, so every spanCount-th item ends a row; with spanCount 3,
        // position 2 gives 3 % 3 == 0 and is the last column, while position 4 gives 5 % 3 == 2
        // and is not.
        if (layoutManager instanceof GridLayoutManager) {
            if ((pos + 1) % spanCount == 0) {// 如果是最后一列，则不需要绘制右边
                return true;
            }
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            int orientation = ((StaggeredGridLayoutManager) layoutManager)
                    .getOrientation();
            if (orientation == StaggeredGridLayoutManager.VERTICAL) {
                if ((pos + 1) % spanCount == 0) {// 如果是最后一列，则不需要绘制右边
                    return true;
                }
            } else {
                // In a horizontal staggered grid, columns follow the scroll direction, so the
                // items after the last full group are the last column; with 7 items and spanCount
                // 3, childCount becomes 6 and only position 6 qualifies.
                childCount = childCount - childCount % spanCount;
                if (pos >= childCount) {// 如果是最后一列，则不需要绘制右边
                    return true;
                }
            }
        }
        return false;
    }

    // 判断最后一行
    private boolean isLastRaw(RecyclerView parent, int pos, int spanCount,
                              int childCount) {
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            // Rounds the count down to a multiple of spanCount; with 8 items and spanCount 3 this
            // gives 6, so positions 6 and 7 count as the last row.
            childCount = childCount - childCount % spanCount;
            if (pos >= childCount){// 如果是最后一行，则不需要绘制底部
                return true;
            }
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            // A horizontal staggered grid ends a row at every spanCount-th item, the mirror of the
            // vertical column test above.
            int orientation = ((StaggeredGridLayoutManager) layoutManager)
                    .getOrientation();
            // StaggeredGridLayoutManager 且纵向滚动
            if (orientation == StaggeredGridLayoutManager.VERTICAL) {
                childCount = childCount - childCount % spanCount;
                // 如果是最后一行，则不需要绘制底部
                if (pos >= childCount) {
                    return true;
                }
            } else {// StaggeredGridLayoutManager 且横向滚动
                // 如果是最后一行，则不需要绘制底部
                if ((pos + 1) % spanCount == 0) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public void getItemOffsets(Rect outRect, int itemPosition, RecyclerView parent) {
        // Reads the adapter's item count on every call, so the last-column test for horizontal
        // staggered grids follows the current data size.
        int childCount = parent.getAdapter().getItemCount();
        int spanCount = getSpanCount(parent);

        // Only the last-column test is used here; every item gets the 15dp bottom offset.
        if(isLastColumn(parent, itemPosition, spanCount, childCount)){
            outRect.set(0, 0, 0, DimenUtil.dpToPx(15.0F));
        }else {
            outRect.set(0, 0, DimenUtil.dpToPx(15.0F), DimenUtil.dpToPx(15.0F));
        }
    }
}
