/*
 * Binds a CalendarViewHolder's month title and month grid from its item layout, casting each to
 * its field type, and clears both fields on unbind.
 */
package com.bradarix.tlx.view.purchase.viewholder;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.bradarix.tlx.R;
import com.bradarix.tlx.view.purchase.salescalendar.MonthView;

public class CalendarViewHolder$$ViewBinder<T extends CalendarViewHolder> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        // castView checks the found view against the field type, so a layout that puts a different
        // widget under this id fails at bind time rather than later.
        target.tvMonthTitle = (TextView) finder.castView(
                (View) finder.findRequiredView(source, R.id.tv_month_title, "field 'tvMonthTitle'"),
                R.id.tv_month_title,
                "field 'tvMonthTitle'");
        target.monthView = (MonthView) finder.castView(
                (View) finder.findRequiredView(source, R.id.month_view, "field 'monthView'"),
                R.id.month_view,
                "field 'monthView'");
    }

    @Override
    public void unbind(T target) {
        target.tvMonthTitle = null;
        target.monthView = null;
    }
}
