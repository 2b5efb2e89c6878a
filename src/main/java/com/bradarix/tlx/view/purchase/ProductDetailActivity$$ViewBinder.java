/*
 * Wires the buy button to the activity by finding the required btn_buy view and routing its
 * debounced clicks to onBuyClick.
 */
package com.bradarix.tlx.view.purchase;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.ButterKnife.ViewBinder;
import butterknife.internal.DebouncingOnClickListener;

import com.bradarix.tlx.R;

public class ProductDetailActivity$$ViewBinder<T extends ProductDetailActivity> implements ViewBinder<T> {

  @Override public void bind(ButterKnife.Finder finder, final T activity, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.btn_buy, "method 'onBuyClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        activity.onBuyClick();
      }
    });
  }

  /**
   * Left empty because bind stores no view references on the activity, so there is nothing to
   * release.
   */
  @Override public void unbind(T activity) {
  }
}
