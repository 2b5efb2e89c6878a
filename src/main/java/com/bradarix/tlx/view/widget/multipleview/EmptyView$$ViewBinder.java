/*
 * Binds the five view fields of an EmptyView to children found by id in the given source, and
 * clears them again on unbind.
 */
package com.bradarix.tlx.view.widget.multipleview;

import android.view.View;

import butterknife.ButterKnife;

import com.bradarix.tlx.R;

public class EmptyView$$ViewBinder<T extends EmptyView> implements ButterKnife.ViewBinder<T> {
  @java.lang.Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // findRequiredView fails with an error naming the field when the id is absent; castView then
    // casts the found view to the field's declared type.
    target.ivIcon = finder.castView((View) finder.findRequiredView(source, R.id.item_image_icon, "field 'ivIcon'"), R.id.item_image_icon, "field 'ivIcon'");
    target.tvMessage = finder.castView((View) finder.findRequiredView(source, R.id.item_text_message, "field 'tvMessage'"), R.id.item_text_message, "field 'tvMessage'");
    target.tvActionMessage = finder.castView((View) finder.findRequiredView(source, R.id.item_text_action_message, "field 'tvActionMessage'"), R.id.item_text_action_message, "field 'tvActionMessage'");
    target.btnNext = finder.castView((View) finder.findRequiredView(source, R.id.item_button_next, "field 'btnNext'"), R.id.item_button_next, "field 'btnNext'");
    // background is declared as a plain View, so it needs no cast.
    target.background = finder.findRequiredView(source, R.id.item_layout_background, "field 'background'");
  }

  @java.lang.Override
  public void unbind(T target) {
    // Setting the fields to null drops the target's references to the views.
    target.ivIcon = null;
    target.tvMessage = null;
    target.tvActionMessage = null;
    target.btnNext = null;
    target.background = null;
  }
}
