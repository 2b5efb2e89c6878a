/*
 * A toolbar with a triangle indicator that is placed by left margin alone and handles two or three
 * tabs. The tab count is read once, when the view is attached, so titles must be set before then.
 * Pager offsets move the indicator across the free width of its container, and a single params
 * object is reused for every move.
 */
package com.bradarix.tlx.widget.toolbar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.bradarix.tlx.R;
import com.bradarix.tlx.library.util.device.DimenUtil;

/**
 *
 * @function 带三角形指示器的Toolbar.
 */
public class TriangleIndicatorToolbar extends AbstractIndicatorToolbar {
    /**
     * mParams is created after the base constructor returns, so it is still null while initView
     * runs and is first used from onPageScrolled.
     */
    private LinearLayout.LayoutParams mParams ;
    private int count;
    public TriangleIndicatorToolbar(Context context) {
        super(context);
        mParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
    }

    public TriangleIndicatorToolbar(Context context, AttributeSet attrs) {
        super(context, attrs);
        mParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
    }

    public TriangleIndicatorToolbar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
    }

    @Override
    protected void initView() {
        // Focused titles are opaque white; unfocused titles are white with an alpha of 0x99.
        mTextFocusColor = 0xFFFFFFFF;
        mTextUnfocusColor = 0x99FFFFFF;
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DimenUtil.dpToPx(54.0F));
        View view = LayoutInflater.from(getContext()).inflate(R.layout.layout_triangle_indicator_toolbar, null);
        mIndicator = view.findViewById(R.id.indicator);
        textViewContainer = (LinearLayout) view.findViewById(R.id.tv_container);
        textViewContainer.removeAllViews();
        addView(view, params);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The count is cached at attach; titles added later do not change it.
        count = textViewContainer.getChildCount();
    }

    @Override
    protected void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        int indicatorContainerWidth = getIndicatorContainerWidth();
        int indicatorWidth = getIndicatorWidth();
        if (count == 3) {
            // With three tabs each page step covers half the free width. With 400 px free,
            // position 0 maps offsets 0..1 onto 0..200 and position 1 onto 200..400.
            if (mCurrentPageIndex == 0 && position == 0) {
                setMarginLeft((indicatorContainerWidth - indicatorWidth) * positionOffset / 2);
            } else if (mCurrentPageIndex == 1 && position == 0) {
                setMarginLeft((indicatorContainerWidth - indicatorWidth) * positionOffset / 2);
            } else if (mCurrentPageIndex == 1 && position == 1) {
                setMarginLeft((indicatorContainerWidth - indicatorWidth) * (1 + positionOffset) / 2);
            } else if (mCurrentPageIndex == 2 && position == 1) {
                setMarginLeft((indicatorContainerWidth - indicatorWidth) * (1 + positionOffset) / 2);
            } else if (mCurrentPageIndex == 0 && position == 1) {
                // These two cases follow the scrolled position, e.g. free 400 at offset 0.5 gives
                // 300 here and 100 below.
                setMarginLeft((indicatorContainerWidth - indicatorWidth) * (1 + positionOffset) / 2);
            } else if (mCurrentPageIndex == 2 && position == 0) {
                setMarginLeft((indicatorContainerWidth - indicatorWidth) * positionOffset / 2);
            }

        } else if (count == 2) {
            // With two tabs the whole free width is one step. Only position 0 moves the indicator;
            // callbacks at position 1 leave it in place.
            if (mCurrentPageIndex == 0 && position == 0) {
                setMarginLeft((int) ((getIndicatorContainerWidth() - getIndicatorWidth()) * positionOffset));
            } else if (mCurrentPageIndex == 1 && position == 0) {
                setMarginLeft((int) ((getIndicatorContainerWidth() - getIndicatorWidth()) * positionOffset));
            }
        }
    }

    private void setMarginLeft(float left) {
        // The float is truncated toward zero, and the same params instance is reapplied on each
        // move.
        mParams.leftMargin = (int) left;
        mIndicator.setLayoutParams(mParams);
    }
}
