/*
 * A LinearLayoutManager that sizes its RecyclerView to fit its items. onMeasure asks
 * measureScrapChild for each adapter position in turn. That method takes the item view from the
 * recycler, measures it, and writes its size with margins into the shared two-slot array, which
 * onMeasure then sums along the scroll direction.
 */
package com.bradarix.tlx.view.routine.viewholder;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.bradarix.tlx.module.order.view.impl.viewholder.OrderDetailPassengerViewHolder;

class MyLayoutManager extends LinearLayoutManager {

    /**
     * Scratch output for measureScrapChild: slot 0 is width and slot 1 is height, both including
     * margins. It is overwritten for each item.
     */
    private int[] mMeasuredDimension = new int[2];
    final OrderDetailPassengerViewHolder viewHolder;

    public MyLayoutManager(OrderDetailPassengerViewHolder viewHolder, Context context) {
        super(context);
        this.viewHolder = viewHolder;
    }

    public MyLayoutManager(OrderDetailPassengerViewHolder viewHolder, Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
        this.viewHolder = viewHolder;
    }

    // 测量指定位置子项的尺寸(含外边距)
    private void measureScrapChild(RecyclerView.Recycler recycler, int position, int widthSpec,
                                   int heightSpec, int[] measuredDimension) {
        // getViewForPosition creates or reuses the view and binds it, so the adapter's data must
        // be ready when measuring happens.
        View view = recycler.getViewForPosition(position);
        if (view != null) {
            RecyclerView.LayoutParams p = (RecyclerView.LayoutParams) view.getLayoutParams();
            // The parent's padding is subtracted before the child's own width and height layout
            // params are applied.
            view.measure(ViewGroup.getChildMeasureSpec(widthSpec,
                    getPaddingLeft() + getPaddingRight(),
                    p.width),
                    ViewGroup.getChildMeasureSpec(heightSpec,
                            getPaddingTop() + getPaddingBottom(),
                            p.height));
            measuredDimension[0] = view.getMeasuredWidth() + p.leftMargin + p.rightMargin;
            measuredDimension[1] = view.getMeasuredHeight() + p.bottomMargin + p.topMargin;
            // The view goes back to the recycler so later layout passes can reuse it.
            recycler.recycleView(view);
        }
    }

    // 按子项累加尺寸，使列表随内容自适应大小
    @Override
    public void onMeasure(RecyclerView.Recycler recycler, RecyclerView.State state, int widthSpec, int heightSpec) {
        final int widthMode = View.MeasureSpec.getMode(widthSpec);
        final int heightMode = View.MeasureSpec.getMode(heightSpec);

        final int widthSize = View.MeasureSpec.getSize(widthSpec);
        final int heightSize = View.MeasureSpec.getSize(heightSpec);

        int width = 0;
        int height = 0;
        for (int i = 0; i < getItemCount(); i++) {
            // Along the scroll direction the child gets an UNSPECIFIED spec, so it reports its
            // natural size; across it, the parent's spec is passed through.
            measureScrapChild(recycler, i,
                    getOrientation() == HORIZONTAL
                            ? View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED) : widthSpec,
                    getOrientation() == HORIZONTAL
                            ? heightSpec : View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                    mMeasuredDimension);

            // Example, vertical: three items 40, 50 and 60 px tall including margins give a height
            // of 150, and the width is taken from the first item only.
            if (getOrientation() == HORIZONTAL) {
                width += mMeasuredDimension[0];
                if (i == 0) {
                    height = mMeasuredDimension[1];
                }
            } else {
                height += mMeasuredDimension[1];
                if (i == 0) {
                    width = mMeasuredDimension[0];
                }
            }
        }
        // EXACTLY replaces the summed size with the spec size and falls through into empty cases;
        // AT_MOST and UNSPECIFIED keep the sum. With no items, both stay 0 unless the mode is
        // EXACTLY.
        switch (widthMode) {
            case View.MeasureSpec.EXACTLY:
                width = widthSize;
            case View.MeasureSpec.AT_MOST:
            case View.MeasureSpec.UNSPECIFIED:
        }

        switch (heightMode) {
            case View.MeasureSpec.EXACTLY:
                height = heightSize;
            case View.MeasureSpec.AT_MOST:
            case View.MeasureSpec.UNSPECIFIED:
        }

        setMeasuredDimension(width, height);
    }
}
