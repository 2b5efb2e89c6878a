/*
 * Connects the seven day cells of a week layout to a WeekView. bind gives each cell the same
 * debounced click handler, then gathers the cells into the view's dvDays list; unbind drops that
 * list. bind must run after the layout is inflated into the source, because every lookup is
 * required and fails when an id is absent.
 */
package com.bradarix.tlx.view.purchase.salescalendar;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.bradarix.tlx.R;

public class WeekView$$ViewBinder<T extends WeekView> implements ButterKnife.ViewBinder<T> {
    /**
     * Each cell is looked up twice, once for its click listener and once for the list. The
     * description strings only appear in the error raised when a required view is missing.
     */
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        ((View) finder.findRequiredView(source, R.id.dv_1, "method 'onClickDay'")).setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override
                    public void doClick(View p0) {
                        // All seven listeners forward to the same method with the clicked cell, so
                        // the handler tells days apart by the view it receives, not by which
                        // listener fired.
                        target.onClickDay(p0);
                    }
                });
        ((View) finder.findRequiredView(source, R.id.dv_2, "method 'onClickDay'")).setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override
                    public void doClick(View p0) {
                        target.onClickDay(p0);
                    }
                });
        ((View) finder.findRequiredView(source, R.id.dv_3, "method 'onClickDay'")).setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override
                    public void doClick(View p0) {
                        target.onClickDay(p0);
                    }
                });
        ((View) finder.findRequiredView(source, R.id.dv_4, "method 'onClickDay'")).setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override
                    public void doClick(View p0) {
                        target.onClickDay(p0);
                    }
                });
        ((View) finder.findRequiredView(source, R.id.dv_5, "method 'onClickDay'")).setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override
                    public void doClick(View p0) {
                        target.onClickDay(p0);
                    }
                });
        ((View) finder.findRequiredView(source, R.id.dv_6, "method 'onClickDay'")).setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override
                    public void doClick(View p0) {
                        target.onClickDay(p0);
                    }
                });
        ((View) finder.findRequiredView(source, R.id.dv_7, "method 'onClickDay'")).setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override
                    public void doClick(View p0) {
                        target.onClickDay(p0);
                    }
                });
        // List order follows dv_1 to dv_7, and WeekView.setBeginDate relies on that order: index i
        // shows beginDate plus i days.
        target.dvDays = ButterKnife.Finder.listOf(
                (DayView) finder.findRequiredView(source, R.id.dv_1, "field 'dvDays'"),
                (DayView) finder.findRequiredView(source, R.id.dv_2, "field 'dvDays'"),
                (DayView) finder.findRequiredView(source, R.id.dv_3, "field 'dvDays'"),
                (DayView) finder.findRequiredView(source, R.id.dv_4, "field 'dvDays'"),
                (DayView) finder.findRequiredView(source, R.id.dv_5, "field 'dvDays'"),
                (DayView) finder.findRequiredView(source, R.id.dv_6, "field 'dvDays'"),
                (DayView) finder.findRequiredView(source, R.id.dv_7, "field 'dvDays'"));
    }

    @Override
    public void unbind(T target) {
        // Only the list reference is cleared; the click listeners stay set on the cells and still
        // hold the target.
        target.dvDays = null;
    }
}
