/*
 * Renders one pre-sale coupon row in a package list. The constructor looks up every child view
 * once. bindData fills in the spacer, phone row, title, content and price, then passes the four
 * state arguments to updateState. updateState works in two passes: the coupon-state branch sets
 * text colors, background, status label and pay button, and then the action-type chain can rewrite
 * the pre-sale button and the status label chosen by the first pass.
 */
package com.bradarix.tlx.module.presale.view.impl.viewholder;

import android.support.annotation.DrawableRes;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bradarix.tlx.R;
import com.bradarix.tlx.library.framework.mvp.view.impl.ViewHolder;
import com.bradarix.tlx.library.util.string.StringUtil;

import org.joda.time.DateTime;

/**
 * 套餐列表中的预售券
 */

public class PreSaleViewHolder extends ViewHolder {

    // 标题
    private TextView titleView;
    // 内容
    private TextView contentView;
    // 金额
    private TextView priceView;
    // 预售操作按钮
    public TextView presaleButton;
    // 优惠券状态显示
    private TextView couponStatusView;
    // 付款按钮
    public TextView payButton;
    // 电话显示
    private TextView telView;
    // 与上一部分的空白
    private View blankView;
    // 背景，随状态切换
    private LinearLayout backgroundLayout;

    public PreSaleViewHolder(View v) {
        super(v);

        titleView = (TextView) findView(R.id.tv_presales_title);
        contentView = (TextView) findView(R.id.tv_presales_content);
        priceView = (TextView) findView(R.id.tv_presales_price);

        presaleButton = (TextView) findView(R.id.btn_presales);

        couponStatusView = (TextView) findView(R.id.tv_coupon_status);
        payButton = (TextView) findView(R.id.btn_pay);

        telView = (TextView) findView(R.id.tv_tel);
        blankView = findView(R.id.view_blank);
        backgroundLayout = (LinearLayout) findView(R.id.ll_background);
    }


    /**
     * 绑定数据
     *
     * @param viewState      是否显示顶部空白
     * @param telState       是否显示电话
     * @param tel            电话
     * @param title          标题
     * @param content        内容描述
     * @param price          金额
     * @param payed          是否已支付
     * @param couponState    优惠券状态，1 为未使用
     * @param useType        操作类型
     * @param payAt          付款截止时间，未付款时据此判断是否显示付款按钮
     */
    public void bindData(boolean viewState, boolean telState, String tel, String title, String content, double price, boolean payed, int couponState, int useType, DateTime payAt) {
        // GONE also frees the spacer's height, so a row bound with viewState false sits directly
        // under the row above.
        blankView.setVisibility(viewState ? View.VISIBLE : View.GONE);

        // Visibility is switched on the phone view's parent, cast to LinearLayout, so everything
        // in that container appears or disappears together. The layout must keep tv_tel directly
        // inside a LinearLayout, or the cast throws.
        if (telState) {
            ((LinearLayout) telView.getParent()).setVisibility(View.VISIBLE);
            telView.setText(tel);
        } else {
            ((LinearLayout) telView.getParent()).setVisibility(View.GONE);
        }


        if (StringUtil.isEmpty(title)) {   // 标题为空则隐藏
            titleView.setVisibility(View.GONE);
        } else {
            titleView.setVisibility(View.VISIBLE);
            titleView.setText(title);
        }

        if (StringUtil.isEmpty(content)) {   // 内容为空则隐藏
            contentView.setVisibility(View.GONE);
        } else {
            contentView.setVisibility(View.VISIBLE);
            contentView.setText(content);
        }

        // The int cast truncates toward zero instead of rounding, so a price of 199.9 shows as
        // "199元".
        priceView.setText(String.valueOf((int) price) + "元");


        updateState(payed, couponState, useType, payAt);

    }

    /**
     * 根据数据的信息来更新视图状态
     *
     * @param payed       是否已付款
     * @param couponState 优惠券状态，1 为未使用
     * @param actionState 操作类型
     * @param payAt       付款截止时间，未付款时据此判断是否显示付款按钮
     */
    private void updateState(boolean payed, int couponState, int actionState, DateTime payAt) {


        if (couponState == 1) { // 未使用
            titleView.setTextColor(getResources().getColor(R.color.white));
            contentView.setTextColor(getResources().getColor(R.color.white));

            couponStatusView.setVisibility(View.INVISIBLE);

            setBackgroundRes(R.drawable.bg_pre_sale_unused);

            //付款按钮显示处理，未付款则去判断付款时间 payAt在当前时间之前则不显示
            if (payed || payAt.isBeforeNow()) {
                // Because of short-circuit evaluation, payAt is read only when payed is false. A
                // null deadline is harmless for a paid coupon but throws for an unpaid one. For an
                // unpaid coupon, a deadline an hour ago hides the button and a deadline tomorrow
                // shows it.
                payButton.setVisibility(View.INVISIBLE);   //不显示
            } else {
                payButton.setVisibility(View.VISIBLE);     //显示

            }

        } else {  // 已使用、已过期等状态
            // Every state other than 1 lands here, including unknown codes, and gets grey text and
            // the used background.
            titleView.setTextColor(getResources().getColor(R.color.color_FFABB4B8));
            contentView.setTextColor(getResources().getColor(R.color.color_FFABB4B8));

            // Codes 2 and 5 both read "已使用", while 3 and 4 get their own labels. Any other code
            // leaves the label empty but still visible.
            switch (couponState) {
                case 2:
                    couponStatusView.setText("已使用");
                    break;
                case 3:
                    couponStatusView.setText("已过期");
                    break;
                case 4:
                    couponStatusView.setText("已退");
                    break;
                case 5:
                    couponStatusView.setText("已使用");
                    break;
                default:
                    couponStatusView.setText("");
            }
            couponStatusView.setVisibility(View.VISIBLE);

            // Both buttons start hidden for coupons that are not unused, but the action-type chain
            // below can make presaleButton visible again.
            presaleButton.setVisibility(View.INVISIBLE);  // 不显示
            payButton.setVisibility(View.INVISIBLE);

            setBackgroundRes(R.drawable.bg_pre_sale_used);

        }

        // 根据操作再次确认预售按钮的显示与状态
        if (actionState == 0) { // 可以查看
            // This chain runs for every coupon state and overrides the pre-sale button set above;
            // for example, couponState 2 with action 1 still shows a visible "预约" button. An
            // action outside 0 to 3 leaves the button as the first pass left it. For an unused
            // coupon that pass never touches it, so the text and visibility from the previous bind
            // of this holder stay.
            presaleButton.setText("立即查看");
            presaleButton.setVisibility(View.VISIBLE);
        } else if (actionState == 1) {// 可以预约
            presaleButton.setText("预约");
            presaleButton.setVisibility(View.VISIBLE);
        } else if (actionState == 3) {
            // Action 3 replaces any status text from the switch and shows the label even for an
            // unused coupon, where the first pass had hidden it.
            couponStatusView.setVisibility(View.VISIBLE);
            couponStatusView.setText("超时未付款已取消");
            presaleButton.setText("去购买");
            presaleButton.setVisibility(View.VISIBLE);
        } else if (actionState == 2) {// 不显示预售按钮
            // GONE, unlike the INVISIBLE used above, removes the button's space from the row.
            presaleButton.setVisibility(View.GONE);
        }

    }

    /**
     * 设置视图背景
     *
     * @param drawableRes drawableId
     */
    private void setBackgroundRes(@DrawableRes int drawableRes) {
        // The drawable is looked up from the holder's resources on every call and set as the
        // background of backgroundLayout.
        backgroundLayout.setBackgroundDrawable(getResources().getDrawable(drawableRes));
    }

}
