/*
 * A list footer for loading more: initView inflates listview_footer into a separate view and adds
 * it as the only child, and setState then picks which of the progress bar, sign image and error
 * text is visible. The footer starts INVISIBLE, so it takes space but shows nothing until the
 * first setState call, which makes it visible even for an unknown state. setSignMargin and
 * setBottomText supply data that only the sign and custom-bottom states display.
 */
package com.bradarix.tlx.library.widget.refreshview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bradarix.tlx.library.R;
import com.bradarix.tlx.library.debug.log.LogUtil;

/**
 * ListView 拉到底的加载项
 */
public class LoadingMoreFooter extends LinearLayout {

    private static final String TAG = "LoadingMoreFooter";

    public final static int STATE_LOADING = 0;
    public final static int STATE_COMPLETE = 1;
    public final static int STATE_NOMORE = 2;
    public final static int STATE_ERROR = 3;
    public static final int STATE_SIGN = 4;
    public static final int STATE_CUSTOM_BOTTOM = 5;

    private ProgressBar mProgressBar;
    private ImageView ivSign;
    private int mSignTopMargin;
    private int mSignBottomMargin;

    private TextView tvLoadMoreError;

    public LoadingMoreFooter(Context context) {
        super(context);
        initView(context);
    }

    public LoadingMoreFooter(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public void initView(Context context) {
        setGravity(Gravity.CENTER);
        setOrientation(VERTICAL);
        setVisibility(INVISIBLE);
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        // Inflated with no parent, so the root's XML layout params are dropped; the explicit
        // params passed to addView below give it full width and wrapped height.
        View layout = LayoutInflater.from(context).inflate(R.layout.listview_footer, null);
        mProgressBar = (ProgressBar) layout.findViewById(R.id.listview_foot_progress);
        ivSign = (ImageView) layout.findViewById(R.id.iv_sign);
        tvLoadMoreError = (TextView) layout.findViewById(R.id.tv_load_more_error);
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        layout.setBackgroundColor(context.getResources().getColor(R.color.transparent));
        addView(layout, layoutParams);
    }

    public void setBottomText(String errorText){
        // The null check covers a layout without tv_load_more_error; the text shows only in
        // STATE_CUSTOM_BOTTOM.
        if(tvLoadMoreError != null){
            tvLoadMoreError.setText(errorText);
        }
    }

    /**
     * Stored only; the margins take effect the next time setState(STATE_SIGN) runs, so calling
     * this while already in that state needs another setState to show.
     */
    public void setSignMargin(int top, int bottom) {
        mSignTopMargin = top;
        mSignBottomMargin = bottom;
    }

    public void setState(int state) {
        // Set up front so every branch, and any unlisted state that falls to default, leaves the
        // footer visible.
        setVisibility(VISIBLE);
        switch (state) {
            // Loading and complete have the same effect: only the progress bar is shown.
            case STATE_LOADING: {
                LogUtil.debug(TAG, "正在加载...");
                ivSign.setVisibility(GONE);
                mProgressBar.setVisibility(VISIBLE);
                setVisibility(VISIBLE);
                tvLoadMoreError.setVisibility(GONE);
                break;
            }

            case STATE_COMPLETE: {
                LogUtil.debug(TAG, "正在加载...");
                ivSign.setVisibility(GONE);
                mProgressBar.setVisibility(VISIBLE);
                setVisibility(VISIBLE);
                tvLoadMoreError.setVisibility(GONE);
                break;
            }

            // No-more and error both hide all three children, leaving an empty but visible footer.
            case STATE_NOMORE: {
                LogUtil.debug(TAG, "已加载全部...");
                mProgressBar.setVisibility(GONE);
                ivSign.setVisibility(GONE);
                setVisibility(VISIBLE);
                tvLoadMoreError.setVisibility(GONE);
                break;
            }

            case STATE_ERROR: {
                LogUtil.debug(TAG, "加载错误...");
                mProgressBar.setVisibility(GONE);
                ivSign.setVisibility(GONE);
                setVisibility(VISIBLE);
                tvLoadMoreError.setVisibility(GONE);
                break;
            }

            case STATE_SIGN: {
                LogUtil.debug(TAG, "底部签名...");
                mProgressBar.setVisibility(GONE);
                ivSign.setVisibility(VISIBLE);
                // New params each time replace whatever the layout gave the image, so it becomes
                // wrap-content with the stored margins, e.g. setSignMargin(10, 20) gives 10 px
                // above and 20 px below.
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(android.view.ViewGroup.LayoutParams.WRAP_CONTENT,
                        android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
                layoutParams.setMargins(0, mSignTopMargin, 0, mSignBottomMargin);
                ivSign.setLayoutParams(layoutParams);
                setVisibility(VISIBLE);
                tvLoadMoreError.setVisibility(GONE);

                break;
            }

            // Only this state shows the error text, carrying whatever setBottomText last set.
            case STATE_CUSTOM_BOTTOM: {
                LogUtil.debug(TAG, "加载更多失败...");
                mProgressBar.setVisibility(GONE);
                ivSign.setVisibility(GONE);
                tvLoadMoreError.setVisibility(VISIBLE);
                setVisibility(VISIBLE);
                break;
            }

            default:
                break;
        }
    }
}
