/*
 * Handles the phone-entry step of login. The input is kept formatted as three, four and four
 * digits separated by spaces. The Next button is enabled only for a valid 13-character spaced
 * number, and it passes the text, spaces included, to LoginViewActivity.sendVerificationCode. A
 * phone number stored by an earlier login prefills the field. The other-login link opens
 * AccountLoginActivity for a result and passes on the host's extras.
 */
package com.bradarix.tlx.module.account.view.impl.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import com.bradarix.BradarixApplication;
import com.bradarix.tlx.R;
import com.bradarix.tlx.base.BradarixBaseFragment;
import com.bradarix.tlx.library.framework.mvp.presenter.IBasePresenter;
import com.bradarix.tlx.library.util.string.StringUtil;
import com.bradarix.tlx.library.widget.edittext.AlwaysSelectLastEditText;
import com.bradarix.tlx.module.account.LoginInputPhoneInterface;
import com.bradarix.tlx.module.account.presenter.impl.LoginInputPhonePresenter;
import com.bradarix.tlx.module.account.view.impl.AccountLoginActivity;
import com.bradarix.tlx.module.account.view.impl.LoginViewActivity;
import com.bradarix.tlx.tools.util.StatUtil;

public class LoginInputPhoneFragment extends BradarixBaseFragment implements LoginInputPhoneInterface.IView {

    private AlwaysSelectLastEditText phoneInput;
    private View clearButton, nextButton;
    private TextView errorMessageView;

    @Override
    protected IBasePresenter createPresenter() {
        return buildPresenter();
    }

    @Override
    protected int getContentLayout() {
        return R.layout.fragment_login_input_phone;
    }

    protected LoginInputPhoneInterface.IPresenter buildPresenter() {
        return new LoginInputPhonePresenter();
    }

    @NonNull
    @Override
    protected String getPageName() {
        return "\u767b\u5f55\u8f93\u5165\u624b\u673a\u53f7tab";
    }

    @Override
    protected boolean isToolBarEnabled() {
        return false;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        phoneInput = (AlwaysSelectLastEditText) view.findViewById(R.id.et_phone);
        clearButton = view.findViewById(R.id.iv_clear);
        errorMessageView = (TextView) view.findViewById(R.id.tv_error_message);
        View otherLoginButton = view.findViewById(R.id.tv_other_login);
        nextButton = view.findViewById(R.id.tv_next);

        UICallback cb = new UICallback();
        phoneInput.addTextChangedListener(cb);
        clearButton.setOnClickListener(cb);
        otherLoginButton.setOnClickListener(cb);
        nextButton.setOnClickListener(cb);

        // setText fires the TextWatcher, which formats and validates the stored number. The lines
        // after it then set the clear and Next states explicitly.
        String phone = BradarixApplication.getInstance().getAccountInfoStore().getMobileWithPattern();
        // For example, "138 0013 8000" passes because spaces are ignored.
        if (StringUtil.isPhoneNumberIgnoringChar(phone, ' ')) {
            phoneInput.setText(phone);
            clearButton.setVisibility(View.VISIBLE);
            nextButton.setBackgroundResource(R.drawable.btn_dark_solid_selector2);
            nextButton.setEnabled(true);
        }
    }

    private class UICallback implements TextWatcher, View.OnClickListener {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.iv_clear:
                    phoneInput.setText("");
                    break;
                case R.id.tv_other_login:
                    StatUtil.trackEvent(getContext(), "SignIn", "ProfileOtherLoginClicked");
                    LoginViewActivity activity = (LoginViewActivity) getActivity();
                    if (activity == null) {
                        return;
                    }

                    Intent toLoginIntent = new Intent(activity, AccountLoginActivity.class);
                    Bundle bundle = activity.getIntent().getExtras();
                    // getExtras returns null when the host intent carries no extras, so the copy
                    // is skipped in that case.
                    if (bundle != null) {
                        toLoginIntent.putExtras(bundle);
                    }
                    // The activity is started from the host rather than the fragment, so the
                    // result with request code 1 is delivered to the host's onActivityResult.
                    activity.startActivityForResult(toLoginIntent, 1);
                    break;
                case R.id.tv_next:
                    activity = (LoginViewActivity) getActivity();
                    if (activity == null)
                        return;
                    // The text is passed with its spaces intact.
                    activity.sendVerificationCode(phoneInput.getText().toString());
                    break;
                default:
                    break;
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (s.length() > 0) {
                clearButton.setVisibility(View.VISIBLE);
            } else {
                clearButton.setVisibility(View.INVISIBLE);
            }
            // The checks are ordered. "2" shows the must-start-with-1 error. "138 0" is under 13
            // characters, so Next is disabled with no message. "138 0013 8000" is valid and
            // enables Next. A text longer than 13 characters that fails the check matches no
            // branch and keeps the earlier state.
            if (s.length() > 0 && !s.toString().startsWith("1")) {
                errorMessageView.setText("手机号必须以1开头");
                nextButton.setBackgroundResource(R.drawable.btn_gray_login);
                nextButton.setEnabled(false);
            } else if (s.length() < 13) {
                errorMessageView.setText("");
                nextButton.setBackgroundResource(R.drawable.btn_gray_login);
                nextButton.setEnabled(false);
            } else if (s.length() == 13 && !StringUtil.isPhoneNumberIgnoringChar(s, ' ')) {
                errorMessageView.setText("手机号必须以1开头");
                nextButton.setBackgroundResource(R.drawable.btn_gray_login);
                nextButton.setEnabled(false);
            } else if (StringUtil.isPhoneNumberIgnoringChar(s, ' ')) {
                errorMessageView.setText("");
                nextButton.setBackgroundResource(R.drawable.btn_dark_solid_selector2);
                nextButton.setEnabled(true);
            }

            // Validation uses the text as typed. If formatting calls setText, onTextChanged runs
            // again on the formatted text.
            formatPhoneText(s, start, before);
        }

        /**
         * Drops spaces except at input positions 3 and 8, and inserts a space before any character
         * that brings the builder to length 4 or 9. For example, "1380" becomes "138 0": appending
         * '0' gives length 4, so a space is inserted at index 3.
         */
        private void formatPhoneText(CharSequence s, int start, int before) {
            StringBuilder stringBuilder = new StringBuilder();
            for (int i = 0; i < s.length(); i++) {
                if (i != 3
                        && i != 8
                        && s.charAt(i) == ' ') {
                    continue;
                } else {
                    stringBuilder.append(s.charAt(i));
                    if ((stringBuilder.length() == 4
                            || stringBuilder.length() == 9)
                            && stringBuilder.charAt(stringBuilder.length() - 1) != ' ') {
                        stringBuilder.insert(stringBuilder.length() - 1, ' ');
                    }
                }
            }
            // The text is rewritten only when it differs. Otherwise every setText would re-enter
            // this watcher without end.
            if (!stringBuilder.toString().equals(s.toString())) {
                // start + 1 places the cursor after the edited character. For example, typing '0'
                // at start 3 into "138" gives "138 0". The character at 3 is a space and before is
                // 0, so the cursor moves to 5, just after the '0'. A deletion that lands on a
                // space steps back before it instead.
                int index = start + 1;
                if (stringBuilder.charAt(start) == ' ') {
                    if (before == 0) {
                        index++;
                    } else {
                        index--;
                    }
                } else {
                    if (before == 1) {
                        index--;
                    }
                }
                phoneInput.setText(stringBuilder.toString());
                phoneInput.setSelection(index);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    }
}
