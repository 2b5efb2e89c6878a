/*
 * Connects three clickable views of a RegisterActivity to its onClickCode, onClickAgreement and
 * onClickRegister methods. bind looks up each view by resource id in the source and gives it a
 * DebouncingOnClickListener, which drops rapid repeat clicks and forwards the click to the target.
 * unbind releases nothing.
 */
package com.bradarix.tlx.view.account;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.ButterKnife.Finder;
import butterknife.internal.DebouncingOnClickListener;

public class RegisterActivity$$ViewBinder<T extends RegisterActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws if the id is not in the source; the description string names the
    // handler in that error.
    view = finder.findRequiredView(source, 2131493072, "method 'onClickCode'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickCode();
      }
    });
    view = finder.findRequiredView(source, 2131493075, "method 'onClickAgreement'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickAgreement();
      }
    });
    view = finder.findRequiredView(source, 2131493074, "method 'onClickRegister'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickRegister();
      }
    });
  }

  @Override public void unbind(T target) {
  }
}
