/*
 * Gives presenter-backed fragments the same page chrome as the activity base. It builds a
 * MultipleViewSupport in onCreateView and forwards every IMultipleViewSupport method to it.
 * onCreateView checks the subclass layout id, wraps the inflated layout in a root RelativeLayout
 * with an optional toolbar and returns that root. onViewCreated then creates the presenter and
 * attaches this fragment. The forwarding methods need onCreateView to have run; the other
 * lifecycle overrides only call through to the superclass.
 */
package com.bradarix.tlx.library.framework.mvp.view.impl;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.ColorRes;
import android.support.annotation.DrawableRes;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bradarix.tlx.library.framework.mvp.presenter.IBasePresenter;
import com.bradarix.tlx.library.framework.mvp.view.IBaseView;
import com.bradarix.tlx.library.framework.mvp.view.IMultipleViewSupport;
import com.bradarix.tlx.library.widget.dialog.AlertFragment;
import com.bradarix.tlx.library.widget.multipleview.EmptyView;
import com.bradarix.tlx.library.widget.toolbar.BradarixToolBar;

public abstract class BaseFragment<P extends IBasePresenter> extends Fragment implements IBaseView, IMultipleViewSupport {
    /**
     * Assigned in onViewCreated and used there to attach this fragment as the presenter's view.
     */
    private P presenter;
    /**
     * Rebuilt on every onCreateView, so a fragment whose view is recreated gets a fresh root and
     * toolbar. Forwarding methods dereference it without a null check.
     */
    private IMultipleViewSupport multipleViewSupport;

    /**
     * Must return a non-zero layout id; onCreateView throws IllegalArgumentException on 0.
     */
    protected abstract int getContentLayout();

    /**
     * Called from onViewCreated each time the view is created. Returning null throws
     * NullPointerException here, where the activity base throws IllegalArgumentException.
     */
    protected abstract P createPresenter();

    /**
     * Read once per onCreateView; returning false builds no toolbar, so toolbar-item calls then
     * return null or do nothing.
     */
    protected boolean isToolBarEnabled() {
        return true;
    }

    @Override
    public void setToolBarView(View newToolBarView) {
        multipleViewSupport.setToolBarView(newToolBarView);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The superclass result is ignored; the view returned is the wrapper's root layout.
        super.onCreateView(inflater, container, savedInstanceState);
        int contentViewRes = getContentLayout();
        if (contentViewRes == 0) {
            throw new IllegalArgumentException("No resource found! Do you return 0 in getContentLayout()?");
        }

        // getActivity() is the inflation context, so the fragment must be attached to an activity
        // when its view is created.
        multipleViewSupport = new MultipleViewSupport(getActivity(), contentViewRes, isToolBarEnabled());

        return multipleViewSupport.getContentView();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Created after onCreateView has returned the root, so the view is in place when
        // attachView receives this fragment.
        presenter = createPresenter();
        if (presenter == null) {
            throw new NullPointerException("Presenter is null! Do you return null in createPresenter()?");
        }
        presenter.attachView(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public View getContentView() {
        return multipleViewSupport.getContentView();
    }

    /**
     * The toolbar-item calls in this group return null when the wrapper was built without a
     * toolbar.
     */
    @Override
    public View setLeftItem(BradarixToolBar.Item item) {
        return multipleViewSupport.setLeftItem(item);
    }

    @Override
    public View addLeftItem(BradarixToolBar.Item item) {
        return multipleViewSupport.addLeftItem(item);
    }

    @Override
    public View setRightItem(BradarixToolBar.Item item) {
        return multipleViewSupport.setRightItem(item);
    }

    @Override
    public View addRightItem(BradarixToolBar.Item item) {
        return multipleViewSupport.addRightItem(item);
    }

    @Override
    public View setTitleItem(BradarixToolBar.Item item) {
        return multipleViewSupport.setTitleItem(item);
    }

    @Override
    public void setShadowLineHidden(boolean shadowHidden) {
        multipleViewSupport.setShadowLineHidden(shadowHidden);
    }

    @Override
    public View getLoadingView() {
        return multipleViewSupport.getLoadingView();
    }

    @Override
    public TextView getTitleView() {
        return multipleViewSupport.getTitleView();
    }

    @Override
    public View createMessageView(CharSequence text) {
        return multipleViewSupport.createMessageView(text);
    }

    @Override
    public View createMessageView(CharSequence text, boolean isAlphaFixed) {
        return multipleViewSupport.createMessageView(text, isAlphaFixed);
    }

    @Override
    public void setTitleVisible(boolean visible) {
        multipleViewSupport.setTitleVisible(visible);
    }

    @Override
    public void setToolBarTransparent(boolean isTransparent) {
        multipleViewSupport.setToolBarTransparent(isTransparent);
    }

    @Override
    public void setToolBarAlpha(int alpha) {
        multipleViewSupport.setToolBarAlpha(alpha);
    }

    @Override
    public void setToolBarItemEnable(int id, boolean enable) {
        multipleViewSupport.setToolBarItemEnable(id, enable);
    }

    @Override
    public void setToolBarItemHidden(int id, boolean enable) {
        multipleViewSupport.setToolBarItemHidden(id, enable);
    }

    @Override
    public void setToolBarHidden(boolean hidden) {
        multipleViewSupport.setToolBarHidden(hidden);
    }

    @Override
    public void setToolbarItemsBackground(@DrawableRes int resId) {
        multipleViewSupport.setToolbarItemsBackground(resId);
    }

    @Override
    public View getErrorView() {
        return multipleViewSupport.getErrorView();
    }

    @Override
    public void clearViews() {
        multipleViewSupport.clearViews();
    }

    @Override
    public EmptyView createEmptyView(View.OnClickListener onRetryListener) {
        return multipleViewSupport.createEmptyView(onRetryListener);
    }

    @Override
    public EmptyView createEmptyView(@DrawableRes int iconRes, String msg) {
        return multipleViewSupport.createEmptyView(iconRes, msg);
    }

    @Override
    public EmptyView createEmptyView(@DrawableRes int icon, String message, String nextText, View.OnClickListener onNextClicked) {
        return multipleViewSupport.createEmptyView(icon, message, nextText, onNextClicked);
    }

    @Override
    public void hideLoading() {
        multipleViewSupport.hideLoading();
    }

    @Override
    public void showToast(String message) {
        multipleViewSupport.showToast(message);
    }

    @Override
    public void showToast(@StringRes int messageRes) {
        multipleViewSupport.showToast(messageRes);
    }

    public AlertFragment showAlert(String message) {
        // Uses the fixed title "提示" with no button texts and no listener.
        return showAlertWithTitle(message, null, null, null, "提示");
    }

    public AlertFragment showAlertWithTitle(String message, String negativeBtnText, String positiveButtonText, AlertFragment.OnCustomClickListener onCustomClickListener, String title) {
        // Uses the host activity as context; if getActivity() returns null, the dialog is built
        // and returned but not attached.
        return showAlertDialog(getActivity(), message, negativeBtnText, positiveButtonText, onCustomClickListener, title);
    }

    @Override
    public AlertFragment showAlertDialog(Activity context, String message, String negativeBtnText, String positiveButtonText, AlertFragment.OnCustomClickListener onCustomClickListener, String title) {
        return multipleViewSupport.showAlertDialog(context, message, negativeBtnText, positiveButtonText, onCustomClickListener, title);
    }

    @Override
    public AlertFragment showAlertDialog(Activity context, String message, String negativeBtnText, String positiveButtonText, AlertFragment.OnCustomClickListener onCustomClickListener, @ColorRes int negativeBtnTextColor, @ColorRes int positiveBtnTextColor, @ColorRes int titleTextColor) {
        return multipleViewSupport.showAlertDialog(context, message, negativeBtnText, positiveButtonText, onCustomClickListener, negativeBtnTextColor, positiveBtnTextColor, titleTextColor);
    }
}
