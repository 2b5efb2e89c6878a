/*
 * Wires the exchange button in CouponActivity's layout to its onClickExchange method through
 * ButterKnife; findRequiredView fails fast if the view is missing, and the debouncing listener
 * drops rapid repeat taps.
 */
package com.bradarix.tlx.view.profile;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.bradarix.tlx.R;

public class CouponActivity$$ViewBinder<T extends CouponActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        ((View) finder.findRequiredView(source, R.id.btn_exchange, "method 'onClickExchange'")).setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickExchange();
            }
        });
    }

    /**
     * Nothing to release, since bind keeps no view references on the target.
     */
    @Override
    public void unbind(T t) {
    }
}
