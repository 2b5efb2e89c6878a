/*
 * Connects the four views of CommonEditSettingItem to its @Bind fields after its layout is
 * inflated, and sets them back to null in unbind. Title, edit text and left icon are required
 * lookups, so a layout missing one of them fails at bind time. The blank view is optional and may
 * stay null.
 */
package com.bradarix.tlx.view.widget;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.ButterKnife.ViewBinder;

import com.bradarix.tlx.R;

public class CommonEditSettingItem$$ViewBinder<T extends CommonEditSettingItem> implements ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tv_title, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.editText, "field 'etInput'");
    target.etInput = finder.castView(view, R.id.editText, "field 'etInput'");
    view = finder.findRequiredView(source, R.id.left_icon, "field 'iconLeft'");
    target.iconLeft = finder.castView(view, R.id.left_icon, "field 'iconLeft'");
    // Optional lookup, so layouts without a blank view leave the field null; this is why the
    // widget null-checks it.
    view = finder.findOptionalView(source, R.id.blank, null);
    target.blank = view;
  }

  @Override public void unbind(T target) {
    target.tvTitle = null;
    target.etInput = null;
    target.iconLeft = null;
    target.blank = null;
  }
}
