/*
 * Shows the result of a payment, driven entirely by extras on the launching intent. An int "flag"
 * picks success (0) or failure (-1); on success an is_need_complete boolean decides both the
 * button label and where that button leads. If "order_no" is present, it is displayed and the
 * presenter is asked for a banner, which comes back through showResultBanner. Leaving by the back
 * key or the order button resets the task to MainActivity with an order detail page on top. The
 * WeChat row copies an account name and can open the WeChat app.
 */
package com.bradarix.tlx.module.order.view.impl;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.bradarix.BradarixApplication;
import com.bradarix.tlx.R;
import com.bradarix.tlx.base.BradarixBaseActivity;
import com.bradarix.tlx.bean.api.coupon.UserCouponEntity;
import com.bradarix.tlx.bean.api.subjectactivity.GetActivityBannersResp;
import com.bradarix.tlx.library.framework.mvp.presenter.IBasePresenter;
import com.bradarix.tlx.library.multimedia.image.SimpleImageLoaderListenerImpl;
import com.bradarix.tlx.library.multimedia.image.BradarixImageLoader;
import com.bradarix.tlx.library.network.parser.Parser;
import com.bradarix.tlx.library.util.device.ClipboardUtil;
import com.bradarix.tlx.library.util.string.StringUtil;
import com.bradarix.tlx.library.widget.dialog.AlertFragment;
import com.bradarix.tlx.library.widget.toolbar.BradarixToolBar;
import com.bradarix.tlx.module.main.view.impl.MainActivity;
import com.bradarix.tlx.module.main.view.impl.dialog.PaySuccessCouponDialog;
import com.bradarix.tlx.module.order.PayResultInterface;
import com.bradarix.tlx.module.order.presenter.impl.PayResultPresenter;
import com.bradarix.tlx.module.webview.view.impl.V15WebViewActivity;
import com.bradarix.tlx.tools.network.constant.Path;
import com.bradarix.tlx.tools.store.ConfigStore;
import com.bradarix.tlx.tools.util.StatUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Description: 支付结果页面
 */

public class PayResultActivity extends BradarixBaseActivity implements View.OnClickListener, PayResultInterface.IView {

    /**
     * All view references are filled by initViews during onCreate, and they are null before it
     * runs.
     */
    private ImageView ivResult;
    private TextView tvResult;
    private TextView tvResultDes;
    private Button btnOrderInfo;
    private TextView tvOrderNum;
    private TextView tvTip;
    private TextView tvWarn;
    private LinearLayout llWeixin;
    private ImageView ivAdv;


    @Override
    protected IBasePresenter createPresenter() {
        return initPresenter();
    }

    private PayResultInterface.IPresenter presenter;

    /**
     * Keeps the presenter in a field because onCreate calls loadResultBanner on it directly, not
     * through the base class.
     */
    protected PayResultInterface.IPresenter initPresenter() {
        presenter = new PayResultPresenter();
        return presenter;
    }

    @Override
    protected int getContentLayout() {
        return R.layout.activity_pay_result_new;
    }

    @NonNull
    @Override
    protected String initView() {
        return "支付结果页";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initViews must run before bindListeners and before the result switch, because both
        // dereference the view fields it fills.
        initViews();
        bindListeners();


        // Without an order number, no number text is set and no banner is requested, so ivAdv
        // keeps its layout visibility.
        if (getIntent().getStringExtra("order_no") != null) {
            tvOrderNum.setText("订单编号：" + getIntent().getStringExtra("order_no"));
            presenter.loadResultBanner(getIntent().getStringExtra("order_no"));
        }


        // A missing "flag" defaults to 0, which shows success; any value other than 0 or -1
        // matches no case and leaves the layout defaults unchanged.
        switch (getIntent().getIntExtra("flag", 0)) {
            case 0:
                ivResult.setImageResource(R.drawable.icon_payment_success);
                tvResult.setText("支付成功！");
                tvResult.setTextColor(ContextCompat.getColor(this, R.color.color_FF0DBDD1));
                tvResultDes.setText("您已成功预订，请耐心等待出票");
                // Both branches below overwrite this label straight away.
                btnOrderInfo.setText("查看订单详情");
                // The same is_need_complete extra decides in onClick whether the button opens the
                // completion web page or the order detail.
                if(getIntent().getBooleanExtra("is_need_complete",false)){
                    //如果是不完整订单显示“完善订单”
                    btnOrderInfo.setText("完善订单信息");
                    tvWarn.setVisibility(View.VISIBLE);
                }else {
                    //如果是完整订单显示“查看订单”
                    btnOrderInfo.setText("查看订单");
                    tvWarn.setVisibility(View.GONE);
                }
                // Coupons are offered only on success; the failure branch never shows them.
                showCouponDialog();  //显示代金券dialog
                break;
            case -1:
                ivResult.setImageResource(R.drawable.icon_payment_fail);
                tvResult.setText("支付失败！");
                tvResult.setTextColor(ContextCompat.getColor(this, R.color.color_FF25292F));
                llWeixin.setVisibility(View.GONE);
                // 设置失败原因, reason为空则设置默认
                if (!StringUtil.isEmpty(getIntent().getStringExtra("reason"))) {
                    tvResultDes.setText(getIntent().getStringExtra("reason"));
                } else {
                    tvResultDes.setText("哎呀失败了，请重新支付");
                }
                btnOrderInfo.setText("查看订单");
                tvTip.setText("— 支付遇到问题，若已扣款，请联系客服 —");
                tvTip.setVisibility(View.VISIBLE);
                break;
        }

    }

    private void initViews() {
        createMessageView("支付结果");
        // "Done" sets the static currentTab to homeTab, then starts MainActivity with
        // FLAG_ACTIVITY_CLEAR_TOP, which removes activities above an existing MainActivity in the
        // task.
        setRightItem(BradarixToolBar.Item.newTextItem("完成", R.color.color_FF717B8A, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MainActivity.currentTab = MainActivity.homeTab;
                startActivity(new Intent(PayResultActivity.this, MainActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
            }
        }));
        setLeftItem(null);

        ivResult = (ImageView) findViewById(R.id.iv_result);
        tvResult = (TextView) findViewById(R.id.tv_result);
        tvResultDes = (TextView) findViewById(R.id.tv_result_des);
        btnOrderInfo = (Button) findViewById(R.id.btn_order_info);
        tvOrderNum = (TextView) findViewById(R.id.tv_order_num);
        tvTip = (TextView) findViewById(R.id.tv_tip);
        llWeixin = (LinearLayout) findViewById(R.id.ll_weixin);
        tvWarn = (TextView) findViewById(R.id.tv_warn);
        ivAdv = (ImageView) findViewById(R.id.iv_adv);
    }

    private void bindListeners() {
        btnOrderInfo.setOnClickListener(this);
        llWeixin.setOnClickListener(this);
    }

    /**
     * 解析传过来的代金券信息，显示 代金券Dialog
     */
    private void showCouponDialog() {
        // Coupons come as a JSON array string from ConfigStore; an empty or missing string means
        // no dialog.
        String couponListStr = ConfigStore.getPayBonus();
        if (!StringUtil.isEmpty(couponListStr)) {
            JSONArray jsonArray = null;
            try {
                jsonArray = new JSONArray(couponListStr);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // The array is turned back into text and parsed by Gson into UserCouponEntity objects.
            List<UserCouponEntity> list = Parser.fromJson(jsonArray.toString(),
                    new TypeToken<List<UserCouponEntity>>() {
                    }.getType());

            PaySuccessCouponDialog.newInstance((ArrayList<UserCouponEntity>) list).show(getSupportFragmentManager(), "PayCouponDialog");


        }

    }

    /**
     * Logs a general click event plus a package or local variant taken from is_package. It then
     * rebuilds the stack as MainActivity followed by OrderDetailActivity. Note that the order
     * number is passed on under the key "orderno", not the incoming "order_no". Because finish()
     * runs last, backing out of the detail page lands on MainActivity rather than here.
     */
    public void goToOrderDetail() {
        StatUtil.trackEvent(this, "Purchasing", "OrderDetailClicked");
        if (getIntent().getBooleanExtra("is_package", false)) {
            StatUtil.trackEvent(this, "Purchasing", "OrderDetailClicked_package");
        } else {
            StatUtil.trackEvent(this, "Purchasing", "OrderDetailClicked_local");
        }
        Intent intent = new Intent(PayResultActivity.this, MainActivity.class)
                .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        Intent orderDetailIntent = new Intent(this, OrderDetailActivity.class);
        orderDetailIntent.putExtra("orderno", getIntent().getStringExtra("order_no"));
        startActivity(orderDetailIntent);
        finish();
    }

    @Override
    public void onBackPressed() {
        // Does the same navigation as goToOrderDetail without the tracking, and also resets to the
        // home tab. It does not call super and ends with finish() instead.
        MainActivity.currentTab = MainActivity.homeTab;
        Intent intent = new Intent(this, MainActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        Intent orderDetailIntent = new Intent(this, OrderDetailActivity.class);
        orderDetailIntent.putExtra("orderno", getIntent().getStringExtra("order_no"));
        startActivity(orderDetailIntent);
        finish();
    }

    @Override
    public void showResultBanner(final GetActivityBannersResp.ActivityBannersEntity activityBannersEntity) {
        // The banner is made visible before its image loads, and onFail does nothing, so a failed
        // load leaves an empty but visible view.
        ivAdv.setVisibility(View.VISIBLE);
        BradarixImageLoader.getInstance().displayWithListener(activityBannersEntity.imageUrl, ivAdv, new SimpleImageLoaderListenerImpl() {
            @Override
            public void onFail() {
            }
        });
        // The click is wired only when directedUrl is non-empty; otherwise the banner is
        // display-only.
        if(!StringUtil.isEmpty(activityBannersEntity.directedUrl)){
            ivAdv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(PayResultActivity.this, V15WebViewActivity.class);
                    intent.putExtra("url", activityBannersEntity.directedUrl);
                    startActivity(intent);
                }
            });
        }
    }

    /**
     * 点击事件回调
     *
     * @param v 被点击的控件
     */
    @Override
    public void onClick(View v) {
        // Only the order button and the WeChat row have this listener, per bindListeners.
        switch (v.getId()) {
            case R.id.btn_order_info:
                //判断订单是否完整
                if (getIntent().getBooleanExtra("is_need_complete", false)) {
                    //如果是不完整订单，判断跳转到填写信息页面
                    StatUtil.trackEvent(this, "Purchasing", "CompleteCustomerInfo_Purchasing");
                    Intent intent = new Intent(this, V15WebViewActivity.class);
                    // The completion URL is mobile host plus the perfectOrder path plus the raw
                    // order number; this page stays open underneath.
                    intent.putExtra("url", BradarixApplication.mobileHost + Path.Wap.perfectOrder + getIntent().getStringExtra("order_no"));
                    startActivity(intent);
                } else {
                    //如果是完整订单，直接跳转到OrderDetail页面
                    goToOrderDetail();
                }

                break;
            case R.id.ll_weixin:
                StatUtil.trackEvent(this, "Purchasing", "AddOfficialAccounts");
                // The account name is copied before the dialog appears so the user can paste it
                // into WeChat's search.
                ClipboardUtil.copy("优游推荐");
                showAlertDialog(this, "公众号“优游推荐”已复制，\n您可以在微信中搜索添加", "取消", "去微信", new AlertFragment.OnCustomClickListener() {
                    @Override
                    public void onPositiveClick() {
                        StatUtil.trackEvent(PayResultActivity.this, "Purchasing", "GoToWeichat");
                        // Creates the WeChat API object with a null app id and signature checking
                        // off, used here only to open the WeChat app.
                        IWXAPI api = WXAPIFactory.createWXAPI(PayResultActivity.this, null, false);
                        api.openWXApp();

                    }

                    @Override
                    public void onNegativeClick() {
                        //保持沉默
                    }
                }, R.color.color_FF878E99, R.color.color_FF0DBDD1,0);


                break;
        }
    }

}
