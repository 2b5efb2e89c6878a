/*
 * A phone-number and password login form. The login button is enabled only while both trimmed
 * fields are non-empty. The trimmed credentials go to a PasswordLoginPresenter, either from the
 * button or from the keyboard's Done action. The presenter is built in createPresenter and kept in
 * a field that the click and editor-action handlers read later. onViewCreated looks up the views
 * before attaching listeners. Presenter callbacks map onto base-fragment helpers, and on success
 * the fragment notifies the host activity if it is an AccountLoginActivity.
 */
package com.bradarix.tlx.module.account.view.impl.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bradarix.BradarixApplication;
import com.bradarix.tlx.R;
import com.bradarix.tlx.base.BradarixBaseFragment;
import com.bradarix.tlx.library.framework.mvp.presenter.IBasePresenter;
import com.bradarix.tlx.library.util.device.KeyboardUtil;
import com.bradarix.tlx.library.util.string.StringUtil;
import com.bradarix.tlx.library.widget.edittext.AlwaysSelectLastEditText;
import com.bradarix.tlx.module.account.PasswordLoginInterface;
import com.bradarix.tlx.module.account.presenter.impl.PasswordLoginPresenter;
import com.bradarix.tlx.module.account.view.impl.AccountLoginActivity;
import com.bradarix.tlx.module.account.view.impl.RegisterActivity;
import com.bradarix.tlx.module.webview.view.impl.V15WebViewActivity;
import com.bradarix.tlx.tools.network.constant.Path;
import com.bradarix.tlx.tools.util.StatUtil;

public class PasswordLoginFragment extends BradarixBaseFragment implements PasswordLoginInterface.IView {

    AlwaysSelectLastEditText accountInput;
    AlwaysSelectLastEditText passwordInput;
    TextView loginButton;
    /**
     * Set only in createLoginPresenter; every login path dereferences it without a null check, so
     * it relies on that method having run first.
     */
    private PasswordLoginPresenter presenter;
    private LinearLayout forgetLayout;
    private TextView agreementText;

    @Override
    protected IBasePresenter createPresenter() {
        return createLoginPresenter();
    }

    @Override
    protected int getContentLayout() {
        return R.layout.fragment_account_login;
    }

    @Override
    protected boolean isToolBarEnabled() {
        return false;
    }

    /**
     * Keeps the concrete PasswordLoginPresenter in the field as well as returning it, so the
     * handlers can call login directly instead of going through IBasePresenter.
     */
    protected PasswordLoginInterface.IPresenter createLoginPresenter() {
        presenter = new PasswordLoginPresenter();
        return presenter;
    }

    @NonNull
    @Override
    protected String getPageName() {
        return "密码验证登录tab";
    }

    /**
     * One type acts as both click listener and text watcher. Its empty TextWatcher methods let the
     * anonymous subclasses below override only onTextChanged.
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

            // The same instance is registered on three views, so the clicked view's identity
            // decides which action runs.
            if (v == loginButton) {
                // Both fields are trimmed before sending, so " abc " arrives as "abc". The
                // tracking event fires right after the call, whatever the login outcome.
                presenter.login(accountInput.getText().toString().trim(), passwordInput.getText().toString().trim());
                StatUtil.trackEvent(getActivity(), "SignIn", "ProfilePassLoginClicked");
            } else if (v == forgetLayout) {
                Intent intent = new Intent(getActivity(), RegisterActivity.class);
                // The forget link opens RegisterActivity, not a separate screen, with param_target
                // set to 2.
                intent.putExtra("param_target", 2);
                startActivity(intent);
            } else if (v == agreementText) {
                Intent intent = new Intent(getActivity(), V15WebViewActivity.class);
                intent.putExtra("title", "隐私条款");
                intent.putExtra("fullscreen", false);
                // The URL is plain concatenation of mobileHost and the policy path; no separator
                // is inserted between them.
                intent.putExtra("url", BradarixApplication.mobileHost + Path.Wap.copyrightPolicy);
                PasswordLoginFragment.this.startActivity(intent);
            }
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // initViews must come first, because bindListeners dereferences the fields it assigns.
        initViews(view);
        bindListeners();
    }

    private void initViews(View view) {

        accountInput = (AlwaysSelectLastEditText) view.findViewById(R.id.et_account);
        passwordInput = (AlwaysSelectLastEditText) view.findViewById(R.id.et_password);
        loginButton = (TextView) view.findViewById(R.id.btn_login);
        forgetLayout = (LinearLayout) view.findViewById(R.id.ll_forget);
        agreementText = (TextView) view.findViewById(R.id.tv_agreement);

        accountInput.setHint(R.string.register_input_phone_number);
        passwordInput.setHint(R.string.register_input_password);
        // Caps the account field at 11 characters, and longer input is truncated. No length filter
        // is set on the password field here.
        InputFilter[] filters = {new InputFilter.LengthFilter(11)};
        accountInput.setFilters(filters);

        forgetLayout.setVisibility(View.VISIBLE);

    }

    private void bindListeners() {

        UICallback callback = new UICallback();
        loginButton.setOnClickListener(callback);

        agreementText.setOnClickListener(callback);
        forgetLayout.setOnClickListener(callback);
        // Both watchers re-read both fields, so the button reflects the pair whichever one
        // changed. For example, account "abc" with password "   " trims to empty, giving the gray,
        // disabled button. Nothing runs until the first edit, so the button's state before typing
        // comes from the layout.
        accountInput.addTextChangedListener(new UICallback() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (StringUtil.isEmpty(accountInput.getText().toString().trim()) || StringUtil.isEmpty(passwordInput.getText().toString().trim())) {
                    loginButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_gray_login));
                    loginButton.setEnabled(false);
                } else {
                    loginButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_dark_solid_selector2));
                    loginButton.setEnabled(true);
                }
            }
        });
        passwordInput.addTextChangedListener(new UICallback() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (StringUtil.isEmpty(accountInput.getText().toString().trim()) || StringUtil.isEmpty(passwordInput.getText().toString().trim())) {
                    loginButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_gray_login));
                    loginButton.setEnabled(false);
                } else {
                    loginButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_dark_solid_selector2));
                    loginButton.setEnabled(true);
                }
            }
        });
        // This path hides the keyboard and then calls presenter.login directly. It does not look
        // at the button's enabled state and sends no tracking event.
        passwordInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    KeyboardUtil.hideKeyboard(passwordInput);
                    presenter.login(accountInput.getText().toString().trim(), passwordInput.getText().toString().trim());
                    // Returning true consumes Done. Any other action returns false so default
                    // editor handling proceeds.
                    return true;
                }
                return false;
            }
        });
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
    public void showError(String message) {
        showAlert(message);
    }

    @Override
    public void onLoginSuccess() {
        // Hosts other than AccountLoginActivity receive no notification, so a successful login
        // then produces no further action here.
        if (getActivity() instanceof AccountLoginActivity) {
            AccountLoginActivity activity = (AccountLoginActivity) getActivity();
            activity.onLoginSuccess();
        }
    }


}
