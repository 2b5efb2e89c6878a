/*
 * Shows the account-deletion screen, with three fixed terms rows and one button that drives the
 * flow. A click on the button checks the application's account store. A logged-in user whose
 * stored mobile passes the phone-number check is sent to SendVerifityCodeActivity with request
 * 9997, and a logged-out user is sent to LoginViewActivity with request 9999. onActivityResult
 * closes the loop: a successful login re-runs the click so the check happens again, and a
 * successful 9997 result is passed back to the caller as RESULT_OK before this screen finishes.
 */
package com.bradarix.tlx.module.setting.view.impl;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.TextView;

import com.bradarix.BradarixApplication;
import com.bradarix.tlx.R;
import com.bradarix.tlx.base.BradarixBaseActivity;
import com.bradarix.tlx.library.framework.mvp.presenter.IBasePresenter;
import com.bradarix.tlx.library.util.string.StringUtil;
import com.bradarix.tlx.module.account.view.impl.LoginViewActivity;
import com.bradarix.tlx.module.setting.AccountLogoutInterface;
import com.bradarix.tlx.module.setting.presenter.impl.AccountLogoutPresenter;
import com.bradarix.tlx.widget.item.CommonSettingItem;

/**
 * 账号注销页
 */

public class AccountLogoutActivity extends BradarixBaseActivity
        implements View.OnClickListener, AccountLogoutInterface.IView {
    /**
     * Kept as a field so onActivityResult can trigger the click again after login; initViews sets
     * it, and onCreate calls initViews before any result can arrive.
     */
    private TextView logoutButton;

    @Override
    protected IBasePresenter getPresenter() {
        return createPresenter();
    }

    @NonNull
    @Override
    protected String initView() {
        return "账号注销页";
    }

    @Override
    protected int getContentLayout() {
        return R.layout.activity_accountlogout_setting;
    }

    /**
     * Builds a new AccountLogoutPresenter on each call, and getPresenter simply delegates here.
     */
    protected AccountLogoutInterface.IPresenter createPresenter() {
        return new AccountLogoutPresenter();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setTitle(R.string.profile_setting_account);

        initViews();

    }

    /**
     * The three rows only show static text, so their arrows are hidden; only the button gets a
     * listener, and this activity handles its clicks.
     */
    private void initViews() {
        CommonSettingItem oneTermsItem = (CommonSettingItem) findViewById(R.id.csi_oneterms);
        CommonSettingItem twoTermsItem = (CommonSettingItem) findViewById(R.id.csi_twoterms);
        CommonSettingItem threeTermsItem = (CommonSettingItem) findViewById(R.id.csi_threeterms);
        logoutButton = (TextView) findViewById(R.id.tv_logout);


        oneTermsItem.setArrowVisible(false);
        twoTermsItem.setArrowVisible(false);
        threeTermsItem.setArrowVisible(false);
        oneTermsItem.setText(R.string.profile_setting_logout_oneterms);
        twoTermsItem.setText(R.string.profile_setting_logout_twoterms);
        threeTermsItem.setText(R.string.profile_setting_logout_threeterms);
        logoutButton.setOnClickListener(this);
    }

    @NonNull
    private String getMobile() {
        return BradarixApplication.getInstance().getAccountInfoStore().getMobile();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Back from login: retry the logout click
        if (requestCode == 9999 && resultCode == RESULT_OK) {
            // performClick calls onClick again, so the user who has just logged in goes on to the
            // verification step without a second tap.
            logoutButton.performClick();
        }
        if (requestCode==9997 && resultCode==RESULT_OK){
            setResult(RESULT_OK);
            finish();
        }

    }

    @Override
    public void onClick(View view) {
        // Not logged in: go to the login page first
        if (BradarixApplication.getInstance().getAccountInfoStore().isLoggedIn()) {
            // If the user is logged in but the stored mobile fails the phone-number check, nothing
            // is started and the click has no effect.
            if (StringUtil.isPhoneNumber(getMobile()))
                startActivityForResult(new Intent(this, SendVerifityCodeActivity.class), 9997);
        } else {
            startActivityForResult(new Intent(this, LoginViewActivity.class), 9999);
        }


    }
}
