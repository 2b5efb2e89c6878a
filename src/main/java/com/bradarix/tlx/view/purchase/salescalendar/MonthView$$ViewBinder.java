/*
 * Gathers MonthView's six WeekView rows into its wvWeeks list by numeric id, in the listed order,
 * and clears the list on unbind.
 */
package com.bradarix.tlx.view.purchase.salescalendar;

public class MonthView$$ViewBinder<T extends com.bradarix.tlx.view.purchase.salescalendar.MonthView> implements butterknife.ButterKnife.ViewBinder<T> {
  @Override public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    // List order is week order. MonthView shifts entry i by i weeks from its first week, so
    // reordering these entries would show the weeks out of sequence.
    target.wvWeeks = finder.listOf(
      finder.<com.bradarix.tlx.view.purchase.salescalendar.WeekView>findRequiredView(source, 2131493156, "field 'wvWeeks'"), 
      finder.<com.bradarix.tlx.view.purchase.salescalendar.WeekView>findRequiredView(source, 2131493157, "field 'wvWeeks'"), 
      finder.<com.bradarix.tlx.view.purchase.salescalendar.WeekView>findRequiredView(source, 2131493158, "field 'wvWeeks'"), 
      finder.<com.bradarix.tlx.view.purchase.salescalendar.WeekView>findRequiredView(source, 2131493159, "field 'wvWeeks'"), 
      finder.<com.bradarix.tlx.view.purchase.salescalendar.WeekView>findRequiredView(source, 2131493160, "field 'wvWeeks'"), 
      finder.<com.bradarix.tlx.view.purchase.salescalendar.WeekView>findRequiredView(source, 2131493161, "field 'wvWeeks'")
    );
  }

  @Override public void unbind(T target) {
    target.wvWeeks = null;
  }
}
