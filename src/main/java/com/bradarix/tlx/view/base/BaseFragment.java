/*
 * Base for fragments, using the same kind of container as BaseActivity but built in onCreateView
 * from the host activity. The subclass layout is wrapped in a MultipleViewSupportImpl with an
 * optional toolbar, and views are bound to that container with ButterKnife. The presenter is
 * created later, in onViewCreated, so getPresenter returns null until the view exists. Toolbar and
 * view-state calls are forwarded to the container and need onCreateView to have run.
 */
package com.bradarix.tlx.view.base;

import android.app.Dialog;
import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import com.bradarix.tlx.presenter.BasePresenter;
import com.bradarix.tlx.view.widget.dialog.AlertFragment;
import com.bradarix.tlx.view.widget.dialog.AlertFragment.OnCustomClickListener;
import com.bradarix.tlx.view.widget.multipleview.EmptyView;
import com.bradarix.tlx.view.widget.toolbar.BradarixToolBar.Item;
import com.umeng.analytics.MobclickAgent;

/**
 * Fragment基类，实现了工具栏与多状态视图等通用功能。
 * <p/>
 * 子类只需处理数据与Views控制。
 */
public abstract class BaseFragment<P extends BasePresenter> extends Fragment implements IMultipleViewSupport {

    /**
     * Null until onViewCreated; a null createPresenter result throws there.
     */
    private P presenter;

    /**
     * Rebuilt on each onCreateView, so it follows the fragment's current view.
     */
    private IMultipleViewSupport multipleViewSupport;

    @Override
    public View addLeftItem(Item info) {
        return multipleViewSupport.addLeftItem(info);
    }

    @Override
    public View addRightItem(Item info) {
        return multipleViewSupport.addRightItem(info);
    }

    /**
     * Instantiate presenter and return an instance.<br/>
     * Example:<br/>
     * <p/>
     * public MyPresenter createPresenter(){<br/>
     * return new MyPresenterImpl(this);<br/>
     * }
     *
     * @return a presenter bound with current Fragment
     */
    protected abstract P createPresenter();

    @Override
    public View getContainerView() {
        return multipleViewSupport.getContainerView();
    }

    protected abstract int getContentLayout();

    public P getPresenter() {
        return presenter;
    }

    /**
     * Determine whether this Fragment has a tool bar.
     *
     * @return true if has, false otherwise
     */
    protected boolean hasToolBar() {
        return true;
    }

    @Override
    public void hideLoadingDialog() {
        multipleViewSupport.hideLoadingDialog();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The superclass's returned view is not used; the container built below is returned
        // instead.
        super.onCreateView(inflater, container, savedInstanceState);

        int layoutId = getContentLayout();
        if (layoutId == 0) {
            throw new IllegalArgumentException("No resource found! Do you return 0 in getContentLayout()?");
        }
        multipleViewSupport = new MultipleViewSupportImpl(getActivity(), layoutId, hasToolBar());

        View containerView = multipleViewSupport.getContainerView();
        // Bound to the container view, because the fragment is not itself a view; unbound in
        // onDestroyView.
        ButterKnife.bind(this, containerView);
        return containerView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding together with the view lets a later onCreateView bind fresh views.
        ButterKnife.unbind(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Only page events are sent here; unlike BaseActivity, no session calls are made.
        MobclickAgent.onPageEnd(this.getClass().getSimpleName());
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(this.getClass().getSimpleName());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs once per view creation, after the container and its bindings exist, so a recreated
        // view gets a new presenter.
        presenter = createPresenter();
        if (presenter == null) {
            throw new NullPointerException("Presenter is null! Do you return null in createPresenter()?");
        }
    }

    @Override
    public void setFullScreen(boolean isFullScreen) {
        multipleViewSupport.setFullScreen(isFullScreen);
    }

    @Override
    public View setLeftItem(Item info) {
        return multipleViewSupport.setLeftItem(info);
    }

    @Override
    public View setRightItem(Item info) {
        return multipleViewSupport.setRightItem(info);
    }

    @Override
    public void setShadowLineHidden(boolean isHidden) {
        multipleViewSupport.setShadowLineHidden(isHidden);
    }

    @Override
    public View setTitleItem(Item info) {
        return multipleViewSupport.setTitleItem(info);
    }

    @Override
    public void setToolBarAlpha(int alpha) {
        multipleViewSupport.setToolBarAlpha(alpha);
    }

    @Override
    public void setToolBarHidden(boolean isHidden) {
        multipleViewSupport.setToolBarHidden(isHidden);
    }

    @Override
    public void setToolBarItemEnable(int id, boolean isEnable) {
        multipleViewSupport.setToolBarItemEnable(id, isEnable);
    }

    @Override
    public void setToolBarItemHidden(int id, boolean isHidden) {
        multipleViewSupport.setToolBarItemHidden(id, isHidden);
    }

    @Override
    public View setToolBarTitle(String string) {
        return multipleViewSupport.setToolBarTitle(string);
    }

    @Override
    public void setToolBarTransparent(boolean isTransparent) {
        multipleViewSupport.setToolBarTransparent(isTransparent);
    }

    @Override
    public AlertFragment showAlert(String message) {
        // Resolves to the four-argument overload (message, button text, listener, cancel text),
        // with no button or listener and 提示 as the cancel text.
        return multipleViewSupport.showAlert(message, null, null, "提示");
    }

    @Override
    public AlertFragment showAlert(String message, String btnMessage, AlertFragment.OnCustomClickListener clickListener) {
        // Like BaseActivity, the other overloads fill a missing subMsg with null and a missing
        // cancel text with 提示.
        return multipleViewSupport.showAlert(message, null, btnMessage, clickListener, "提示");
    }

    @Override
    public AlertFragment showAlert(String message, String btnMessage, AlertFragment.OnCustomClickListener clickListener, String cancelMsg) {
        return multipleViewSupport.showAlert(message, null, btnMessage, clickListener, cancelMsg);
    }

    @Override
    public AlertFragment showAlert(String message, String subMsg, String btnMessage, AlertFragment.OnCustomClickListener clickListener) {
        return multipleViewSupport.showAlert(message, subMsg, btnMessage, clickListener, "提示");
    }

    @Override
    public AlertFragment showAlert(String message, String subMsg, String btnMessage, AlertFragment.OnCustomClickListener clickListener, String cancelMsg) {
        return multipleViewSupport.showAlert(message, subMsg, btnMessage, clickListener, cancelMsg);
    }

    @Override
    public void showContentView() {
        multipleViewSupport.showContentView();
    }

    @Override
    public EmptyView showEmptyView() {
        return multipleViewSupport.showEmptyView();
    }

    @Override
    public EmptyView showEmptyView(int imgRes, String message) {
        return multipleViewSupport.showEmptyView(imgRes, message);
    }

    @Override
    public EmptyView showEmptyView(int imgRes, String message, String btnMessage, View.OnClickListener onClickListener) {
        return multipleViewSupport.showEmptyView(imgRes, message, btnMessage, onClickListener);
    }

    @Override
    public EmptyView showEmptyView(View.OnClickListener onClickListener) {
        return multipleViewSupport.showEmptyView(onClickListener);
    }

    @Override
    public EmptyView showEmptyView(String message) {
        return multipleViewSupport.showEmptyView(message);
    }

    @Override
    public Dialog showLoadingDialog() {
        return multipleViewSupport.showLoadingDialog();
    }

    @Override
    public void showLoadingView() {
        multipleViewSupport.showLoadingView();
    }

    @Override
    public void showMessageTip(int messageId) {
        multipleViewSupport.showMessageTip(messageId);
    }

    @Override
    public void showMessageTip(String msg) {
        multipleViewSupport.showMessageTip(msg);
    }
}
