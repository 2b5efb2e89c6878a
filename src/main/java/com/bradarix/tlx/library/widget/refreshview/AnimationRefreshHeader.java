/*
 * A pull-to-refresh header whose height follows the drag: onMove resizes it and switches between
 * normal and release-to-refresh, releaseAction starts refreshing past the threshold and animates
 * to a resting height, and refreshComplete schedules a collapse to zero and a reset to normal. The
 * frame animation from setDrawableResource runs while the header is taller than 100 px. Heights
 * are written to the layout params and read back through getHeight.
 */
package com.bradarix.tlx.library.widget.refreshview;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bradarix.tlx.library.R;
import com.bradarix.tlx.library.util.device.DimenUtil;

public class AnimationRefreshHeader extends LinearLayout implements BaseRefreshHeader{

    private int mState;

    private int mMeasuredHeight;

    private AnimationRunnable mRunnable = new AnimationRunnable();

    private Drawable mAnimationDrawable;

    private ImageView ivAnimation;

    public AnimationRefreshHeader(Context context) {
        super(context);
        initView();
    }

    public AnimationRefreshHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public AnimationRefreshHeader(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.layout_animation_header, this);
        ivAnimation = (ImageView) findViewById(R.id.iv_animation);
        setBackgroundDrawable(getResources().getDrawable(com.bradarix.tlx.library.R.drawable.color_white));
        setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        setGravity(Gravity.BOTTOM);
        // Threshold and resting height while refreshing: the value DimenUtil.dpToPx gives for
        // 50.0F.
        mMeasuredHeight = DimenUtil.dpToPx(50.0F);
    }

    public void startAnimation(){
        if(mAnimationDrawable != null && mAnimationDrawable instanceof AnimationDrawable){
            if(!((AnimationDrawable) mAnimationDrawable).isRunning()){
                ((AnimationDrawable) mAnimationDrawable).start();
            }
        }
    }

    public void stopAnimation(){
        if(mAnimationDrawable != null && mAnimationDrawable instanceof AnimationDrawable){
            // Stopping, starting and stopping again leaves the drawable halted at its first frame
            // instead of wherever it was.
            if(((AnimationDrawable) mAnimationDrawable).isRunning()){
                ((AnimationDrawable) mAnimationDrawable).stop();
                ((AnimationDrawable) mAnimationDrawable).start();
                ((AnimationDrawable) mAnimationDrawable).stop();
            }
        }
    }

    public void setDrawableResource(int resource){
        ivAnimation.setImageDrawable(getResources().getDrawable(resource));
        mAnimationDrawable = ivAnimation.getDrawable();
    }

    public void setState(int state) {
        if (state == mState) {
            return;
        }
        mState = state;
    }

    @Override
    public void onMove(float delta) {
        // height is taken before this move, so the checks below lag a step: at 40 px with delta 20
        // the header grows to 60 px while the decisions still see 40. At 0 px, moves with delta 0
        // or less are ignored.
        int height = getVisibleHeight();
        if (height > 0 || delta > 0) {
            setVisibleHeight((int) delta + height);
            if (height > 100) {
                startAnimation();
            } else {
                stopAnimation();
            }
            // Only normal and release-to-refresh are switched here; while refreshing or done,
            // dragging changes the height but not the state.
            if (mState <= 1) {
                if (height > mMeasuredHeight) {
                    setState(STATE_RELEASE_TO_REFRESH);
                } else {
                    setState(STATE_NORMAL);
                }
            }
        }

    }

    @Override
    public boolean releaseAction() {
        boolean isOnRefresh = false;
        int height = getVisibleHeight();
        // Say the threshold is 150 px: releasing at 200 px from normal or release-to-refresh
        // returns true and settles at 150, releasing at 120 px or while done collapses to 0, and
        // releasing during a refresh returns false but settles at 150.
        if (getVisibleHeight() > mMeasuredHeight && mState < STATE_REFRESHING) {
            setState(STATE_REFRESHING);
            isOnRefresh = true;
        }
        // sometimes don't refresh
        if (mState == STATE_REFRESHING && height <= mMeasuredHeight) {
        }
        // return to the refreshing position
        int destHeight = 0;
        if (mState == STATE_REFRESHING) {
            destHeight = mMeasuredHeight;
        }
        smoothScrollTo(destHeight);
        return isOnRefresh;
    }

    @Override
    public void refreshComplete() {
        setState(STATE_DONE);
        // The Handler uses the calling thread's looper; after 3069 ms the runnable stops the
        // animation, collapses the header and resets the state.
        new Handler().postDelayed(mRunnable, 3069);
    }

    private void smoothScrollTo(int height){
        ValueAnimator animator = ValueAnimator.ofInt(getVisibleHeight(), height);
        animator.setDuration(300).start();
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animator) {
                setVisibleHeight((Integer) animator.getAnimatedValue());
            }
        });
        animator.start();
    }

    @Override
    public int getVisibleHeight() {
        // getHeight reflects the last layout pass, so right after setVisibleHeight it can still
        // return the old value.
        return getHeight();
    }

    @Override
    public void setVisibleHeight(int height) {
        // Negative targets, such as a large upward delta in onMove, are clamped to 0.
        if (height < 0){
            height = 0;
        }
        ViewGroup.LayoutParams lp = getLayoutParams();
        lp.height = height;
        setLayoutParams(lp);
    }

    @Override
    public int getState() {
        return mState;
    }

    private class AnimationRunnable implements Runnable{

        @Override
        public void run() {
            stopAnimation();
            smoothScrollTo(0);
            setState(STATE_NORMAL);
        }
    }
}
