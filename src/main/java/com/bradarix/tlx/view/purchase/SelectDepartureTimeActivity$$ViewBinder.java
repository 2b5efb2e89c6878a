package com.bradarix.tlx.view.purchase;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.ButterKnife.ViewBinder;
import butterknife.internal.DebouncingOnClickListener;

import com.bradarix.tlx.R;

/**
 * This binds the next button to onClickNext.
 */
public class SelectDepartureTimeActivity$$ViewBinder<T extends SelectDepartureTimeActivity> implements ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T activity, Object source) {
    View view;
    // findRequiredView throws if btn_next is absent from the layout.
    view = finder.findRequiredView(source, R.id.btn_next, "method 'onClickNext'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        activity.onClickNext();
      }
    });
  }

  /**
   * Nothing to release, since only a click listener was set.
   */
  @Override public void unbind(T activity) {
  }
}
