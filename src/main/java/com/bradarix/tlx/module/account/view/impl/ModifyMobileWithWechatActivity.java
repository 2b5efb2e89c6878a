/*
 * Check that must pass before the mobile number can be changed: the number on record is shown, a
 * code is sent to it, and the presenter checks the typed code. A passed check, or a WeChat code
 * for accounts bound to WeChat, opens ModifyMobileActivity, where the new number is entered.
 * Tapping the support number opens an action sheet to copy or dial it. The same sixty-second
 * countdown as on the new-number screen guards the get-code button and is cancelled when the
 * window detaches.
 */
package com.bradarix.tlx.module.account.view.impl;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.NonNull;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import com.bradarix.BradarixApplication;
import com.bradarix.tlx.R;
import com.bradarix.tlx.library.framework.mvp.presenter.IBasePresenter;
import com.bradarix.tlx.library.util.device.ClipboardUtil;
import com.bradarix.tlx.library.util.string.StringUtil;
import com.bradarix.tlx.library.widget.dialog.BradarixDialog;
import com.bradarix.tlx.library.widget.edittext.AlwaysSelectLastEditText;
import com.bradarix.tlx.module.account.ModifyMobileWithWechatInterface;
import com.bradarix.tlx.module.account.presenter.impl.ModifyMobileWithWechatPresenter;
import com.bradarix.tlx.tools.store.AccountInfoStore;
import com.bradarix.tlx.tools.store.ConfigStore;

/**
 * 安全验证里更改手机号码
 */
public class ModifyMobileWithWechatActivity extends BradarixThirdLoginActivity implements ModifyMobileWithWechatInterface.IView {
    private ModifyMobileWithWechatInterface.IPresenter presenter;
    private CountDownTimer countDownTimer;
    private TextView getCodeButton;
    private TextView nextButton;
    private TextView contactNumberView;
    private AlwaysSelectLastEditText verifyCodeEdit;
    /**
     * These initialisers run once, when the activity is constructed and before onCreate, so mobile
     * and contactNumber reflect the store and config at that moment and are not refreshed later.
     */
    private AccountInfoStore accountInfoStore = BradarixApplication.getInstance().getAccountInfoStore();
    private String mobile = accountInfoStore.getMobile();
    /**
     * Falls back to the bundled string resource when the configured service number is empty.
     */
    private String contactNumber = StringUtil.isEmpty(ConfigStore.getServiceTel())
            ? StringUtil.getString(R.string.profile_contact_phone_number) : ConfigStore.getServiceTel();

    @Override
    protected IBasePresenter createPresenter() {
        return initPresenter();
    }

    @Override
    protected int getContentLayout() {
        return R.layout.activity_profile_modify_mobile_with_wechat;
    }

    protected ModifyMobileWithWechatInterface.IPresenter initPresenter() {
        presenter = new ModifyMobileWithWechatPresenter();
        return presenter;
    }

    @NonNull
    @Override
    protected String initView() {
        return "更改手机号码（微信）页";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleRes(R.string.profile_modify_mobile);
        initViews();

        UICallback callback = new UICallback();
        getCodeButton.setOnClickListener(callback);
        nextButton.setOnClickListener(callback);
        contactNumberView.setOnClickListener(callback);
        View updateWithWechat = findViewById(R.id.tv_modify_by_wechat);
        updateWithWechat.setOnClickListener(callback);

        // The same UICallback instance is both the click listener and the text watcher for the
        // code field.
        verifyCodeEdit.addTextChangedListener(callback);

        // The WeChat entry is hidden for accounts not bound to WeChat.
        if (!accountInfoStore.isBindWechat()) {
            updateWithWechat.setVisibility(View.GONE);
        }
    }

    private void initViews() {
        verifyCodeEdit = (AlwaysSelectLastEditText) findViewById(R.id.et_verify_code);
        TextView mobileView = (TextView) findViewById(R.id.tv_mobile);
        getCodeButton = (TextView) findViewById(R.id.tv_get_code);
        nextButton = (TextView) findViewById(R.id.tv_next);
        contactNumberView = (TextView) findViewById(R.id.tv_contact_number);

        mobileView.setText(mobile);

        contactNumberView.setText(contactNumber);
    }

    @Override
    public void showError(String msg) {
        // Presenter errors appear as an alert, while code-check failures go through showCheckError
        // as a toast.
        showAlert(msg);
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
    public void onCheckSuccess() {
        // A passed code check and a WeChat code both lead to the same next screen; this screen is
        // not finished and stays beneath it.
        goToModifyMobile();
    }

    @Override
    public void showCheckError(String msg) {
        showToast(msg);
    }

    @Override
    protected void onQqLoginSuccess(String openId, String accessToken) {

    }

    /**
     * The code value itself is not used; receiving it is enough to move on.
     */
    @Override
    protected void onWeChatCode(String code) {
        goToModifyMobile();
    }

    private void goToModifyMobile() {
        Intent intent = new Intent(ModifyMobileWithWechatActivity.this,
                ModifyMobileActivity.class);

        startActivity(intent);
    }

    @NonNull
    @Override
    public Bundle parseRouterBundle(Bundle bundle) {
        return bundle;
    }

    private class UICallback implements TextWatcher, View.OnClickListener {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.tv_get_code:
                    // Requests the code for the stored number, not for anything the user typed,
                    // and starts the countdown at once.
                    presenter.sendCaptcha(mobile);
                    verifyCodeEdit.requestFocus();
                    startCountDown();
                    verifyCodeEdit.requestFocus();
                    break;
                case R.id.tv_next:
                    // Sends the stored number with the trimmed code; the outcome comes back
                    // through onCheckSuccess or showCheckError.
                    showLoading();
                    presenter.checkCaptcha(mobile, getVerifyCode());
                    break;
                case R.id.tv_contact_number:
                    // These labels are matched by string equality in onSelected below, so the
                    // array entries and the case labels must stay identical.
                    String[] items = new String[] {"复制电话号码", "拨打电话"};
                    BradarixDialog.showActionSheet(ModifyMobileWithWechatActivity.this,
                            items,
                            new BradarixDialog.ItemSelectedListener() {
                                @Override
                                public void onSelected(String item) {
                                    switch (item) {
                                        case "拨打电话":
                                            // ACTION_DIAL only opens the dialer with the number
                                            // filled in; the user still places the call.
                                            Intent intent = new Intent(Intent.ACTION_DIAL);
                                            Uri data = Uri.parse("tel:" + contactNumber);
                                            intent.setData(data);
                                            startActivity(intent);
                                            break;

                                        case "复制电话号码":
                                            ClipboardUtil.copy(contactNumber);
                                            showToast(R.string.copy_to_clip_broad);
                                            break;
                                    }
                                }
                            });
                    break;

                case R.id.tv_modify_by_wechat:
                    // A false return from startWeChatLogin is shown to the user as a prompt to
                    // install WeChat.
                    if (!startWeChatLogin()) {
                        showAlert("请先安装微信客户端~");
                    }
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

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Next is enabled only for a non-empty code; since mobile is fixed at construction,
            // its phone-number check gives the same answer on every keystroke.
            if (!StringUtil.isEmpty(s) && StringUtil.isPhoneNumber(mobile)) {
                nextButton.setTextColor(
                        getResources().getColor(R.color.color_FFFFFFFF));
                nextButton.setEnabled(true);
            } else {
                nextButton.setTextColor(
                        getResources().getColor(R.color.color_66FFFFFF));
                nextButton.setEnabled(false);
            }
        }
    }

    private void startCountDown() {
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
        // Same rounding as on the new-number screen: adding 1000 before integer division turns
        // 1500 ms into 2 and 990 ms into 1.
        getCodeButton.setText((millisUntilFinished + 1000) / 1000 + "秒后重试");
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

    private String getVerifyCode() {
        // Trimmed, so spaces around a typed or pasted code are not sent.
        return verifyCodeEdit.getText().toString().trim();
    }

    @Override
    public void onDetachedFromWindow() {
        // countDownTimer stays null until get-code is tapped; cancelling here stops ticks after
        // the window detaches.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        super.onDetachedFromWindow();
    }
}
