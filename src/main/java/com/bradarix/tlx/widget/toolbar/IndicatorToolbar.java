/*
 * A concrete toolbar that inflates a title, a tab container and a bar indicator, and handles one
 * or two tabs. While the pager scrolls, it sets the indicator's left margin. With two tabs it also
 * blends the indicator's width between the measured widths of the two titles. Setters toggle the
 * title and container visibility, and background colour is routed to the inflated root.
 */
package com.bradarix.tlx.widget.toolbar;

import android.content.Context;
import android.support.annotation.StringRes;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bradarix.tlx.R;
import com.bradarix.tlx.library.util.device.DimenUtil;

public class IndicatorToolbar extends AbstractIndicatorToolbar {

    private TextView tvTitle;
    private View view;
    private View mViewContainer;


    public IndicatorToolbar(Context context) {
        super(context);
    }

    public IndicatorToolbar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public IndicatorToolbar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void initView() {
        // Colours are ARGB; the background has an alpha of 0xFA.
        mBackgroundColor = 0xFAFAFAFA;//全局背景
        mTextFocusColor = 0xFF25292F;//选中文字颜色
        mTextUnfocusColor = 0xFF646E7A;//未选中文字颜色
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DimenUtil.dpToPx(48.0F));
        view = LayoutInflater.from(getContext()).inflate(R.layout.layout_indicator_toolbar, null);
        view.setBackgroundColor(mBackgroundColor);
        textViewContainer = (LinearLayout) view.findViewById(R.id.tv_container);
        // The layout's placeholder children are cleared, so titles added by setCharSequence start
        // at index 0.
        textViewContainer.removeAllViews();
        mViewContainer = view.findViewById(R.id.container);
        tvTitle = (TextView) view.findViewById(R.id.tv_title);
        mIndicator = view.findViewById(R.id.indicator);
        // The inflated root spans the full width and is 48 dp tall.
        addView(view, params);
    }

    //这里调整indicator的位移
    @Override
    protected void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // The offset is scaled over the free travel: an inner width of 300, an indicator of 60 and
        // an offset of 0.5 give a left margin of 120. Other combinations of page and position
        // leave the indicator unchanged.
        if (mCurrentPageIndex == 0 && position == 0) {
            setMarginLeft((int) ((getIndicatorContainerWidth() - getIndicatorWidth()) * positionOffset), positionOffset);
        } else if (mCurrentPageIndex == 1 && position == 0) {
            setMarginLeft((int) ((getIndicatorContainerWidth() - getIndicatorWidth()) * positionOffset), positionOffset);
        } else if (mCurrentPageIndex == 1 && position == 1) {
            // When settled on page 1, the margin is pinned to the far end after 50 ms, using
            // widths measured at that time and the captured offset.
            view.postDelayed(new Runnable() {
                @Override
                public void run() {
                    setMarginLeft(getIndicatorContainerWidth() - getIndicatorWidth(), positionOffset);
                }
            }, 50);
        }
    }

    private void setMarginLeft(int left, float positionOffset) {
        if (textViewContainer.getChildCount() == 1) {
            TextView textView = (TextView) textViewContainer.getChildAt(0);
            // The bar is the text width plus 10 dp wide and 3 dp tall, and new params replace the
            // old ones on each call.
            int width = (int) textView.getPaint().measureText(textView.getText().toString()) + DimenUtil.dpToPx(10.0F);
            int height = DimenUtil.dpToPx(3.0F);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, height);
            params.leftMargin = left;
            mIndicator.setLayoutParams(params);
        } else if (textViewContainer.getChildCount() == 2) {
            TextView textView1 = (TextView) textViewContainer.getChildAt(0);
            TextView textView2 = (TextView) textViewContainer.getChildAt(1);
            int numWidth = (int) textView1.getPaint().measureText(textView1.getText().toString()) + DimenUtil.dpToPx(10.0F);
            int lineWidth = (int) textView2.getPaint().measureText(textView2.getText().toString()) + DimenUtil.dpToPx(10.0F);
            // The width is interpolated linearly from the first title to the second. Widths of 100
            // and 60 at an offset of 0.25 give 100 - 40 * 0.25 = 90.
            int width = (int) (numWidth - (numWidth - lineWidth) * positionOffset);
            int height = DimenUtil.dpToPx(3.0F);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, height);
            params.leftMargin = left;
            mIndicator.setLayoutParams(params);
        }


    }

    public void setTitleVisible(boolean visible) {
        tvTitle.setVisibility(visible ? VISIBLE : GONE);
    }

    public void setContainerVisible(boolean visible) {
        mViewContainer.setVisibility(visible ? VISIBLE : GONE);
    }

    public void setTitle(@StringRes int title) {
        tvTitle.setText(getResources().getString(title));
    }

    @Override
    public void setBackgroundColor(int color) {
        // Colour goes to the inflated root, so this view's own background is not changed.
        view.setBackgroundColor(color);
    }
}
