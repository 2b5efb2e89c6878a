/*
 * Profile screen where the user edits their nickname and email, changes mobile or password, shows
 * a QR code, and binds or unbinds WeChat and QQ. Data comes from UserInfoPresenter through the
 * IView callbacks. showUserInfo, or the cached AccountInfoStore values on failure, fill the fields
 * and record an "origin" snapshot that back and save compare against. WeChat and QQ binding reuse
 * the sign-in flow from the base class: the returned code or token is passed to
 * presenter.updateField with platform 0 for WeChat and 1 for QQ. The bind and unbind callbacks
 * then update both the item tags and AccountInfoStore, keeping the two consistent.
 */
package com.bradarix.tlx.module.account.view.impl;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import com.bradarix.BradarixApplication;
import com.bradarix.tlx.R;
import com.bradarix.tlx.bean.api.accounts.UserInfoRespHandle;
import com.bradarix.tlx.constant.ThirdPartyConfig;
import com.bradarix.tlx.library.framework.mvp.presenter.IBasePresenter;
import com.bradarix.tlx.library.util.string.StringUtil;
import com.bradarix.tlx.library.widget.dialog.AlertFragment;
import com.bradarix.tlx.library.widget.dialog.BradarixDialog;
import com.bradarix.tlx.module.account.UserInfoInterface;
import com.bradarix.tlx.module.account.presenter.impl.UserInfoPresenter;
import com.bradarix.tlx.module.main.view.impl.dialog.UserQRCodeDialog;
import com.bradarix.tlx.tools.network.constant.Path;
import com.bradarix.tlx.tools.store.AccountInfoStore;
import com.bradarix.tlx.tools.util.AppDateUtil;
import com.bradarix.tlx.tools.util.StatUtil;
import com.bradarix.tlx.widget.item.CommonEditSettingItem;
import com.bradarix.tlx.widget.item.CommonSettingItem;

import java.util.regex.Pattern;

public class UserInfoActivity extends BradarixThirdLoginActivity implements View.OnClickListener, UserInfoInterface.IView {
    //控件
    private CommonEditSettingItem nickNameItem;
    private CommonEditSettingItem emailItem;
    private CommonSettingItem mobileItem;
    private CommonSettingItem qrCodeItem;
    private CommonSettingItem modifyPasswordItem;
    private CommonSettingItem wechatItem;
    private CommonSettingItem qqItem;
    private TextView nextButton;
    //全局
    private UserInfoInterface.IPresenter presenter;
    /**
     * Holds the server time of the last accepted change-mobile tap; openChangeMobile uses it to
     * ignore taps within 500 ms.
     */
    private long lastClickTime;
    /**
     * Set while a WeChat bind request is in flight so a repeated code cannot start a second one;
     * cleared by showFollowState or showPrivacy with type 0.
     */
    private boolean wechatBinding = false;
    /**
     * Set when WeChat login is launched, so the next onResume, on return from WeChat, runs
     * clearViews exactly once.
     */
    private boolean wechatBindPending;
    /**
     * Nickname and email as shown after loading, used by back and save to detect unsaved edits;
     * they start empty until a load or failure callback fills them.
     */
    private String originNickName = "";
    private String originEmail = "";

    private AccountInfoStore accountStore = BradarixApplication.getInstance().getAccountInfoStore();

    @Override
    protected int getContentLayout() {
        return R.layout.activity_profile_user_info;
    }

    @NonNull
    @Override
    protected String initView() {
        return "用户信息页";
    }

    @NonNull
    @Override
    public Bundle parseRouterBundle(Bundle bundle) {
        return bundle;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleRes(R.string.profile_userinfo);
        initViews();
        // Uses the presenter field, which is assigned only in createUserInfoPresenter.
        presenter.loadUserInfo();
        // Hints are applied only to items whose input is still empty when this runs.
        initItemTexts();
        addTextWatchers();
    }

    @Override
    public void onBackPressed() {
        // A confirmation appears only when isSameUser reports that the current inputs differ from
        // the snapshot; choosing quit discards the edits, and cancel keeps the page open.
        if (!new UserInfoRespHandle(getEmailInput(), getNickNameInput()).isSameUser(new UserInfoRespHandle(originEmail, originNickName))) {
            showTwoButtonAlert(StringUtil.getString(R.string.profile_passenger_draft_not_save),
                    StringUtil.getString(R.string.common_string_cancel),
                    StringUtil.getString(R.string.common_string_quit),
                    new AlertFragment.OnCustomClickListener() {
                        @Override
                        public void onPositiveClick() {
                            finish();
                        }

                        @Override
                        public void onNegativeClick() {
                        }
                    });
        } else {
            finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (wechatBindPending) {
            clearViews();
            wechatBindPending = false;
        }
    }

    private void initViews() {
        nickNameItem = (CommonEditSettingItem) findViewById(R.id.cesi_setting_nick_name);
        emailItem = (CommonEditSettingItem) findViewById(R.id.cesi_setting_email);
        mobileItem = (CommonSettingItem) findViewById(R.id.csi_modify_mobile);
        qrCodeItem = (CommonSettingItem) findViewById(R.id.csi_qr_code);

        modifyPasswordItem = (CommonSettingItem) findViewById(R.id.csi_setting_modify_password);
        wechatItem = (CommonSettingItem) findViewById(R.id.csi_setting_bind_wechat);
        qqItem = (CommonSettingItem) findViewById(R.id.csi_setting_bind_qq);
        nextButton = (TextView) findViewById(R.id.tv_next);

        emailItem.setInputType(InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);

        mobileItem.setOnClickListener(this);
        qrCodeItem.setOnClickListener(this);
        modifyPasswordItem.setOnClickListener(this);
        wechatItem.setOnClickListener(this);
        qqItem.setOnClickListener(this);
        nextButton.setOnClickListener(this);
    }

    private void initItemTexts() {
        nickNameItem.setLeftText(R.string.profile_userinfo_name);
        if (StringUtil.isEmpty(nickNameItem.getInputText()))
            nickNameItem.setHintText(R.string.profile_userinfo_name_hint);

        emailItem.setLeftText(R.string.profile_userinfo_email);
        if (StringUtil.isEmpty(emailItem.getInputText()))
            emailItem.setHintText(R.string.profile_userinfo_email_hint);

        mobileItem.setText(R.string.profile_userinfo_mobile);
        modifyPasswordItem.setText(R.string.profile_userinfo_modify_pwd);
        wechatItem.setText(R.string.profile_userinfo_bind_wechat);
        qqItem.setText(R.string.profile_userinfo_bind_qq);
        qrCodeItem.setText("二维码");
        qrCodeItem.setBoundDrawable(R.drawable.icon_qrcode);
    }

    private void addTextWatchers() {
        nickNameItem.getEditText().addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The save button is enabled whenever the nickname is non-empty. Deleting the
                // whole nickname greys it out at 66 alpha and disables it.
                if (!StringUtil.isEmpty(getNickNameInput())) {
                    nextButton.setTextColor(getResources().getColor(R.color.color_FFFFFFFF));
                    nextButton.setEnabled(true);
                } else {
                    nextButton.setTextColor(getResources().getColor(R.color.color_66FFFFFF));
                    nextButton.setEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        emailItem.getEditText().addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The email watcher also tests the nickname, so an email edit can enable saving
                // only while the nickname is non-empty.
                if (!StringUtil.isEmpty(getNickNameInput())) {
                    nextButton.setTextColor(getResources().getColor(R.color.color_FFFFFFFF));
                    nextButton.setEnabled(true);
                } else {
                    nextButton.setTextColor(getResources().getColor(R.color.color_66FFFFFF));
                    nextButton.setEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    /**
     * The platform is 0 for WeChat and 1 for QQ. After the action-sheet item and a second
     * confirmation, it goes to presenter.updateSex, whose outcome arrives in showSex or
     * showSexUpdated.
     */
    private void showUnbindDialog(final int platform) {
        BradarixDialog.showActionSheet(this, new String[]{"解除绑定"}, new BradarixDialog.ItemSelectedListener() {
            @Override
            public void onSelected(String item) {
                showTwoButtonAlert("真的要解除绑定吗？", "取消", "确定",
                        new AlertFragment.OnCustomClickListener() {
                            @Override
                            public void onPositiveClick() {
                                presenter.updateSex(platform);
                            }

                            @Override
                            public void onNegativeClick() {

                            }
                        });
            }
        });
    }

    public String getNickNameInput() {
        return nickNameItem.getInputText();
    }

    public String getEmailInput() {
        return emailItem.getInputText();
    }

    public boolean isNickNameLengthValid() {
        // Allows 1 to 30 characters; for example, a 31-character nickname fails here.
        return getNickNameInput().length() > 0 && getNickNameInput().length() <= 30;
    }

    public boolean isNickNameFormatValid() {
        // Accepts only ASCII letters, digits, hyphen, underscore and characters in the common CJK
        // ideograph range, one or more of them. For example, "ab c" fails because of the space.
        Pattern pattern = Pattern.compile("^[a-zA-Z0-9-_\\x{4e00}-\\x{9fa5}]+$", Pattern.CASE_INSENSITIVE);
        return pattern.matcher(getNickNameInput()).matches();
    }

    @Override
    public void showLoading() {
        getErrorView();
    }

    @Override
    protected IBasePresenter createPresenter() {
        return createUserInfoPresenter();
    }

    @Override
    public void hideLoading() {
        clearViews();
    }

    @Override
    public void showError(String error) {
        showAlert(error);
    }

    @Override
    public void showUserInfo(UserInfoRespHandle userInfoRespHandle) {
        if (userInfoRespHandle != null) {
            // An empty nickname from the server is displayed as the stored mobile number. For
            // example, nickname "" with mobile stored shows the mobile in the name field.
            nickNameItem.setRightText(StringUtil.isEmpty(userInfoRespHandle.nickname) ? accountStore.getMobile() : userInfoRespHandle.nickname);
            if (!userInfoRespHandle.isBindingWeChat)
                wechatItem.setTag(StringUtil.getString(R.string.third_account_unbind));
            else
                wechatItem.setTag(StringUtil.getString(R.string.third_account_bind));

            if (!userInfoRespHandle.isBindingQQ)
                qqItem.setTag(StringUtil.getString(R.string.third_account_unbind));
            else
                qqItem.setTag(StringUtil.getString(R.string.third_account_bind));

            emailItem.setRightText(userInfoRespHandle.email);
            mobileItem.setTag(userInfoRespHandle.mobile);

            // The snapshot is taken after the fields are filled, so freshly loaded data counts as
            // unchanged. The save button is then disabled until the user edits.
            originEmail = getEmailInput();
            originNickName = getNickNameInput();
            nextButton.setTextColor(getResources().getColor(R.color.color_66FFFFFF));
            nextButton.setEnabled(false);
        }
    }

    protected UserInfoInterface.IPresenter createUserInfoPresenter() {
        presenter = new UserInfoPresenter();
        return presenter;
    }

    /**
     * Shows the cached account values when the profile could not be loaded. A later showUserInfo
     * with non-null data replaces this snapshot.
     */
    @Override
    public void onUpdateFailure() {
        nickNameItem.setRightText(accountStore.getNickname());
        emailItem.setRightText(accountStore.getEmail());
        mobileItem.setTag(accountStore.getMobile());

        // Taken after the cached values are written, just as in showUserInfo, so back and save
        // compare against what is displayed.
        originEmail = getEmailInput();
        originNickName = getNickNameInput();

        if (!accountStore.isBindWechat())
            wechatItem.setTag(StringUtil.getString(R.string.third_account_unbind));
        else
            wechatItem.setTag(StringUtil.getString(R.string.third_account_bind));

        if (!accountStore.isBindQq())
            qqItem.setTag(StringUtil.getString(R.string.third_account_unbind));
        else
            qqItem.setTag(StringUtil.getString(R.string.third_account_bind));
    }

    @Override
    public void onUpdateSuccess() {
        showToast(R.string.common_string_modify_success);
        accountStore.setNickname(getNickNameInput());
        accountStore.setEmail(getEmailInput());
        setResult(RESULT_OK, new Intent());
        finish();
    }

    @Override
    public void showSex(int type) {
        showToast(R.string.unbind_success);
        if (type == 0) {
            wechatItem.setTag(StringUtil.getString(R.string.third_account_unbind));
            accountStore.setBindWechat(false);
        } else if (type == 1) {
            qqItem.setTag(StringUtil.getString(R.string.third_account_unbind));
            accountStore.setBindQq(false);
        }
    }

    @Override
    public void showSexUpdated(int type) {
        showToast(R.string.unbind_fail);
        if (type == 0) {
            wechatItem.setTag(StringUtil.getString(R.string.third_account_bind));
            accountStore.setBindWechat(true);
        } else if (type == 1) {
            qqItem.setTag(StringUtil.getString(R.string.third_account_bind));
            accountStore.setBindQq(true);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Calling super first also forwards any QQ login result. Any RESULT_OK, whatever its
        // request code, re-reads the mobile number from the store.
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            mobileItem.setTag(accountStore.getMobile());
        }
    }

    @Override
    public void showFollowState(int type) {
        if (type == 0) {//微信
            showToast(R.string.wechat_bind_success);
            accountStore.setBindWechat(true);
            wechatItem.setTag(StringUtil.getString(R.string.third_account_bind));
            wechatBinding = false;
        } else if (type == 1) {//qq
            showToast(R.string.qq_bind_success);
            accountStore.setBindQq(true);
            qqItem.setTag(StringUtil.getString(R.string.third_account_bind));
        }
    }

    @Override
    public void showPrivacy(int type) {
        if (type == 0) {//微信
            accountStore.setBindWechat(false);
            wechatItem.setTag(StringUtil.getString(R.string.third_account_unbind));
            wechatBinding = false;
        } else if (type == 1) {//qq
            accountStore.setBindQq(false);
            qqItem.setTag(StringUtil.getString(R.string.third_account_unbind));
        }
    }

    @Override
    public void onQqLoginSuccess(String token, String openId) {
        // Sends the QQ access token with platform 1 and the openid as the third argument; the
        // WeChat path passes the app id in that position instead.
        presenter.updateField(token,1,openId);
    }

    @Override
    protected void onWeChatCode(String code) {
        // Only the first code is forwarded until a bind callback resets the flag, so duplicate
        // broadcasts cannot trigger duplicate bind requests.
        if (!wechatBinding) {
            presenter.updateField(code, 0,  ThirdPartyConfig.WeChat.appId);
            wechatBinding = true;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.csi_modify_mobile:
                openChangeMobile();
                break;
            case R.id.csi_qr_code:
                showQrCode();
                break;
            case R.id.csi_setting_bind_qq:
                onBindQqClick();
                break;
            case R.id.csi_setting_bind_wechat:
                onBindWeChatClick();
                break;
            case R.id.csi_setting_modify_password:
                openModifyPassword();
                break;
            case R.id.tv_next:
                onSaveClick();
                break;
            default:break;
        }
    }

    public void openChangeMobile() {
        // Debounced on server time. For example, with a last accepted tap at 1000 ms, a tap at
        // 1300 ms is ignored, while one at 1600 ms opens the screen and records 1600.
        if (AppDateUtil.getServerTime().getMillis() - lastClickTime > 500) {
            StatUtil.trackEvent(this, "Profile", "PorfileChangePhone");
            lastClickTime = AppDateUtil.getServerTime().getMillis();
            // Request code 0; the returned RESULT_OK is handled in onActivityResult, which
            // refreshes the mobile number.
            startActivityForResult(new Intent(this, ModifyMobileWithWechatActivity.class), 0);
        }
    }

    private void showQrCode() {
        // The QR code encodes the register page on mobileHost, tagged with the user id as traceid
        // and "qrcode" as tracechannel.
        UserQRCodeDialog.newInstance(BradarixApplication.mobileHost + Path.Wap.registerPage + "?traceid=" + accountStore.getUserId() + "&tracechannel=qrcode")
                .show(getSupportFragmentManager(), "UserQRCodeDialog");
    }

    public void openModifyPassword() {
        StatUtil.trackEvent(this, "Profile", "PorfileChangePassword");
        startActivity(new Intent(this, ModifyPwdBySMSActivity.class));
    }

    public void onBindWeChatClick() {
        // The choice between binding and unbinding comes from the stored flag, not from the item
        // tag.
        if (!this.accountStore.isBindWechat()) {
            // wechatBindPending is set even if sendReq returns false.
            startWeChatLogin();
            wechatBindPending = true;
        } else {
            showUnbindDialog(0);
        }
    }

    public void onBindQqClick() {
        if (!accountStore.isBindQq()) {
            startQqLogin();
        } else {
            showUnbindDialog(1);
        }
    }

    public void onSaveClick() {
        // Checks run in order: unchanged inputs simply close the page without a request; then
        // length, then format, is checked. The email is sent as entered without validation here,
        // and success is reported in onUpdateSuccess.
        if ((originNickName.equals(getNickNameInput())) && originEmail.equals(getEmailInput()))
            finish();
        else if (!isNickNameLengthValid())
            showToast(getString(R.string.warning_nickname_to_long));
        else if (!isNickNameFormatValid())
            showToast(getString(R.string.warning_nickname_illegal));
        else
            presenter.updateInfo(getNickNameInput(), getEmailInput());
    }
}
