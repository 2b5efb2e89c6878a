/*
 * Connects five clickable views on the invite screen to the activity's click handlers. bind looks
 * up each required view in source by resource id. It then attaches a debouncing listener that
 * calls one handler on target. The one local variable is reused for each view in turn.
 */
package com.bradarix.tlx.view.profile;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;
import butterknife.internal.DebouncingOnClickListener;

public class InviteFriendActivity$$ViewBinder<T extends InviteFriendActivity> implements ViewBinder<T> {
  @Override
  public void bind(final Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with this description when source lacks the id, so a layout missing
    // any of the five views stops binding at that view.
    view = finder.findRequiredView(source, 2131493041, "method 'onClickInviteFriend'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickInviteFriend();
      }
    });
    view = finder.findRequiredView(source, 2131493042, "method 'onClickWechatMoments'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickWechatMoments();
      }
    });
    view = finder.findRequiredView(source, 2131493043, "method 'onClickSinaWeibo'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickSinaWeibo();
      }
    });
    view = finder.findRequiredView(source, 2131493044, "method 'onClickCopyLink'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickCopyLink();
      }
    });
    view = finder.findRequiredView(source, 2131493045, "method 'onClickRecord'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickRecord();
      }
    });
  }

  /**
   * Nothing is detached here, so the listeners stay on the views after unbind.
   */
  @Override
  public void unbind(T target) {
  }
}
