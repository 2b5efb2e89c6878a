/*
 * Connects the two clickable views of ModifyPwdByMobileActivity to its click handlers: bind looks
 * each view up by id and attaches a debouncing listener that forwards the tap to the activity, and
 * unbind has nothing to release.
 */
package com.bradarix.tlx.view.profile;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.ButterKnife.ViewBinder;
import butterknife.internal.DebouncingOnClickListener;

import com.bradarix.tlx.R;

// Class name must end in $$ViewBinder: ButterKnife finds it by name at runtime.
public class ModifyPwdByMobileActivity$$ViewBinder<T extends ModifyPwdByMobileActivity> implements ViewBinder<T> {

    @Override
    public void bind(ButterKnife.Finder finder, final T activity, Object source) {
        // findRequiredView throws if the id is not found in source, and the quoted text names the
        // target method in that error message.
        View findRequiredView = finder.findRequiredView(source, R.id.tv_get_code, "method 'onClickGetCode'");
        findRequiredView.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View view) {
                activity.onClickGetCode();
            }
        });

        View findRequiredView2 = finder.findRequiredView(source, R.id.tv_save, "method 'onClickSave'");
        findRequiredView2.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View view) {
                activity.onClickSave();
            }
        });
    }

    @Override
    public void unbind(T activity) {
    }
}
