/*
 * Binds the four BradarixToolBar fields to views by resource id and clears them again on unbind;
 * ButterKnife.bind in the toolbar reaches this binder through its class name.
 */
package com.bradarix.tlx.view.widget.toolbar;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.ButterKnife.ViewBinder;

import com.bradarix.tlx.R;

public class BradarixToolBar$$ViewBinder<T extends BradarixToolBar>
        implements ViewBinder<T> {

    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {

        View view;

        // findRequiredView fails with the quoted field description when the id is absent, so the
        // toolbar layout must contain all four ids.
        view = finder.findRequiredView(source, R.id.ll_left, "field 'llLeft'");
        target.llLeft = finder.castView(view, R.id.ll_left, "field 'llLeft'");

        view = finder.findRequiredView(source, R.id.ll_middle, "field 'llMiddle'");
        target.llMiddle = finder.castView(view, R.id.ll_middle, "field 'llMiddle'");

        view = finder.findRequiredView(source, R.id.ll_right, "field 'llRight'");
        target.llRight = finder.castView(view, R.id.ll_right, "field 'llRight'");

        view = finder.findRequiredView(source, R.id.view_shadow_line, "field 'viewShadowLine'");
        // No cast here because the field is a plain View.
        target.viewShadowLine = view;
    }

    @Override
    public void unbind(T target) {
        target.llLeft = null;
        target.llMiddle = null;
        target.llRight = null;
        target.viewShadowLine = null;
    }
}
