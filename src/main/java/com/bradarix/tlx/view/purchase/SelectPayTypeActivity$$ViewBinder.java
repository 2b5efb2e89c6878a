/*
 * Binds the activity's view fields and click handlers. bind looks up each required view in source,
 * casts it to the field's type, and for the three payment buttons also attaches a click listener
 * that calls the matching handler on target. unbind nulls the same six fields so the activity no
 * longer holds the views. bind must run before any of these fields are used.
 */
package com.bradarix.tlx.view.purchase;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.bradarix.tlx.view.widget.button.DrawableCenterButton;

public class SelectPayTypeActivity$$ViewBinder<T extends SelectPayTypeActivity>
  implements ButterKnife.ViewBinder<T>
{
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source)
  {
    target.btnConfirm = ((Button)finder.castView((View)finder.findRequiredView(source, 2131493076, "field 'btnConfirm'"), 2131493076, "field 'btnConfirm'"));
    target.tvTime = ((TextView)finder.castView((View)finder.findRequiredView(source, 2131493077, "field 'tvTime'"), 2131493077, "field 'tvTime'"));
    // The view is kept in a local because it serves both the field cast and the listener; the
    // description names both the field and the method, so an error for a missing view reports
    // both.
    View alipayView = (View)finder.findRequiredView(source, 2131493082, "field 'btnAlipay' and method 'onClickAlipay'");
    target.btnAlipay = ((DrawableCenterButton)finder.castView(alipayView, 2131493082, "field 'btnAlipay'"));
    // DebouncingOnClickListener filters rapid repeated taps, so one quick double tap does not
    // start two pay-info requests.
    alipayView.setOnClickListener(new DebouncingOnClickListener()
    {
      @Override
      public void doClick(View view)
      {
        target.onClickAlipay();
      }
    });
    View weipayView = (View)finder.findRequiredView(source, 2131493081, "field 'btnWeipay' and method 'onClickWeipay'");
    target.btnWeipay = ((DrawableCenterButton)finder.castView(weipayView, 2131493081, "field 'btnWeipay'"));
    weipayView.setOnClickListener(new DebouncingOnClickListener()
    {
      @Override
      public void doClick(View view)
      {
        target.onClickWeipay();
      }
    });
    View unionpayView = (View)finder.findRequiredView(source, 2131493083, "field 'btnUnionpay' and method 'onClickUnionpay'");
    target.btnUnionpay = ((DrawableCenterButton)finder.castView(unionpayView, 2131493083, "field 'btnUnionpay'"));
    unionpayView.setOnClickListener(new DebouncingOnClickListener()
    {
      @Override
      public void doClick(View view)
      {
        target.onClickUnionpay();
      }
    });
    target.tvExtra = ((TextView)finder.castView((View)finder.findRequiredView(source, 2131493080, "field 'tvExtra'"), 2131493080, "field 'tvExtra'"));
  }

  /**
   * Only the fields are cleared; the click listeners set in bind stay on the views.
   */
  @Override
  public void unbind(T target)
  {
    target.btnConfirm = null;
    target.tvTime = null;
    target.btnAlipay = null;
    target.btnWeipay = null;
    target.btnUnionpay = null;
    target.tvExtra = null;
  }
}
