package com.bradarix.tlx.widget.cascadingmenu;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.util.HashMap;
import java.util.Map;

/**
 * Draws a section header above the first row of each section, and keeps the header of the topmost
 * section pinned to the top of the list until the next section's header pushes it out. Sections
 * and header views come from a {@link StickyHeaderAdapter}; a header is built once per letter.
 */
public class StickyHeaderDecoration extends RecyclerView.ItemDecoration {

    private final StickyHeaderAdapter adapter;
    private final Map<String, RecyclerView.ViewHolder> headerCache = new HashMap<>();

    public StickyHeaderDecoration(StickyHeaderAdapter adapter) {
        this.adapter = adapter;
    }

    /**
     * A row starts a section when it is the first row or its letter differs from the row above.
     */
    private boolean hasHeader(int position) {
        if (position == 0) {
            return true;
        }
        String letter = adapter.getLetter(position);
        String previous = adapter.getLetter(position - 1);
        return letter == null ? previous != null : !letter.equalsIgnoreCase(previous);
    }

    @SuppressWarnings("unchecked")
    private View getHeader(RecyclerView parent, int position) {
        String letter = adapter.getLetter(position);
        String key = letter == null ? "" : letter.toUpperCase();
        RecyclerView.ViewHolder holder = headerCache.get(key);
        if (holder != null) {
            return holder.itemView;
        }

        holder = adapter.onCreateHeaderViewHolder(parent);
        adapter.onBindHeaderViewHolder(holder, position);
        View header = holder.itemView;
        ViewGroup.LayoutParams params = header.getLayoutParams();
        if (params == null) {
            params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            header.setLayoutParams(params);
        }

        int parentWidth = parent.getWidth() > 0 ? parent.getWidth() : parent.getMeasuredWidth();
        int width = parentWidth - parent.getPaddingLeft() - parent.getPaddingRight();
        int widthSpec = View.MeasureSpec.makeMeasureSpec(Math.max(width, 0), View.MeasureSpec.EXACTLY);
        int heightSpec = ViewGroup.getChildMeasureSpec(
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), 0, params.height);
        header.measure(widthSpec, heightSpec);
        header.layout(0, 0, header.getMeasuredWidth(), header.getMeasuredHeight());

        // Kept only once the list has a width, so the header is not stuck at a wrong size.
        if (width > 0) {
            headerCache.put(key, holder);
        }
        return header;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        if (position != RecyclerView.NO_POSITION && hasHeader(position)) {
            outRect.set(0, getHeader(parent, position).getMeasuredHeight(), 0, 0);
        } else {
            outRect.set(0, 0, 0, 0);
        }
    }

    @Override
    public void onDrawOver(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        int left = parent.getPaddingLeft();
        int listTop = parent.getPaddingTop();
        boolean stickyDrawn = false;
        int childCount = parent.getChildCount();

        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            if (position == RecyclerView.NO_POSITION) {
                continue;
            }

            int top;
            View header;
            if (!stickyDrawn) {
                // The topmost row's section header stays at the top of the list.
                header = getHeader(parent, position);
                int headerHeight = header.getMeasuredHeight();
                top = Math.max(listTop, child.getTop() - headerHeight);
                for (int j = i + 1; j < childCount; j++) {
                    View next = parent.getChildAt(j);
                    int nextPosition = parent.getChildAdapterPosition(next);
                    if (nextPosition != RecyclerView.NO_POSITION && hasHeader(nextPosition)) {
                        int nextHeaderTop = next.getTop() - getHeader(parent, nextPosition).getMeasuredHeight();
                        if (nextHeaderTop < top + headerHeight) {
                            top = nextHeaderTop - headerHeight;
                        }
                        break;
                    }
                }
                stickyDrawn = true;
            } else if (hasHeader(position)) {
                header = getHeader(parent, position);
                top = child.getTop() - header.getMeasuredHeight();
            } else {
                continue;
            }

            int saveCount = canvas.save();
            canvas.translate(left, top);
            header.draw(canvas);
            canvas.restoreToCount(saveCount);
        }
    }
}
