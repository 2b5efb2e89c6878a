/*
 * Wires the four contact rows of ContactServiceActivity to its click methods. bind finds each row
 * by id in source and gives it a debouncing listener that calls the matching method on the target.
 */
package com.bradarix.tlx.view.profile;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.ButterKnife.ViewBinder;
import butterknife.internal.DebouncingOnClickListener;

public class ContactServiceActivity$$ViewBinder<T extends ContactServiceActivity> implements ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // The single view variable is reused for every row; each listener captures only target,
        // not the view.
        view = (View) finder.findRequiredView(source, 2131493035, "method 'onClickWechatService'");
        // DebouncingOnClickListener ignores repeated clicks in quick succession, so a fast double
        // tap starts the action once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClickWechatService();
            }
        });
        view = (View) finder.findRequiredView(source, 2131493036, "method 'onClickWechatSubscribe'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClickWechatSubscribe();
            }
        });
        view = (View) finder.findRequiredView(source, 2131493037, "method 'onClickEmail'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClickEmail();
            }
        });
        view = (View) finder.findRequiredView(source, 2131493038, "method 'onClickPhone'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClickPhone();
            }
        });
    }

    /**
     * Nothing to clear, since bind stores no references on the target and only sets listeners on
     * the views.
     */
    @Override
    public void unbind(T target) {
    }
}
