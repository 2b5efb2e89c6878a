/*
 * Connects a MyRoutineOrderDateHolder to its layout: bind looks up the four text views by resource
 * id inside source and stores them in the holder's fields, and unbind sets them back to null. bind
 * has to run before the holder's setters are used, since each setter writes into one of these
 * fields.
 */
package com.bradarix.tlx.view.main.viewholder;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.ButterKnife.ViewBinder;

public class MyRoutineOrderDateHolder$$ViewBinder<T extends MyRoutineOrderDateHolder> implements ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // findRequiredView fails with the given field description when the id is missing from
        // source, so a layout without any of these views fails here at bind time and not later
        // inside a setter.
        target.tvDay = (TextView) finder.castView((View) finder.findRequiredView(source, 2131493203, "field 'tvDay'"), 2131493203, "field 'tvDay'");
        target.tvMonthYear = (TextView) finder.castView((View) finder.findRequiredView(source, 2131493205, "field 'tvMonthYear'"), 2131493205, "field 'tvMonthYear'");
        target.tvWeekday = (TextView) finder.castView((View) finder.findRequiredView(source, 2131493204, "field 'tvWeekday'"), 2131493204, "field 'tvWeekday'");
        target.tvLocation = (TextView) finder.castView((View) finder.findRequiredView(source, 2131493206, "field 'tvLocation'"), 2131493206, "field 'tvLocation'");
    }

    @Override
    public void unbind(T target) {
        // Dropping the references means the holder no longer keeps these views reachable after
        // unbinding.
        target.tvDay = null;
        target.tvMonthYear = null;
        target.tvWeekday = null;
        target.tvLocation = null;
    }
}
