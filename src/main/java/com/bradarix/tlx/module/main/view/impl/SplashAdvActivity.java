/*
 * Full-screen advert shown for a time span passed in the launch intent. newIntent packs the image
 * URL, the click-through URL and the span in milliseconds. onCreate loads the image and wires the
 * clicks, and once the window is attached a Timer ticks every second to update the skip label.
 * When the count reaches zero, a tick posts finishPageTask to the main-thread handler. Back, skip
 * and timeout all close the page through that one task, which fades out and cancels the timer;
 * tapping the image with a click-through URL opens it in a web view instead.
 */
package com.bradarix.tlx.module.main.view.impl;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bradarix.tlx.R;
import com.bradarix.tlx.base.BradarixBaseActivity;
import com.bradarix.tlx.library.debug.log.LogUtil;
import com.bradarix.tlx.library.framework.mvp.presenter.IBasePresenter;
import com.bradarix.tlx.library.multimedia.image.BradarixImageLoader;
import com.bradarix.tlx.library.util.string.StringUtil;
import com.bradarix.tlx.module.main.SplashAdvInterface;
import com.bradarix.tlx.module.main.presenter.impl.SplashAdvPresenter;
import com.bradarix.tlx.module.webview.view.impl.V15WebViewActivity;
import com.bradarix.tlx.tools.util.StatUtil;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 闪屏广告页面
 */
public class SplashAdvActivity extends BradarixBaseActivity implements SplashAdvInterface.IView {
    private TextView skipText;

    /**
     * Created along with the activity on the main thread, so tasks posted to it run on the UI
     * thread, unlike Timer callbacks.
     */
    private Handler handler = new Handler();

    @Override
    protected IBasePresenter createPresenter() {
        return createSplashAdvPresenter();
    }

    /**
     * timeSpan is in milliseconds; SkipTask divides it by 1000, so 3000 gives a 3 second
     * countdown.
     */
    public static Intent newIntent(Context context, String imageUrl, String directUrl, int timeSpan) {
        Intent intent = new Intent(context, SplashAdvActivity.class);
        intent.putExtra("param_splash_adv_image_url", imageUrl);
        intent.putExtra("param_splash_adv_image_direct_url", directUrl);
        intent.putExtra("param_splash_adv_time_span", timeSpan);
        return intent;
    }

    @Override
    protected boolean isToolBarEnabled() {
        return false;
    }

    @NonNull
    @Override
    protected String initView() {
        return "闪屏广告页";
    }

    @Override
    protected int getContentLayout() {
        return R.layout.activity_splash_adv;
    }

    protected SplashAdvInterface.IPresenter createSplashAdvPresenter() {
        return new SplashAdvPresenter();
    }

    private Timer timer = new Timer();
    private Runnable finishPageTask = new FinishPageRunnable();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtil.debug("onCreate");

        ImageView skipImage = (ImageView) findViewById(R.id.iv_adv_splash);
        skipText = (TextView) findViewById(R.id.tv_skip);

        Intent intent = this.getIntent();
        String imageUrl = intent.getStringExtra("param_splash_adv_image_url");

        BradarixImageLoader.getInstance().display(imageUrl, skipImage);

        UICallback uiCallback = new UICallback();
        skipImage.setOnClickListener(uiCallback);
        skipText.setOnClickListener(uiCallback);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        LogUtil.debug("onAttachedToWindow");
        TimerTask timerTask = new SkipTask();
        // The first tick runs at once and then one runs every second, so the countdown starts when
        // the window is attached rather than at creation.
        timer.scheduleAtFixedRate(timerTask, 0, 1000);
    }

    @Override
    public void onBackPressed() {
        // Back does not finish directly; it goes through finishPageTask so the fade-out and the
        // timer cancel also happen.
        this.handler.post(this.finishPageTask);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops a finish task that is still queued so it cannot run after destruction; the timer
        // is then cancelled and cleared so no further ticks fire.
        if (this.finishPageTask != null)
            this.handler.removeCallbacks(this.finishPageTask);

        if (this.timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    private class FinishPageRunnable implements Runnable {
        @Override
        public void run() {
            SplashAdvActivity.this.finish();
            SplashAdvActivity.this.overridePendingTransition(0, R.anim.fade_out_long);
            SplashAdvActivity.this.timer.cancel();
        }
    }

    private class SkipTask extends TimerTask {
        /**
         * Whole seconds from the millisecond span; a span of 500 or a missing extra gives 0, so
         * the first tick closes the page.
         */
        private int remainingSeconds = getIntent().getIntExtra("param_splash_adv_time_span", 0) / 1000;

        @Override
        public void run() {
            // Trace for 3000 ms: the ticks at 0s, 1s and 2s show 3s, 2s and 1s. The tick at 3s
            // finds 0, shows 1s and posts finish. Any tick that fires before the finish runs posts
            // it again.
            if (remainingSeconds <= 0) {
                showSkipText("跳过 1s");
                SplashAdvActivity.this.handler.post(SplashAdvActivity.this.finishPageTask);
            } else {
                showSkipText("跳过 " + String.valueOf(remainingSeconds) + "s");
                remainingSeconds--;
            }
        }

        private void showSkipText(final String message) {
            // Timer callbacks run on their own thread, so view updates are moved onto the UI
            // thread.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    skipText.setVisibility(View.VISIBLE);
                    skipText.setText(message);
                }
            });
        }
    }

    private class UICallback implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.iv_adv_splash:
                    Intent startIntent = SplashAdvActivity.this.getIntent();
                    String directUrl = startIntent.getStringExtra("param_splash_adv_image_direct_url");
                    // With an empty click-through URL the tap is ignored and the countdown keeps
                    // running.
                    if (!StringUtil.isEmpty(directUrl)) {
                        Intent skipIntent = new Intent(SplashAdvActivity.this, V15WebViewActivity.class);
                        skipIntent.putExtra("url", directUrl);
                        SplashAdvActivity.this.startActivity(skipIntent);
                        SplashAdvActivity.this.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                        // The timer is cancelled here directly because this path finishes without
                        // going through finishPageTask.
                        if (timer != null)
                            timer.cancel();
                        SplashAdvActivity.this.finish();
                    }
                    break;
                case R.id.tv_skip:
                    // 闪屏跳过
                    StatUtil.trackEvent(SplashAdvActivity.this, "Splash", "SplashSkipClicked");
                    // The tap is tracked, then the page closes the same way as with back and
                    // timeout.
                    SplashAdvActivity.this.handler.post(SplashAdvActivity.this.finishPageTask);
                    break;
            }
        }
    }
}
