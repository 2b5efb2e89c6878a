/*
 * Shows and edits the signed-in user's nickname and email, shows the mobile number, and links to
 * password change and WeChat binding. onCreate asks the presenter for user info. The success
 * callback fills the rows from the response and the failure callback fills them from
 * AccountInfoStore, and both record oldNickName and oldEmail as the baseline. Save and back
 * compare the current inputs with that baseline. Save sends a modify request only when something
 * changed, and back asks for confirmation before discarding edits. WeChat binding registers a
 * local receiver and sends an SDK auth request; a reply with errCode 0 passes its code to the
 * presenter.
 */
package com.bradarix.tlx.view.profile;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.widget.TextView;

import butterknife.OnClick;

import com.tencent.mm.sdk.modelmsg.SendAuth.Req;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.bradarix.BradarixApplication;
import com.bradarix.tlx.R;
import com.bradarix.tlx.api.account.UserInfoResp;
import com.bradarix.tlx.interfaces.profile.UserInfoInterface;
import com.bradarix.tlx.presenter.profile.UserInfoPresenter;
import com.bradarix.tlx.tools.store.AccountInfoStore;
import com.bradarix.tlx.tools.util.ConfigDefinition.WeiPay;
import com.bradarix.tlx.tools.util.StringUtil;
import com.bradarix.tlx.tools.util.UmengUtil;
import com.bradarix.tlx.view.base.BaseActivity;
import com.bradarix.tlx.view.widget.CommonEditSettingItem;
import com.bradarix.tlx.view.widget.CommonSettingItem;
import com.bradarix.tlx.view.widget.dialog.AlertFragment;

public class UserInfoActivity extends BaseActivity<UserInfoPresenter> implements UserInfoInterface.IView {
    /**
     * Action of the local broadcast that is sent after a successful modify and also returned as
     * the result intent.
     */
    public static final String MODIFY_SUCCESS_BROADCAST="com.bradarix.tlx.modify";

    private CommonEditSettingItem cesiNickname;
    private CommonEditSettingItem cesiEmail;
    private CommonSettingItem csiMobile;
    private CommonSettingItem csiModifyPwd;
    private CommonSettingItem csiBindWechat;
    TextView tvSaveSettings;

    private WechatReceiver wechatReceiver;
    /**
     * Baselines start empty, so until a user-info callback runs, save and back compare the inputs
     * against "".
     */
    private String oldNickName = "";
    private String oldEmail = "";
    /**
     * Set only after sendReq succeeds, so that onResume closes the non-cancelable dialog once,
     * when the activity comes back.
     */
    private boolean fromWechat;

    @Override
    protected int getContentLayout() {
        return 2130968619;
    }

    @Override
    protected UserInfoPresenter createPresenter() {
        return new UserInfoPresenter(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        getPresenter().requestUserInfo();
        initSettingItem();
        setToolBarTitle(2131099788);
        setTextWatch();
    }

    private void initSettingItem() {
        cesiNickname.setLeftText(2131099802);
        // A hint is applied only if the field is empty at this moment. Text filled in later by a
        // callback does not bring a hint back.
        if (StringUtil.isEmpty(cesiNickname.getInputText())) {cesiNickname.setHintText(2131099803);}
        cesiEmail.setLeftText(2131099790);
        if (StringUtil.isEmpty(cesiEmail.getInputText())) {cesiEmail.setHintText(2131099791);}
        csiMobile.setText(2131099800);
        csiMobile.setArrowVisible(false);
        csiModifyPwd.setText(2131099801);
        csiBindWechat.setText(2131099789);

        // The bound state comes from the local store. Once the account is bound, the row is
        // disabled so binding cannot start again.
        boolean isWechatBound = BradarixApplication.instance().accountInfoStore().isWechatBound();

        if (!isWechatBound) {
            csiBindWechat.setTag(StringUtil.getStringRes(2131099838));
        } else {
            csiBindWechat.setTag(StringUtil.getStringRes(2131099835));
            csiBindWechat.setEnabled(false);
        }
    }

    private void initView() {
        cesiNickname = (CommonEditSettingItem) findViewById(R.id.cesiNickname);
        cesiEmail = (CommonEditSettingItem) findViewById(R.id.cesiEmail);
        csiMobile = (CommonSettingItem) findViewById(R.id.csiMobile);
        csiModifyPwd = (CommonSettingItem) findViewById(R.id.csiModifyPwd);
        csiBindWechat = (CommonSettingItem) findViewById(R.id.csiBindWechat);
        tvSaveSettings = (TextView) findViewById(R.id.tvSaveSettings);
    }

    public String getNickName() {
        return cesiNickname.getInputText();
    }

    public String getEmail() {
        return cesiEmail.getInputText();
    }

    /**
     * The number is read back from the row's tag, which only the user-info callbacks set.
     */
    public String getMobile() {
        return csiMobile.getTagText();
    }

    @OnClick(R.id.csiModifyPwd)
    public void onClickModifyPwd() {
        startActivity(new Intent(this, ModifyPwdActivity.class));
    }

    @OnClick(R.id.csiBindWechat)
    public void onClickBindWechat() {
        UmengUtil.stat(this, "BandageWxClicked");
        // The receiver is registered before sendReq so that a reply on "com.bradarix.tlx.thirdlogin"
        // reaches this activity. onDestroy unregisters the instance held in this field.
        if (wechatReceiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(wechatReceiver);
        }
        wechatReceiver = new WechatReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.bradarix.tlx.thirdlogin");
        LocalBroadcastManager.getInstance(this).registerReceiver(wechatReceiver, intentFilter);
        // The third argument turns off signature checking for this API instance.
        IWXAPI api = WXAPIFactory.createWXAPI(UserInfoActivity.this, WeiPay.APP_ID, false);
        api.registerApp(WeiPay.APP_ID);
        Req req = new Req();
        req.scope = "snsapi_userinfo";
        req.state = "wechat_sdk_demo_test";
        WeiPay.operateType = "login";

        boolean res = api.sendReq(req);
        // On failure an alert is shown and no dialog opens. The receiver stays registered until
        // the next click or onDestroy.
        if (!res) {
            showAlert(StringUtil.getStringRes(2131099837));
        } else {
            // The dialog is not cancelable. The receiver or onResume closes it.
            showLoadingDialog().setCancelable(false);
            fromWechat = true;
        }
    }

    @Override
    public void onRequestBindWeChatSuccess() {

        showMessageTip(2131099836);
        // Records the bound state the same way initSettingItem later reads it, and updates the row
        // to match.
        BradarixApplication.instance().accountInfoStore().setWechatBound(true);
        csiBindWechat.setTag(StringUtil.getStringRes(2131099835));
        csiBindWechat.setEnabled(false);
    }

    @Override
    public void showLoading() {
        showLoadingDialog();
    }

    @OnClick(R.id.tvSaveSettings)
    public void onClickSave() {
        // A request is sent only if either field differs from the baseline. For example, with
        // baseline "Ann" and an unchanged email, typing "Ann" again just finishes the activity.
        if (!oldNickName.equals(getNickName()) || !oldEmail.equals(getEmail())) {
            getPresenter().requestModifyUserInfo(getNickName(), getEmail());
        } else {
            finish();
        }
    }

    @Override
    public void onRequestUserInfoSuccess(UserInfoResp userInfoResp) {
        // A null response leaves the rows and the baseline unchanged.
        if (userInfoResp != null) {
            cesiNickname.setRightText(userInfoResp.nickname);
            cesiEmail.setRightText(userInfoResp.email);
            csiMobile.setTag(userInfoResp.mobile);
            csiMobile.setTagTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            AccountInfoStore accountInfoStore = BradarixApplication.instance().accountInfoStore();
            // The store is refreshed from the widgets rather than from the response, so it holds
            // exactly what the getters return. The save button is then disabled until a text
            // watcher enables it.
            accountInfoStore.setNickName(getNickName());
            accountInfoStore.setEmail(getEmail());
            accountInfoStore.setMobile(getMobile());
            oldEmail = getEmail();
            oldNickName = getNickName();
            tvSaveSettings.setTextColor(getResources().getColor(2131427359));
            tvSaveSettings.setEnabled(false);
        }
    }

    @Override
    public void onRequestUserInfoFail() {
        // Falls back to the cached account values and takes them as the baseline, but leaves the
        // save button's state as it is.
        AccountInfoStore accountInfoStore = BradarixApplication.instance().accountInfoStore();
        cesiNickname.setRightText(accountInfoStore.getNickName());
        cesiEmail.setRightText(accountInfoStore.getEmail());
        csiMobile.setTag(accountInfoStore.getMobile());
        csiMobile.setTagTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        oldEmail = getEmail();
        oldNickName = getNickName();
    }

    @Override
    public void hideLoading() {
        hideLoadingDialog();
    }

    @Override
    public void showCustomDialog(String msg) {
        showAlert(msg);
    }

    @Override
    public void onRequestModifyUserInfoSuccess() {
        showMessageTip(2131099679);

        // Only the editable fields are written to the store. The mobile number is never modified
        // here.
        BradarixApplication.instance().accountInfoStore().setNickName(getNickName());
        BradarixApplication.instance().accountInfoStore().setEmail(getEmail());

        Intent intent = new Intent(MODIFY_SUCCESS_BROADCAST);
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);

        setResult(RESULT_OK,intent);
        finish();
    }

    @Override
    public void onBackPressed() {
        // The variable names are swapped: oldUserInfo holds the current inputs and newUserInfo
        // holds the baseline. Both use the same (email, nickname) argument order, so the equals
        // check still compares like with like.
        UserInfoResp oldUserInfo = new UserInfoResp(getEmail(), getNickName());
        UserInfoResp newUserInfo = new UserInfoResp(oldEmail, oldNickName);
        if (!oldUserInfo.equals(newUserInfo)) {
            showAlert(StringUtil.getStringRes(2131099743),
                    StringUtil.getStringRes(2131099676),
                    StringUtil.getStringRes(2131099682),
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

        // Hides the dialog after returning from the WeChat request even if no reply broadcast
        // arrived.
        if (fromWechat) {
            hideLoading();
            fromWechat = false;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Only the most recent receiver is unregistered here. Earlier ones were already
        // unregistered in onClickBindWechat.
        if (wechatReceiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(wechatReceiver);
        }
    }

    private void setTextWatch() {
        cesiNickname.getEditText().addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Save is enabled exactly when the nickname is non-empty, whether or not it
                // differs from the baseline.
                if (!StringUtil.isEmpty(getNickName())) {
                    tvSaveSettings.setTextColor(getResources().getColor(2131427394));
                    tvSaveSettings.setEnabled(true);
                } else {
                    tvSaveSettings.setTextColor(getResources().getColor(2131427359));
                    tvSaveSettings.setEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        cesiEmail.getEditText().addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // This watcher also tests the nickname, not the email, so the email field can be
                // emptied while save stays enabled.
                if (!StringUtil.isEmpty(getNickName())) {
                    tvSaveSettings.setTextColor(getResources().getColor(2131427394));
                    tvSaveSettings.setEnabled(true);
                } else {
                    tvSaveSettings.setTextColor(getResources().getColor(2131427359));
                    tvSaveSettings.setEnabled(false);
                }

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * An inner, non-static class so that it can reach the activity's presenter and dialog methods.
     */
    class WechatReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // The dialog is hidden before any checks, so every reply, including a failed one, ends
            // the wait.
            hideLoading();
            if (intent == null) {
                return;
            }
            // An errCode of 0 is the WeChat SDK success code. Any other reply is ignored without a
            // message.
            if (intent.getExtras().getInt("errCode") == 0) {
                getPresenter().requestBindWeChat(intent.getExtras().getString("code"));
            }
        }
    }
}
