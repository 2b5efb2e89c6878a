/*
 * Builds a full-size RelativeLayout that stacks a content view and an optional toolbar pinned to
 * the top. An empty view and a loading view are created on first use and cover the same area below
 * the toolbar. The show methods switch between content, empty and loading by toggling visibility
 * and hiding the other layers. Toolbar calls are forwarded to the toolbar and do nothing or return
 * null when it was not created. Alerts, one reusable loading dialog and toasts are shown
 * alongside.
 */
package com.bradarix.tlx.view.base;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bradarix.BradarixApplication;
import com.bradarix.tlx.R;
import com.bradarix.tlx.tools.util.ToastUtil;
import com.bradarix.tlx.view.widget.dialog.AlertFragment;
import com.bradarix.tlx.view.widget.multipleview.EmptyView;
import com.bradarix.tlx.view.widget.multipleview.LoadingView;
import com.bradarix.tlx.view.widget.toolbar.IToolBar;
import com.bradarix.tlx.view.widget.toolbar.BradarixToolBar;
import com.bradarix.tlx.view.widget.toolbar.BradarixToolBar.Item;

public class MultipleViewSupportImpl implements IMultipleViewSupport {

    /**
     * Last alert created by the five-argument showAlert.
     */
    private AlertFragment alert;
    private EmptyView emptyView;
    /**
     * Fixed at construction; decides whether the toolbar exists and whether content and empty
     * views sit below it or at the top.
     */
    private boolean hasToolBar;
    private Context context;
    private RelativeLayout containerLayout;
    private Dialog loadingDialog;
    private LoadingView loadingView;
    private View contentView;
    private IToolBar toolBar;
    /**
     * Set by setTitleItem; once non-null, setToolBarTitle does nothing and returns null.
     */
    private View titleCustomView;
    /**
     * Text title built lazily by setToolBarTitle and reused for later titles.
     */
    private TextView titleView;

    public MultipleViewSupportImpl(Context context, int contentLayoutID) {
        this(context, contentLayoutID, true);
    }

    public MultipleViewSupportImpl(Context context, int contentLayoutID, boolean hasToolBar) {
        // Inflated with a null parent, so the root element's XML layout parameters are dropped;
        // addContentView supplies its own.
        this(context, LayoutInflater.from(context).inflate(contentLayoutID, null), hasToolBar);
    }

    public MultipleViewSupportImpl(Context context, View contentView) {
        this(context, contentView, true);
    }

    public MultipleViewSupportImpl(Context context, View contentView, boolean hasToolBar) {
        this.hasToolBar = hasToolBar;
        this.context = context;
        this.containerLayout = new RelativeLayout(this.context);
        this.containerLayout.setLayoutParams(new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        // Content is added before the toolbar even though it is laid out below it: RelativeLayout
        // resolves the BELOW rule by ID, and the later-added toolbar draws on top, which matters
        // when setFullScreen moves content under it.
        this.contentView = this.addContentView(contentView);
        if (hasToolBar) {
            this.toolBar = this.addToolbar();
        }

    }

    private View addContentView(View contentView) {
        // A null content view adds nothing and is returned as null.
        if (contentView != null) {
            // Overwrites any ID the view had, giving it R.id.content.
            contentView.setId(R.id.content);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            params.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
            params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
            params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
            if (this.hasToolBar) {
                params.addRule(RelativeLayout.BELOW, R.id.toolbar);
            } else {
                params.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
            }
            this.containerLayout.addView(contentView, params);
        }
        return contentView;
    }

    private EmptyView addEmptyView() {
        // Added after the content view, so it draws over it while visible.
        EmptyView emptyView = new EmptyView(context);
        emptyView.setId(R.id.empty_view);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        params.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
        if (this.hasToolBar) {
            params.addRule(RelativeLayout.BELOW, R.id.toolbar);
        } else {
            params.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
        }
        this.containerLayout.addView(emptyView, params);
        return emptyView;
    }

    private LoadingView addLoadingView() {
        LoadingView loadingView = new LoadingView(this.context);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        params.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
        // Checks the toolbar itself rather than hasToolBar; both agree because the toolbar is
        // created exactly when hasToolBar is true.
        if (this.toolBar != null) {
            params.addRule(RelativeLayout.BELOW, R.id.toolbar);
        } else {
            params.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
        }
        this.containerLayout.addView(loadingView, params);
        return loadingView;
    }

    private BradarixToolBar addToolbar() {
        BradarixToolBar toolBar = new BradarixToolBar(this.context);
        toolBar.setId(R.id.toolbar);
        toolBar.setBackgroundColor(context.getResources().getColor(R.color.bgTheme));
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
        params.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        // WRAP_CONTENT height, so views placed BELOW R.id.toolbar start where the toolbar's
        // measured height ends.
        this.containerLayout.addView(toolBar, params);
        return toolBar;
    }

    @Override
    public View addLeftItem(Item item) {
        // Without a toolbar, item calls like this one return null instead of failing.
        return this.toolBar == null ? null : this.toolBar.addLeftItem(item);
    }

    @Override
    public View addRightItem(Item item) {
        return this.toolBar == null ? null : this.toolBar.addRightItem(item);
    }

    @Override
    public View getContainerView() {
        return this.containerLayout;
    }

    @Override
    public void hideLoadingDialog() {
        // Does nothing before the first showLoadingDialog call.
        if (this.loadingDialog != null) {
            this.loadingDialog.dismiss();
        }

    }

    @Override
    public void setFullScreen(boolean isFullScreen) {
        // Builds fresh parameters rather than editing the old ones, so no earlier ALIGN_PARENT_TOP
        // or BELOW rule survives the switch.
        RelativeLayout.LayoutParams contentLayoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        contentLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
        contentLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        contentLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
        // Full screen stretches content from the top under the toolbar and sets the toolbar's
        // alpha to 0; otherwise content goes below it at alpha 255. Without a toolbar content
        // always starts at the top.
        if (isFullScreen || this.toolBar == null) {
            contentLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
        } else {
            contentLayoutParams.addRule(RelativeLayout.BELOW, R.id.toolbar);
        }
        this.contentView.setLayoutParams(contentLayoutParams);
        this.setToolBarAlpha(isFullScreen ? 0 : 255);
    }

    @Override
    public View setLeftItem(Item item) {
        return this.toolBar == null ? null : this.toolBar.setLeftItem(item);
    }

    @Override
    public View setRightItem(Item item) {
        return this.toolBar == null ? null : this.toolBar.setRightItem(item);
    }

    @Override
    public void setShadowLineHidden(boolean hidden) {
        if (this.toolBar != null) {
            this.toolBar.setShadowLineHidden(hidden);
        }
    }

    @Override
    public View setTitleItem(Item item) {
        if (this.toolBar == null) {
            return null;
        } else {
            // Remembering the custom view turns off later text titles from setToolBarTitle.
            this.titleCustomView = this.toolBar.setTitleItem(item);
            return titleCustomView;
        }
    }

    @Override
    public void setToolBarAlpha(int alpha) {
        if (this.toolBar != null) {
            this.toolBar.setToolBarAlpha(alpha);
        }
    }

    @Override
    public void setToolBarHidden(boolean hidden) {
        if (this.toolBar != null) {
            this.toolBar.setToolBarHidden(hidden);
        }
    }

    @Override
    public void setToolBarItemEnable(int itemIndex, boolean enable) {
        if (this.toolBar != null) {
            this.toolBar.setToolBarItemEnable(itemIndex, enable);
        }
    }

    @Override
    public void setToolBarItemHidden(int itemIndex, boolean hidden) {
        if (this.toolBar != null) {
            this.toolBar.setToolBarItemHidden(itemIndex, hidden);
        }
    }

    @Override
    public View setToolBarTitle(String title) {
        //未设置自定义标题视图时,使用默认的文字标题视图
        if (this.titleCustomView == null) {
            if (this.titleView == null) {
                // Inflated once with a null parent and reused, so later titles only change its
                // text.
                this.titleView = (TextView) LayoutInflater.from(context).inflate(R.layout.right_item_txt, null);
            }
            this.titleView.setText(title);
            // The toolbar is called directly so titleCustomView stays null, and later calls update
            // the text again.
            return this.toolBar == null ? null : this.toolBar.setTitleItem(Item.newCustomItem(this.titleView));
        }
        return null;
    }

    @Override
    public void setToolBarTransparent(boolean transparent) {
        if (this.toolBar != null) {
            // A transparent toolbar shows its shadow line and an opaque one hides it.
            this.toolBar.setShadowLineHidden(!transparent);
            this.toolBar.setToolBarTransparent(transparent);
        }
    }

    @Override
    public AlertFragment showAlert(String message) {
        return null;
    }

    @Override
    public AlertFragment showAlert(String title, String message, AlertFragment.OnCustomClickListener listener) {
        return null;
    }

    @Override
    public AlertFragment showAlert(String title, String message, AlertFragment.OnCustomClickListener listener, String midString) {
        return null;
    }

    @Override
    public AlertFragment showAlert(String title, String message, String posiString, AlertFragment.OnCustomClickListener listener) {
        return null;
    }

    @Override
    public AlertFragment showAlert(String title, String message, String posiString, AlertFragment.OnCustomClickListener listener, String midString) {
        // Built on every call and stored in alert, replacing the previous reference.
        this.alert = AlertFragment.newInstance(title, message, posiString, listener, midString);
        // While the app is in the background the fragment is not shown but is still returned;
        // otherwise it is shown on the current activity's fragment manager under the tag alert.
        if (!BradarixApplication.isBackground()) {
            this.alert.show(BradarixApplication.instance().getActivityStack().currentActivity().getFragmentManager(), "alert");
        }
        return this.alert;
    }

    @Override
    public void showContentView() {
        // Only layers already created are hidden.
        if (this.loadingView != null) {
            this.loadingView.setVisibility(View.GONE);
        }

        if (this.emptyView != null) {
            this.emptyView.setVisibility(View.GONE);
        }

        this.contentView.setVisibility(View.VISIBLE);
    }

    @Override
    public EmptyView showEmptyView() {
        // Created on first use and reused; later calls only toggle visibility.
        if (this.emptyView == null) {
            this.emptyView = this.addEmptyView();
        }
        if (this.loadingView != null) {
            this.loadingView.setVisibility(View.GONE);
        }
        this.emptyView.setVisibility(View.VISIBLE);
        this.contentView.setVisibility(View.GONE);
        // Every call resets icon and message to the defaults, which the overloads then overwrite.
        // Retry and next-button visibility are not reset, so after the four-argument overload
        // hides the retry control, a plain showEmptyView() still shows it hidden.
        this.emptyView.setMessage("网络不给力哦~").setIcon(R.drawable.ic_empty);
        return this.emptyView;
    }

    @Override
    public EmptyView showEmptyView(int iconID, String infoStr) {
        EmptyView emptyView = this.showEmptyView();
        emptyView.setIcon(iconID);
        emptyView.setMessage(infoStr);
        // Shows the retry control and hides the next button; showEmptyView(String) lands here with
        // the default icon.
        emptyView.findViewById(R.id.retry_network).setVisibility(View.VISIBLE);
        emptyView.getNextButton().setVisibility(View.GONE);
        return emptyView;
    }

    @Override
    public EmptyView showEmptyView(int iconID, String infoStr, String buttonStr, View.OnClickListener listener) {
        EmptyView emptyView = this.showEmptyView();
        emptyView.setMessage(infoStr);
        emptyView.setIcon(iconID);
        // Hides retry and hands the label and listener to the next button instead.
        emptyView.findViewById(R.id.retry_network).setVisibility(View.GONE);
        emptyView.setNextButton(buttonStr, listener);
        return emptyView;
    }

    @Override
    public EmptyView showEmptyView(View.OnClickListener listener) {
        EmptyView emptyView = this.showEmptyView();
        // Icon and message stay at the defaults; the next button's visibility is left as the last
        // call set it.
        emptyView.findViewById(R.id.retry_network).setVisibility(View.VISIBLE);
        emptyView.onRetryNetwork(listener);
        return emptyView;
    }

    @Override
    public EmptyView showEmptyView(String message) {
        return this.showEmptyView(R.drawable.ic_empty, message);
    }

    @Override
    public Dialog showLoadingDialog() {
        // The dialog is built once and reused; back cancels it, touching outside does not.
        if (this.loadingDialog == null) {
            this.loadingDialog = new Dialog(this.context, R.style.dialog_bg);
            this.loadingDialog.setContentView(LayoutInflater.from(context).inflate(R.layout.loading_animation, null));
            this.loadingDialog.setCancelable(true);
            this.loadingDialog.setCanceledOnTouchOutside(false);
        }
        // Dismissing before showing keeps one instance, so repeated calls never stack dialogs.
        this.loadingDialog.dismiss();
        this.loadingDialog.show();
        return this.loadingDialog;
    }

    @Override
    public void showLoadingView() {
        // Hides whichever other layers exist, then creates the loading view on first use.
        if (this.emptyView != null) {
            this.emptyView.setVisibility(View.GONE);
        }
        if (this.contentView != null) {
            this.contentView.setVisibility(View.GONE);
        }
        if (this.loadingView == null) {
            this.loadingView = this.addLoadingView();
            this.loadingView.setVisibility(View.VISIBLE);
        } else {
            this.loadingView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showMessageTip(int messageID) {
        // Toasts go through ToastUtil and leave the layered views untouched.
        ToastUtil.show(messageID);
    }

    @Override
    public void showMessageTip(String message) {
        ToastUtil.show(message);
    }
}
