/*
 * Binds two views of the password-change screen to the activity's onClickModifyByMobile and
 * onClickSave handlers, each through a debouncing listener. Binding fails on any id missing from
 * source.
 */
package com.bradarix.tlx.view.profile;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;
import butterknife.internal.DebouncingOnClickListener;

public class ModifyPwdActivity$$ViewBinder<T extends ModifyPwdActivity> implements ViewBinder<T> {
  @Override
  public void bind(final Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, 2131493050, "method 'onClickModifyByMobile'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickModifyByMobile();
      }
    });
    view = finder.findRequiredView(source, 2131493049, "method 'onClickSave'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickSave();
      }
    });
  }

  /**
   * Left empty, so both listeners stay attached after unbind.
   */
  @Override
  public void unbind(T target) {
  }
}
