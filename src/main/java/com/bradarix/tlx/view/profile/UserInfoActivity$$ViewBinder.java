/*
 * ButterKnife binder that wires three UserInfoActivity views, looked up by id, to their click
 * handlers. findRequiredView fails when a view is missing, and the description string names the
 * method in that error. DebouncingOnClickListener drops a repeat click that comes right after
 * another one.
 */
package com.bradarix.tlx.view.profile;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;
import butterknife.internal.DebouncingOnClickListener;

import com.bradarix.tlx.R;

public class UserInfoActivity$$ViewBinder<T extends UserInfoActivity> implements ViewBinder<T> {

    @Override
    public void bind(Finder finder, final T target, Object source) {
        ((View) finder.findRequiredView(source, R.id.csiModifyPwd, "method 'onClickModifyPwd'")).setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClickModifyPwd();
            }
        });
        ((View) finder.findRequiredView(source, R.id.csiBindWechat, "method 'onClickBindWechat'")).setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClickBindWechat();
            }
        });
        ((View) finder.findRequiredView(source, R.id.tvSaveSettings, "method 'onClickSave'")).setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClickSave();
            }
        });
    }

    /**
     * Nothing is released because bind stores no view references in the target.
     */
    @Override
    public void unbind(T target) {
    }

}
