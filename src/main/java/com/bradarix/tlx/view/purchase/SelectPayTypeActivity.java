/*
 * Lets the user pick a payment method for one order and carries the payment through to a result
 * screen. onCreate reads the order number, deadline and price from the intent built by
 * buildIntent. It starts a presenter countdown, registers PayReceiver for local payment broadcasts
 * and asks the presenter to create the pay order. onCreatePayOrderSuccess stores the token that
 * the three button handlers pass to reqPayInfo. onCreatepayInfoSuccess hands the returned payInfo
 * to PayUtil, and the outcome comes back through PayReceiver or onActivityResult as onPaySuccess,
 * a failure result screen or a tip.
 */
package com.bradarix.tlx.view.purchase;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.bradarix.tlx.R;
import com.bradarix.tlx.api.constant.Enum.PayType;
import com.bradarix.tlx.interfaces.purchase.SelectPayTypeInterface;
import com.bradarix.tlx.presenter.purchase.SelectPayTypePresenter;
import com.bradarix.tlx.tools.pay.alipay.AliPayResult;
import com.bradarix.tlx.tools.pay.util.PayUtil;
import com.bradarix.tlx.tools.pay.util.PayUtil.WeiItem;
import com.bradarix.tlx.tools.util.UmengUtil;
import com.bradarix.tlx.view.base.BaseActivity;
import com.bradarix.tlx.view.routine.OrderDetailActivity;
import com.bradarix.tlx.view.widget.button.DrawableCenterButton;

import org.joda.time.DateTime;

public class SelectPayTypeActivity extends BaseActivity<SelectPayTypeInterface.IPresenter> implements SelectPayTypeInterface.IView {
    /**
     * Values of the "flag" extra. With FLAG_FIRST_CREATE, leaving by back or by cancelling the
     * loading dialog opens the order detail page. A missing flag reads as FLAG_FROM_ORDER_LIST,
     * which simply finishes.
     */
    public static final int FLAG_FIRST_CREATE = 1;
    public static final int FLAG_FROM_ORDER_LIST = 0;

    /**
     * Read from the intent in onCreate, then replaced by the order number the server returns in
     * onCreatePayOrderSuccess.
     */
    String orderNo;//订单ID
    /**
     * Stays null until onCreatePayOrderSuccess runs, so a pay button tapped earlier sends a null
     * token.
     */
    private String token;
    PayReceiver payReceiver;
    /**
     * Only showCreatePayOrderLoading stores its dialog here. The dialog from showLoading is not
     * stored, so onBackPressed checks only the create-order dialog.
     */
    private Dialog progressDialog;

    @Bind(R.id.btn_confirm)
    Button btnConfirm;//立即支付
    @Bind(R.id.tv_time)
    TextView tvTime;//倒计时

    @Bind(R.id.btn_alipay)
    DrawableCenterButton btnAlipay;
    @Bind(R.id.btn_weipay)
    DrawableCenterButton btnWeipay;
    @Bind(R.id.btn_unionpay)
    DrawableCenterButton btnUnionpay;


    @Bind(R.id.tvExtra)
    TextView tvExtra;

    /**
     * timeLimit goes in as a Serializable and is read back by onCreate with getSerializableExtra.
     * The "flag" extra is not set here, so callers that want FLAG_FIRST_CREATE must add it
     * themselves.
     */
    public static Intent buildIntent( Context context,
                                     DateTime timeLimit,
                                     String orderNo,
                                     double paymentPrice,boolean swipeBackEnable){

        Intent intent=new Intent(context,SelectPayTypeActivity.class);

        intent.putExtra("timeLimit",timeLimit);
        intent.putExtra("orderNo",orderNo);
        intent.putExtra("paymentPrice",paymentPrice);
        intent.putExtra("swipeBackEnable",swipeBackEnable);

        return intent;
    }

    /**
     * Shared success path for onActivityResult, PayReceiver and an order already marked "Paid". It
     * broadcasts the order number locally, opens PayResultActivity with flag 0 and closes this
     * page.
     */
    final void onPaySuccess(){

        //发送订单支付成功广播
        Intent intent = new Intent("com.bradarix.tlx.pay.success");
        intent.putExtra("orderNo", orderNo);
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);

        Intent intent1 = new Intent(this, PayResultActivity.class);
        intent1.putExtra("flag", 0);
        intent1.putExtra("orderNo", orderNo);
        startActivity(intent1);
        finish();
    }

    @Override
    protected SelectPayTypePresenter createPresenter() {
        return new SelectPayTypePresenter(this);
    }

    @Override
    protected int getContentLayout() {
        return R.layout.activity_select_pay_type;
    }

    /**
     * Only a result whose data carries "pay_result" is handled; requestCode and resultCode are not
     * checked. Any value other than success, fail or cancel does nothing.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (data != null) {
            Bundle bundle = data.getExtras();
            String pay_result = bundle.getString("pay_result");
            if (pay_result.equalsIgnoreCase("success")) {
                onPaySuccess();
            } else if (pay_result.equalsIgnoreCase("fail")) {
                Intent intent = new Intent(this, PayResultActivity.class);
                intent.putExtra("flag", -1);
                intent.putExtra("orderNo", orderNo);
                startActivity(intent);
                finish();
            } else if (pay_result.equalsIgnoreCase("cancel")) {
                showMessageTip("取消支付！");
            }
        }
    }

    /**
     * The first back press while the create-order dialog is showing only closes the dialog. The
     * page is left on a later press.
     */
    @Override
    public void onBackPressed() {

        //取消正在的请求
        if(progressDialog!=null&&progressDialog.isShowing()){
            hideLoadingDialog();
            return;
        }

        if(getIntent().getIntExtra("flag",FLAG_FROM_ORDER_LIST)==FLAG_FIRST_CREATE) {

            //跳转到单据详情页面
            startActivity(new OrderDetailActivity.Builder(this)
                    .setOrderNo(orderNo)
                    .setNeedClearTop(true)
                    .build());

            finish();

        }else{
            finish();
        }




    }

    @OnClick(R.id.btn_alipay)
    public void onClickAlipay() {
        UmengUtil.stat(this, "AlipayClicked");

        // The three pay handlers differ only in their statistics event and the PayType name they
        // send.
        getPresenter().reqPayInfo(token,orderNo, PayType.AliPay.getName());
    }

    @OnClick(R.id.btn_unionpay)
    public void onClickUnionpay() {
        UmengUtil.stat(this, "UnionPayClicked");
        getPresenter().reqPayInfo(token,orderNo, PayType.UnionPay.getName());
    }

    @OnClick(R.id.btn_weipay)
    public void onClickWeipay() {
        UmengUtil.stat(this, "WxClicked");
        getPresenter().reqPayInfo(token,orderNo,PayType.WeChatPay.getName());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        setToolBarTitle("选择支付方式");


        //是否允许滑动返回
        setSwipeBackEnable(getIntent().getBooleanExtra("swipeBackEnable",false));

        orderNo = getIntent().getStringExtra("orderNo");

        //设置时限
        if(getIntent().getSerializableExtra("timeLimit")!=null) {

            DateTime timeLimit = (DateTime) getIntent().getSerializableExtra("timeLimit");

            // Integer division truncates to whole seconds; a deadline 10 minutes and 0.9 seconds
            // ahead gives 600. A deadline already passed gives zero or less, so onTimeUp runs and
            // the early return skips receiver registration and reqPayOrder.
            long secondsLeft = (timeLimit.getMillis() - DateTime.now().getMillis()) / 1000;

            if(secondsLeft<=0){
                //已经过期了
                onTimeUp();
                return;
            }else{

                getPresenter().startCountDown((int) secondsLeft);

            }
        }else{
            // Without a deadline the countdown starts at 900 seconds, which is 15 minutes.
            getPresenter().startCountDown(900);
        }

        // Shows the price with two decimals; 12.5 becomes "12.50", and a missing extra shows
        // "0.00".
        tvExtra.setText(String.format("%.2f", getIntent().getDoubleExtra("paymentPrice", 0)));

        /**
         * 初始化支付结果监听
         */

        //通知回调初始化
        payReceiver = new PayReceiver(this);
        // These actions must match the ones the payment result senders broadcast; PayReceiver
        // branches on them.
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.bradarix.tlx.weipay");
        filter.addAction("com.bradarix.tlx.alipay");
        LocalBroadcastManager.getInstance(this).registerReceiver(payReceiver,
                filter);


        // The pay order is requested only after the receiver is registered.
        getPresenter().reqPayOrder(orderNo);
    }

    @Override
    public void onCreatePayOrderSuccess(String token,String orderNo,String payTypes) {
        hideLoadingDialog();

        this.orderNo = orderNo;
        this.token=token;

        if ("Paid".equals(payTypes)) {
            onPaySuccess();
        }
    }

    @Override
    public void onCreatepayInfoSuccess(String payType, String payInfo) {
        hideLoadingDialog();

        if (payType.equals(PayType.AliPay.getName())) {
            new PayUtil(this, PayType.AliPay,payInfo).pay();
        } else if (payType.equals(PayType.WeChatPay.getName())) {

            WeiItem weiItem = new Gson().fromJson(payInfo, WeiItem.class);

            new PayUtil(this, PayType.WeChatPay,weiItem).pay();
        }else if (payType.equals(PayType.UnionPay.getName())) {
            new PayUtil(this, PayType.UnionPay,payInfo).pay();
        }
    }



    @Override
    protected void onDestroy() {
        // Unregisters the receiver registered in onCreate, so broadcasts no longer reach this page
        // after it is destroyed.
        super.onDestroy();
        getPresenter().clear();

        LocalBroadcastManager.getInstance(this).unregisterReceiver(payReceiver);
    }

    @Override
    public void onTimeUp() {
        Intent intent = new Intent(this, PayResultActivity.class);
        intent.putExtra("flag", -1);
        intent.putExtra("reason", "哎呀失败了，请重新支付");
        intent.putExtra("orderNo", orderNo);
        startActivity(intent);

        finish();
    }

    @Override
    public void setTimeText(String text) {
        tvTime.setText(text);
    }

    @Override
    public void showCreatePayOrderLoading() {
        progressDialog=showLoadingDialog();
        progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {


                //取消请求
                getPresenter().cancelReq();

                //页面销毁
                if(getIntent().getIntExtra("flag",FLAG_FROM_ORDER_LIST)==FLAG_FIRST_CREATE) {

                    //跳转到单据详情页面
                    Intent intent= new OrderDetailActivity.Builder(SelectPayTypeActivity.this)
                            .setOrderNo(orderNo)
                            .setNeedClearTop(true)
                            .build();

                    startActivity(intent);

                    finish();

                }else{
                    finish();
                }




            }
        });
    }

    @Override
    public void showErrorMessage(String message) {
        showAlert(message);
    }

    @Override
    public void showLoading() {
        showLoadingDialog().setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                getPresenter().cancelReq();
            }
        });
    }

    /**
     * Static, holding the activity explicitly; it is registered in onCreate and unregistered in
     * onDestroy.
     */
    static class PayReceiver extends BroadcastReceiver {
        final SelectPayTypeActivity activity;

        PayReceiver(SelectPayTypeActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            if ((intent.getAction().equals("com.bradarix.tlx.weipay"))) {
                // errCode 0 runs the success path and -2 shows a cancel tip while staying on the
                // page. Any other code opens the failure screen with flag -1.
                if (intent != null && intent.getExtras().getInt("errCode") == 0) {
                    activity.onPaySuccess();
                } else if (intent != null && intent.getExtras().getInt("errCode") == -2) {
                    activity.showMessageTip("取消支付！");
                } else {
                    Intent intent1 = new Intent(activity, PayResultActivity.class);
                    intent1.putExtra("flag", -1);
                    intent1.putExtra("orderNo",activity.orderNo);
                    activity.startActivity(intent1);
                    activity.finish();
                }
            } else if (intent.getAction().equals("com.bradarix.tlx.alipay")) {
                // The "result" string is parsed by AliPayResult, and only its resultStatus decides
                // the branch.
                AliPayResult payResult = new AliPayResult(intent.getStringExtra("result"));
                String resultStatus = payResult.getResultStatus();
                // 判断resultStatus 为9000则代表支付成功
                if (TextUtils.equals(resultStatus, "9000")) {
                    activity.onPaySuccess();

                } else {
                    // 判断resultStatus 为非"9000"则代表可能支付失败
                    if (TextUtils.equals(resultStatus, "8000")) {
                        // For "8000" the page stays open with a tip; this class makes no further
                        // check of that payment.
                        activity.showMessageTip("支付结果确认中");
                    } else if (TextUtils.equals(resultStatus, "6001")) {
                        activity.showMessageTip("取消支付");
                    } else {
                        Intent intent1 = new Intent(activity, PayResultActivity.class);
                        intent1.putExtra("flag", -1);
                        // Unlike onTimeUp, this failure passes an empty reason.
                        intent1.putExtra("reason", "");
                        intent1.putExtra("orderNo",activity.orderNo);
                        activity.startActivity(intent1);
                        activity.finish();

                    }
                }
            }
        }
    }
}
