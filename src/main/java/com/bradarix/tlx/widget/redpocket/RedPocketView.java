/*
 * A draggable bitmap view, placed inside a FrameLayout, that moves by rewriting its own layout
 * margins. A touch down records the raw pointer position and the view's current left and top. Each
 * move adds the pointer delta to those saved values and clamps the result into the move space
 * computed in init. On release or cancel, a posted runnable shifts the left margin by a fixed step
 * every TIME_SPAN milliseconds until the view rests against the nearer screen edge. A
 * GestureDetector receives every touch event and reports confirmed single taps to the registered
 * listener.
 */
package com.bradarix.tlx.widget.redpocket;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.bradarix.tlx.R;
import com.bradarix.tlx.library.util.device.DimenUtil;

public class RedPocketView extends View {
    private Paint mPaint;
    private Bitmap mBitmap;
    private GestureDetector mGestureDetector;
    private OnClickRedPocketListener mOnClickRedPocketListener;

    private int mBitmapWidth;
    private int mBitmapHeight;
    private float mRawX;
    private float mRawY;

    /**
     * Screen size is read once, when the instance is created, so every bound computed below uses
     * the size at that moment.
     */
    private int mScreenWidth = DimenUtil.getScreenWidth();
    private int mScreenHeight = DimenUtil.getScreenHeight();
    /**
     * mLeft and mTop hold the view's position at the start of a gesture; AdsorbRunnable also uses
     * mLeft as its working position while it animates the snap.
     */
    private float mLeft;
    private float mTop;
    private int mMoveSpaceWidth;//移动范围的宽度
    private int mMoveSpaceHeight;//移动范围的高度

    private static final int TIME_SPAN = 16;//移动的时间间隔

    public RedPocketView(Context context) {
        super(context);
        init();
    }

    public RedPocketView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public RedPocketView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // The bitmap is decoded once, and its size fixes the view's size in onMeasure and the
        // bounds below.
        mBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.icon_red_pocket);
        mBitmapWidth = mBitmap.getWidth();
        mBitmapHeight = mBitmap.getHeight();
        // Both values are the largest margin that keeps the bitmap on screen. For example, a 1080
        // px wide screen and a 150 px bitmap allow a left margin of 0..930; the height also
        // subtracts the status bar and 49 dp.
        mMoveSpaceWidth = mScreenWidth - mBitmapWidth;
        mMoveSpaceHeight = mScreenHeight - mBitmapHeight - DimenUtil.getStatusBarHeight() - DimenUtil.dpToPx(49.0F);
        mGestureDetector = new GestureDetector(getContext(), new GestureListener());
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The parent's layout params must be FrameLayout.LayoutParams, or the cast in
        // setDefaultPosition throws ClassCastException.
        setDefaultPosition();
    }

    private void setDefaultPosition() {
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) getLayoutParams();
        // With a 1920 px screen height the top margin becomes 1440, and the left margin puts the
        // bitmap's right edge on the screen edge.
        params.topMargin = (int) (mScreenHeight * 0.75);
        params.leftMargin = mScreenWidth - mBitmapWidth;
        setLayoutParams(params);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Measure specs are ignored, so the view is always exactly the bitmap's size.
        setMeasuredDimension(mBitmapWidth, mBitmapHeight);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawBitmap(mBitmap, 0, 0, mPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The detector sees every event before the drag logic runs, and returning true below
        // consumes the whole sequence, so taps are recognised while dragging still works.
        mGestureDetector.onTouchEvent(event);
        int marginX;
        int marginY;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mRawX = event.getRawX();
                mRawY = event.getRawY();
                mTop = getTop();
                mLeft = getLeft();

                break;
            case MotionEvent.ACTION_MOVE:
                int xx = (int) event.getRawX();
                int yy = (int) event.getRawY();
                // The delta is measured from the down point, not the previous move, and is added
                // to the saved start position. Down at raw x 500 with left 900, then a move to
                // 420, gives a delta of -80 and a left of 820.
                marginX = (int) (xx - mRawX);
                marginY = (int) (yy - mRawY);
                setImageViewMargin(marginX, marginY);
                break;

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // The runnable is posted and runs after this method returns, so it starts from the
                // mLeft value that is set just below.
                onRelease();
                mRawX = (int) event.getRawX();
                mRawY = (int) event.getRawY();
                mTop = getTop();
                mLeft = getLeft();
                break;

        }
        return true;
    }

    private class GestureListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            // Taps are dropped when no listener is set.
            if (mOnClickRedPocketListener != null) {
                mOnClickRedPocketListener.onClickRedPocket();
            }
            return super.onSingleTapConfirmed(e);
        }
    }

    private void setImageViewMargin(int marginX, int marginY) {
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) getLayoutParams();

        // Left is clamped to 0..mMoveSpaceWidth here, and top to 0..mMoveSpaceHeight by the
        // ternary below.
        int top = (int) (mTop + marginY);
        int left = (int) (mLeft + marginX);
        if (left < 0) {
            left = 0;
        } else if (left > mMoveSpaceWidth) {
            left = mMoveSpaceWidth;
        }
        params.topMargin = top < 0 ? 0 : top > mMoveSpaceHeight ? mMoveSpaceHeight : top;
        params.leftMargin = left;
        setLayoutParams(params);
    }

    private void onRelease() {
        postDelayed(new AdsorbRunnable(), TIME_SPAN);
    }

    /**
     * 吸附到两边的动画任务
     */
    private class AdsorbRunnable implements Runnable {
        /**
         * The view moves 30 px per tick.
         */
        private int mStep = 30;

        @Override
        public void run() {
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) getLayoutParams();
            // The side is chosen by comparing the bitmap's centre with the screen's centre, using
            // integer halves. Screen 1080, bitmap 150 and mLeft 500 give 575 >= 540, so the view
            // moves right. Each tick moves further the same way, so the chosen side never flips.
            if (mLeft + mBitmapWidth / 2 >= mScreenWidth / 2) {
                mLeft += mStep;
                // Stepping continues while the view is short of the right limit. With a limit of
                // 930, stepping from 900 reaches 930, which is not below the limit, so the margin
                // is pinned to 930 and no further tick is posted.
                if (mLeft < mScreenWidth - mBitmapWidth) {
                    params.leftMargin = (int) mLeft;
                    setLayoutParams(params);
                    postDelayed(this, TIME_SPAN);
                } else {
                    params.leftMargin = mScreenWidth - mBitmapWidth;
                    setLayoutParams(params);
                }
            } else {
                mLeft -= mStep;
                // This mirrors the right side: once the next step would reach 0 or less, the
                // margin is pinned to 0 and the animation stops.
                if (mLeft > 0) {
                    params.leftMargin = (int) mLeft;
                    setLayoutParams(params);
                    postDelayed(this, TIME_SPAN);
                } else {
                    params.leftMargin = 0;
                    setLayoutParams(params);
                }

            }
        }
    };

    /**
     * The listener is called from onSingleTapConfirmed, so a tap is reported only once the
     * detector rules out a double tap.
     */
    public interface OnClickRedPocketListener {
        void onClickRedPocket();
    }

    public void setOnClickRedPocketListener(OnClickRedPocketListener onClickRedPocketListener) {
        mOnClickRedPocketListener = onClickRedPocketListener;
    }


}
