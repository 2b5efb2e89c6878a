/*
 * Serves as the abstract base for screens that pair with a presenter and hand all page chrome to a
 * MultipleViewSupport. onCreate builds the view tree through initView. initView reads the
 * subclass's layout resource and wraps it in a MultipleViewSupport, with or without a toolbar per
 * isToolBarEnabled. It then installs that wrapper's root as the content view, and creates and
 * attaches the presenter. Every IMultipleViewSupport method forwards to that one wrapper, so none
 * of them may be called before initView has run. onDestroy detaches the presenter and drops the
 * reference before the framework teardown.
 */
package com.bradarix.tlx.library.framework.mvp.view.impl;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.ColorRes;
import android.support.annotation.DrawableRes;
import android.support.annotation.StringRes;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import com.bradarix.tlx.library.R;
import com.bradarix.tlx.library.framework.mvp.presenter.IBasePresenter;
import com.bradarix.tlx.library.framework.mvp.view.IBaseView;
import com.bradarix.tlx.library.framework.mvp.view.IMultipleViewSupport;
import com.bradarix.tlx.library.widget.dialog.AlertFragment;
import com.bradarix.tlx.library.widget.multipleview.EmptyView;
import com.bradarix.tlx.library.widget.toolbar.BradarixToolBar;

/**
 * P is the presenter type returned by createPresenter. This class meets IMultipleViewSupport only
 * by forwarding each call to multipleViewSupport.
 */
public abstract class BaseActivity<P extends IBasePresenter> extends AppCompatActivity implements IBaseView, IMultipleViewSupport {
    /**
     * Assigned in initView and set back to null in onDestroy, so getPresenter returns null before
     * onCreate and after onDestroy.
     */
    private P presenter;
    /**
     * Created once in initView; every forwarding method below dereferences it without a null
     * check.
     */
    private IMultipleViewSupport multipleViewSupport;

    protected P getPresenter() {
        return presenter;
    }

    //abstract methods
    protected abstract int getContentLayout();

    /**
     * Called once from initView, after the content view is set; returning null makes onCreate
     * throw IllegalArgumentException.
     */
    protected abstract P createPresenter();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initView must run first, because setLeftItem forwards to multipleViewSupport, which
        // initView creates.
        initView();
        // Installs a default back-arrow item that calls onBackPressed. When isToolBarEnabled
        // returns false the wrapper has no toolbar, and this call returns null and has no effect.
        // Subclasses can replace the item later by calling setLeftItem again.
        setLeftItem(BradarixToolBar.Item.newIconItem(R.drawable.icon_navi_back_dark, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        }));

    }

    /**
     * Override and return false to lay the content out from the top with no toolbar; the value is
     * read only once, inside initView.
     */
    protected boolean isToolBarEnabled() {
        return true;
    }

    @Override
    public void setToolBarView(View newToolBarView) {
        multipleViewSupport.setToolBarView(newToolBarView);
    }

    private void initView() {
        int contentViewRes = getContentLayout();
        // The layout id is fetched a second time for the zero check, so both calls to
        // getContentLayout must return the same non-zero id.
        if (getContentLayout() == 0) {
            throw new IllegalArgumentException("No resource found! Do you return 0 in getContentLayout()?");
        }

        // Builds the root RelativeLayout holding the inflated layout and, when enabled, the
        // toolbar placed above it.
        multipleViewSupport = new MultipleViewSupport(this, contentViewRes, isToolBarEnabled());
        setContentView(multipleViewSupport.getContentView());

        // The presenter is created after setContentView, so the view tree is already installed
        // when attachView hands this activity to it.
        presenter = createPresenter();
        if (presenter == null) {
            throw new IllegalArgumentException("Presenter is null! Do you return null in createPresenter()?");
        }

        presenter.attachView(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Detaches before super.onDestroy so the presenter lets go of this activity; later
        // getPresenter calls return null.
        presenter.detachView();
        presenter = null;
        super.onDestroy();
    }

    @Override
    public View getContentView() {
        return multipleViewSupport.getContentView();
    }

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

    /**
     * Resolves the string resource and shows it as the toolbar title through createMessageView, so
     * the title's alpha is not fixed and follows setToolBarAlpha.
     */
    public View setTitleRes(@StringRes int title) {
        return multipleViewSupport.createMessageView(getString(title));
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
    public View getLoadingView() {
        return multipleViewSupport.getLoadingView();
    }

    @Override
    public TextView getTitleView() {
        return multipleViewSupport.getTitleView();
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
        // The three shortcuts here all go through showAlertWithTitle with the fixed title "提示".
        // Null button texts and a null listener are passed on unchanged to
        // AlertFragment.newInstance.
        return showAlertWithTitle(message, null, null, null, "提示");
    }

    public AlertFragment showConfirmAlert(String message, String confirmBtnText, AlertFragment.OnCustomClickListener onConfirmClickListener) {
        // Only the positive button text and its listener are given; the negative button text is
        // null.
        return showAlertWithTitle(message, null, confirmBtnText, onConfirmClickListener, "提示");
    }

    public AlertFragment showTwoButtonAlert(String message, String negativeBtnText, String positiveButtonText, AlertFragment.OnCustomClickListener onCustomClickListener) {
        return showAlertWithTitle(message, negativeBtnText, positiveButtonText, onCustomClickListener, "提示");
    }

    public AlertFragment showAlertWithTitle(String message, String negativeBtnText, String positiveButtonText, AlertFragment.OnCustomClickListener onCustomClickListener, String title) {
        // Passes this activity as host. The dialog is attached only if the activity is not
        // finishing and the app is not in the background, but the AlertFragment is returned either
        // way.
        return showAlertDialog(this, message, negativeBtnText, positiveButtonText, onCustomClickListener, title);
    }

    public AlertFragment showColoredAlert(String message, String negativeBtnText, String positiveButtonText, AlertFragment.OnCustomClickListener onCustomClickListener, @ColorRes int negativeBtnTextColor, @ColorRes int positiveBtnTextColor, @ColorRes int titleTextColor) {
        // Uses the colour overload, which takes three colour resources in place of a title string.
        return showAlertDialog(this, message, negativeBtnText, positiveButtonText, onCustomClickListener, negativeBtnTextColor, positiveBtnTextColor, titleTextColor);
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
