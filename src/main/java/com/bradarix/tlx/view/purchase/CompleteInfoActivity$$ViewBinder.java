/*
 * Connects the purchase form activity to its layout. bind finds each view id inside the given
 * source, casts the view to the type of the matching field on the target and stores it there.
 * unbind sets those same fields back to null. Two of the views also get click handlers, which
 * forward to the pay and coupon methods of the target. Because every lookup is required, bind only
 * works on a source whose layout already contains all of these ids.
 */
package com.bradarix.tlx.view.purchase;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;
import butterknife.internal.DebouncingOnClickListener;

import com.bradarix.tlx.R;
import com.bradarix.tlx.view.widget.CommonEditSettingItem;
import com.bradarix.tlx.view.widget.item.CommonAmountSettingItem;

public class CompleteInfoActivity$$ViewBinder<T extends CompleteInfoActivity> implements ViewBinder<T> {
  @Override
  public void bind(final Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the id is absent from source, and the quoted description names
    // the field in that failure. castView converts the view to the field's declared type and
    // reports the same description if the view has a different type.
    view = finder.findRequiredView(source, R.id.item_adult, "field 'itemAdult'");
    target.itemAdult = finder.castView(view, R.id.item_adult, "field 'itemAdult'");
    view = finder.findRequiredView(source, R.id.item_child, "field 'itemChild'");
    target.itemChild = finder.castView(view, R.id.item_child, "field 'itemChild'");
    view = finder.findRequiredView(source, R.id.item_room, "field 'itemRoom'");
    target.itemRoom = finder.castView(view, R.id.item_room, "field 'itemRoom'");
    view = finder.findRequiredView(source, R.id.item_name, "field 'itemName'");
    target.itemName = finder.castView(view, R.id.item_name, "field 'itemName'");
    view = finder.findRequiredView(source, R.id.item_mobile, "field 'itemMobile'");
    target.itemMobile = finder.castView(view, R.id.item_mobile, "field 'itemMobile'");
    view = finder.findRequiredView(source, R.id.item_email, "field 'itemEmail'");
    target.itemEmail = finder.castView(view, R.id.item_email, "field 'itemEmail'");
    view = finder.findRequiredView(source, R.id.rv_passenger, "field 'rvPassenger'");
    target.rvPassenger = finder.castView(view, R.id.rv_passenger, "field 'rvPassenger'");
    // The description names both the field and the handler because this one view serves both. The
    // listener below is set on the same view object that was just stored in btnPay.
    view = finder.findRequiredView(source, R.id.btn_pay, "field 'btnPay' and method 'onClickPay'");
    target.btnPay = finder.castView(view, R.id.btn_pay, "field 'btnPay'");
    // ButterKnife's debouncing listener drops a repeat click that arrives while the previous one
    // is still being handled. This keeps a quick double tap from calling the pay handler twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
          View v) {
        target.onClickPay();
      }
    });
    view = finder.findRequiredView(source, R.id.tv_sum, "field 'tvSum'");
    target.tvSum = finder.castView(view, R.id.tv_sum, "field 'tvSum'");
    view = finder.findRequiredView(source, R.id.ll_quan, "field 'llQuan'");
    target.llQuan = finder.castView(view, R.id.ll_quan, "field 'llQuan'");
    view = finder.findRequiredView(source, R.id.ll_roomdiff, "field 'llRoomDiff'");
    target.llRoomDiff = finder.castView(view, R.id.ll_roomdiff, "field 'llRoomDiff'");
    view = finder.findRequiredView(source, R.id.tv_mingxi_adult, "field 'tvMingxiAdult'");
    target.tvMingxiAdult = finder.castView(view, R.id.tv_mingxi_adult, "field 'tvMingxiAdult'");
    view = finder.findRequiredView(source, R.id.tv_mingxi_child, "field 'tvMingxiChild'");
    target.tvMingxiChild = finder.castView(view, R.id.tv_mingxi_child, "field 'tvMingxiChild'");
    view = finder.findRequiredView(source, R.id.tv_mingxi_room, "field 'tvMingxiRoom'");
    target.tvMingxiRoom = finder.castView(view, R.id.tv_mingxi_room, "field 'tvMingxiRoom'");
    view = finder.findRequiredView(source, R.id.tv_mingxi_ticket, "field 'tvMingxiTicket'");
    target.tvMingxiTicket = finder.castView(view, R.id.tv_mingxi_ticket, "field 'tvMingxiTicket'");
    view = finder.findRequiredView(source, R.id.ll_child, "field 'llChild'");
    target.llChild = finder.castView(view, R.id.ll_child, "field 'llChild'");
    // Like the pay button, the coupon row is both stored and given a click handler, which opens
    // the coupon screen through onClickCoupon.
    view = finder.findRequiredView(source, R.id.rv_coupon, "field 'rvCoupon' and method 'onClickCoupon'");
    target.rvCoupon = finder.castView(view, R.id.rv_coupon, "field 'rvCoupon'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
          View v) {
        target.onClickCoupon();
      }
    });
    view = finder.findRequiredView(source, R.id.rl_select_coupon, "field 'rlSelectCoupon'");
    target.rlSelectCoupon = finder.castView(view, R.id.rl_select_coupon, "field 'rlSelectCoupon'");
    view = finder.findRequiredView(source, R.id.rl_coupon_info, "field 'rlCouponInfo'");
    target.rlCouponInfo = finder.castView(view, R.id.rl_coupon_info, "field 'rlCouponInfo'");
    view = finder.findRequiredView(source, R.id.tv_coupon_name, "field 'tvCouponName'");
    target.tvCouponName = finder.castView(view, R.id.tv_coupon_name, "field 'tvCouponName'");
    view = finder.findRequiredView(source, R.id.tv_coupon_des, "field 'tvCouponDes'");
    target.tvCouponDes = finder.castView(view, R.id.tv_coupon_des, "field 'tvCouponDes'");
    view = finder.findRequiredView(source, R.id.tv_discount, "field 'tvDiscount'");
    target.tvDiscount = finder.castView(view, R.id.tv_discount, "field 'tvDiscount'");
  }

  /**
   * Clears every field that bind set, in the same order, so the activity no longer holds view
   * references after teardown. The click listeners set in bind stay attached to the views
   * themselves.
   */
  @Override
  public void unbind(T target) {
    target.itemAdult = null;
    target.itemChild = null;
    target.itemRoom = null;
    target.itemName = null;
    target.itemMobile = null;
    target.itemEmail = null;
    target.rvPassenger = null;
    target.btnPay = null;
    target.tvSum = null;
    target.llQuan = null;
    target.llRoomDiff = null;
    target.tvMingxiAdult = null;
    target.tvMingxiChild = null;
    target.tvMingxiRoom = null;
    target.tvMingxiTicket = null;
    target.llChild = null;
    target.rvCoupon = null;
    target.rlSelectCoupon = null;
    target.rlCouponInfo = null;
    target.tvCouponName = null;
    target.tvCouponDes = null;
    target.tvDiscount = null;
  }
}
