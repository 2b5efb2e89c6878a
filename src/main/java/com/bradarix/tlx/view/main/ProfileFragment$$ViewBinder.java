/*
 * Hooks seven click handlers of a ProfileFragment onto views that ButterKnife finds in the source
 * by resource id. ButterKnife calls bind with a finder and the source. Each view found gets a
 * DebouncingOnClickListener whose doClick forwards to the matching no-argument method on the
 * target. unbind leaves the listeners in place.
 */
package com.bradarix.tlx.view.main;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

// Found by ButterKnife through its class name
public class ProfileFragment$$ViewBinder<T extends ProfileFragment> implements ButterKnife.ViewBinder<T> {
    /**
     * findRequiredView fails at bind time if a view is missing, and the description string names
     * the method in that error, so a missing id shows up before any click.
     */
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        ((View) finder
                .findRequiredView(source, 2131493101, "method 'onClickModifyInfo'"))
                .setOnClickListener(new DebouncingOnClickListener() {
            // DebouncingOnClickListener drops further clicks until its reset is posted to the main
            // thread, so a quick double tap calls the handler once.
            @Override
            public void doClick(View view) {
                target.onClickModifyInfo();
            }
        });
        ((View) finder.findRequiredView(source, 2131493102, "method 'onClickRoutineCustomer'"))
                .setOnClickListener(new DebouncingOnClickListener() {
                    @Override
                    public void doClick(View view) {
                        target.onClickRoutineCustomer();
                    }
                });
        ((View) finder.findRequiredView(source, 2131493103, "method 'onClickInvite'"))
                .setOnClickListener(new DebouncingOnClickListener() {
                    @Override
                    public void doClick(View view) {
                        target.onClickInvite();
                    }
                });
        ((View) finder
                .findRequiredView(source, 2131493104, "method 'onClickCoupon'"))
                .setOnClickListener(new DebouncingOnClickListener() {
                    @Override
                    public void doClick(View view) {
                        target.onClickCoupon();
                    }
                });
        ((View) finder
                .findRequiredView(source, 2131493105, "method 'onClickService'"))
                .setOnClickListener(new DebouncingOnClickListener() {
                    @Override
                    public void doClick(View view) {
                        target.onClickService();
                    }
                });
        ((View) finder
                .findRequiredView(source, 2131493106, "method 'onClickSetting'"))
                .setOnClickListener(new DebouncingOnClickListener() {
                    @Override
                    public void doClick(View view) {
                        target.onClickSetting();
                    }
                });
        ((View) finder
                .findRequiredView(source, 2131493096, "method 'onClickLogin'"))
                .setOnClickListener(new DebouncingOnClickListener() {
                    @Override
                    public void doClick(View view) {
                        target.onClickLogin();
                    }
                });
    }

    /**
     * bind stores no references on the target, so unbinding has nothing to clear.
     */
    @Override
    public void unbind(T target) {
    }
}
