/*
 * Adds a 15dp bottom offset under every RecyclerView item, converting it to pixels on each call.
 */
package com.bradarix.tlx.view.widget.recyclerview;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.bradarix.tlx.tools.util.DensityUtil;

public class DividerItemDecoration extends RecyclerView.ItemDecoration {

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(0, 0, 0, DensityUtil.dp2px(15.0F));
    }

}
