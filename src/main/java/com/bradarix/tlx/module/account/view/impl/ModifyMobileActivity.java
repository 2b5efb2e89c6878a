/*
 * Screen where the user enters a new mobile number, requests a verification code for it and
 * confirms the change through the presenter made in initPresenter. Two text watchers keep the
 * get-code and confirm buttons in step with the input, and one click listener routes the four
 * tappable views. Tapping get-code starts a sixty-second timer that greys the button and shows the
 * seconds left, and the timer is cancelled when the window detaches. On success the account store
 * takes the submitted number, and the user returns to UserInfoActivity with an OK result.
 */
package com.bradarix.tlx.module.account.view.impl;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.NonNull;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import com.bradarix.BradarixApplication;
import com.bradarix.tlx.R;
import com.bradarix.tlx.base.BradarixBaseActivity;
import com.bradarix.tlx.library.framework.mvp.presenter.IBasePresenter;
import com.bradarix.tlx.library.util.string.StringUtil;
import com.bradarix.tlx.library.widget.edittext.AlwaysSelectLastEditText;
import com.bradarix.tlx.module.account.ModifyMobileInterface;
import com.bradarix.tlx.module.account.presenter.impl.ModifyMobilePresenter;

/**
 * 安全验证里更改手机号码
 */
public class ModifyMobileActivity extends BradarixBaseActivity implements ModifyMobileInterface.IView {


    /**
     * Set in initPresenter, which createPresenter calls; the click handlers assume it is already
     * set before any tap.
     */
    private ModifyMobileInterface.IPresenter presenter;
    private View clearMobileView;
    private View clearCodeView;
    /**
     * Holds the latest countdown so onDetachedFromWindow can cancel it; it stays null until
     * get-code is first tapped.
     */
    private CountDownTimer countDownTimer;
    private TextView getCodeButton ;
    private TextView confirmButton;
    private AlwaysSelectLastEditText newMobileEdit;
    private AlwaysSelectLastEditText verifyCodeEdit;
    /**
     * Copy of the mobile field taken when confirm is tapped, so the value saved on success matches
     * the request even if the field is edited while the request is pending.
     */
    private String submittedMobile;

    @Override
    protected IBasePresenter createPresenter() {
        return initPresenter();
    }

    @Override
    protected int getContentLayout() {
        return R.layout.activity_profile_modify_mobile;
    }

    protected ModifyMobileInterface.IPresenter initPresenter() {
        presenter = new ModifyMobilePresenter();
        return presenter;
    }

    @NonNull
    @Override
    protected String initView() {
        return "更改手机号码页";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleRes(R.string.profile_modify_mobile);
        initViews();
    }

    private void initViews() {
        newMobileEdit = (AlwaysSelectLastEditText) findViewById(R.id.et_new_mobile);
        verifyCodeEdit = (AlwaysSelectLastEditText) findViewById(R.id.et_verify_code);
        getCodeButton = (TextView) findViewById(R.id.tv_get_code);
        confirmButton= (TextView) findViewById(R.id.tv_confirm);
        clearMobileView = findViewById(R.id.iv_clear_mobile);
        clearCodeView = findViewById(R.id.iv_clear_code);

        // One listener instance serves all four views and tells them apart by view id in onClick.
        UICallback callback = new UICallback();
        confirmButton.setOnClickListener(callback);
        getCodeButton.setOnClickListener(callback);
        clearMobileView.setOnClickListener(callback);
        clearCodeView.setOnClickListener(callback);

        newMobileEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The code button is enabled and drawn blue only while the text passes
                // StringUtil.isPhoneNumber; any other text, empty included, greys and disables it.
                if (StringUtil.isPhoneNumber(s)) {
                    getCodeButton.setTextColor(
                            getResources().getColor(R.color.color_FF0DBDD1));
                    getCodeButton.setBackgroundDrawable(
                            getResources().getDrawable(R.drawable.btn_blue_stroke_selector_get_code));
                    getCodeButton.setEnabled(true);
                } else {
                    getCodeButton.setTextColor(
                            getResources().getColor(R.color.color_FFABB4B8));
                    getCodeButton.setBackgroundDrawable(
                            getResources().getDrawable(R.drawable.btn_gray_stroke_selector));
                    getCodeButton.setEnabled(false);

                }
                // INVISIBLE rather than GONE keeps the icon's space, so the row does not shift as
                // text appears or is cleared.
                clearMobileView.setVisibility(StringUtil.isEmpty(s) ? View.INVISIBLE : View.VISIBLE);
            }
        });

        verifyCodeEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Confirm needs a valid mobile and a non-empty code, but this runs only when the
                // code field changes; editing the mobile field alone leaves confirm as it was.
                if (StringUtil.isPhoneNumber(getMobile()) && !StringUtil.isEmpty(s)) {
                    confirmButton.setTextColor(
                            getResources().getColor(R.color.color_FFFFFFFF));
                    confirmButton.setEnabled(true);
                } else {
                    confirmButton.setTextColor(
                            getResources().getColor(R.color.color_66FFFFFF));
                    confirmButton.setEnabled(false);
                }
                clearCodeView.setVisibility(StringUtil.isEmpty(s) ? View.INVISIBLE : View.VISIBLE);
            }
        });
    }

    /**
     * Not trimmed, so spaces around the number reach the presenter as typed.
     */
    private String getMobile() {
        return newMobileEdit.getText().toString();
    }

    private String getVerifyCode() {
        return verifyCodeEdit.getText().toString();
    }

    public void showLoading() {
        getErrorView();
    }

    @Override
    public void hideProgress() {
        clearViews();
    }

    @Override
    public void showCaptchaSent() {
        showToast(R.string.profile_security_get_sent);
    }

    @Override
    public void showError(String msg) {
        showToast(msg);
    }

    @Override
    public void onChangeSuccess() {
        // The store gets the number that was sent with the confirm request.
        BradarixApplication.getInstance().getAccountInfoStore().setMobile(submittedMobile);
        showToast(R.string.profile_modify_mobile_success);
        Intent intent = new Intent(ModifyMobileActivity.this, UserInfoActivity.class);
        // With CLEAR_TOP, if a UserInfoActivity is already in the task, the activities above it
        // are removed and that instance comes forward instead of a new copy.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // The OK result reaches the caller only if this screen was started for a result; finish
        // then removes this screen.
        setResult(Activity.RESULT_OK, intent);
        startActivity(intent);
        finish();
    }

    private class UICallback implements View.OnClickListener {
        @Override
        public void onClick (View v){
            switch (v.getId()) {
                case R.id.iv_clear_mobile:
                    newMobileEdit.setText("");
                    break;

                case R.id.iv_clear_code:
                    verifyCodeEdit.setText("");
                    break;

                // Sends the code request for the current field value and starts the countdown at
                // once, without waiting for the presenter's answer.
                case R.id.tv_get_code:
                    presenter.sendCaptcha(getMobile());
                    verifyCodeEdit.requestFocus();
                    startCountDown();
                    verifyCodeEdit.requestFocus();
                    break;

                // No checks here; the code-field watcher enables confirm only when both inputs
                // pass.
                case R.id.tv_confirm:
                    showLoading();
                    submittedMobile = getMobile();
                    presenter.changeMobile(submittedMobile, getVerifyCode());
                    break;
                default:
                    break;
            }
        }

        private void startCountDown() {
            // 60000 ms in total with a tick every 1000 ms, so the label updates about once a
            // second until onFinish restores the button.
            countDownTimer = new CountDownTimer(60000L, 1000L) {
                @Override
                public void onTick(long millisUntilFinished) {
                    updateCountDown(millisUntilFinished);
                }

                @Override
                public void onFinish() {
                    onCountDownFinished();
                }
            }.start();
        }

        private void updateCountDown(long millisUntilFinished) {
            getCodeButton.setTextColor(
                    getResources().getColor(R.color.color_FFABB4B8));
            getCodeButton.setBackgroundDrawable(
                    getResources().getDrawable(R.drawable.btn_gray_stroke_selector));
            // Integer division drops the fraction, so 1000 is added first: 59990 ms gives 60998 /
            // 1000 = 60, and a last tick near 990 ms gives 1 rather than 0.
            getCodeButton.setText((millisUntilFinished + 1000) / 1000 + "秒后重试");
            // The button is made unclickable rather than disabled, so taps are ignored until
            // onCountDownFinished makes it clickable again.
            getCodeButton.setClickable(false);
        }

        private void onCountDownFinished() {
            getCodeButton.setTextColor(
                    getResources().getColor(R.color.color_FF0DBDD1));
            getCodeButton.setBackgroundDrawable(
                    getResources().getDrawable(R.drawable.btn_blue_stroke_selector_get_code));
            getCodeButton.setText(R.string.profile_security_reget_code);
            getCodeButton.setClickable(true);
        }
    }

    @Override
    public void onDetachedFromWindow() {
        // Null if get-code was never tapped; cancelling stops further ticks from touching the
        // button once the window is gone.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        super.onDetachedFromWindow();
    }
}
