/*
 * Confirms account cancellation with an SMS code sent to the stored mobile number. The presenter
 * sends the code and checks it. When the code is accepted, onCaptchaVerified clears the stored
 * account data, broadcasts a logout and finishes. Buttons are enabled only while the stored number
 * passes the phone check and, for logout, while a code has been typed.
 */
package com.bradarix.tlx.module.setting.view.impl;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bradarix.BradarixApplication;
import com.bradarix.tlx.R;
import com.bradarix.tlx.base.BradarixBaseActivity;
import com.bradarix.tlx.library.framework.mvp.presenter.IBasePresenter;
import com.bradarix.tlx.library.util.string.StringUtil;
import com.bradarix.tlx.library.widget.edittext.AlwaysSelectLastEditText;
import com.bradarix.tlx.module.setting.SendVerifityCodeInterface;
import com.bradarix.tlx.module.setting.presenter.impl.SendVerifityCodePresenter;
import com.bradarix.tlx.widget.button.TimerButton;

public class SendVerifityCodeActivity extends BradarixBaseActivity implements SendVerifityCodeInterface.IView {

    private TextView phoneText;//手机号
    private AlwaysSelectLastEditText codeEditText; // 验证码InputField
    ImageView clearButton;
    private TimerButton sendCodeButton; //获取验证码
    TextView logoutButton; //确认注销按钮
    /**
     * Set in createPresenter42 so the click handler can call sendCaptcha and verifyCaptcha on the
     * concrete type.
     */
    private SendVerifityCodePresenter presenter;
    @Override
    protected IBasePresenter createPresenter() {
        return createPresenter42();
    }

    @Override
    @NonNull
    protected String initView() {
        return "确认账号注销页";
    }
    @Override
    protected int getContentLayout() {
        return R.layout.activity_sendcode_setting;
    }



    protected SendVerifityCodePresenter createPresenter42() {
        presenter = new SendVerifityCodePresenter();
        return presenter;
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleRes(R.string.profile_setting_account);
        initViews();
    }

    private void initViews()
    {
        phoneText = (TextView) findViewById(R.id.tv_tel);
        codeEditText = (AlwaysSelectLastEditText) findViewById(R.id.et_code);
        clearButton = (ImageView) findViewById(R.id.iv_clear);
        sendCodeButton = (TimerButton) findViewById(R.id.btn_code);
        logoutButton = (TextView) findViewById(R.id.tv_logout);
        phoneText.setText(getResources().getString(R.string.profile_setting_sendcode_phone,getPhone()));
        // The send-code button starts enabled only if the stored mobile passes isPhoneNumber.
        if (StringUtil.isPhoneNumber(getPhone())) {
            sendCodeButton.enableButton();
        } else {
            sendCodeButton.disableButton();
        }
        UICallback uiCallback = new UICallback();
        clearButton.setOnClickListener(uiCallback);
        sendCodeButton.setOnClickListener(uiCallback);
        logoutButton.setOnClickListener(uiCallback);
        // Only onTextChanged is overridden here; logout is enabled when the phone is valid and the
        // trimmed code is not empty, while the clear icon uses the untrimmed length, so typing
        // only spaces shows the icon but keeps logout disabled.
        codeEditText.addTextChangedListener(new UICallback() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (StringUtil.isPhoneNumber(getPhone()) && !StringUtil.isEmpty(getInputCode())) {
                    logoutButton.setEnabled(true);
                } else {
                    logoutButton.setEnabled(false);
                }
                if (s.length() > 0) {
                    clearButton.setVisibility(View.VISIBLE);
                } else {
                    clearButton.setVisibility(View.INVISIBLE);
                }
            }
        });
    }


    @NonNull
    final String getPhone() {
        return BradarixApplication.getInstance()
                .getAccountInfoStore()
                .getMobile();
    }

    @NonNull
    final String getInputCode() {
        return codeEditText.getText().toString().trim();
    }

    /**
     * Starts the button's timer and moves focus to the code field so the code can be typed
     * straight away.
     */
    public void startCountdown() {
        sendCodeButton.start();
        codeEditText.requestFocus();
    }

    @Override
    public void showError(String message) {
        showToast(message);
    }

    @Override
    public void showCaptchaSent() {
        showToast(R.string.profile_security_get_sent);
    }
    @Override
    public void onCaptchaVerified() {
        // Clears the stored user info, sends the logout action through LocalBroadcastManager to
        // receivers in this process, sets RESULT_OK and finishes.
        BradarixApplication.getInstance()
                .getAccountInfoStore()
                .clearUserInfo();
        Intent intent = new Intent("com.bradarix.tlx.logout");
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
        setResult(RESULT_OK, intent);
        setResult(RESULT_OK);
        finish();
    }
    class UICallback implements TextWatcher, View.OnClickListener {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
        }

        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.iv_clear:
                    codeEditText.setText("");
                    break;

                case R.id.btn_code:
                    // The button is disabled before the request is sent, so a second tap can't
                    // send another request in the meantime.
                    sendCodeButton.disableButton();
                    presenter.sendCaptcha(getPhone());
                    startCountdown();
                    break;

                case R.id.tv_logout:
                    // Sends the stored phone and the trimmed code; the result comes back through
                    // showError or onCaptchaVerified.
                    presenter.verifyCaptcha(getPhone(), getInputCode());
                    break;
            }
        }

    }

}
