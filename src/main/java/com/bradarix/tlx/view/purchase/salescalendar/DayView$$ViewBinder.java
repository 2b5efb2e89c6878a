/*
 * Fills DayView's four view fields by finding each required view in the source by its numeric id
 * and casting it to the field's type; unbind clears the same four fields.
 */
package com.bradarix.tlx.view.purchase.salescalendar;

import android.view.View;

public class DayView$$ViewBinder<T extends com.bradarix.tlx.view.purchase.salescalendar.DayView> implements butterknife.ButterKnife.ViewBinder<T> {
  /**
   * A view missing from the source stops binding with an error, and the quoted description names
   * the field in that error.
   */
  @Override public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, 2131493147, "field 'tvDay'");
    target.tvDay = finder.castView(view, 2131493147, "field 'tvDay'");
    view = finder.findRequiredView(source, 2131493148, "field 'tvPrice'");
    target.tvPrice = finder.castView(view, 2131493148, "field 'tvPrice'");
    view = finder.findRequiredView(source, 2131493149, "field 'tvInventory'");
    target.tvInventory = finder.castView(view, 2131493149, "field 'tvInventory'");
    view = finder.findRequiredView(source, 2131493146, "field 'background'");
    target.background = finder.castView(view, 2131493146, "field 'background'");
  }

  /**
   * After unbind, DayView's methods that touch these fields would hit null until the view is bound
   * again.
   */
  @Override public void unbind(T target) {
    target.tvDay = null;
    target.tvPrice = null;
    target.tvInventory = null;
    target.background = null;
  }
}
