/*
 * Connects three views of SettingActivity to its click handlers: the feedback item, the
 * remove-cache item and the logout text. Each gets a DebouncingOnClickListener that calls the
 * matching target method. findRequiredView fails when a view is absent, and the string passed
 * names the handler for that error message.
 */
package com.bradarix.tlx.view.profile;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.bradarix.tlx.R;

public class SettingActivity$$ViewBinder<T extends SettingActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.csi_feedback, "method 'onClickFeedback'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickFeedback();
            }
        });
        view = finder.findRequiredView(source, R.id.csi_removeCache, "method 'onClickRemoveCache'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickRemoveCache();
            }
        });
        view = finder.findRequiredView(source, R.id.tv_logout, "method 'onClickLogout'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickLogout();
            }
        });
    }

    /**
     * bind stores nothing on the target, so there is nothing to release here.
     */
    @Override
    public void unbind(T target) {

    }
}
