/*
 * Screen for resetting the account password using a mobile number and an SMS code. Text watchers
 * on the three input fields decide whether Save can be tapped, and the mobile field also decides
 * whether Get Code can be tapped. Taps go to the presenter through requestSMSCaptcha and
 * requestResetPwd. Results come back through the IView callbacks: an SMS success starts a
 * 60-second lockout on Get Code, and a reset success returns to UserInfoActivity. Views are looked
 * up in onCreate before any listener is attached.
 */
package com.bradarix.tlx.view.profile;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.OnClick;

import com.bradarix.tlx.R;
import com.bradarix.tlx.interfaces.profile.ModifyPwdByMobileInterface;
import com.bradarix.tlx.presenter.profile.ModifyPwdByMobilePresenter;
import com.bradarix.tlx.tools.util.KeyboardUtil;
import com.bradarix.tlx.tools.util.StringUtil;
import com.bradarix.tlx.view.base.BaseActivity;

public class ModifyPwdByMobileActivity extends BaseActivity<ModifyPwdByMobilePresenter> implements ModifyPwdByMobileInterface.IView {

    private EditText etCurrentMobile;
    private EditText etNewPwd;
    private EditText etVerifyCode;

    TextView tvGetCode;

    TextView tvSave;

    /**
     * Kept so that onDetachedFromWindow can cancel it; it stays null until the first successful
     * SMS request.
     */
    private CountDownTimer countDownTimer;

    @Override
    protected int getContentLayout() {
        return R.layout.activity_change_password_mobile;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setToolBarTitle(R.string.title_bar_modify_password);
        // initView must run before the listener setup below, because both of those methods
        // dereference the view fields it assigns.
        initView();
        setOnFocusChangeListener();

        addTextChangedListener();
    }

    private void addTextChangedListener() {
        etCurrentMobile.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // Save is enabled only when all three trimmed fields are non-empty. The same check
                // is repeated in every watcher because an edit to any field can change the result.
                // For example, clearing the code disables Save even when the mobile and password
                // are filled in.
                if (!StringUtil.isEmpty(getCurrentMobile()) && !StringUtil.isEmpty(getCode()) && !StringUtil.isEmpty(getNewPwd())) {
                    tvSave.setTextColor(getResources().getColor(R.color.green_dark));
                    tvSave.setEnabled(true);
                } else {
                    tvSave.setTextColor(getResources().getColor(R.color.register_text_hint));
                    tvSave.setEnabled(false);
                }

                // This tests the raw text s, not getCurrentMobile(). Get Code is enabled only
                // while this field holds a value that isMobile accepts.
                if(StringUtil.isMobile(s)) {
                    tvGetCode.setBackgroundDrawable(getResources().getDrawable(R.drawable.radius_button_accent));
                    tvGetCode.setTextColor(getResources().getColor(R.color.accent));
                    tvGetCode.setEnabled(true);
                }else {
                    tvGetCode.setBackgroundDrawable(getResources().getDrawable(R.drawable.radius_button_white));
                    tvGetCode.setTextColor(getResources().getColor(R.color.text_grey));
                    tvGetCode.setEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        etVerifyCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                if (!StringUtil.isEmpty(getCurrentMobile()) && !StringUtil.isEmpty(getCode()) && !StringUtil.isEmpty(getNewPwd())) {
                    tvSave.setTextColor(getResources().getColor(R.color.green_dark));
                    tvSave.setEnabled(true);
                } else {
                    tvSave.setTextColor(getResources().getColor(R.color.register_text_hint));
                    tvSave.setEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        etNewPwd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                if (!StringUtil.isEmpty(getCurrentMobile()) && !StringUtil.isEmpty(getCode()) && !StringUtil.isEmpty(getNewPwd())) {
                    tvSave.setTextColor(getResources().getColor(R.color.green_dark));
                    tvSave.setEnabled(true);
                } else {
                    tvSave.setTextColor(getResources().getColor(R.color.register_text_hint));
                    tvSave.setEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    private void initView() {
        etCurrentMobile = (EditText) findViewById(R.id.et_current_mobile);
        etNewPwd = (EditText) findViewById(R.id.et_new_pwd);
        etVerifyCode = (EditText) findViewById(R.id.et_mobile_code);

        tvGetCode = (TextView) findViewById(R.id.tv_get_code);
        tvSave = (TextView) findViewById(R.id.tv_save);
    }

    private void setOnFocusChangeListener() {
        etCurrentMobile.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Validation runs only when focus leaves the field and the field is non-empty, so
                // leaving an empty field shows no tip.
                if (!hasFocus) {
                    if (getCurrentMobile().length() != 0) {
                        if (!StringUtil.isMobile(getCurrentMobile())) {
                            showMessageTip(R.string.account_input_tip_mobile_invalid);
                        }
                    }
                }
            }
        });
        etNewPwd.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    if (getNewPwd().length() != 0) {
                        // Only a return value of 1 from isPassword shows the too-short tip; any
                        // other value shows nothing here.
                        if (StringUtil.isPassword(getNewPwd()) == 1) {
                            showMessageTip(R.string.account_input_tip_password_invalid_short);
                        }
                    }
                }
            }
        });
    }

    @OnClick(R.id.tv_save)
    public void onClickSave() {
        // Sends the trimmed field values. The handler does no validation of its own and relies on
        // the watchers having enabled Save.
        getPresenter().requestResetPwd(getCurrentMobile(), getCode(), getNewPwd());
        KeyboardUtil.hideKeyboard(getCurrentFocus());
    }

    @OnClick(R.id.tv_get_code)
    public void onClickGetCode() {
        // onRequestSMSCaptchaSuccess is the callback that starts the countdown for this request.
        getPresenter().requestSMSCaptcha(getCurrentMobile());
    }

    @Override
    protected ModifyPwdByMobilePresenter createPresenter() {
        return new ModifyPwdByMobilePresenter(this);
    }

    @Override
    public void showCustomDialog(String msg) {
        showAlert(msg);
    }

    @Override
    public void onRequestResetPwdSuccess() {
        showMessageTip(R.string.account_tip_success_change_password);
        Intent intent = new Intent(this, UserInfoActivity.class);
        // With FLAG_ACTIVITY_CLEAR_TOP, an existing UserInfoActivity in the task is brought
        // forward and the activities above it are finished, including this one.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    @Override
    public void onRequestSMSCaptchaSuccess() {
        showMessageTip(R.string.account_tip_success_code);
        // Locks Get Code for 60 seconds, then moves focus to the code field so the user can type
        // the code.
        startCountDownTimer();
        etVerifyCode.requestFocus();
    }

    @Override
    public void showLoading() {
        showLoadingDialog();
    }

    @Override
    public void hideLoading() {
        hideLoadingDialog();
    }

    @Override
    public String getCurrentMobile() {
        // All three getters trim their text, so input made only of whitespace counts as empty in
        // the Save check.
        return etCurrentMobile.getText().toString().trim();
    }

    @Override
    public String getNewPwd() {
        return etNewPwd.getText().toString().trim();
    }

    @Override
    public String getCode() {
        return etVerifyCode.getText().toString().trim();
    }


    private void startCountDownTimer() {

        // Counts down 60 000 ms in 1 000 ms steps. onTickCodeButton drives the button label on
        // each tick, and resetGetCodeButton restores it when the count ends.
        countDownTimer = new CountDownTimer(60 * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                onTickCodeButton(millisUntilFinished);
            }

            @Override
            public void onFinish() {
                resetGetCodeButton();
            }
        }.start();

    }

    @Override
    public void onTickCodeButton(long millisUntilFinished) {
        tvGetCode.setTextColor(getResources().getColor(R.color.text_grey));
        tvGetCode.setBackgroundDrawable(getResources().getDrawable(R.drawable.radius_button_white));
        // Adding 1000 before the integer division rounds up to whole seconds: 59 990 ms shows 60
        // and 500 ms shows 1, so the label never shows 0 before onFinish.
        tvGetCode.setText((millisUntilFinished + 1000) / 1000 + "秒后重试");
        // The countdown blocks taps with setClickable, while the mobile watcher changes
        // setEnabled, so these two states are set from separate places.
        tvGetCode.setClickable(false);
    }

    @Override
    public void resetGetCodeButton() {
        tvGetCode.setTextColor(getResources().getColor(R.color.accent));
        tvGetCode.setBackgroundDrawable(getResources().getDrawable(R.drawable.radius_button_accent));
        tvGetCode.setText(R.string.account_button_get_code);
        // Restores only clickability; the enabled state stays as the mobile watcher last set it.
        tvGetCode.setClickable(true);
    }

    @Override
    public void onDetachedFromWindow() {
        if(countDownTimer!=null) {
            // Cancelling stops further onTick calls from updating tvGetCode after the window is
            // gone.
            countDownTimer.cancel();
            super.onDetachedFromWindow();
        }
    }
}
