/*
 * Base class for a tab strip that lays out one equal-width title per text and moves an indicator
 * view under the titles as a ViewPager scrolls. Subclasses must assign textViewContainer and
 * mIndicator and set both text colours in initView. Every constructor calls initView before any
 * subclass constructor body or field initialiser runs. setCharSequence must come before
 * bindViewPager, because binding only wires the titles already in the container. Scroll callbacks
 * are forwarded to the subclass, while page selection recolours the titles and records
 * mCurrentPageIndex for the subclass to read.
 */
package com.bradarix.tlx.widget.toolbar;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bradarix.tlx.library.util.device.KeyboardUtil;

/**
 *
 * @function 这是一个顶部有多个Title的view，下方有滑条, 和ViewPager的配合度很好
 */
public abstract class AbstractIndicatorToolbar extends LinearLayout {
    private int type;//对应着下面的两种类型

    public static final int TYPE_LINEAR_INDICATOR = 1;
    public static final int TYPE_TRIANGLE_INDICATOR = 2;

    protected int mTextFocusColor;//文字聚焦的颜色
    protected int mTextUnfocusColor;//文字未聚焦的颜色

    protected LinearLayout textViewContainer;//存放title的容器
    protected View mIndicator;//滑条

    protected int mBackgroundColor;//总背景的颜色
    /**
     * The index starts at 0 and changes only in onPageSelected.
     */
    protected int mCurrentPageIndex;//viewpager当前所选页面的索引

    public AbstractIndicatorToolbar(Context context) {
        super(context);
        initView();
    }

    public AbstractIndicatorToolbar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public AbstractIndicatorToolbar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    //初始化View，参数都放在这里
    protected abstract void initView();


    public void setCharSequence(CharSequence[] charSequences) {
        // The array must not be null; an empty array leaves the view unchanged. New titles are
        // appended after whatever the container already holds.
        if (charSequences.length != 0) {
            for (CharSequence charSequence : charSequences) {
                TextView title = new TextView(getContext());
                title.setText(charSequence);
                title.setTextColor(mTextUnfocusColor);
                title.setGravity(Gravity.CENTER);
                title.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);

                // A width of 0 with weight 1 splits the container's width equally among the
                // titles.
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT);
                params.weight = 1;
                title.setLayoutParams(params);
                textViewContainer.addView(title);
            }
            // The first title starts out focused.
            tintColorByPosition(0);
            // The listener is never removed, so the padding is recomputed on every layout pass of
            // the first title.
            textViewContainer.getChildAt(0).getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    setIndicatorPadding();
                }
            });
        }
    }

    //设置滑动条容器两侧的内边距，使滑条与title居中对齐
    private void setIndicatorPadding() {
        TextView textView = (TextView) textViewContainer.getChildAt(0);
        int indicatorWidth = mIndicator.getMeasuredWidth();//滑条的宽度
        int titleWidth = textView.getMeasuredWidth();//title的宽度
        // With a 360 px title and a 60 px indicator, each side gets 150 px of padding, so a left
        // margin of 0 centres the indicator under the first title. An indicator wider than the
        // title gets no padding.
        int paddingLeft = titleWidth - indicatorWidth > 0 ? (titleWidth - indicatorWidth) >> 1 : 0;
        ((LinearLayout) mIndicator.getParent()).setPadding(paddingLeft, 0, paddingLeft, 0);
    }


    public void bindViewPager(ViewPager viewPager) {
        // With no titles, nothing is bound, including the page listener.
        if (textViewContainer.getChildCount() != 0) {
            for (int i = 0; i < textViewContainer.getChildCount(); i++) {
                // The copy gives the click listener its own index for each title.
                int finalI = i;
                TextView title = (TextView) textViewContainer.getChildAt(i);
                title.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The keyboard is hidden before the page switches.
                        KeyboardUtil.hideKeyboard(v);
                        viewPager.setCurrentItem(finalI);
                    }
                });
            }
            viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                    AbstractIndicatorToolbar.this.onPageScrolled(position, positionOffset, positionOffsetPixels);
                }

                @Override
                public void onPageSelected(int position) {
                    // Selection only recolours the titles and stores the index; the indicator's
                    // position comes entirely from onPageScrolled.
                    tintColorByPosition(position);
                    mCurrentPageIndex = position;
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });
        }
    }


    public void setIndicatorType(int type) {
        this.type = type;
    }

    private void tintColorByPosition(int position) {
        // An out-of-range position makes getChildAt return null, so the colours are left as they
        // are.
        if (textViewContainer.getChildCount() != 0 && textViewContainer.getChildAt(position) != null) {
            resetTitleColor();
            ((TextView) textViewContainer.getChildAt(position)).setTextColor(mTextFocusColor);
        }
    }

    //将每个title都设为未聚焦的颜色
    private void resetTitleColor() {
        for (int i = 0; i < textViewContainer.getChildCount(); i++) {
            ((TextView) textViewContainer.getChildAt(i)).setTextColor(mTextUnfocusColor);
        }
    }

    //这个方法设置indicator的位移比例
    protected abstract void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

    protected int getIndicatorWidth() {
        return mIndicator.getMeasuredWidth();
    }

    //获取indicitor的容器去掉内边距后的宽度
    protected int getIndicatorContainerWidth() {
        LinearLayout layout = (LinearLayout) mIndicator.getParent();
        // Subclasses move the indicator across this inner width minus the indicator's own width.
        return layout.getMeasuredWidth() - layout.getPaddingLeft() - layout.getPaddingRight();
    }
}
