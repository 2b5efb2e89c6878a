/*
 * Binds the login screen's views into an AccountLoginActivity and wires its click handlers, using
 * ButterKnife's Finder to look views up by id in the given source. bind fills six fields and gives
 * four of those views a DebouncingOnClickListener that forwards to the matching activity method.
 * unbind clears the same six fields, so they hold views only between bind and unbind.
 */
package com.bradarix.tlx.view.account;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;
import butterknife.internal.DebouncingOnClickListener;

import com.bradarix.tlx.R;

/**
 * set listeners and views for Login Activity
 */
public class AccountLoginActivity$$ViewBinder<T extends AccountLoginActivity> implements ViewBinder<T> {
    @Override
    public void bind(final Finder finder, final T activity, Object source) {
        // findRequiredView fails with the quoted description if the id is not in the layout, and
        // castView converts the found view to the field's declared type.
        activity.etAccount = finder.castView((View) finder.findRequiredView(source, R.id.et_name, "field 'etAccount'"), R.id.et_name, "field 'etAccount'");
        activity.etPassword = finder.castView((View) finder.findRequiredView(source, R.id.et_password, "field 'etPassword'"), R.id.et_password, "field 'etPassword'");
        // The local view is reused for each clickable widget: it is stored in the field and given
        // its listener before being reassigned to the next id.
        View view = (View) finder.findRequiredView(source, R.id.tv_forget, "field 'tvForget' and method 'onClickForget'");
        activity.tvForget = finder.castView(view, R.id.tv_forget, "field 'tvForget'");
        // DebouncingOnClickListener suppresses clicks arriving in quick succession, and doClick
        // only forwards to the activity method.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                activity.onClickForget();
            }
        });

        view = (View) finder.findRequiredView(source, R.id.tv_message_login, "field 'tvMessageLogin' and method 'onClickMessage'");
        activity.tvMessageLogin = finder.castView(view, R.id.tv_message_login, "field 'tvMessageLogin'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                activity.onClickMessage();
            }
        });

        view = (View) finder.findRequiredView(source, R.id.tv_weixin_login, "field 'tvWeixinLogin' and method 'onClickWeixin'");
        activity.tvWeixinLogin = finder.castView(view, R.id.tv_weixin_login, "field 'tvWeixinLogin'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                activity.onClickWeixin();
            }
        });

        view = (View) finder.findRequiredView(source, R.id.btn_login, "field 'btnLogin' and method 'onClickLogin'");
        activity.btnLogin = finder.castView(view, R.id.btn_login, "field 'btnLogin'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                activity.onClickLogin();
            }
        });

    }

    @Override
    public void unbind(T target) {
        // Only the field references are cleared; the listeners set in bind stay attached to the
        // views.
        target.etAccount = null;
        target.etPassword = null;
        target.tvForget = null;
        target.tvMessageLogin = null;
        target.tvWeixinLogin = null;
        target.btnLogin = null;
    }
}
