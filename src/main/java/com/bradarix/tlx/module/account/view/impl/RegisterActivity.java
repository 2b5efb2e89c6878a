/*
 * Serves four flows from one layout, chosen by the param_target intent extra: registration,
 * password recovery, and two phone-binding flows for a third-party account. bindViews reads the
 * mode and adapts the submit label, agreement row, password row and title. initEditorListeners
 * then attaches watchers and keyboard actions that branch on that mode. Submitting sends the phone
 * and code, together with either the password or the third-party bind data, to the presenter. The
 * presenter's success callback, showCountdown, closes the screen in a way that also depends on
 * mode, and a TimerButton paces code requests until onDestroy cancels it.
 */
package com.bradarix.tlx.module.account.view.impl;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tendcloud.appcpa.TalkingDataAppCpa;
import com.bradarix.BradarixApplication;
import com.bradarix.tlx.R;
import com.bradarix.tlx.base.BradarixBaseActivity;
import com.bradarix.tlx.library.framework.mvp.presenter.IBasePresenter;
import com.bradarix.tlx.library.util.device.KeyboardUtil;
import com.bradarix.tlx.library.util.string.StringUtil;
import com.bradarix.tlx.library.widget.edittext.AlwaysSelectLastEditText;
import com.bradarix.tlx.module.account.RegisterInterface;
import com.bradarix.tlx.module.account.presenter.impl.RegisterPresenter;
import com.bradarix.tlx.module.webview.view.impl.V15WebViewActivity;
import com.bradarix.tlx.tools.network.constant.Path;
import com.bradarix.tlx.widget.button.TimerButton;

/**
 * 注册页
 */
public class RegisterActivity extends BradarixBaseActivity implements RegisterInterface.IView {

    /**
     * Set in bindViews and read by every watcher, keyboard action, click and result callback
     * below.
     */
    int mode; //1. 注册页; 2. 找回密码; 3. 第三方账号绑定; 4. 绑定手机号

    @Override
    protected int getContentLayout() {
        return R.layout.activity_register;
    }

    /**
     * Its label depends on mode, and only the watchers' checks enable it.
     */
    TextView submitButton;

    ImageView clearButton;

    /**
     * Button with its own countdown, run by start and stopped by cancel. The phone watcher enables
     * it whenever the number is valid.
     */
    TimerButton codeButton;

    private RegisterInterface.IPresenter presenter;

    @Override
    protected IBasePresenter createPresenter() {
        return createRegisterPresenter();
    }

    /**
     * Only these three inputs feed the presenter. The password input is hidden in modes 3 and 4.
     */
    private AlwaysSelectLastEditText phoneInput, passwordInput, codeInput;

    @NonNull
    @Override
    protected String initView() {
        return "注册页";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        bindViews();
        // Must follow bindViews, which sets mode and the view fields. With mode still at its
        // default 0, no mode branch here would match, and only the phone and code watchers would
        // be added, without any submit logic.
        initEditorListeners();
    }

    /**
     * Stores the presenter in a field for the listeners and returns it to the base class.
     */
    protected RegisterInterface.IPresenter createRegisterPresenter() {
        presenter = new RegisterPresenter();
        return presenter;
    }

    private void bindViews() {
        phoneInput = (AlwaysSelectLastEditText) findViewById(R.id.et_phone);
        passwordInput = (AlwaysSelectLastEditText) findViewById(R.id.et_password);
        codeInput = (AlwaysSelectLastEditText) findViewById(R.id.et_code);
        submitButton = (TextView) findViewById(R.id.btn_register);
        clearButton = (ImageView) findViewById(R.id.iv_clear);
        codeButton = (TimerButton) findViewById(R.id.btn_code);
        TextView agreementLabel = (TextView) findViewById(R.id.tv_agreement);

        // One instance handles all four clicks, dispatched by view id in onClick.
        UICallback uiCallback = new UICallback();
        codeButton.setOnClickListener(uiCallback);
        submitButton.setOnClickListener(uiCallback);
        clearButton.setOnClickListener(uiCallback);
        agreementLabel.setOnClickListener(uiCallback);

        // Defaults to 1 (register) when the extra is absent. Any value outside 1–4 leaves the
        // title empty, adds no mode-specific listeners, and makes submit and showCountdown do
        // nothing.
        mode = getIntent().getIntExtra("param_target", 1);
        String title = "";

        if (mode == 1) {         // 注册页
            submitButton.setText("注册");
            // Only registration shows the agreement link. The other modes make its row INVISIBLE,
            // which keeps its space in the layout.
            View agreementLabelParent = (View) agreementLabel.getParent();
            agreementLabelParent.setVisibility(View.VISIBLE);
            title = "注册";
        } else if (mode == 2) { // 找回密码
            submitButton.setText("完成");
            View agreementLabelParent = (View) agreementLabel.getParent();
            agreementLabelParent.setVisibility(View.INVISIBLE);
            title = "找回密码";
        } else if (mode == 3) { // 第三方账号绑定
            submitButton.setText("绑定");
            // Binding modes collect no password, so the password row is GONE and the watchers
            // require only phone and code.
            LinearLayout parent = (LinearLayout) passwordInput.getParent();
            parent.setVisibility(View.GONE);
            View agreementLabelParent = (View) agreementLabel.getParent();
            agreementLabelParent.setVisibility(View.INVISIBLE);
            // The third-party data comes with the intent. bindType falls back to -1 when its extra
            // is absent, and each string becomes null if its extra is missing, replacing the empty
            // default.
            bindType = getIntent().getIntExtra("param_bind_type", -1);
            avatarUrl = getIntent().getStringExtra("param_avatar_image_url");
            thirdUserId = getIntent().getStringExtra("param_third_user_id");
            title = "绑定手机号";
        } else if (mode == 4) {
            submitButton.setText("绑定");
            LinearLayout parent = (LinearLayout) passwordInput.getParent();
            parent.setVisibility(View.GONE);
            View agreementLabelParent = (View) agreementLabel.getParent();
            agreementLabelParent.setVisibility(View.INVISIBLE);
            bindType = getIntent().getIntExtra("param_bind_type", -1);
            avatarUrl = getIntent().getStringExtra("param_avatar_image_url");
            thirdUserId = getIntent().getStringExtra("param_third_user_id");
            createMessageView("绑定手机号");
            title = "绑定手机号";
        }
        createMessageView(title);
    }

    /**
     * Only the register call reads these three fields. bindType stays 0 unless a binding mode sets
     * it.
     */
    private String avatarUrl = "";
    private int bindType;
    private String thirdUserId = "";

    private void initEditorListeners() {
        phoneInput.addTextChangedListener(new UICallback() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The code button follows phone validity on every phone edit, in every mode.
                if (StringUtil.isPhoneNumber(getPhone())) {
                    codeButton.enableButton();
                } else {
                    codeButton.disableButton();
                }

                // Modes 1 and 2 need a valid phone, a code and a password; modes 3 and 4 need only
                // phone and code. For example, in mode 3 a valid number plus a code enables submit
                // even though the hidden password field is empty.
                if (mode == 1 || mode == 2) {
                    if (StringUtil.isPhoneNumber(getPhone()) && !StringUtil.isEmpty(getCode()) && !StringUtil.isEmpty(getPassword())) {
                        submitButton.setEnabled(true);
                        submitButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_dark_solid_selector2));
                    } else {
                        submitButton.setEnabled(false);
                        submitButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_gray_login));
                    }
                } else if (mode == 3 || mode == 4) {
                    if (StringUtil.isPhoneNumber(getPhone()) && !StringUtil.isEmpty(getCode())) {
                        submitButton.setEnabled(true);
                        submitButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_dark_solid_selector2));
                    } else {
                        submitButton.setEnabled(false);
                        submitButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_gray_login));
                    }
                }
            }
        });

        codeInput.addTextChangedListener(new UICallback() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (mode == 1 || mode == 2) {
                    if (StringUtil.isPhoneNumber(getPhone()) && !StringUtil.isEmpty(getCode()) && !StringUtil.isEmpty(getPassword())) {
                        submitButton.setEnabled(true);
                        submitButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_dark_solid_selector2));
                    } else {
                        submitButton.setEnabled(false);
                        submitButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_gray_login));
                    }
                } else if (mode == 3 || mode == 4) {
                    if (StringUtil.isPhoneNumber(getPhone()) && !StringUtil.isEmpty(getCode())) {
                        submitButton.setEnabled(true);
                        submitButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_dark_solid_selector2));
                    } else {
                        submitButton.setEnabled(false);
                        submitButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_gray_login));
                    }
                }
                // Uses the raw text length, so a code of only spaces still shows the clear button
                // even though getCode trims it to empty.
                if (s.length() > 0) {
                    clearButton.setVisibility(View.VISIBLE);
                } else {
                    clearButton.setVisibility(View.INVISIBLE);
                }
            }
        });

        // The password watcher is attached only in the modes where the password row is visible.
        if (mode == 1 || mode == 2) {
            passwordInput.addTextChangedListener(new UICallback() {
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    if (StringUtil.isPhoneNumber(getPhone()) && !StringUtil.isEmpty(getCode()) && !StringUtil.isEmpty(getPassword())) {
                        submitButton.setEnabled(true);
                        submitButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_dark_solid_selector2));
                    } else {
                        submitButton.setEnabled(false);
                        submitButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_gray_login));
                    }
                }
            });
        }

        // The keyboard's Done action on the last visible field makes the same presenter call as
        // the submit button for that mode: on the password field for modes 1 and 2, and on the
        // code field for modes 3 and 4.
        if (mode == 1) { //注册
            passwordInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    boolean handled = false;
                    // Returning true only for Done lets every other IME action keep its default
                    // handling.
                    if (actionId == EditorInfo.IME_ACTION_DONE) {
                        KeyboardUtil.hideKeyboard(passwordInput);
                        presenter.checkCaptcha(getPhone(), getCode(), getPassword());
                        handled = true;
                    }
                    return handled;
                }
            });
        } else if (mode == 2) { // 找回密码
            passwordInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    boolean handled = false;
                    if (actionId == EditorInfo.IME_ACTION_DONE) {
                        KeyboardUtil.hideKeyboard(passwordInput);
                        presenter.checkMobileRegistered(getPhone(), getCode(), getPassword());
                        handled = true;
                    }
                    return handled;
                }
            });
        } else if (mode == 3) { // 第三方账号绑定
            codeInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    boolean handled = false;
                    if (actionId == EditorInfo.IME_ACTION_DONE) {
                        KeyboardUtil.hideKeyboard(codeInput);
                        presenter.register(getPhone(), getCode(), thirdUserId, bindType, avatarUrl);
                        handled = true;
                    }
                    return handled;
                }
            });
        } else if (mode == 4) {
            codeInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    boolean handled = false;
                    if (actionId == EditorInfo.IME_ACTION_DONE) {
                        KeyboardUtil.hideKeyboard(codeInput);
                        presenter.register(getPhone(), getCode(), thirdUserId, bindType, avatarUrl);
                        handled = true;
                    }
                    return handled;
                }
            });
        }
    }

    /**
     * All three getters trim, so spaces-only input counts as empty in the StringUtil.isEmpty
     * checks and is sent trimmed.
     */
    @NonNull
    final String getPhone() {
        return phoneInput.getText().toString().trim();
    }

    @NonNull
    final String getCode() {
        return codeInput.getText().toString().trim();
    }

    @NonNull
    final String getPassword() {
        return passwordInput.getText().toString().trim();
    }

    @Override
    public void showProgress() {
        getErrorView();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        presenter.resendCaptcha();
    }

    /**
     * No-op implementations of both interfaces. The watchers override only onTextChanged, and the
     * shared click instance uses onClick.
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
                case R.id.btn_register:
                    // Registration checks the captcha first, recovery checks that the number is
                    // registered, and the binding modes register directly with the third-party
                    // data. Any other mode does nothing.
                    if (mode == 1) {
                        presenter.checkCaptcha(getPhone(), getCode(), getPassword());
                    } else if (mode == 2) {
                        presenter.checkMobileRegistered(getPhone(), getCode(), getPassword());
                    } else if (mode == 3 || mode == 4) {
                        presenter.register(getPhone(), getCode(), thirdUserId, bindType, avatarUrl);
                    }
                    break;
                case R.id.btn_code:
                    // Disables the code button before the request so it cannot be tapped twice.
                    // startCountDown then runs the TimerButton countdown and focuses the code
                    // field.
                    codeButton.disableButton();
                    presenter.sendCaptcha(getPhone());
                    startCountDown();
                    break;
                case R.id.iv_clear:
                    // Setting empty text fires the code watcher, which hides this button and
                    // disables submit.
                    codeInput.setText("");
                    break;
                case R.id.tv_agreement:
                    Intent intent = new Intent(RegisterActivity.this, V15WebViewActivity.class);
                    intent.putExtra("title", "隐私条款");
                    intent.putExtra("fullscreen", false);
                    intent.putExtra("url", BradarixApplication.mobileHost + Path.Wap.copyrightPolicy);
                    startActivity(intent);
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void hideProgress() {
        clearViews();
    }

    @Override
    public void showError(String message) {
        showAlert(message);
    }


    @Override
    public void showCountdown(int userId) {
        // The presenter calls this on success, and the outcome depends on mode. Recovery shows a
        // toast and closes. The binding modes return RESULT_OK. Registration also reports userId
        // as a string to TalkingData before returning RESULT_OK. Any other mode leaves the screen
        // open.
        if (mode == 2) { //找回密码
            showToast(R.string.profile_security_modify_pwd_success);
            finish();
        } else if (mode == 3 || mode == 4) {
            setResult(RESULT_OK);
            finish();
        } else if (mode == 1) { // 注册页
            TalkingDataAppCpa.onRegister(String.valueOf(userId));
            setResult(RESULT_OK);
            finish();
        }

    }

    @Override
    public void showCaptchaSent() {
        showToast(R.string.profile_security_get_sent);
    }

    /**
     * Called from the code click. Moving focus to the code field lets the user type the SMS code
     * while the button counts down.
     */
    public void startCountDown() {
        codeButton.start();
        codeInput.requestFocus();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the TimerButton countdown so it does not keep running after the screen is
        // destroyed.
        codeButton.cancel();
    }
}
