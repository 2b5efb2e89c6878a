/*
 * Lets a user change the password with an SMS code sent to a mobile number. The screen fills in
 * the stored mobile, asks the presenter to send a code, and then passes mobile, code and new
 * password to the presenter. One UICallback instance handles the button clicks. Anonymous
 * subclasses of UICallback act as text watchers that enable the next button only when the mobile
 * is a valid phone number and the code and password are both non-empty. A 60-second
 * CountDownTimer, started by the get-code click, changes the get-code label each second and
 * restores the button when it ends. The presenter reports back through showResetSuccess,
 * showResetFailure, showError and the loading callbacks.
 */
package com.bradarix.tlx.module.account.view.impl;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.NonNull;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bradarix.BradarixApplication;
import com.bradarix.tlx.R;
import com.bradarix.tlx.base.BradarixBaseActivity;
import com.bradarix.tlx.library.framework.mvp.presenter.IBasePresenter;
import com.bradarix.tlx.library.util.device.KeyboardUtil;
import com.bradarix.tlx.library.util.string.StringUtil;
import com.bradarix.tlx.library.widget.edittext.AlwaysSelectLastEditText;
import com.bradarix.tlx.module.account.ModifyPwdBySMSInterface;
import com.bradarix.tlx.module.account.presenter.impl.ModifyPwdBySMSPresenter;
import com.bradarix.tlx.tools.store.AccountInfoStore;

/**
 * 用短信方式修改密码
 */
public class ModifyPwdBySMSActivity extends BradarixBaseActivity implements ModifyPwdBySMSInterface.IView {

    /**
     * Assigned only in createSmsPresenter; the click handler calls it with the trimmed field
     * values.
     */
    private ModifyPwdBySMSInterface.IPresenter presenter;
    /**
     * Holds the current get-code countdown so onDetachedFromWindow can cancel it; it stays null
     * until the first get-code click.
     */
    private CountDownTimer countDownTimer;
    private TextView modifyByPwdButton;
    private AlwaysSelectLastEditText mobileInput;
    private AlwaysSelectLastEditText newPwdInput;
    private AlwaysSelectLastEditText verifyCodeInput;
    private TextView getCodeButton;
    /**
     * Read once when the activity object is built; its mobile fills the mobile field in bindViews.
     */
    private AccountInfoStore accountInfoStore = BradarixApplication.getInstance().getAccountInfoStore();
    TextView nextButton;

    @Override
    protected IBasePresenter createPresenter() {
        return createSmsPresenter();
    }

    @Override
    protected int getContentLayout() {
        return R.layout.activity_modify_pwd_by_sms;
    }

    /**
     * Stores the presenter in the field as well as returning it to the base class, so the click
     * handler can reach it.
     */
    protected ModifyPwdBySMSInterface.IPresenter createSmsPresenter() {
        presenter = new ModifyPwdBySMSPresenter();
        return presenter;
    }

    @NonNull
    @Override
    protected String initView() {
        return "通过手机号码更改密码页";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleRes(R.string.profile_security);
        // bindViews must run first, because each listener step after it dereferences the view
        // fields it assigns and would throw NullPointerException otherwise.
        bindViews();
        bindClickListeners();
        bindFocusListeners();
        bindTextWatchers();
    }

    private void bindViews() {
        mobileInput = (AlwaysSelectLastEditText) findViewById(R.id.et_current_mobile);
        newPwdInput = (AlwaysSelectLastEditText) findViewById(R.id.et_new_pwd);
        verifyCodeInput = (AlwaysSelectLastEditText) findViewById(R.id.et_verify_code);
        getCodeButton = (TextView) findViewById(R.id.tv_get_code);
        nextButton = (TextView) findViewById(R.id.tv_next);
        mobileInput.setText(accountInfoStore.getMobile());
        modifyByPwdButton = (TextView) findViewById(R.id.tv_modify_by_pwd);
        // When the stored mobile is empty, the whole parent row of the switch-to-current-password
        // link is set to GONE, so it takes no space in the layout.
        if (StringUtil.isEmpty(BradarixApplication.getInstance().getAccountInfoStore().getMobile())) {
            LinearLayout layout = (LinearLayout) modifyByPwdButton.getParent();
            layout.setVisibility(View.GONE);
        }
    }

    private void bindClickListeners() {
        // A single instance serves all three buttons, and onClick tells them apart by view id.
        ModifyPwdBySMSActivity.UICallback uiCallback = new ModifyPwdBySMSActivity.UICallback();
        nextButton.setOnClickListener(uiCallback);
        getCodeButton.setOnClickListener(uiCallback);
        modifyByPwdButton.setOnClickListener(uiCallback);
    }

    private void bindTextWatchers() {
        // The code watcher and the password watcher run the same test. The mobile field has no
        // watcher of its own; it is checked here and when it loses focus.
        verifyCodeInput.addTextChangedListener(new ModifyPwdBySMSActivity.UICallback() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // All three conditions must hold. For example, a valid number and a code with an
                // empty password keep the button disabled, with its text in the translucent
                // colour.
                if (StringUtil.isPhoneNumber(getMobile()) && !StringUtil.isEmpty(getVerifyCode()) && !StringUtil.isEmpty(getNewPwd())) {
                    nextButton.setTextColor(getResources().getColor(R.color.color_FFFFFFFF));
                    nextButton.setEnabled(true);
                } else {
                    nextButton.setTextColor(getResources().getColor(R.color.color_66FFFFFF));
                    nextButton.setEnabled(false);
                }
            }
        });

        newPwdInput.addTextChangedListener(new ModifyPwdBySMSActivity.UICallback() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (StringUtil.isPhoneNumber(getMobile()) && !StringUtil.isEmpty(getVerifyCode()) && !StringUtil.isEmpty(getNewPwd())) {
                    nextButton.setTextColor(getResources().getColor(R.color.color_FFFFFFFF));
                    nextButton.setEnabled(true);
                } else {
                    nextButton.setTextColor(getResources().getColor(R.color.color_66FFFFFF));
                    nextButton.setEnabled(false);
                }
            }
        });
    }

    private void bindFocusListeners() {
        mobileInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Runs only when focus leaves the field. An empty field is skipped, so moving past
                // it raises no toast.
                if (!hasFocus) {
                    if (getMobile().length() != 0 && !StringUtil.isPhoneNumber(getMobile())) {
                        showToast(R.string.profile_passenger_mobile_format_err);
                    }
                }
            }
        });

        newPwdInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    // A toast appears on leaving a non-empty field whose
                    // StringUtil.getPasswordStrength result equals 1; any other result passes
                    // silently.
                    if (getNewPwd().length() != 0 && StringUtil.getPasswordStrength(getNewPwd()) == 1) {
                        showToast(R.string.profile_userinfo_err_pwd_length);
                    }
                }
            }
        });
    }

    private void startCountDown() {
        // Runs 60000 ms in total with a tick every 1000 ms. onFinish makes the button usable again
        // after the click handler disabled it.
        countDownTimer = new CountDownTimer(60000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                showCountDownTick(millisUntilFinished);
            }

            @Override
            public void onFinish() {
                resetGetCodeButton();
            }
        }.start();
    }

    /**
     * 获取手机号
     */
    public String getMobile() {
        // Each getter trims, so input made only of spaces counts as empty in the enable checks.
        return mobileInput.getText().toString().trim();
    }

    /**
     * 获取验证码
     */
    public String getVerifyCode() {
        return verifyCodeInput.getText().toString().trim();
    }

    /**
     * 获取新密码
     */
    public String getNewPwd() {
        return newPwdInput.getText().toString().trim();
    }

    /**
     * 显示获取验证码倒计时
     */
    private void showCountDownTick(long teim) {
        getCodeButton.setTextColor(getResources().getColor(R.color.color_FFABB4B8));
        getCodeButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_gray_stroke_selector));
        // Adds one second before dividing so the label rounds up. A first tick at 59990 ms gives
        // (59990+1000)/1000 = 60, and a tick at 400 ms still shows 1 rather than 0.
        getCodeButton.setText((teim + 1000) / 1000 + "秒后重试");
    }

    /**
     * 显示获取验证码
     */
    private void resetGetCodeButton() {
        getCodeButton.setTextColor(getResources().getColor(R.color.color_FF0DBDD1));
        getCodeButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_blue_stroke_selector_get_code));
        getCodeButton.setText(R.string.profile_security_reget_code);
        // Re-enables the button that the get-code click disabled, so a new code can be requested.
        getCodeButton.setClickable(true);
        getCodeButton.setEnabled(true);
    }


    @Override
    public void showError(String message) {
        showAlert(message);
    }

    @Override
    public void showResetSuccess() {
        showToast(R.string.profile_security_modify_pwd_success);
        Intent intent = new Intent(this, UserInfoActivity.class);
        // FLAG_ACTIVITY_CLEAR_TOP closes the activities above an existing UserInfoActivity in the
        // task, this one included, instead of stacking a new copy on top.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    @Override
    public void showLoading() {
        getErrorView();
    }

    @Override
    public void hideLoading() {
        clearViews();
    }

    @Override
    public void showResetFailure() {
        // Restores the initial get-code label and makes the button clickable and enabled again.
        getCodeButton.setText(R.string.profile_security_get_code);
        getCodeButton.setClickable(true);
        getCodeButton.setEnabled(true);
    }

    @Override
    public void startCountdown() {
        // Only shows the sent toast; the countdown itself is started by the get-code click
        // handler.
        showToast(R.string.profile_security_get_sent);
    }

    @Override
    public void onDetachedFromWindow() {
        // Stops the countdown so its ticks stop updating the button once the window is detached.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            super.onDetachedFromWindow();
        }
    }

    /**
     * Empty TextWatcher and click implementation. The watchers above subclass it anonymously and
     * override only onTextChanged.
     */
    class UICallback implements TextWatcher, View.OnClickListener {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {

        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.tv_next:
                    // Sends the trimmed values as they stand; the watchers enable this button only
                    // after their checks pass.
                    presenter.resetPassword(getMobile(), getVerifyCode(), getNewPwd());
                    KeyboardUtil.hideKeyboard(getCurrentFocus());
                    break;
                case R.id.tv_get_code:
                    // The button is disabled and the 60-second countdown starts right after the
                    // request, without waiting for the presenter's reply; the cursor then moves to
                    // the code field.
                    presenter.sendCaptcha(getMobile());
                    getCodeButton.setEnabled(false);
                    startCountDown();
                    verifyCodeInput.requestFocus();
                    break;
                case R.id.tv_modify_by_pwd:
                    // Opens the change-with-current-password screen; this activity stays on the
                    // back stack beneath it.
                    Intent intent = new Intent(ModifyPwdBySMSActivity.this, ModifyPwdByCurrentPwdActivity.class);
                    startActivity(intent);
                    break;
            }
        }
    }

}
