/*
 * Verification-code button that starts disabled and waits for start(). start() runs a 60-second
 * countdown, showing the seconds left on each one-second tick while the button stays disabled. It
 * then shows the re-get label and re-enables itself. The start flag is raised on the first tick
 * and cleared on finish, and start() ignores calls while it is raised. cancel() only stops the
 * ticks and leaves the text, enabled state and flag as they were.
 */
package com.bradarix.tlx.widget.button;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.widget.Button;

import com.bradarix.tlx.R;

public class TimerButton extends Button
{

    private boolean start;

    private CountDownTimer mCountDownTimer;

    public TimerButton(Context context)
    {
        super(context);

        initView();
    }


    public TimerButton(Context context, AttributeSet attrs)
    {
        super(context, attrs);

        initView();
    }

    public TimerButton(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);

        initView();
    }

    /**
     * init view
     */
    private void initView()
    {
        setText(R.string.profile_security_get_code);
        disableButton();
        setBackgroundResource(R.drawable.btn_stroke_gray_round);
    }

    /**
     * start count down
     */
    public void start()
    {
        // Guards against creating a second overlapping timer while one is counting.
        if (!start)
        {
            // A 60,000 ms total with a 1,000 ms interval; each tick reports the remaining millis.
            mCountDownTimer = new CountDownTimer(60 * 1000, 1000)
            {

                @Override
                public void onTick(long millisUntilFinished)
                {
                    // The flag becomes true only once a tick runs, so isStart() reads false
                    // between start() and the first tick.
                    start = true;

                    // Integer division gives whole seconds, e.g. 59,500 ms left shows as 59
                    // followed by the fixed retry suffix.
                    String text = millisUntilFinished / 1000 + "秒后重试";

                    setText(text);
                    disableButton();
                }

                @Override
                public void onFinish()
                {
                    start = false;

                    setText(R.string.profile_security_reget_code);
                    enableButton();

                    // Inside the anonymous class this resolves to CountDownTimer.cancel(), not the
                    // button's cancel().
                    cancel();
                }
            }.start();
        }
    }

    /**
     * check whether the button is in counting state
     */
    public boolean isStart()
    {
        return start;
    }

    /**
     * enable the button
     */
    public void enableButton()
    {
        setEnabled(true);
        setTextColor(getResources().getColor(R.color.color_FF0DBDD1));
    }

    /**
     * disable
     */
    public void disableButton()
    {
        setEnabled(false);
        setTextColor(getResources().getColor(R.color.color_FF878E99));
    }

    /**
     * cancel timer
     */
    public void cancel()
    {
        if (mCountDownTimer != null)
            mCountDownTimer.cancel();
    }
}
