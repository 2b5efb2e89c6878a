/*
 * Fills a PayResultActivity's view fields by resource id and wires three buttons to its click
 * handlers: order detail, explore and bind WeChat. bind must run after the activity's layout has
 * been set, because findRequiredView fails when an id is missing from the view tree. unbind later
 * clears the view fields.
 */
package com.bradarix.tlx.view.purchase;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.bradarix.tlx.R;

public class PayResultActivity$$ViewBinder<T extends com.bradarix.tlx.view.purchase.PayResultActivity> implements ButterKnife.ViewBinder<T>
{
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source)
  {
    View view;
    // findRequiredView throws if the id is absent, and the description string names the field in
    // that error. castView then converts the view to the field's declared type.
    view = finder.findRequiredView(source, R.id.iv_face, "field 'ivFace'");
    target.ivFace = finder.castView(view, R.id.iv_face, "field 'ivFace'");
    view = finder.findRequiredView(source, R.id.tv_result, "field 'tvResult'");
    target.tvResult = finder.castView(view, R.id.tv_result, "field 'tvResult'");
    view = finder.findRequiredView(source, R.id.tv_result_des, "field 'tvResultDes'");
    target.tvResultDes = finder.castView(view, R.id.tv_result_des, "field 'tvResultDes'");
    view = finder.findRequiredView(source, R.id.btn_order_detail, "field 'btnOrderDetail' and method 'onClickDetail'");
    target.btnOrderDetail = finder.castView(view, R.id.btn_order_detail, "field 'btnOrderDetail'");
    // DebouncingOnClickListener ignores a second click that arrives right after the first, so a
    // quick double tap runs onClickDetail only once. The same holds for the two listeners below.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClickDetail();
      }
    });
    view = finder.findRequiredView(source, R.id.btn_explore, "field 'btnExplore' and method 'onClickExplore'");
    target.btnExplore = finder.castView(view, R.id.btn_explore, "field 'btnExplore'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClickExplore();
      }
    });
    view = finder.findRequiredView(source, R.id.tv_order_No, "field 'tvOrderNo'");
    target.tvOrderNo = finder.castView(view, R.id.tv_order_No, "field 'tvOrderNo'");
    view = finder.findRequiredView(source, R.id.btn_bind_weixin, "field 'btnBindWeixin' and method 'onClickBind'");
    target.btnBindWeixin = finder.castView(view, R.id.btn_bind_weixin, "field 'btnBindWeixin'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClickBind();
      }
    });
    view = finder.findRequiredView(source, R.id.ll_bg, "field 'llBg'");
    target.llBg = finder.castView(view, R.id.ll_bg, "field 'llBg'");
  }

  /**
   * Only the fields are cleared, so the activity stops holding its views. The click listeners set
   * in bind stay attached to the views.
   */
  @Override public void unbind(T target) {
    target.ivFace = null;
    target.tvResult = null;
    target.tvResultDes = null;
    target.btnOrderDetail = null;
    target.btnExplore = null;
    target.tvOrderNo = null;
    target.btnBindWeixin = null;
    target.llBg = null;
  }
}
