/*
 * Form screen for one pre-sale coupon order. It reads the rule id, amount and start time from the
 * extras built by buildArguments, fills the contact name, phone and mail from the account store,
 * and saves them back in onDestroy. Pressing pay checks that name and phone are filled, then
 * either submits through the presenter or, when the user is not logged in, opens the login screen.
 * A local broadcast with the login action later submits the same form. The presenter's callbacks
 * drive the loading state, an alert on error, and the pay-type screen on success.
 */
package com.bradarix.tlx.module.presale.view.impl;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Html;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.bradarix.BradarixApplication;
import com.bradarix.tlx.R;
import com.bradarix.tlx.base.BradarixBaseActivity;
import com.bradarix.tlx.library.framework.mvp.presenter.IBasePresenter;
import com.bradarix.tlx.library.util.string.StringUtil;
import com.bradarix.tlx.module.account.view.impl.LoginViewActivity;
import com.bradarix.tlx.module.order.view.impl.SelectPayTypeActivity;
import com.bradarix.tlx.module.presale.PreSaleCompleteInfoInterface;
import com.bradarix.tlx.module.presale.presenter.impl.PreSaleCompleteInfoPresenter;
import com.bradarix.tlx.module.webview.view.impl.V15WebViewActivity;
import com.bradarix.tlx.tools.network.constant.Path;
import com.bradarix.tlx.widget.item.CommonEditSettingItem;

import org.joda.time.DateTime;

/**
 * 预售券订单填写页面
 */
@Deprecated
public class PreSaleCompleteInfoActivity extends BradarixBaseActivity implements PreSaleCompleteInfoInterface.IView {

    private Button payButton;//提交订单

    private CommonEditSettingItem nickNameItem;//姓名item

    private CommonEditSettingItem mobileItem;//手机item

    private CommonEditSettingItem emailItem;//电子邮箱item

    private TextView totalView;//订单总价view

    private TextView protocolView;//订单协议view

    private PreSaleCompleteInfoInterface.IPresenter presenter;

    private int presaleRuleId;// 预售券规则ID

    private DateTime startTime;// 预售开始时间

    private double totalAmount;//订单总价

    private LoginReceiver loginReceiver;//登录广播接收器

    /**
     * Built once when the class loads, from the string resource wrapped in <u>, so Html.fromHtml
     * shows it underlined.
     */
    private static final String protocolLinkHtml = "<u>" + StringUtil.getString(R.string.txt_service_protocol) + "</u>";

    @Override
    protected IBasePresenter createPresenter() {
        // The base class receives the same instance kept in presenter, which UICallback and
        // LoginReceiver call directly.
        return initPresenter();
    }

    @Override
    protected int getContentLayout() {
        return R.layout.activity_presale_complete_info;
    }

    protected PreSaleCompleteInfoInterface.IPresenter initPresenter() {
        presenter = new PreSaleCompleteInfoPresenter();
        return presenter;
    }

    @NonNull
    @Override
    protected String initView() {
        return "预售券订单填写页";
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        createMessageView((CharSequence) "信息填写");
        // initViews must run before loadExtras, because loadExtras writes into totalView, which
        // initViews looks up.
        initViews();
        loadExtras();
        registerLoginReceiver();
    }

    private void registerLoginReceiver() {
        loginReceiver = new LoginReceiver();
        LocalBroadcastManager broadcastManager = LocalBroadcastManager.getInstance(this);
        IntentFilter intentFilter = new IntentFilter();
        // Only this action makes LoginReceiver submit, so it has to match the action the login
        // flow broadcasts.
        intentFilter.addAction("com.bradarix.tlx.login");
        broadcastManager.registerReceiver(loginReceiver, intentFilter);
    }

    /**
     * The keys must match those read in loadExtras; the amount goes under the unit-price key and
     * becomes the order total, for example (12, 99.0, start) gives a 99.00 order for rule 12.
     */
    public static Bundle buildArguments(int presaleRuleId, double totalAmount, DateTime startTime) {
        Bundle bundle = new Bundle();
        bundle.putInt("param_presale_rule_id", presaleRuleId);
        bundle.putDouble("param_presale_unit_price", totalAmount);
        // DateTime is stored as a Serializable, so loadExtras reads it back with getSerializable
        // and a cast.
        bundle.putSerializable("param_presale_starttime", startTime);
        return bundle;
    }

    /**
     * 初始化View
     */
    private void initViews() {
        nickNameItem = (CommonEditSettingItem) findViewById(R.id.cesi_nick_name);
        mobileItem = (CommonEditSettingItem) findViewById(R.id.cesi_mobile);
        emailItem = (CommonEditSettingItem) findViewById(R.id.cesi_email);
        nickNameItem.setHintText("请填写真实姓名");
        mobileItem.setHintText("用于接收确认短信");
        emailItem.setHintText("用于接收确认邮件");
        totalView = (TextView) findViewById(R.id.tv_total);
        protocolView = (TextView) findViewById(R.id.tv_protocol);
        payButton = (Button) findViewById(R.id.btn_pay);

        nickNameItem.setLeftText(R.string.profile_passenger_cn_name);
        mobileItem.setLeftText(R.string.profile_userinfo_mobile);
        emailItem.setLeftText(R.string.profile_userinfo_email);
        mobileItem.setInputType(InputType.TYPE_CLASS_PHONE);
        protocolView.setText(Html.fromHtml(protocolLinkHtml));

        //UI控制
        UICallback uiCallback = new UICallback();
        payButton.setOnClickListener(uiCallback);
        protocolView.setOnClickListener(uiCallback);


        // Runs last, once every item is looked up, and fills each item with the contact data that
        // saveUserInfo stored on an earlier onDestroy.
        restoreUserInfo();
    }

    private void loadExtras() {
        // getExtras returns null when the intent carried none, so this screen has to be started
        // with the bundle from buildArguments.
        Bundle extras = getIntent().getExtras();
        totalAmount = extras.getDouble("param_presale_unit_price");
        startTime = (DateTime) extras.getSerializable("param_presale_starttime");
        presaleRuleId = extras.getInt("param_presale_rule_id");
        // Two decimals in the default locale; for example, 99.5 shows as "99.50".
        String amountText = String.format("%.2f", totalAmount);
        totalView.setText(amountText);

    }

    /**
     * 获取表单中三个子表单项
     */

    private String getLinkerName() {
        return nickNameItem.getInputText();
    }

    private String getLinkerMobile() {
        return mobileItem.getInputText();
    }

    private String getLinkerMail() {
        return emailItem.getInputText();
    }

    /**
     * view接口实现 UI控制相应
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
    public void showOrderCreated(String orderNO, DateTime timeLimit) {
        // The deadline goes as epoch milliseconds in text, and the amount goes through string
        // concatenation (99.5 becomes "99.5"); the other string arguments are fixed values.
        startActivity(SelectPayTypeActivity.newIntent(this, timeLimit.getMillis() + "", orderNO, totalAmount + "", "true", "0", "false"));
    }

    @Override
    public void showError(String message) {
        showAlert(message);

    }
    /**
     * 表单数据持久化
     */

    @Override
    protected void onDestroy() {
        // Pairs with the registration in onCreate, which is where loginReceiver is created.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(loginReceiver);
        super.onDestroy();
        // Stores whatever text the three items hold when the screen closes, empty or not, for
        // restoreUserInfo on the next visit.
        saveUserInfo();
    }

    private void saveUserInfo() {
        BradarixApplication.getInstance().getAccountInfoStore().setLinkName(nickNameItem.getInputText());
        BradarixApplication.getInstance().getAccountInfoStore().setLinkPhone(mobileItem.getInputText());
        BradarixApplication.getInstance().getAccountInfoStore().setLinkMail(emailItem.getInputText());
    }

    private void restoreUserInfo() {
        nickNameItem.setRightText(BradarixApplication.getInstance().getAccountInfoStore().getLinkName());
        mobileItem.setRightText(BradarixApplication.getInstance().getAccountInfoStore().getLinkPhone());
        emailItem.setRightText(BradarixApplication.getInstance().getAccountInfoStore().getLinkMail());
    }

    private class UICallback implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btn_pay:

                    // Email is optional; only an empty name or phone blocks submission.
                    if (StringUtil.isEmpty(getLinkerName()) || StringUtil.isEmpty(getLinkerMobile())) {
                        showToast("请完善联系人信息");
                        return;
                    }


                    if (BradarixApplication.getInstance().getAccountInfoStore().isLoggedIn()) {
                        // 已登录则提交订单，未登录跳转登录页
                        presenter.submitOrder(getLinkerName(), getLinkerMobile(), getLinkerMail(), presaleRuleId, totalAmount);
                    } else {
                        // When not logged in, submission resumes when LoginReceiver gets the login
                        // broadcast, using the form values at that moment.
                        Intent intent = new Intent(PreSaleCompleteInfoActivity.this, LoginViewActivity.class);
                        startActivity(intent);
                    }
                    break;
                case R.id.tv_protocol:
                    goServiceTerms();
                    break;

            }
        }


    }

    private void goServiceTerms() {
        Intent server_terms = new Intent(this, V15WebViewActivity.class);
        server_terms.putExtra("title", "平台服务协议");
        server_terms.putExtra("fullscreen", false);
        // The terms page URL is the app's mobile host followed by the service policy path.
        String url = BradarixApplication.mobileHost + Path.Wap.servicesPolicy;
        server_terms.putExtra("url", url);
        startActivity(server_terms);
    }

    //登录广播
    private class LoginReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Only the login action is handled; it submits the current form values without
            // repeating the empty name and phone check done for the pay button.
            switch (intent.getAction()) {
                case "com.bradarix.tlx.login":
                    presenter.submitOrder(getLinkerName(), getLinkerMobile(), getLinkerMail(), presaleRuleId, totalAmount);
                    break;
            }
        }
    }
}
