/*
 * Button that runs a one-minute countdown. start disables it, changes its text colour and rewrites
 * its label each second with the seconds left. When the timer finishes, the button re-enables
 * itself and sets new text and colour.
 */
package com.bradarix.tlx.view.widget.button;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.widget.Button;

public class TimerButton extends Button {
    private CountDownTimer countDownTimer;

    public TimerButton(Context context) {
        super(context);
        setText(2131099773);
    }

    public TimerButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setText(2131099773);
    }

    public TimerButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setText(2131099773);
    }

    /**
     * Only stops the timer; the button keeps its disabled state, text and colour.
     */
    public void cancel() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    public void start() {
        countDownTimer = new CountDownTimer(60000, 1000) {
            public void onTick(long millisUntilFinished) {
                // Integer division drops the fraction, so 59999 ms left shows as 59.
                TimerButton.this.setText(millisUntilFinished / 1000 + "秒后重试");
            }

            public void onFinish() {
                TimerButton.this.setText(2131099779);
                TimerButton.this.setEnabled(true);
                TimerButton.this.setTextColor(TimerButton.this.getResources().getColor(2131427376));
            }
        }.start();
        setEnabled(false);
        setTextColor(getResources().getColor(2131427377));
    }
}
