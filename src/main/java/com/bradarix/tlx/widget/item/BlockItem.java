/*
 * Vertical card block that inflates a title, a spacer used when there is no title, and a content
 * container, then sends one-argument addView calls into that container so callers can stack rows
 * under the title. setTitle switches between the title and the spacer, and getFieldItemCount
 * reports how many rows the block holds.
 */
package com.bradarix.tlx.widget.item;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bradarix.tlx.R;
import com.bradarix.tlx.library.util.string.StringUtil;

public class BlockItem extends LinearLayout {

    protected TextView tvTitle;
    protected LinearLayout llContent;
    protected View vEmpty;

    public BlockItem(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public BlockItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BlockItem(Context context) {
        super(context);
        init();
    }

    private void init() {
        setOrientation(VERTICAL);
        LayoutInflater.from(getContext()).inflate(R.layout.item_block, this);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        vEmpty = findViewById(R.id.v_empty);
        llContent = (LinearLayout) findViewById(R.id.ll_block_container);
    }

    /**
     * Empty text hides the title and shows the spacer in its place; non-empty text does the
     * reverse, so exactly one of the two is visible after each call.
     */
    public void setTitle(String title) {
        if (!StringUtil.isEmpty(title)) {
            tvTitle.setText(title);
            tvTitle.setVisibility(View.VISIBLE);
            vEmpty.setVisibility(View.GONE);
        } else {
            tvTitle.setVisibility(View.GONE);
            vEmpty.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Only this one-argument overload is redirected into the content container; views added
     * through the other addView overloads go directly into this LinearLayout.
     */
    @Override
    public void addView(View child) {
        llContent.addView(child);
    }

    /**
     * A lone SelectPassengerItem counts as its own inner item count; otherwise each direct child
     * of the container counts once, so an empty block gives 0 and three rows give 3.
     */
    public int getFieldItemCount() {
        if(llContent.getChildCount() == 1 && llContent.getChildAt(0) instanceof SelectPassengerItem) {
            return ((SelectPassengerItem) llContent.getChildAt(0)).getItemCount();
        } else {
            return llContent.getChildCount();
        }
    }
}
