/*
 * Shows a splash screen for three seconds, then opens MainActivity with a slide transition and
 * finishes itself. The timer starts in onCreate and is cancelled on back press and in onDestroy,
 * so the main screen is not launched once the splash has gone.
 */
package com.bradarix.tlx.view.main;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;

import com.bradarix.tlx.R;
import com.bradarix.tlx.interfaces.main.SplashInterface.IView;
import com.bradarix.tlx.presenter.main.SplashPresenter;
import com.bradarix.tlx.tools.statusbar.StatusBarUtil;
import com.bradarix.tlx.view.base.BaseActivity;

public class SplashActivity extends BaseActivity<SplashPresenter>
        implements IView {

    private CountDownTimer countDownTimer;

    @Override
    protected int getContentLayout() {
        return R.layout.activity_splash;
    }

    @Override
    protected SplashPresenter createPresenter() {
        return new SplashPresenter(this);
    }

    @Override
    protected boolean hasToolBar() {
        return false;
    }

    @Override
    public void onBackPressed() {
        // Cancelling after super means leaving by back closes the splash without the main screen
        // opening later.
        super.onBackPressed();
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.setStatusBarTransparent(this);
        setSwipeBackEnable(false);
        countTime();
    }

    @Override
    protected void onDestroy() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        super.onDestroy();
    }

    private void countTime() {
        // 3000 ms in total with 1000 ms ticks; onTick does nothing, only onFinish acts.
        countDownTimer = new CountDownTimer(3000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                Intent intent = new Intent(SplashActivity.this, MainActivity.class);
                startActivity(intent);
                overridePendingTransition(R.anim.anim_enter_slide_from_right, R.anim.anim_exit_slide_to_left);
                // Finishing removes the splash from the back stack, so back from the main screen
                // does not return here.
                finish();
            }
        }.start();
    }
}
