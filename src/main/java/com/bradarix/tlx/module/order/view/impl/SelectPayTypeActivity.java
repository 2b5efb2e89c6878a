/*
 * Payment-method screen for one order: it reads the order number, deadline, price, product type
 * and two flags from the launching intent (or from a router JSON payload via parseRouterBundle),
 * shows the remaining time and the price, and offers Alipay, WeChat Pay and UnionPay buttons. A
 * click records analytics and hands the choice to the presenter, which calls back into the view
 * methods here; showPayError, for instance, starts the payment through PayUtil. Results come back
 * through onActivityResult or through local broadcasts caught by PayReceiver. Success runs
 * paySucceeded and some failures run startPayResult, and both open PayResultActivity and finish
 * this screen.
 */
package com.bradarix.tlx.module.order.view.impl;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.tendcloud.appcpa.TalkingDataAppCpa;
import com.bradarix.BradarixApplication;
import com.bradarix.tlx.R;
import com.bradarix.tlx.base.BradarixRouterActivity;
import com.bradarix.tlx.library.framework.mvp.presenter.IBasePresenter;
import com.bradarix.tlx.library.util.collection.ListUtil;
import com.bradarix.tlx.library.util.string.StringUtil;
import com.bradarix.tlx.library.widget.button.DrawableCenterButton;
import com.bradarix.tlx.module.main.view.impl.MainActivity;
import com.bradarix.tlx.module.order.SelectPayTypeInterface;
import com.bradarix.tlx.module.order.presenter.impl.SelectPayTypePresenter;
import com.bradarix.tlx.tools.network.constant.Enum.PayType;
import com.bradarix.tlx.tools.pay.ali.PayResult;
import com.bradarix.tlx.tools.util.AppDateUtil;
import com.bradarix.tlx.tools.util.PayUtil;
import com.bradarix.tlx.tools.util.StatUtil;

import java.util.List;
import java.util.Locale;

import org.joda.time.DateTime;
import org.json.JSONException;
import org.json.JSONObject;

public class SelectPayTypeActivity extends BradarixRouterActivity implements
        View.OnClickListener, SelectPayTypeInterface.IView {

    private TextView timeView;

    private RelativeLayout warningLayout;

    private DrawableCenterButton alipayButton, weipayButton, unionpayButton;

    private TextView extraText;

    /**
     * Parsed from payment_price and left at 0.0 when that extra is empty. It is used for the
     * on-screen amount and, truncated to int, for the TalkingData report.
     */
    private double payPrice;

    private String orderNo;

    /**
     * Name of the last clicked pay type, set in onClick after the click handler has already
     * submitted. It stays null until a button is clicked and is passed as-is to TalkingData in
     * paySucceeded.
     */
    private String payType;
    /**
     * True when product_min_type is 16, 1601 or 1602. It picks the _package or _local analytics
     * label and is forwarded to PayResultActivity.
     */
    private boolean isPackage = false;

    private SelectPayTypeInterface.IPresenter presenter;

    private PayReceiver payReceiver;

    /**
     * Every value travels as a string, and parseRouterBundle produces the same six keys, so
     * onCreate reads both launch paths the same way. is_new_order and is_need_complete are later
     * compared with the text "true".
     */
    public static Intent newIntent(Context context, String time_limit,
                                   String order_no, String payment_price, String is_new_order,String product_min_type,String is_need_complete) {
        Intent intent = new Intent(context, SelectPayTypeActivity.class);
        intent.putExtra("time_limit", time_limit);
        intent.putExtra("order_no", order_no);
        intent.putExtra("payment_price", payment_price);
        intent.putExtra("is_new_order", is_new_order);
        intent.putExtra("product_min_type",product_min_type);
        intent.putExtra("is_need_complete",is_need_complete);

        return intent;
    }

    @Override
    protected IBasePresenter createPresenter() {
        return initPresenter();
    }

    @Override
    protected int getContentLayout() {
        return R.layout.activity_select_pay_type;
    }

    /**
     * Keeps the presenter in the field as well as returning it, so this view's own calls reach the
     * same instance given to the base class.
     */
    protected SelectPayTypeInterface.IPresenter initPresenter() {
        presenter = new SelectPayTypePresenter();
        return presenter;
    }

    @NonNull
    @Override
    protected String initView() {
        return "选择支付方式页";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // findViews must run before bindListeners, because bindListeners dereferences the button
        // fields that findViews fills.
        createMessageView("选择支付方式");
        findViews();
        bindListeners();

        orderNo = getIntent().getStringExtra("order_no");
        String productMinType = getIntent().getStringExtra("product_min_type");
        int type = 0;
        // An empty or missing type leaves 0, which is not a package type; a non-numeric string
        // makes Integer.valueOf throw.
        if(!StringUtil.isEmpty(productMinType)){
            type = Integer.valueOf(productMinType);
        }
        isPackage = type == 16|| type == 1601 || type == 1602;

        final String timeSeconds = getIntent().getStringExtra("time_limit");
        if (!StringUtil.isEmpty(timeSeconds)) {

            // time_limit is read as epoch milliseconds. Subtracting the server time and dividing
            // by 1000 gives whole seconds left, so a deadline 900000 ms past the server time gives
            // 900.
            long time = (new DateTime(Long.valueOf(timeSeconds)).getMillis() - AppDateUtil.getServerTime().getMillis()) / 1000L;
            // An expired deadline opens the failure page and returns early, so the price text, the
            // broadcast receiver and selectBank are all skipped.
            if(time <= 0L){
                dismissPayDialog();
                return;
            }
            presenter.selectPayType((int) time);
        } else {
            // 时间默认为15分钟
            presenter.selectPayType(900);
        }

        String paymentPrice = getIntent().getStringExtra("payment_price");
        if (!StringUtil.isEmpty(paymentPrice)) {
            payPrice = Double.valueOf(paymentPrice);
        }
        // Always shows two decimals: "12.5" is shown as 12.50, and an empty price as 0.00.
        extraText.setText(String.format(Locale.CHINESE, "%.2f", payPrice));

        // Listens only for the two action strings below; onDestroy unregisters it.
        payReceiver = new PayReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.bradarix.tlx.alipay");
        intentFilter.addAction("com.bradarix.tlx.weipay");
        LocalBroadcastManager.getInstance(this).registerReceiver(payReceiver, intentFilter);
        presenter.selectBank(orderNo);
    }

    private void findViews() {
        timeView = (TextView) findViewById(R.id.tv_time);
        warningLayout = (RelativeLayout) findViewById(R.id.rl_warning);
        alipayButton = (DrawableCenterButton) findViewById(R.id.btn_alipay);
        weipayButton = (DrawableCenterButton) findViewById(R.id.btn_weipay);
        unionpayButton = (DrawableCenterButton) findViewById(R.id.btn_unionpay);
        extraText = (TextView) findViewById(R.id.tv_extra);
    }

    private void bindListeners() {
        alipayButton.setOnClickListener(this);
        weipayButton.setOnClickListener(this);
        unionpayButton.setOnClickListener(this);
    }

    @Override
    public void showPayLoading() {
        // Only delegates to getErrorView; warningLayout is toggled by the next two methods.
        getErrorView();
    }

    @Override
    public void hidePayLoading() {
        warningLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void showPayResult() {
        warningLayout.setVisibility(View.GONE);
    }

    @Override
    public void clearPayType() {
        hideLoading();
    }

    @Override
    public void showPayTypes(List<Integer> payTypes) {
        // Buttons are only ever made visible here, never hidden, and ids matching none of the
        // three pay types are ignored.
        if (!ListUtil.isEmpty(payTypes)) {
            for (Integer i : payTypes) {
                if (i.equals(PayType.ALI_PAY.getId())) {
                    alipayButton.setVisibility(View.VISIBLE);
                } else if (i.equals(PayType.WE_CHAT_PAY.getId())) {
                    weipayButton.setVisibility(View.VISIBLE);
                } else if (i.equals(PayType.UNION_PAY.getId())) {
                    unionpayButton.setVisibility(View.VISIBLE);
                }
            }
        }
        // This runs even when the list is empty. If the presenter reports isPaySupported, the
        // success path fires without any button click, with payType still null unless it was set
        // earlier.
        if (presenter.isPaySupported()) {
            paySucceeded();
        }

    }

    @Override
    public void onBackPressed() {
        // The presenter is asked first, then navigation is chosen; only the exact text "true"
        // counts as a new order.
        presenter.checkPayStatus();
         boolean isNewOrder = "true".equals(getIntent().getStringExtra("is_new_order"));
        if(isNewOrder){
            // MainActivity tab 1 is started before the order detail, so the detail screen sits on
            // top of it. FLAG_ACTIVITY_CLEAR_TOP removes activities above an existing
            // MainActivity.
            startMainTab(1);
            startOrderDetail();
            finish();
        }else{
            finish();
        }
    }

    private void startMainTab(int tabIndex){
        Intent intent = new Intent(this, MainActivity.class);
        intent.putExtra("tab",tabIndex);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    private void startOrderDetail() {
        Intent sintent = new Intent(this,OrderDetailActivity.class);
        // The key here is "orderno", unlike the order_no key sent to PayResultActivity.
        sintent.putExtra("orderno",orderNo);
        startActivity(sintent);
    }


    @Override
    public void showPayMessage(String time) {
        timeView.setText(time);
    }

    @Override
    public void showBankList(String message) {
        showToast(message);
    }

    @Override
    public void showPayError(String payType) {
        clearPayType();
        // Matching is by pay type name, not id. The presenter's getPayType string is handed raw to
        // PayUtil for Alipay and UnionPay, and for WeChat Pay Gson first turns it into a WeiItem.
        // A name matching none of the three does nothing beyond clearPayType.
        if (payType.equals(PayType.ALI_PAY.getName())) {
            new PayUtil(this, PayType.ALI_PAY, presenter.getPayType()).pay(SelectPayTypeActivity.this);
        } else if (payType.equals(PayType.WE_CHAT_PAY.getName())) {
            PayUtil.WeiItem item = new Gson().fromJson(presenter.getPayType(), PayUtil.WeiItem.class);
            new PayUtil(SelectPayTypeActivity.this, PayType.WE_CHAT_PAY, item).pay(SelectPayTypeActivity.this);
        } else if (payType.equals(PayType.UNION_PAY.getName())) {
            new PayUtil(SelectPayTypeActivity.this, PayType.UNION_PAY, presenter.getPayType()).pay(SelectPayTypeActivity.this);
        }
    }

    @Override
    public void dismissPayDialog() {
        // Fixed failure reason, also used by onCreate when the deadline has already passed.
        startPayResult("哎呀失败了，请重新支付");

    }

    public void onAlipayClicked() {
        // Each click sends two events: a generic one and one tagged package or local by isPackage.
        // The other two handlers follow the same pattern.
        StatUtil.trackEvent(this, "PurchasingPay","AlipayClicked");
        StatUtil.trackEvent(this, "PurchasingPay", isPackage?"AlipayClicked_package":"AlipayClicked_local");
        // The amount comes from the presenter's getPayAmount, not from payPrice.
        presenter.submitPay(presenter.getPayAmount(), orderNo, PayType.ALI_PAY.getName());
    }

    public void onWxPayClicked() {
        StatUtil.trackEvent(this, "PurchasingPay","WxClicked");
        StatUtil.trackEvent(this, "PurchasingPay",isPackage?"WxClicked_package":"WxClicked_local");
        presenter.submitPay(presenter.getPayAmount(), orderNo, PayType.WE_CHAT_PAY.getName());
    }

    public void onUnionPayClicked() {
        StatUtil.trackEvent(this, "PurchasingPay","UnionPayClicked");
        StatUtil.trackEvent(this, "PurchasingPay",isPackage?"UnionPayClicked_package":"UnionPayClicked_local");
        presenter.submitPay(presenter.getPayAmount(), orderNo, PayType.UNION_PAY.getName());
    }


    @Override
    protected void onDestroy() {
        // Calls the presenter before the receiver is unregistered and before super.onDestroy.
        presenter.loadPayTypes();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(payReceiver);
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (data != null) {
            // Only "success", in any case, counts as paid. "fail" also opens the failure page,
            // while any other value just shows the retry toast and leaves the user here to choose
            // again.
            String result = data.getExtras().getString("pay_result");
            if ("success".equalsIgnoreCase(result)) {
                paySucceeded();
            } else {
                showToast("支付未成功，请重新支付");
                if("fail".equalsIgnoreCase(result)){
                    startPayResult("");
                }
            }
        }
    }

    private void paySucceeded() {
        // The user id becomes a string by concatenation, and the price is truncated, so 12.99 is
        // reported as 12.
        TalkingDataAppCpa.onOrderPaySucc(BradarixApplication.getInstance().getAccountInfoStore().getUserId() + "",
                presenter.getOrderId(),
                (int) payPrice,
                "CNY",
                payType);

        // Tells other local receivers about the paid order before this screen is replaced.
        Intent intent = new Intent("com.bradarix.tlx.pay.success");
        intent.putExtra("order_no", orderNo);
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);

        Intent intent1 = new Intent(this, PayResultActivity.class);
        // flag 0 here and -1 in startPayResult tell PayResultActivity which outcome it is showing.
        intent1.putExtra("flag", 0);
        intent1.putExtra("order_no", orderNo);
        intent1.putExtra("is_package",isPackage);
        // Boolean.valueOf gives true only for "true" in any case; a missing extra gives false.
        intent1.putExtra("is_need_complete",Boolean.valueOf(getIntent().getStringExtra("is_need_complete")));
        startActivity(intent1);
        finish();
    }

    private void startPayResult(String reason) {
        // reason may be empty, as it is on the broadcast and activity-result failure paths.
        Intent intent1 = new Intent(this, PayResultActivity.class);
        intent1.putExtra("flag", -1);
        intent1.putExtra("order_no", orderNo);
        intent1.putExtra("reason", reason);
        intent1.putExtra("is_package",isPackage);
        startActivity(intent1);
        finish();
    }

    @Override
    public void onClick(View v) {
        // The click handler runs before payType is assigned, so anything it triggers synchronously
        // still sees the previous choice.
        switch (v.getId()) {
            case R.id.btn_weipay:
                onWxPayClicked();
                payType = PayType.WE_CHAT_PAY.getName();
                break;
            case R.id.btn_alipay:
                onAlipayClicked();
                payType = PayType.ALI_PAY.getName();
                break;
            case R.id.btn_unionpay:
                onUnionPayClicked();
                payType = PayType.UNION_PAY.getName();
                break;
        }
    }

    @NonNull
    @Override
    public Bundle parseRouterBundle(Bundle bundle) {
        // Expects an outer JSON object whose "data" member holds the fields. Numeric time_limit
        // and product_min_type are turned into strings to match the extras of newIntent.
        String response = bundle.getString("data");
        Bundle extras = new Bundle();
        try {
            JSONObject jsonObject = new JSONObject(response);
            JSONObject jsonObject2 = jsonObject.getJSONObject("data");
            extras.putString("time_limit", String.valueOf(jsonObject2.getLong("time_limit")));
            extras.putString("order_no", jsonObject2.getString("order_no"));
            extras.putString("payment_price", jsonObject2.getString("payment_price"));
            extras.putString("is_new_order", jsonObject2.getString("is_new_order"));
            extras.putString("is_need_complete", jsonObject2.getString("is_need_complete"));
            extras.putString("product_min_type",String.valueOf(jsonObject2.getInt("product_min_type")));
        } catch (JSONException e) {
            // On a JSON error the stack trace is printed, and the bundle keeps only the keys put
            // before the failing one, possibly none.
            e.printStackTrace();
        }
        return extras;
    }

    private class PayReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The WeChat branch reads errCode. 0 runs the success path, and -2 (held in cancel)
            // only shows the toast and leaves the user here. Any other value shows the toast and
            // also opens the failure page.
            if (intent.getAction().equals("com.bradarix.tlx.weipay")) {
                if (intent != null && intent.getExtras().getInt("errCode") == 0) {
                    paySucceeded();
                } else {
                    showToast("支付未成功，请重新支付");
                    boolean cancel = intent != null && intent.getExtras().getInt("errCode") == -2;
                    if (!cancel) {
                        startPayResult("");
                    }
                }
            } else if (intent.getAction().equals("com.bradarix.tlx.alipay")) {
                // The Alipay result is parsed from the "result" extra. 9000 succeeds, 8000 shows a
                // toast that the result is being confirmed, and 6001 shows the retry toast without
                // leaving the page. Any other status opens the failure page.
                PayResult payResult = new PayResult(intent.getStringExtra("result"));
                String resultStatus = payResult.getResultStatus();
                if (TextUtils.equals(resultStatus, "9000")) {
                    paySucceeded();
                } else if (TextUtils.equals(resultStatus, "8000")) {
                    showToast("支付结果确认中");
                } else if (TextUtils.equals(resultStatus, "6001")) {
                    showToast("支付未成功，请重新支付");
                } else {
                    showToast("支付未成功，请重新支付");
                    startPayResult("");
                }
            }
        }
    }
}
