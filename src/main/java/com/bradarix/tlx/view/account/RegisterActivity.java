/*
 * Runs one phone-and-SMS-code form in four modes, chosen by the Intent's "flag" extra and
 * defaulting to FLAG_REGISTER: register, password recovery, SMS-code login and phone binding.
 * onCreate finds the views, sets the title, hints and visible rows for the mode, then adds text
 * watchers that enable the code and submit buttons only when the inputs are enough. Submitting, by
 * button or by Done on the password keyboard, sends the trimmed inputs to the matching
 * RegisterPresenter request. The presenter's results come back through the IView methods, and
 * onDealSuccess closes the screen.
 */
package com.bradarix.tlx.view.account;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.OnClick;

import com.bradarix.BradarixApplication;
import com.bradarix.tlx.R;
import com.bradarix.tlx.interfaces.account.RegisterInterface;
import com.bradarix.tlx.presenter.account.RegisterPresenter;
import com.bradarix.tlx.tools.util.KeyboardUtil;
import com.bradarix.tlx.tools.util.StringUtil;
import com.bradarix.tlx.view.base.BaseActivity;
import com.bradarix.tlx.view.widget.button.TimerButton;
import com.bradarix.tlx.view.widget.toolbar.BradarixToolBar;
import com.bradarix.tlx.view.widget.webview.WebViewActivity;

/**
 * @Title: RegisterActivity 
 * @Package com.bradarix.tlx.view.account 
 * @Description: 注册/找回密码/短信登录/绑定手机号
 **/
public class RegisterActivity extends BaseActivity<RegisterPresenter> implements RegisterInterface.IView {

    /**
     * 注册
     */
    public static final int FLAG_REGISTER = 1;
    /**
     * 找回密码
     */
    public static final int FLAG_FORGET = 2;
    /**
     * 短信登录
     */
    public static final int FLAG_MESSAGE_LOGIN = 3;
    /**
     * 绑定手机
     */
    public static final int FLAG_BIND = 4;

    /**
     * The view fields are set by initView and stay null until it runs, so any code that touches
     * them must come after that call in onCreate.
     */
    private TextView tvAgreement;
    EditText etPhone;
    EditText etPassword;
    EditText etCode;
    Button btnRegister;
    /**
     * Button that asks for an SMS code; its enabled state follows whether the phone field holds a
     * mobile number.
     */
    TimerButton btnCode;
    /**
     * Row holding the password input; it is hidden in SMS-login and bind modes, which is why those
     * modes leave the password out of the submit check.
     */
    private LinearLayout llPassword;
    private TextView tvCountry;

    /**
     * Looks the fields up by resource id here; the three click handlers are wired separately by
     * the ViewBinder.
     */
    private void initView() {
        etPhone = (EditText) findViewById(R.id.et_phone);
        etPassword = (EditText) findViewById(R.id.et_password);
        etCode = (EditText) findViewById(R.id.et_code);
        btnRegister = (Button) findViewById(R.id.btn_register);
        btnCode = (TimerButton) findViewById(R.id.btn_code);
        llPassword = (LinearLayout) findViewById(R.id.ll_password);
        tvCountry = (TextView) findViewById(R.id.tv_country);
        tvAgreement = (TextView) findViewById(R.id.tv_agreement);
    }

    /**
     * Each of the three watchers repeats the same submit-button rule, so an edit to any field
     * rechecks all of them; a change to the rule must be made in every copy.
     */
    private void setListeners() {
        etPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // The code button is usable only while the trimmed phone passes
                // StringUtil.isMobile; its color is set along with the enabled flag so the look
                // matches the state.
                if (StringUtil.isMobile(etPhone.getText().toString().trim())) {
                    btnCode.setTextColor(getResources().getColor(R.color.btn_green_bg));
                    btnCode.setEnabled(true);
                } else {
                    btnCode.setTextColor(getResources().getColor(R.color.disable_btn_color));
                    btnCode.setEnabled(false);
                }
                // Register and forget need phone, code and password non-empty; bind and SMS login
                // need only phone and code. Only emptiness is checked here, not the phone format.
                // For example, in FLAG_BIND with a phone and a code typed and no password, submit
                // becomes enabled. A flag matching no case leaves the button as it was.
                switch (getIntent().getIntExtra("flag", FLAG_REGISTER)) {
                    case FLAG_FORGET:
                    case FLAG_REGISTER:
                        if (StringUtil.isEmpty(etPhone.getText().toString().trim())
                                || StringUtil.isEmpty(etCode.getText().toString().trim())
                                || StringUtil.isEmpty(etPassword.getText().toString().trim())) {
                            btnRegister.setEnabled(false);
                            btnRegister.setTextColor(getResources().getColor(R.color.disable_text_color));
                        } else {
                            btnRegister.setEnabled(true);
                            btnRegister.setTextColor(getResources().getColor(R.color.white_bg));
                        }
                        break;
                    case FLAG_BIND:
                    case FLAG_MESSAGE_LOGIN:
                        if (StringUtil.isEmpty(etPhone.getText().toString().trim())
                                || StringUtil.isEmpty(etCode.getText().toString().trim())) {
                            btnRegister.setEnabled(false);
                            btnRegister.setTextColor(getResources().getColor(R.color.disable_text_color));
                        } else {
                            btnRegister.setEnabled(true);
                            btnRegister.setTextColor(getResources().getColor(R.color.white_bg));
                        }
                        break;
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        etCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Same rule as the phone watcher, rerun when the code changes.
                switch (getIntent().getIntExtra("flag", FLAG_REGISTER)) {
                    case FLAG_FORGET:
                    case FLAG_REGISTER:
                        if (StringUtil.isEmpty(etPhone.getText().toString().trim())
                                || StringUtil.isEmpty(etCode.getText().toString().trim())
                                || StringUtil.isEmpty(etPassword.getText().toString().trim())) {
                            btnRegister.setEnabled(false);
                            btnRegister.setTextColor(getResources().getColor(R.color.disable_text_color));
                        } else {
                            btnRegister.setEnabled(true);
                            btnRegister.setTextColor(getResources().getColor(R.color.white_bg));
                        }
                        break;
                    case FLAG_BIND:
                    case FLAG_MESSAGE_LOGIN:
                        if (StringUtil.isEmpty(etPhone.getText().toString().trim())
                                || StringUtil.isEmpty(etCode.getText().toString().trim())) {
                            btnRegister.setEnabled(false);
                            btnRegister.setTextColor(getResources().getColor(R.color.disable_text_color));
                        } else {
                            btnRegister.setEnabled(true);
                            btnRegister.setTextColor(getResources().getColor(R.color.white_bg));
                        }
                        break;
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        etPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Same rule again for password edits; in bind and SMS-login modes the password
                // value does not matter.
                switch (getIntent().getIntExtra("flag", FLAG_REGISTER)) {
                    case FLAG_FORGET:
                    case FLAG_REGISTER:
                        if (StringUtil.isEmpty(etPhone.getText().toString().trim())
                                || StringUtil.isEmpty(etCode.getText().toString().trim())
                                || StringUtil.isEmpty(etPassword.getText().toString().trim())) {
                            btnRegister.setEnabled(false);
                            btnRegister.setTextColor(getResources().getColor(R.color.disable_text_color));
                        } else {
                            btnRegister.setEnabled(true);
                            btnRegister.setTextColor(getResources().getColor(R.color.white_bg));
                        }
                        break;
                    case FLAG_BIND:
                    case FLAG_MESSAGE_LOGIN:
                        if (StringUtil.isEmpty(etPhone.getText().toString().trim())
                                || StringUtil.isEmpty(etCode.getText().toString().trim())) {
                            btnRegister.setEnabled(false);
                            btnRegister.setTextColor(getResources().getColor(R.color.disable_text_color));
                        } else {
                            btnRegister.setEnabled(true);
                            btnRegister.setTextColor(getResources().getColor(R.color.white_bg));
                        }
                        break;
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        // Done on the password keyboard sends the same per-mode request as onClickRegister.
        etPassword.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionCode, KeyEvent keyEvent) {
                // Only IME_ACTION_DONE is handled. Returning true consumes it; returning false for
                // other actions leaves the default editor handling in place.
                if (actionCode == EditorInfo.IME_ACTION_DONE) {
                    // Hides the keyboard before the request so it does not cover the loading
                    // dialog or the result.
                    KeyboardUtil.hideKeyboard(etPassword);
                    switch (getIntent().getIntExtra("flag", FLAG_REGISTER)) {
                        case FLAG_REGISTER:
                            getPresenter().reqRegister(etPhone.getText().toString().trim(), etCode.getText().toString().trim(),
                                    etPassword.getText().toString().trim());
                            break;
                        case FLAG_FORGET:
                            getPresenter().reqFindPwd(etPhone.getText().toString().trim(), etCode.getText().toString().trim(),
                                    etPassword.getText().toString().trim());
                            break;
                        case FLAG_MESSAGE_LOGIN:
                            getPresenter().reqMsgLogin(etPhone.getText().toString().trim(), etCode.getText().toString().trim());
                            break;
                        case FLAG_BIND:
                            // Bind sends the stored account token in place of a password.
                            getPresenter().reqBind(etPhone.getText().toString().trim(), etCode.getText().toString().trim(),
                                    BradarixApplication.instance().accountInfoStore().getToken());
                            break;
                    }
                    return true;
                }
                return false;
            }
        });
    }

    @Override
    protected RegisterPresenter createPresenter() {
        // Gives the presenter this activity as its view.
        return new RegisterPresenter(this);
    }

    @Override
    protected int getContentLayout() {
        return R.layout.activity_register;
    }

    @Override
    public void showLoading() {
        // If the user cancels the loading dialog, the presenter is asked to cancel the pending
        // request.
        showLoadingDialog().setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                getPresenter().cancelReq();
            }
        });
    }

    @Override
    public void hideLoading() {
        hideLoadingDialog();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before the next lines, which call methods on tvAgreement, btnRegister and the
        // other view fields.
        initView();
        String toolbar = "";
        // Html.fromHtml renders the <u> tag, so the agreement text shows underlined.
        tvAgreement.setText(Html.fromHtml("<u>注册即表示同意示例应用隐私条款</u>"));
        // When the Intent has no "flag" extra, this reads FLAG_REGISTER. With flag 3 the password
        // row is hidden and the submit text changes. An unknown value matches no case and leaves
        // the title empty.
        switch (getIntent().getIntExtra("flag", FLAG_REGISTER)) {
            case FLAG_REGISTER:
                toolbar = "注册";
                btnRegister.setText("注册");
                etPassword.setHint("6~16位密码");
                tvAgreement.setVisibility(View.VISIBLE);
                break;
            case FLAG_FORGET:
                toolbar = "找回密码";
                btnRegister.setText("完成");
                etPassword.setHint("6~16位新密码");
                // INVISIBLE keeps the agreement's space in the layout, while the password row
                // below uses GONE to remove its space.
                tvAgreement.setVisibility(View.INVISIBLE);
                break;
            case FLAG_MESSAGE_LOGIN:
                toolbar = "短信验证码登录";
                btnRegister.setText("完成");
                llPassword.setVisibility(View.GONE);
                tvAgreement.setVisibility(View.INVISIBLE);
                break;
            case FLAG_BIND:
                toolbar = "绑定手机号";
                btnRegister.setText("绑定并登录");
                llPassword.setVisibility(View.GONE);
                tvAgreement.setVisibility(View.INVISIBLE);
                break;
        }
        // setToolBarTitle returns the title view; the color is changed only when that view is a
        // TextView.
        View toolbarTitle = setToolBarTitle(toolbar);
        if (toolbarTitle instanceof TextView) {
            ((TextView) toolbarTitle).setTextColor(getResources().getColor(R.color.white_bg));
        }
        setLeftItem(BradarixToolBar.Item.newIconItem(R.mipmap.ic_back_white, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        }));
        setFullScreen(true);
        // Listeners are added last, once the views are found and the mode is set up.
        setListeners();
    }

    /**
     * Called through the ViewBinder when the code button is clicked; sends the trimmed phone to
     * reqMsg. The watcher enables this button only for a phone that passes isMobile.
     */
    @OnClick
    public void onClickCode() {
        getPresenter().reqMsg(etPhone.getText().toString().trim());
    }

    @OnClick
    public void onClickAgreement() {
        Intent intent = new Intent(this, WebViewActivity.class);
        intent.putExtra("title", "隐私条款");
        intent.putExtra("url", BradarixApplication.H5Host + "/copyright");
        startActivity(intent);

    }

    @OnClick
    public void onClickRegister() {
        // Same per-mode dispatch as the password Done action; the two switches must stay in step,
        // or the button and the keyboard would send different requests.
        switch (getIntent().getIntExtra("flag", FLAG_REGISTER)) {
            case FLAG_REGISTER:
                getPresenter().reqRegister(etPhone.getText().toString().trim(), etCode.getText().toString().trim(),
                        etPassword.getText().toString().trim());
                break;
            case FLAG_FORGET:
                getPresenter().reqFindPwd(etPhone.getText().toString().trim(), etCode.getText().toString().trim(),
                        etPassword.getText().toString().trim());
                break;
            case FLAG_MESSAGE_LOGIN:
                getPresenter().reqMsgLogin(etPhone.getText().toString().trim(), etCode.getText().toString().trim());
                break;
            case FLAG_BIND:
                // The bind token is read from the account store at click time, not when the screen
                // opens.
                getPresenter().reqBind(etPhone.getText().toString().trim(), etCode.getText().toString().trim(),
                        BradarixApplication.instance().accountInfoStore().getToken());
                break;
        }
    }

    @Override
    public void startTimer() {
        showMessageTip(R.string.send_ok);
        btnCode.start();
        etCode.requestFocus();
    }

    @Override
    public void showErrorMessage(String msg) {
        // Shows the given message in an alert dialog.
        showAlert(msg);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDealSuccess(int flag) {
        switch (flag) {
            case FLAG_REGISTER:
                setResult(RESULT_OK);
                finish();
                break;
            case FLAG_MESSAGE_LOGIN:
                setResult(RESULT_OK);
                finish();
                break;
            case FLAG_FORGET:
                showMessageTip(R.string.forget_pwd_success);
                finish();
                break;
            case FLAG_BIND:
                setResult(RESULT_OK);
                finish();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels the code button's countdown when the activity is destroyed.
        btnCode.cancel();
    }
}
