/*
 * Adds a 15dp bottom gap only between content items of a SwipeRefreshView.WrapAdapter, skipping
 * headers, footers and the last item before the footers.
 */
package com.bradarix.tlx.view.widget.recyclerview;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.bradarix.tlx.tools.util.DensityUtil;
import com.bradarix.tlx.view.widget.recyclerview.refreshview.SwipeRefreshView;

public class RefreshDividerItemDecoration extends RecyclerView.ItemDecoration {
    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int margin = DensityUtil.dp2px(15.0F);
        int position = ((RecyclerView.LayoutParams) view.getLayoutParams()).getViewLayoutPosition();
        // The adapter is cast to WrapAdapter, so this decoration works only with that adapter.
        int headCount = ((SwipeRefreshView.WrapAdapter) parent.getAdapter()).getHeadersCount();
        int footCount = ((SwipeRefreshView.WrapAdapter) parent.getAdapter()).getFootersCount();

        // Example with 2 headers, 1 footer and 10 items: positions 2 to 7 get the gap because 7 <
        // 10 - 1 - 1, while position 8 (the last content item) and the footer at 9 get none. For
        // positions outside the range, outRect is left unchanged.
        if (position >= headCount && position < parent.getAdapter().getItemCount() - footCount - 1) {
            outRect.set(0, 0, 0, margin);
        }

    }
}
