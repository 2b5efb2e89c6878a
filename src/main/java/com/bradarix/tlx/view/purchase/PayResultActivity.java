/*
 * Shows the result of a payment from the "orderNo", "flag" and "reason" extras. From there the
 * user can open the order detail, return to MainActivity or bind a WeChat account. Binding
 * registers a local broadcast receiver for "com.bradarix.tlx.thirdlogin" and then sends a WeChat
 * auth request. When the broadcast arrives with errCode 0, the presenter's bindWeChat is called
 * with the returned code, and onBindSuccess records the bound state. The receiver is replaced on
 * every bind tap and unregistered in onDestroy.
 */
package com.bradarix.tlx.view.purchase;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.bradarix.BradarixApplication;
import com.bradarix.tlx.R;
import com.bradarix.tlx.interfaces.purchase.PayResultInterface;
import com.bradarix.tlx.presenter.purchase.PayResultPresenter;
import com.bradarix.tlx.tools.util.ConfigDefinition;
import com.bradarix.tlx.view.base.BaseActivity;
import com.bradarix.tlx.view.main.MainActivity;
import com.bradarix.tlx.view.routine.OrderDetailActivity;

public class PayResultActivity extends BaseActivity<PayResultInterface.IPresenter> implements PayResultInterface.IView
{

    /**
     * These are the values of the "flag" extra. If the extra is missing, getIntExtra returns
     * FLAG_RESULT_OK, so the screen shows success.
     */
    public static final int FLAG_RESULT_OK = 0;
    public static final int FLAG_RESULT_FAIL = -1;

    @Bind(R.id.iv_face)
    ImageView ivFace;

    @Bind(R.id.tv_result)
    TextView tvResult;

    @Bind(R.id.tv_result_des)
    TextView tvResultDes;

    @Bind(R.id.btn_order_detail)
    Button btnOrderDetail;

    @Bind(R.id.btn_explore)
    Button btnExplore;

    @Bind(R.id.tv_order_No)
    TextView tvOrderNo;

    @Bind(R.id.btn_bind_weixin)
    Button btnBindWeixin;

    @Bind(R.id.ll_bg)
    LinearLayout llBg;


    private IWXAPI api;

    /**
     * At most one receiver is registered at a time. Each bind tap replaces it.
     */
    private LoginReceiver loginReceiver;

    @Override
    protected int getContentLayout()
    {
        return R.layout.activity_pay_result;
    }

    @Override
    protected PayResultPresenter createPresenter()
    {
        return new PayResultPresenter(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setSwipeBackEnable(false);
        setToolBarHidden(true);
        // The null check keeps the label from reading "订单编号:null" when no order number was passed.
        if (getIntent().getStringExtra("orderNo") != null)
        {
            tvOrderNo.setText("订单编号:"+getIntent().getStringExtra("orderNo"));
        }

        // With no flag extra the value is 0, so the success branch runs. With flag -1 the failure
        // branch runs. Any other value, for example 5, matches no case, and the views keep their
        // layout defaults.
        switch (getIntent().getIntExtra("flag",FLAG_RESULT_OK)){
            case FLAG_RESULT_OK:
                ivFace.setImageResource(R.drawable.eyes_success);
                llBg.setBackgroundResource(R.drawable.sky);
                tvResult.setText("支付成功！");
                tvResultDes.setText("您已成功预订，请耐心等待出票");
                break;
            case FLAG_RESULT_FAIL:
                ivFace.setImageResource(R.drawable.eyes_fail);
                llBg.setBackgroundResource(R.drawable.fail);
                tvResult.setText("支付失败！");
                // A reason from the caller replaces the generic failure text.
                if (getIntent().getStringExtra("reason") != null)
                {
                    tvResultDes.setText(getIntent().getStringExtra("reason"));
                }
                else
                {
                    tvResultDes.setText("哎呀失败了，请重新支付");
                }
                break;


        }

    }

    @Override
    public void showLoading()
    {
        showLoadingDialog();
    }

    @Override
    public void hideLoading()
    {
        hideLoadingDialog();
    }

    @Override
    public void onBindSuccess()
    {
        showMessageTip("成功绑定微信");

        // Recording the bound state in the application's account store lets later reads see the
        // account as bound.
        BradarixApplication.instance().accountInfoStore().setWeChatBound(true);
    }

    @Override
    public void onBackPressed()
    {
        // With an order number, back opens that order's detail with clear-top. Without one, it
        // returns to MainActivity with FLAG_ACTIVITY_CLEAR_TOP. In both cases this screen is
        // finished.
        if (getIntent().getStringExtra("orderNo") != null)
        {
            Intent intent = new OrderDetailActivity.Builder(this).setOrderNo(getIntent().getStringExtra("orderNo")).setNeedClearTop(true).build();
            startActivity(intent);
            this.finish();

        }
        else
        {
            Intent intent = new Intent(PayResultActivity.this, MainActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            this.finish();
        }
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // loginReceiver stays null until the bind button is tapped, so there may be nothing to
        // unregister.
        if (loginReceiver != null)
        {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(loginReceiver);
        }
    }

    @OnClick(R.id.btn_order_detail)
    public void onClickDetail()
    {
        Intent intent = new OrderDetailActivity.Builder(this).setOrderNo(getIntent().getStringExtra("orderNo")).setNeedClearTop(true).build();
        startActivity(intent);
        this.finish();

    }

    @OnClick(R.id.btn_explore)
    public void onClickExplore()
    {
        // FLAG_ACTIVITY_CLEAR_TOP finishes the activities above MainActivity when it is already in
        // the task. This method itself does not call finish.
        Intent intent = new Intent(PayResultActivity.this, MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    @OnClick(R.id.btn_bind_weixin)
    public void onClickBind()
    {
        // Removing the previous receiver prevents repeated taps from leaving several receivers,
        // each of which would call bindWeChat on the same broadcast.
        if (loginReceiver != null)
        {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(loginReceiver);
        }

        loginReceiver = new LoginReceiver(this);

        IntentFilter filter = new IntentFilter();
        filter.addAction("com.bradarix.tlx.thirdlogin");
        LocalBroadcastManager.getInstance(this)
                .registerReceiver(loginReceiver, filter);

        api = WXAPIFactory.createWXAPI(this, ConfigDefinition.WeiPay.APP_ID, false);

        api.registerApp(ConfigDefinition.WeiPay.APP_ID);

        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = "wechat_sdk_demo_test";
        // The shared static operateType is set to "login" before the request is sent.
        ConfigDefinition.WeiPay.operateType = "login";
        // sendReq returns false when the request could not be handed to WeChat. The code treats
        // that case as WeChat not being installed.
        boolean sendReq = api.sendReq(req);

        if (!sendReq)
        {
            this.showAlert("请先安装微信客户端~");
        }
    }

    // Receives the WeChat authorization result and binds the account with the returned code
    class LoginReceiver extends BroadcastReceiver
    {

        final PayResultActivity activity;

        LoginReceiver(PayResultActivity activity)
        {
            this.activity = activity;
        }

        @Override
        public void onReceive(Context context, Intent intent)
        {
            // The loading dialog is hidden on every broadcast, whether or not authorization
            // succeeded.
            activity.hideLoading();

            if (intent != null)
            {
                // errCode 0 is WeChat's success code. Any other code is ignored without a message.
                if (intent.getExtras().getInt("errCode") == 0)
                {
                    // The presenter reports back through onBindSuccess.
                    activity.getPresenter().bindWeChat(intent.getExtras().getString("code"));
                }
            }
        }
    }


}
