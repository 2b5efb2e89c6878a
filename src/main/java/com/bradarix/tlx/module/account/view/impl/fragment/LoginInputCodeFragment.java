/*
 * Handles the captcha step of phone login. It shows the phone number the host passes in and lets
 * the user request a code through a countdown button. When the multi-square input is full, it
 * calls loginWithCaptcha with the phone number stripped of spaces. Every callback casts the host
 * to LoginViewActivity. A successful login finishes the host with RESULT_OK, sends a local login
 * broadcast, optionally routes to a redirect URL, stores the phone number, and reports to
 * TalkingDataAppCpa. A captcha error shows a message and resets the input after one second.
 */
package com.bradarix.tlx.module.account.view.impl.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.tendcloud.appcpa.TalkingDataAppCpa;
import com.bradarix.BradarixApplication;
import com.bradarix.tlx.R;
import com.bradarix.tlx.base.BradarixBaseFragment;
import com.bradarix.tlx.library.framework.mvp.presenter.IBasePresenter;
import com.bradarix.tlx.library.util.string.StringUtil;
import com.bradarix.tlx.module.account.LoginInputCodeInterface;
import com.bradarix.tlx.module.account.presenter.impl.LoginInputCodePresenter;
import com.bradarix.tlx.module.account.view.impl.LoginViewActivity;
import com.bradarix.tlx.tools.router.BradarixRouterManager;
import com.bradarix.tlx.widget.button.TimerButton;
import com.bradarix.tlx.widget.edittext.MultiSquareArrayEditText;

public class LoginInputCodeFragment extends BradarixBaseFragment implements LoginInputCodeInterface.IView {

    private TextView phoneTextView;
    private TimerButton timerButton;
    private MultiSquareArrayEditText codeInput;
    private View errorMessageView;

    private LoginInputCodeInterface.IPresenter presenter;

    /**
     * Starts empty rather than null. It holds the spaced form that is displayed, and spaces are
     * removed only when the number is sent to the presenter.
     */
    private String phoneNumber = "";

    @Override
    protected IBasePresenter createPresenter() {
        return buildPresenter();
    }

    @Override
    protected int getContentLayout() {
        return R.layout.fragment_login_input_code;
    }

    protected LoginInputCodeInterface.IPresenter buildPresenter() {
        presenter = new LoginInputCodePresenter();
        return presenter;
    }

    @Override
    protected boolean isToolBarEnabled() {
        return false;
    }

    @NonNull
    @Override
    protected String getPageName() {
        return "登录输入验证码tab";
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        codeInput = (MultiSquareArrayEditText) view.findViewById(R.id.et_code);
        phoneTextView = (TextView) view.findViewById(R.id.tv_phone);
        timerButton = (TimerButton) view.findViewById(R.id.btn_code);
        errorMessageView = view.findViewById(R.id.tv_error_message);

        UICallback cb = new UICallback();
        codeInput.setFulfillCallback(cb);
        codeInput.setStartInputCallback(cb);
        timerButton.setOnClickListener(cb);
    }

    @Override
    public void onResume() {
        super.onResume();
        // A new listener is installed on every resume. On key-up of Back, the first press only
        // clears focus from the code input. A later press, with the input unfocused, goes to the
        // activity's onBackPressed.
        phoneTextView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK) {
                    if (codeInput.hasFocus()) {
                        codeInput.clearFocus();
                        return true;
                    }
                    getActivity().onBackPressed();
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * Writes to phoneTextView, so it must be called after onViewCreated.
     */
    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
        phoneTextView.setText(phoneNumber);
    }

    public void startCountdown() {
        // Prevents a countdown that is already running from being restarted.
        if (timerButton.isStart())
            return;

        timerButton.start();
    }

    public void resetCodeInput() {
        codeInput.reset();
    }

    public void fillCode(String code) {
        // Only codes of exactly six characters are filled, so "12345" is ignored. The reset clears
        // any digits the user had already typed.
        if (code.length() == 6) {
            codeInput.reset();
            codeInput.autoFulfillCode(code);
        }
    }

    @Override
    public void onLoginSuccess(int userId) {
        // The cast assumes the host is a LoginViewActivity. If the host is null, only the storage
        // and analytics steps after the block run.
        LoginViewActivity activity = (LoginViewActivity) getActivity();

        if (activity != null) {
            activity.clearViews();
            activity.setResult(Activity.RESULT_OK);
            activity.finish();

            Intent loginIntent = new Intent("com.bradarix.tlx.login");
            LocalBroadcastManager.getInstance(activity).sendBroadcast(loginIntent);

            // When a redirect URL is present, the route receives a copy of the host's extras with
            // that key removed, so the target is not given the redirect again.
            String redirectURI = activity.getIntent().getStringExtra("bradarix_redirect_url");
            if (!StringUtil.isEmpty(redirectURI)) {
                Bundle bundle = activity.getIntent().getExtras();
                bundle.remove("bradarix_redirect_url");
                BradarixRouterManager.getInstance().startRoute(activity, redirectURI, bundle);
            }
        }
        // Runs even when there is no activity. The spaced number stored here is what
        // LoginInputPhoneFragment reads back to prefill its field.
        BradarixApplication.getInstance().getAccountInfoStore().setMobileWithPattern(phoneNumber);
        TalkingDataAppCpa.onLogin(String.valueOf(userId));
        TalkingDataAppCpa.onCustEvent1();
    }

    @Override
    public void onCaptchaError() {
        //Show error message and reset code
        LoginViewActivity activity = (LoginViewActivity) getActivity();

        if (activity == null)
            return;

        activity.clearViews();
        errorMessageView.setVisibility(View.VISIBLE);
        // Posting to the main looper with a 1000 ms delay keeps the wrong code visible alongside
        // the error for one second. ResetInputCodeRunnable then clears it.
        Handler handler = new Handler(Looper.getMainLooper());
        handler.postDelayed(new ResetInputCodeRunnable(), 1000);
    }

    @Override
    public void hideLoading() {
        LoginViewActivity activity = (LoginViewActivity) getActivity();

        if (activity == null)
            return;

        activity.clearViews();
    }

    @Override
    public void showError(String message) {
        LoginViewActivity activity = (LoginViewActivity) getActivity();

        if (activity == null)
            return;

        activity.clearViews();
        showToast(message);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the countdown together with the fragment.
        timerButton.cancel();
    }

    private class UICallback implements View.OnClickListener, MultiSquareArrayEditText.FulfillInputCallback, MultiSquareArrayEditText.StartInputCallback {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btn_code:
                    LoginViewActivity activity = (LoginViewActivity) getActivity();

                    if (activity == null)
                        return;

                    activity.getErrorView();
                    // The countdown starts immediately, before the presenter reports whether the
                    // captcha was sent.
                    timerButton.start();
                    // For example, "138 0013 8000" is sent as "13800138000".
                    presenter.sendCaptcha(StringUtil.removeChar(phoneNumber, ' ').toString());
                default:
                    break;
            }
        }

        @Override
        public void onFulfillInput() {
            LoginViewActivity activity = (LoginViewActivity) getActivity();

            if (activity == null)
                return;

            activity.getErrorView();
            presenter.loginWithCaptcha(StringUtil.removeChar(phoneNumber, ' ').toString(), codeInput.getCode());
        }

        @Override
        public void onStartInput() {
            // Typing again hides the error. INVISIBLE keeps its layout space, so the views do not
            // shift.
            errorMessageView.setVisibility(View.INVISIBLE);
        }
    }

    private class ResetInputCodeRunnable implements Runnable {

        @Override
        public void run() {
            codeInput.reset();
        }
    }
}
