/*
 * Base for activities: onCreate wraps the subclass layout in a MultipleViewSupportImpl container
 * that carries the toolbar and the loading, empty and content states. It then binds views with
 * ButterKnife, creates the presenter and attaches swipe-back. The toolbar and view-state methods
 * are forwarded to that container, so none of them may be used before super.onCreate has run. The
 * activity joins the application's activity stack on each resume and leaves it on destroy. On
 * resume and pause, Umeng analytics gets session and page events named after the concrete class.
 */
package com.bradarix.tlx.view.base;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;

import butterknife.ButterKnife;

import com.bradarix.R;
import com.bradarix.BradarixApplication;
import com.bradarix.tlx.interfaces.BaseInterface$IPresenter;
import com.bradarix.tlx.view.widget.dialog.AlertFragment;
import com.bradarix.tlx.view.widget.dialog.AlertFragment.OnCustomClickListener;
import com.bradarix.tlx.view.widget.multipleview.EmptyView;
import com.bradarix.tlx.view.widget.swipeback.SwipeBackLayout;
import com.bradarix.tlx.view.widget.swipeback.Utils;
import com.bradarix.tlx.view.widget.swipeback.app.SwipeBackActivityBase;
import com.bradarix.tlx.view.widget.swipeback.app.SwipeBackActivityHelper;
import com.bradarix.tlx.view.widget.toolbar.BradarixToolBar.Item;
import com.umeng.analytics.MobclickAgent;

/**
 * Activity基类，实现了工具栏、多状态视图与滑动返回等通用功能。
 * <p>
 * 子类只需处理数据与Views控制。
 */
public abstract class BaseActivity<P extends BaseInterface$IPresenter>
        extends Activity
        implements
        IMultipleViewSupport, SwipeBackActivityBase {

    /**
     * Created in initView; it is null before onCreate, so every forwarding method below needs
     * onCreate to have run.
     */
    private IMultipleViewSupport multipleViewSupport;
    /**
     * Set once in initView from createPresenter; it is never null afterwards, because a null
     * return aborts creation.
     */
    private P presenter;

    /**
     * Created in initSwipeBack during onCreate; onPostCreate and getSwipeBackLayout depend on it.
     */
    private SwipeBackActivityHelper mSwipeBackHelper;

    /**
     * 植入Activity使其获得滑动返回的功能。操作人员无需额外操作。
     */
    private void initSwipeBack() {
        mSwipeBackHelper = new SwipeBackActivityHelper(this);
        // onActivityCreate is called during onCreate, and onPostCreate is forwarded later, so the
        // helper gets both lifecycle steps in order.
        mSwipeBackHelper.onActivityCreate();

        getSwipeBackLayout().setEdgeTrackingEnabled(1);
    }

    /**
     * Initialize some basic settings of Activity.
     */
    private void initView() {
        int contentLayoutId = getContentLayout();
        // A zero id means no layout was given; creation stops with IllegalArgumentException before
        // any view is built.
        if (getContentLayout() == 0) {
            throw new IllegalArgumentException("No resource found! Do you return 0 in getContentLayout()?");
        }
        // hasToolBar decides whether the container includes the toolbar; subclasses override it to
        // leave the toolbar out.
        multipleViewSupport = new MultipleViewSupportImpl(this, contentLayoutId, hasToolBar());
        // The container, not the raw subclass layout, becomes the activity's content view.
        setContentView(multipleViewSupport.getContainerView());
        // Binding needs the content view in place, so it comes after setContentView; views are
        // also bound before createPresenter runs.
        ButterKnife.bind(this);

        presenter = createPresenter();
        if (presenter == null) {
            throw new NullPointerException("Presenter is null! Do you return null in createPresenter()?");
        }

        initSwipeBack();
    }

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
     * <p>
     * public MyPresenter createPresenter(){<br/>
     *  return new MyPresenterImpl(this);<br/>
     * }
     *
     * @return a presenter bound with current Activity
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

    @Override
    public SwipeBackLayout getSwipeBackLayout() {
        return mSwipeBackHelper.getSwipeBackLayout();
    }

    /**
     * Determine whether this Activity has a tool bar.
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
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initView();

        // The default left item goes back; subclasses can set their own item after super.onCreate.
        this.setLeftItem(Item.newIconItem(R.drawable.ic_back, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        }));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ButterKnife.unbind(this);
        // Pairs with the add made on every onResume.
        BradarixApplication.instance().getActivityStack().remove(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        // Page events use the concrete class's simple name, matching onPageStart in onResume.
        MobclickAgent.onPageEnd(this.getClass().getSimpleName());
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Needs mSwipeBackHelper, which is created during onCreate.
        mSwipeBackHelper.onPostCreate();
    }

    @Override
    protected void onResume() {
        super.onResume();
        BradarixApplication.instance().getActivityStack().add(this);
        MobclickAgent.onResume(this);
        MobclickAgent.onPageStart(this.getClass().getSimpleName());
    }

    @Override
    public void scrollToFinishActivity() {
        // The activity is made translucent before the swipe layout scrolls it off and finishes it.
        Utils.convertActivityToTranslucent(this);
        getSwipeBackLayout().scrollToFinishActivity();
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
    public void setSwipeBackEnable(boolean isEnable) {
        getSwipeBackLayout().setEnableGesture(isEnable);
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

    public View setToolBarTitle(int stringResourceId) {
        // Resolves the resource to text and then takes the same path as the String overload.
        return multipleViewSupport.setToolBarTitle(getString(stringResourceId));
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
        // With no cancel text given, the fixed string 提示 is passed as cancelMsg, and subMsg,
        // button text and listener are null.
        return multipleViewSupport.showAlert(message, null, null, null, "提示");
    }

    @Override
    public AlertFragment showAlert(String message, String btnMessage, OnCustomClickListener clickListener) {
        // The overloads without cancelMsg all pass 提示; the ones without subMsg pass null for it.
        return multipleViewSupport.showAlert(message, null, btnMessage, clickListener, "提示");
    }

    @Override
    public AlertFragment showAlert(String message, String btnMessage, OnCustomClickListener clickListener, String cancelMsg) {
        return multipleViewSupport.showAlert(message, null, btnMessage, clickListener, cancelMsg);
    }

    @Override
    public AlertFragment showAlert(String message, String subMsg, String btnMessage, OnCustomClickListener clickListener) {
        return multipleViewSupport.showAlert(message, subMsg, btnMessage, clickListener, "提示");
    }

    @Override
    public AlertFragment showAlert(String message, String subMsg, String btnMessage, OnCustomClickListener clickListener, String cancelMsg) {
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
