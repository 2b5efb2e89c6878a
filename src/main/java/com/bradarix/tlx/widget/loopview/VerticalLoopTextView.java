/*
 * Shows a list of strings two at a time in stacked TextViews and scrolls both up together every
 * three seconds, wrapping around the list. setData loads new text and calls start, which posts a
 * SwitchTask; its run calls loop, which slides both views up by SCROLL_HEIGHT over 400 ms. When
 * that animation ends, loop advances mLoopCount, calls reset to snap the views back and fill in
 * the next pair, and posts the task again. stop removes the pending task and clears the flag, so a
 * later start posts a fresh one.
 */
package com.bradarix.tlx.widget.loopview;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bradarix.tlx.R;
import com.bradarix.tlx.library.util.collection.ListUtil;
import com.bradarix.tlx.library.util.device.DimenUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.TimerTask;

public class VerticalLoopTextView extends LinearLayout {
    private static final String TAG = "VerticalLoopTextView";
    private static final int TIME_GAP = 3000;
    /**
     * Scroll distance in pixels, converted once from 45dp when the class loads.
     */
    private static final int SCROLL_HEIGHT = DimenUtil.dpToPx(45.0F);

    private TextView tvTop;
    private TextView tvBottom;

    /**
     * Data Set
     */
    private List<String> mTravelHeadlines = new ArrayList<String>();
    /**
     * Position of the headline in tvTop, with tvBottom showing the next one; both are taken modulo
     * mDataSize, so with 3 headlines and mLoopCount 2, the top shows item 2 and the bottom item 0.
     */
    private int mLoopCount = 0;
    private int mDataSize = 0;
    private Runnable mRunnable;
    /**
     * Set while a switch task is posted or the cycle is running; it keeps start from posting a
     * second task.
     */
    private boolean start;

    public VerticalLoopTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public VerticalLoopTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public VerticalLoopTextView(Context context) {
        super(context);
        init();
    }

    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.layout_loop_text_view, this);
        tvTop = (TextView) findViewById(R.id.tv_loop_top);
        tvBottom = (TextView)findViewById(R.id.tv_loop_bottom);
    }

    public void setData(List<String> data) {
        if (equal(data) == false) {
            this.mLoopCount = 0;
            this.mTravelHeadlines.clear();
            this.mTravelHeadlines.addAll(data);
            // A single headline is shown once in tvTop and the cycle is not started, and start
            // itself also refuses a list of size 1.
            if (ListUtil.size(data) == 1) {
                mDataSize = 1;
                tvTop.setText(ListUtil.getFirstOrNull(data));
            } else {
                mDataSize = ListUtil.size(data);
                // An empty list starts nothing and leaves both views showing their old text.
                if (mDataSize != 0) {
                    tvTop.setText(data.get(mLoopCount % mDataSize));
                    tvBottom.setText(data.get((mLoopCount + 1) % mDataSize));
                    start();
                }
            }
        }
    }

    private void loop() {
        ObjectAnimator topAniY = ObjectAnimator.ofFloat(tvTop, "translationY", 0, -SCROLL_HEIGHT);
        ObjectAnimator bottomAniY = ObjectAnimator.ofFloat(tvBottom, "translationY", 0, -SCROLL_HEIGHT);
        AnimatorSet animSet = new AnimatorSet();
        animSet.playTogether(topAniY, bottomAniY);
        animSet.setDuration(400).start();
        animSet.addListener(new AnimatorListenerAdapter() {

            @Override
            public void onAnimationEnd(Animator animation) {
                // The count is advanced before reset, so reset's end listener fills in the next
                // pair.
                mLoopCount++;
                reset();
                postDelayed(mRunnable, TIME_GAP);
            }
        });
    }

    private void reset() {
        ObjectAnimator topAniY = ObjectAnimator.ofFloat(tvTop, "translationY", -SCROLL_HEIGHT, 0);
        ObjectAnimator bottomAniY = ObjectAnimator.ofFloat(tvBottom, "translationY", -SCROLL_HEIGHT, 0);
        AnimatorSet animSets = new AnimatorSet();
        animSets.playTogether(topAniY, bottomAniY);
        // The 1 ms reset returns both views to rest almost at once; because the text is swapped as
        // it ends, the old bottom line now sits in tvTop, and the jump is not seen.
        animSets.setDuration(1).start();
        animSets.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator arg0) {
                if (mDataSize != 0) {
                    tvTop.setText(mTravelHeadlines.get(mLoopCount % mDataSize));
                    tvBottom.setText(mTravelHeadlines.get((mLoopCount + 1) % mDataSize));
                }
            }
        });
    }

    public void start() {
        if (start == false && ListUtil.size(mTravelHeadlines) != 1) {
            if (mRunnable == null) {
                mRunnable = new SwitchTask();
            }
            // The first switch happens TIME_GAP ms after start, and later switches are posted from
            // loop's end listener.
            this.postDelayed(mRunnable, TIME_GAP);
            start = true;
        }
    }

    public void stop() {
        this.removeCallbacks(mRunnable);
        this.mRunnable = null;
        start = false;
    }

    /**
     * Same size, then element by element in order.
     */
    private boolean equal(List<String> data) {
        if (ListUtil.size(mTravelHeadlines) == ListUtil.size(data)) {
            for (int i = 0; i < data.size(); i++) {
                if (data.get(i).equals(mTravelHeadlines.get(i)) == false) {
                    return false;
                }
            }
            return true;
        } else {
            return false;
        }
    }

    /**
     * TimerTask implements Runnable, but here it is only run through the view's postDelayed, so
     * loop runs on the UI thread.
     */
    private class SwitchTask extends TimerTask {
        @Override
        public void run() {
            loop();
        }
    }
}
