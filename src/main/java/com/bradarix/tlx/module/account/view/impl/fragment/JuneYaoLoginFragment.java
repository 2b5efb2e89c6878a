/*
 * Runs the account-and-password login form. The login button is enabled only while both trimmed
 * fields are non-empty. Tapping it, or pressing Done on the password field, passes the trimmed
 * values to the presenter. The presenter answers through the IView callbacks. A login success, or
 * an OK result from the bind screen opened by showJuneYaoBind, is forwarded to the host only when
 * the host is an AccountLoginActivity. The presenter field is assigned when the base class calls
 * createPresenter, and every login path relies on it having been set first.
 */
package com.bradarix.tlx.module.account.view.impl.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.bradarix.BradarixApplication;
import com.bradarix.tlx.R;
import com.bradarix.tlx.base.BradarixBaseFragment;
import com.bradarix.tlx.library.framework.mvp.presenter.IBasePresenter;
import com.bradarix.tlx.library.util.device.KeyboardUtil;
import com.bradarix.tlx.library.util.string.StringUtil;
import com.bradarix.tlx.library.widget.edittext.AlwaysSelectLastEditText;
import com.bradarix.tlx.module.account.JuneYaoLoginInterface;
import com.bradarix.tlx.module.account.presenter.impl.JuneYaoLoginPresenter;
import com.bradarix.tlx.module.account.view.impl.AccountLoginActivity;
import com.bradarix.tlx.module.account.view.impl.RegisterActivity;
import com.bradarix.tlx.module.webview.view.impl.V15WebViewActivity;
import com.bradarix.tlx.tools.network.constant.Path;
import com.bradarix.tlx.tools.util.StatUtil;

public class JuneYaoLoginFragment extends BradarixBaseFragment implements JuneYaoLoginInterface.IView {
    /**
     * Package-private and assigned only in bindViews, so they are null until onViewCreated has
     * run.
     */
    AlwaysSelectLastEditText accountInput, passwordInput;
    TextView loginButton;
    private TextView agreementView;
    /**
     * Set only by buildPresenter. The click handler and the editor-action listener call it, so it
     * must exist before any user input arrives.
     */
    private JuneYaoLoginInterface.IPresenter presenter;

    @Override
    protected IBasePresenter createPresenter() {
        return buildPresenter();
    }

    @Override
    protected boolean isToolBarEnabled() {
        return false;
    }

    @Override
    protected int getContentLayout() {
        return R.layout.fragment_account_login;
    }

    /**
     * A subclass that overrides this must still assign the presenter field, because the login
     * calls read that field rather than the returned value.
     */
    protected JuneYaoLoginInterface.IPresenter buildPresenter() {
        presenter = new JuneYaoLoginPresenter();
        return presenter;
    }

    @NonNull
    @Override
    protected String getPageName() {
        return "均瑶账号登录tab";
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // bindViews must run first, because bindListeners attaches listeners to the fields it
        // assigns.
        bindViews(view);
        bindListeners();
    }

    private void bindViews(View contentView) {
        accountInput = (AlwaysSelectLastEditText) contentView.findViewById(R.id.et_account);
        passwordInput = (AlwaysSelectLastEditText) contentView.findViewById(R.id.et_password);
        loginButton = (TextView) contentView.findViewById(R.id.btn_login);
        agreementView = (TextView) contentView.findViewById(R.id.tv_agreement);
        accountInput.setHint("请输入手机号/吉祥卡号/邮箱");
        passwordInput.setHint("请输入吉祥登录密码");
        // Plain text input type, so the account field accepts letters and symbols as well as
        // digits.
        accountInput.setInputType(InputType.TYPE_CLASS_TEXT);
    }

    private void bindListeners() {
        // A single instance serves both click listeners. onClick tells the two views apart by
        // reference, comparing against loginButton and agreementView.
        UICallback cb = new UICallback();
        loginButton.setOnClickListener(cb);
        agreementView.setOnClickListener(cb);
        // This anonymous UICallback subclass is used only as a TextWatcher. Both fields run the
        // same check, so editing either one re-evaluates the button. For example, account "abc"
        // with password "  " trims to an empty password, which leaves the button gray and
        // disabled.
        accountInput.addTextChangedListener(new UICallback() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (!StringUtil.isEmpty(accountInput.getText().toString().trim()) && !StringUtil.isEmpty(passwordInput.getText().toString().trim())) {
                    loginButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_dark_solid_selector2));
                    loginButton.setEnabled(true);
                } else {
                    loginButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_gray_login));
                    loginButton.setEnabled(false);
                }
            }
        });
        passwordInput.addTextChangedListener(new UICallback() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (!StringUtil.isEmpty(accountInput.getText().toString().trim()) && !StringUtil.isEmpty(passwordInput.getText().toString().trim())) {
                    loginButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_dark_solid_selector2));
                    loginButton.setEnabled(true);
                } else {
                    loginButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_gray_login));
                    loginButton.setEnabled(false);
                }
            }
        });
        // The Done action hides the keyboard and calls the presenter directly, regardless of
        // whether the login button is currently enabled.
        passwordInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                if (i == EditorInfo.IME_ACTION_DONE) {
                    KeyboardUtil.hideKeyboard(passwordInput);
                    presenter.login(accountInput.getText().toString().trim(), passwordInput.getText().toString().trim());
                    return true;
                }
                // Any other editor action returns false, so the widget's default handling still
                // runs.
                return false;
            }
        });

    }

    /**
     * The loading state maps onto the base class's getErrorView and clearViews, not onto a view of
     * this fragment.
     */
    @Override
    public void showLoading() {
        getErrorView();
    }

    @Override
    public void hideLoading() {
        clearViews();
    }

    @Override
    public void showError(String errorMessage) {
        showAlert(errorMessage);
    }

    /**
     * The three TextWatcher methods are empty, so the anonymous subclasses in bindListeners
     * override only onTextChanged.
     */
    class UICallback implements TextWatcher, View.OnClickListener {
        @Override
        public void onClick(View v) {
            if (v == loginButton) {
                // The tap is tracked as an analytics event before the login request is made.
                StatUtil.trackEvent(getActivity(), "SignIn", "ProfileJxLoginClicked");
                presenter.login(accountInput.getText().toString().trim(), passwordInput.getText().toString().trim());
            } else if (v == agreementView) {
                Intent intent = new Intent(getActivity(), V15WebViewActivity.class);
                intent.putExtra("title", "隐私条款");
                intent.putExtra("fullscreen", false);
                // The page address is the application's mobileHost with the privacy policy path
                // appended.
                intent.putExtra("url", BradarixApplication.mobileHost + Path.Wap.copyrightPolicy);
                startActivity(intent);
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    }

    @Override
    public void onLoginSuccess() {
        // getActivity returns null once the fragment is detached, and instanceof is false for
        // null, so nothing is forwarded in that case.
        FragmentActivity activity = getActivity();
        if (activity instanceof AccountLoginActivity) {
            ((AccountLoginActivity) activity).onLoginSuccess();
        }
    }

    @Override
    public void showJuneYaoBind(boolean hasJuneYaoScore, String thirdUserId, String avatarUrl) {
        Intent intent = new Intent(getActivity(), RegisterActivity.class);
        // Request code 1 is the value onActivityResult checks to recognise this bind screen's
        // result.
        intent.putExtra("param_target", 4);
        intent.putExtra("param_bind_type", 2);
        intent.putExtra("param_third_user_id", thirdUserId);
        intent.putExtra("param_avatar_image_url", avatarUrl);
        intent.putExtra("param_has_june_yao_score", hasJuneYaoScore);
        startActivityForResult(intent, 1);
    }

    /**
     * A successful bind result is passed to the host as a login success when the host is an
     * AccountLoginActivity.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A different request code, or any result other than RESULT_OK such as a cancel, is
        // ignored.
        if (requestCode != 1 || resultCode != Activity.RESULT_OK) {
            return;
        }
        FragmentActivity activity = getActivity();
        if (activity instanceof AccountLoginActivity) {
            ((AccountLoginActivity) activity).onLoginSuccess();
        }
    }
}
