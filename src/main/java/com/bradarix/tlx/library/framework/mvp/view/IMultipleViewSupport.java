/*
 * Declares what a screen offers beyond the toolbar contract it extends: toasts, title and toolbar
 * control, access to its loading, content and error views, builders for message and empty-state
 * views, and alert dialogs. Only signatures are given, so what clearViews removes or what
 * hideLoading changes is up to each implementation.
 */
package com.bradarix.tlx.library.framework.mvp.view;

import android.app.Activity;
import android.support.annotation.ColorRes;
import android.support.annotation.DrawableRes;
import android.support.annotation.StringRes;
import android.view.View;
import android.widget.TextView;

import com.bradarix.tlx.library.widget.dialog.AlertFragment;
import com.bradarix.tlx.library.widget.multipleview.EmptyView;
import com.bradarix.tlx.library.widget.toolbar.IToolBar;

public interface IMultipleViewSupport extends IToolBar {

    void showToast(String title);

    void showToast(@StringRes int titleRes);

    void setToolBarView(View toolBarView);

    /**
     * Re-declared from IToolBar with its signature unchanged.
     */
    @Override
    void setToolBarHidden(boolean isHidden);

    void setTitleVisible(boolean isVisible);

    View getLoadingView();

    View getContentView();

    View getErrorView();

    void clearViews();

    View createMessageView(CharSequence message);

    View createMessageView(CharSequence message, boolean isPadding);

    EmptyView createEmptyView(View.OnClickListener listener);

    EmptyView createEmptyView(@DrawableRes int iconResId, String textTitle);

    EmptyView createEmptyView(@DrawableRes int iconResId, String textTitle, String textButton, View.OnClickListener clickListener);

    TextView getTitleView();

    void hideLoading();

    /**
     * This overload takes colour resource IDs for the title, message and cancel text; the overload
     * below takes a confirm label instead.
     */
    AlertFragment showAlertDialog(final Activity activity, String title, String message, String cancelTxt, AlertFragment.OnCustomClickListener onCustomClickListener
            , @ColorRes int titleColor,@ColorRes int messageColor,@ColorRes int cancelColor);

    AlertFragment showAlertDialog(final Activity activity, String title, String message, String cancelTxt, AlertFragment.OnCustomClickListener onCustomClickListener
            , String confirmTxt);
}
