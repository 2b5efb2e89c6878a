/*
 * Account login screen with password login, plus a second account tab when ConfigStore enables it,
 * shown in a swipe-locked pager, and WeChat and QQ third-party login buttons. Third-party
 * callbacks from the base activity pass a code or token to the presenter with a type number: 0 for
 * WeChat, 1 for QQ. The presenter answers through the IView methods here. onLoginSuccess sends a
 * local login broadcast, optionally reroutes to a redirect URL, and finishes with RESULT_OK.
 * Registration and third-party binding both open RegisterActivity under request code 1, and an OK
 * result from it counts as a login success.
 */
package com.bradarix.tlx.module.account.view.impl;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.TextView;

import com.tendcloud.appcpa.TalkingDataAppCpa;
import com.bradarix.BradarixApplication;
import com.bradarix.tlx.R;
import com.bradarix.tlx.base.BradarixBaseFragment;
import com.bradarix.tlx.constant.ThirdPartyConfig;
import com.bradarix.tlx.library.framework.mvp.presenter.IBasePresenter;
import com.bradarix.tlx.library.util.string.StringUtil;
import com.bradarix.tlx.library.widget.button.DrawableCenterButton;
import com.bradarix.tlx.library.widget.toolbar.BradarixToolBar;
import com.bradarix.tlx.module.account.AccountLoginInterface;
import com.bradarix.tlx.module.account.presenter.impl.AccountLoginPresenter;
import com.bradarix.tlx.module.account.view.impl.fragment.JuneYaoLoginFragment;
import com.bradarix.tlx.module.account.view.impl.fragment.PasswordLoginFragment;
import com.bradarix.tlx.tools.router.BradarixRouterManager;
import com.bradarix.tlx.tools.store.ConfigStore;
import com.bradarix.tlx.tools.util.StatUtil;
import com.bradarix.tlx.widget.toolbar.IndicatorToolbar;
import com.bradarix.tlx.widget.viewpager.SwipeDisableViewPager;

public class AccountLoginActivity extends BradarixThirdLoginActivity implements View.OnClickListener, AccountLoginInterface.IView {
    /**
     * Set by initWeChatApi during createPresenter; both third-party callbacks call thirdPartyLogin
     * on it.
     */
    private AccountLoginInterface.IPresenter presenter;

    private DrawableCenterButton weixinLoginButton;
    private DrawableCenterButton qqLoginButton;

    /**
     * 0 after the WeChat button, 1 after the QQ button, -1 before either; sent as param_bind_type
     * when a third-party account must be bound.
     */
    private int loginType = -1;
    /**
     * Filled in onCreate and read by both the adapter and the tab bar; each entry's text must
     * match a case in createFragment.
     */
    private String[] tabTitles;

    @Override
    protected int getContentLayout() {
        return R.layout.activity_login_by_account;
    }

    @Override
    protected IBasePresenter createPresenter() {
        return initWeChatApi();
    }

    /**
     * Only creates the login presenter and keeps it in the field before returning it to the base
     * class.
     */
    protected AccountLoginInterface.IPresenter initWeChatApi(){
        presenter = new AccountLoginPresenter();
        return presenter;
    }

    @NonNull
    @Override
    protected String initView() {
        return "账户登录页";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must run before initQqLogin, which builds the pager and tab bar from these titles.
        tabTitles = ConfigStore.isEnableJuneYaoLogin() ? new String[]{"账户密码","吉祥账户"} : new String[]{"账户密码"};
        // Enter slides up; onBackPressed uses the matching slide-down exit.
        overridePendingTransition(R.anim.push_up, R.anim.post_delay);
        createMessageView("登录");
        initQqLogin();
        registerLoginReceiver();
        bindClickListeners();
    }

    /**
     * Adds a "注册" toolbar item that opens RegisterActivity with param_target 1 under request code
     * 1, handled in onActivityResult.
     */
    private void registerLoginReceiver() {
        TextView rightItem = (TextView) setRightItem(BradarixToolBar.Item.newTextItem("注册", new View.OnClickListener() {
            @Override
            public void onClick(View v) {//注册按钮
                Intent intent = new Intent(AccountLoginActivity.this, RegisterActivity.class);
                intent.putExtra("param_target", 1);
                startActivityForResult(intent,1);
            }
        }));
        rightItem.setTextColor(getResources().getColor(R.color.color_FF0DBDD1));
    }

    private void initQqLogin() {
        SwipeDisableViewPager viewPager = (SwipeDisableViewPager)findViewById(R.id.login_view_pager);
        LoginViewPagerAdapter adapter = new LoginViewPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(adapter);

        IndicatorToolbar tabLayout = (IndicatorToolbar)findViewById(R.id.login_indicator_bar);

        // With a single title there is nothing to switch between, so the tab bar is hidden; with
        // two it shows the titles and follows the pager.
        if (tabTitles.length > 1) {
            tabLayout.setVisibility(View.VISIBLE);
            tabLayout.setCharSequence(tabTitles);
            tabLayout.bindViewPager(viewPager);
        } else {
            tabLayout.setVisibility(View.GONE);
        }

        weixinLoginButton = (DrawableCenterButton)findViewById(R.id.tv_weixin_login);
        qqLoginButton = (DrawableCenterButton)findViewById(R.id.tv_qq_login);
    }

    private void bindClickListeners() {
        weixinLoginButton.setOnClickListener(this);
        qqLoginButton.setOnClickListener(this);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        AccountLoginActivity.this.overridePendingTransition(R.anim.post_delay, R.anim.push_down);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Loading is shown through getErrorView and hidden through clearViews, the same pair the click
     * handler and third-party callbacks use.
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
    public void showError(String error) {
        showAlert(error);
    }

    /**
     * Sends the "com.bradarix.tlx.login" local broadcast. If the launching intent carried
     * bradarix_redirect_url, it then opens that URL through the router with every other original
     * extra. The same broadcast intent becomes the activity result.
     */
    @Override
    public void onLoginSuccess() {
        Intent intent = new Intent("com.bradarix.tlx.login");
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
        String originalIntent = getIntent().getStringExtra("bradarix_redirect_url");
        if (!StringUtil.isEmpty(originalIntent)) {
            Bundle originalBundle = getIntent().getExtras();
            originalBundle.remove("bradarix_redirect_url");
            BradarixRouterManager.getInstance().openWithAccountLogin(this, originalIntent, originalBundle);
        }
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * Opens registration in bind mode (param_target 3) with the token, avatar URL and loginType,
     * under request code 1 so a successful bind ends as a login success.
     */
    @Override
    public void showThirdBind(String thirdPartyToken, String iconUrl) {
        Intent intent = new Intent(this, RegisterActivity.class);
        intent.putExtra("param_target", 3);
        intent.putExtra("param_third_user_id", thirdPartyToken);
        intent.putExtra("param_bind_type", loginType);
        intent.putExtra("param_avatar_image_url", iconUrl);
        startActivityForResult(intent, 1);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Removes anything getElseView-style indicators left up by getErrorView whenever the
        // screen returns to the foreground.
        clearViews();
    }

    @Override
    public void onQqLoginSuccess(String token, String openid) {
        clearViews();
        // Type 1 matches loginType for QQ; the openid takes the slot where the WeChat path passes
        // the app id.
        presenter.thirdPartyLogin(token, 1, openid);
    }

    @Override
    protected void onLoginCancel() {
        super.onLoginCancel();
        clearViews();
    }

    @Override
    protected void onWeChatCode(String code) {
        clearViews();
        // Type 0 marks WeChat. The analytics calls below run as soon as the request is handed off,
        // reporting whatever user id the account store holds at that moment.
        presenter.thirdPartyLogin(code, 0, ThirdPartyConfig.WeChat.appId);
        //Talking Data Analytics.SDK for Android
        TalkingDataAppCpa.onLogin(String.valueOf(BradarixApplication.getInstance().getAccountInfoStore().getUserId()));
        TalkingDataAppCpa.onCustEvent2();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 1 (registration or bind) is handled; a cancelled result leaves the
        // user on this screen.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 1:// 注册返回后
                    onLoginSuccess();
                    break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_weixin_login:
                StatUtil.trackEvent(this,
                        "SignIn",
                        "JournalWxLoginClicked");
                loginType = 0;
                getErrorView();
                // A false return is treated as WeChat not installed: the alert shows and the
                // indicator is removed at once.
                if (!startWeChatLogin()) {
                    showAlert("请先安装微信客户端~");
                    clearViews();
                }
                break;
            case R.id.tv_qq_login:
                StatUtil.trackEvent(this,
                        "SignIn",
                        "JournalQQLoginClicked");
                getErrorView();
                loginType = 1;
                startQqLogin();
                break;
        }
    }

    /**
     * Maps a tab title to its page fragment; any other title throws IllegalArgumentException.
     */
    private Fragment createFragment(String tabId) {
        BradarixBaseFragment newFragment;
        switch (tabId) {
            case "账户密码":
                newFragment = new PasswordLoginFragment();
                break;
            case "吉祥账户":
                newFragment = new JuneYaoLoginFragment();
                break;
            default:
                throw new IllegalArgumentException("Argument tabId is '" + tabId + "', which is not defined in AccountLoginActivity.");
        }
        return newFragment;
    }

    @Override
    public Bundle parseRouterBundle(Bundle bundle) {
        return bundle;
    }

    private class LoginViewPagerAdapter extends FragmentPagerAdapter {
        public LoginViewPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return createFragment(tabTitles[position]);
        }

        @Override
        public int getCount() {
            return tabTitles.length;
        }
    }
}
