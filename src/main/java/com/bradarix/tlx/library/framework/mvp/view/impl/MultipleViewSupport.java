/*
 * Builds a page's root RelativeLayout and manages the views stacked inside it. These are an
 * optional toolbar pinned to the top, the caller's content view, and empty and loading views
 * created on demand. Layout rules place the content, empty and loading views by the shared toolbar
 * id: BELOW it when a toolbar exists, at the parent top otherwise. State calls switch visibility
 * among these children. showNetworkError and the createEmptyView overloads show the empty view
 * over hidden content, and hideLoading and clearViews bring the content back. Toolbar calls
 * forward to toolBar and do nothing, or return null, when it is absent; alert calls add an
 * AlertFragment to the host activity.
 */
package com.bradarix.tlx.library.framework.mvp.view.impl;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.content.Context;
import android.support.annotation.ColorRes;
import android.support.annotation.DrawableRes;
import android.support.annotation.LayoutRes;
import android.support.annotation.StringRes;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bradarix.tlx.library.R;
import com.bradarix.tlx.library.framework.mvp.view.IMultipleViewSupport;
import com.bradarix.tlx.library.util.context.ApplicationContextUtil;
import com.bradarix.tlx.library.util.device.DimenUtil;
import com.bradarix.tlx.library.widget.dialog.AlertFragment;
import com.bradarix.tlx.library.widget.multipleview.EmptyView;
import com.bradarix.tlx.library.widget.multipleview.LoadingView;
import com.bradarix.tlx.library.widget.toast.BradarixToast;
import com.bradarix.tlx.library.widget.toolbar.IToolBar;
import com.bradarix.tlx.library.widget.toolbar.BradarixToolBar;

/**
 *
 * 页面上默认的 多种View组合的功能的实现
 */
public class MultipleViewSupport implements IMultipleViewSupport {
    /**
     * Fixed at construction; decides whether a toolbar is built and whether the content and empty
     * views are anchored below it.
     */
    private boolean toolBarEnabled;
    /**
     * Used to inflate or construct the toolbar, empty, loading and title views.
     */
    private Context context;

    /**
     * Non-null exactly when toolBarEnabled was true at construction; every toolbar method checks
     * it before forwarding.
     */
    private IToolBar toolBar;
    private View contentView;
    /**
     * Created by the first showNetworkError and reused after that; it stays in rootLayout and is
     * only hidden when not needed.
     */
    private EmptyView emptyView;
    /**
     * Created on demand. At the end of the clearViews fade it is removed and set to null, so the
     * next request builds a new one.
     */
    private LoadingView loadingView;
    private RelativeLayout rootLayout;
    private TextView titleView;
    /**
     * When true, setToolBarAlpha leaves the title at full opacity instead of scaling it.
     */
    private boolean titleAlphaFixed;
    /**
     * Holds the most recently built alert; each showAlertDialog call replaces it.
     */
    private AlertFragment alertFragment;


    /**
     * The root fills its parent. The content view is added before the toolbar, which works because
     * RelativeLayout resolves BELOW rules by id at layout time, not by insertion order. Adding the
     * toolbar last also draws it on top where they overlap.
     */
    public MultipleViewSupport(Context context, View contentView, boolean toolBarEnabled) {
        this.toolBarEnabled = toolBarEnabled;
        this.context = context;
        rootLayout = new RelativeLayout(context);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        rootLayout.setLayoutParams(params);

        this.contentView = attachContentView(contentView);

        if (toolBarEnabled) {
            this.toolBar = createToolBar();

        }
    }

    public MultipleViewSupport(Context context, @LayoutRes int contentViewRes, boolean toolBarEnabled) {
        // Inflates with a null parent, so the layout's own root layout params are dropped and
        // replaced by those attachContentView sets.
        this(context, LayoutInflater.from(context).inflate(contentViewRes, null), toolBarEnabled);
    }

    @Override
    public View getContentView() {
        // Returns the root that holds all the children, not the caller's content view.
        return rootLayout;
    }

    @Override
    public View getErrorView() {
        if (emptyView != null) {
            emptyView.setVisibility(View.GONE);
        }

        if (contentView != null) {
            contentView.setVisibility(View.VISIBLE);
        }

        if (loadingView == null) {
            loadingView = createLoadingView();
        }
        loadingView.setVisibility(View.VISIBLE);
        loadingView.show();

        return loadingView;
    }

    @Override
    public void showToast(String message) {
        BradarixToast.toastMsg(message);
    }

    @Override
    public void showToast(@StringRes int messageRes) {
        BradarixToast.toastMsg(messageRes);
    }

    /**
     * 显示当前的 AlertDialog
     */
    @Override
    public AlertFragment showAlertDialog(Activity context, String message, String negativeBtnText, String positiveButtonText, AlertFragment.OnCustomClickListener onCustomClickListener, String title) {
        // A new AlertFragment is built on every call, whether or not it ends up being shown.
        alertFragment = AlertFragment.newInstance(message, negativeBtnText, positiveButtonText, onCustomClickListener, title);
        // The dialog is added only when there is a host, the app is in the foreground and the host
        // is not finishing; otherwise the unattached fragment is still returned. The host must be
        // a FragmentActivity, or the cast below throws ClassCastException.
        if (context != null && !ApplicationContextUtil.isAppInBackground() && !context.isFinishing()) {
            FragmentTransaction transaction = ((FragmentActivity) context).getSupportFragmentManager().beginTransaction();
            // attach new dialog and commit.
            transaction.add(alertFragment, "alert");
            try {
                // commitAllowingStateLoss lets the commit proceed even after the host has saved
                // its state; any IllegalStateException still thrown is printed and ignored.
                transaction.commitAllowingStateLoss();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
        }
        return alertFragment;
    }

    /**
     * 带有颜色的 AlertFragment
     */
    @Override
    public AlertFragment showAlertDialog(Activity context, String message, String negativeBtnText, String positiveButtonText, AlertFragment.OnCustomClickListener onCustomClickListener, @ColorRes int negativeBtnTextColor, @ColorRes int positiveBtnTextColor, @ColorRes int titleTextColor) {
        // Same flow as the titled overload above, with three colour resources instead of a title.
        alertFragment = AlertFragment.newInstance(message, negativeBtnText, positiveButtonText, onCustomClickListener, negativeBtnTextColor, positiveBtnTextColor, titleTextColor);
        if (context != null && !ApplicationContextUtil.isAppInBackground() && !context.isFinishing()) {
            FragmentTransaction transaction = ((FragmentActivity) context).getSupportFragmentManager().beginTransaction();
            // attach new dialog and commit.
            transaction.add(alertFragment, "alert");
            try {
                transaction.commitAllowingStateLoss();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
        }
        return alertFragment;
    }

    @Override
    public void clearViews() {
        if (loadingView != null) {
            // Fades the loading view to transparent over 300 ms and removes it only when the fade
            // ends.
            loadingView.animate().alpha(0f).setDuration(300).setListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    // Checked again because the field may already be null, for example when an
                    // earlier fade ended first.
                    if (loadingView != null) {
                        loadingView.dismiss();
                        loadingView.setVisibility(View.GONE);
                        rootLayout.removeView(loadingView);
                        loadingView = null;
                    }
                }
            });
        }
        // Runs as soon as the fade starts; the content does not wait for the loading view to be
        // removed.
        contentView.setVisibility(View.VISIBLE);
    }

    /**
     * Shared by every createEmptyView overload. It builds the empty view once and hides any
     * loading view without removing it. It also hides the content and resets the message and icon
     * to the network-error defaults, which callers then overwrite as needed.
     */
    public EmptyView showNetworkError() {
        if (emptyView == null) {
            emptyView = createEmptyView();
        }

        if (loadingView != null) {
            loadingView.dismiss();
            loadingView.setVisibility(View.GONE);
        }
        emptyView.setVisibility(View.VISIBLE);
        contentView.setVisibility(View.GONE);
        // Fixed network-error text and image. The overloads that take an icon and a message set
        // theirs after this call.
        emptyView.setMessage("网络不给力哦").setIcon(R.drawable.bg_network_error);
        return emptyView;
    }

    @Override
    public EmptyView createEmptyView(@DrawableRes int icon, String message) {
        // Starts from the network-error state, then swaps in the given icon and message, shows the
        // action message and hides the next button.
        emptyView = showNetworkError();
        emptyView.setIcon(icon);
        emptyView.setMessage(message);
        emptyView.findViewById(R.id.tv_action_message).setVisibility(View.VISIBLE);
        emptyView.getNextButton().setVisibility(View.GONE);
        return emptyView;
    }

    @Override
    public EmptyView createEmptyView(View.OnClickListener onRetryListener) {
        // Keeps the default network-error icon and message and wires the retry listener.
        emptyView = showNetworkError();
        emptyView.findViewById(R.id.tv_action_message).setVisibility(View.VISIBLE);
        emptyView.onRetryNetwork(onRetryListener);
        return emptyView;
    }

    @Override
    public EmptyView createEmptyView(@DrawableRes int icon, String message, String nextText, View.OnClickListener onNextClicked) {
        // Shows the given message and icon, hides the action message and shows the next button
        // with the given text and listener.
        emptyView = showNetworkError();
        emptyView.setMessage(message);
        emptyView.setIcon(icon);
        emptyView.findViewById(R.id.tv_action_message).setVisibility(View.GONE);
        emptyView.setNextButton(nextText, onNextClicked);

        return emptyView;
    }

    @Override
    public void hideLoading() {
        // Leaves any loading view untouched; only the empty view is hidden before the content is
        // shown.
        if (emptyView != null) {
            emptyView.setVisibility(View.GONE);
        }
        contentView.setVisibility(View.VISIBLE);
    }

    //~~~~~~~~~~~~~~~~~~以下是设置标题栏的相关参数.
    @Override
    public void setToolBarView(View newToolBarView) {
        // Does nothing when toolbars are disabled. The new view takes the toolbar id, so children
        // with a BELOW rule sit under it. Its height is fixed at 48 dp converted to pixels, while
        // the built-in toolbar uses wrap-content.
        if (toolBarEnabled) {
            if (toolBar != null) {
                // The cast assumes a BradarixToolBar, which is what createToolBar returns.
                rootLayout.removeView((BradarixToolBar)toolBar);
            }
            newToolBarView.setId(R.id.layout_bradarix_tool_bar);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, DimenUtil.dpToPx(48));
            params.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
            params.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
            params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
            rootLayout.addView(newToolBarView, params);
        }
    }

    @Override
    public View setLeftItem(BradarixToolBar.Item item) {
        // Each item call here returns null when there is no toolbar.
        return toolBar == null ? null : toolBar.setLeftItem(item);
    }

    @Override
    public View addLeftItem(BradarixToolBar.Item item) {
        return toolBar == null ? null : toolBar.addLeftItem(item);
    }

    @Override
    public View setRightItem(BradarixToolBar.Item item) {
        return toolBar == null ? null : toolBar.setRightItem(item);
    }

    @Override
    public View addRightItem(BradarixToolBar.Item item) {
        return toolBar == null ? null : toolBar.addRightItem(item);
    }

    @Override
    public View setTitleItem(BradarixToolBar.Item item) {
        return toolBar == null ? null : toolBar.setTitleItem(item);
    }

    @Override
    public void setShadowLineHidden(boolean shadowHidden) {
        if (toolBar != null) {
            toolBar.setShadowLineHidden(shadowHidden);
        }
    }

    @Override
    public View createMessageView(CharSequence text) {
        // The title alpha is not fixed by default, so it follows setToolBarAlpha.
        return createMessageView(text, false);
    }

    @Override
    public View createMessageView(CharSequence text, boolean isAlphaFixed) {
        // The title TextView is inflated once and reused; later calls change only its text and the
        // alpha flag.
        if (titleView == null) {
            titleView = (TextView) LayoutInflater.from(context).inflate(R.layout.layout_bradarix_toolbar_title, null);
        }
        titleView.setText(text);
        titleAlphaFixed = isAlphaFixed;
        // Only a fixed title is reset to full opacity here; a title that is not fixed keeps the
        // alpha it last had.
        if (isAlphaFixed) {
            titleView.setAlpha(1.0f);
        }
        // Returns null when there is no toolbar; the title view is still created and kept in
        // titleView.
        return setTitleItem(BradarixToolBar.Item.newCustomItem(titleView));

    }

    @Override
    public View getLoadingView() {
        return (BradarixToolBar)toolBar;
    }

    @Override
    public TextView getTitleView() {
        return titleView;
    }
    @Override
    public void setTitleVisible(boolean visible) {
        // The content params are rebuilt from scratch. With visible false and a toolbar present,
        // content sits below the toolbar and the toolbar alpha is set to 255. Otherwise content
        // starts at the parent top, under the toolbar, and the toolbar alpha is set to 0.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        params.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
        if (!visible && toolBar != null) {
            params.addRule(RelativeLayout.BELOW, R.id.layout_bradarix_tool_bar);
        } else {
            params.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
        }
        contentView.setLayoutParams(params);
        setToolBarAlpha(visible ? 0 : 255);
    }

    @Override
    public void setToolBarTransparent(boolean isTransparent) {
        if (toolBar != null) {
            // A transparent toolbar hides its shadow line; an opaque one shows it.
            toolBar.setShadowLineHidden(!isTransparent);
            toolBar.setToolBarTransparent(isTransparent);
        }
    }

    @Override
    public void setToolBarAlpha(int alpha) {
        if (toolBar != null) {
            // A title with titleAlphaFixed stays at 1.0. Any other title gets the toolbar alpha
            // scaled to the 0..1 range of View.setAlpha.
            toolBar.setToolBarAlpha(alpha);
            if (titleView != null) {
                // Example: alpha 128 gives 128 / 255f, about 0.50. The float divisor keeps the
                // fraction, where integer division would give 0.
                titleView.setAlpha(titleAlphaFixed ? 1.0f : alpha / 255f);
            }
        }
    }

    @Override
    public void setToolBarItemEnable(int id, boolean enable) {
        if (toolBar != null) {
            toolBar.setToolBarItemEnable(id, enable);
        }
    }

    @Override
    public void setToolBarItemHidden(int id, boolean enable) {
        if (toolBar != null) {
            toolBar.setToolBarItemHidden(id, enable);
        }
    }

    @Override
    public void setToolBarHidden(boolean hidden) {
        if (toolBar != null) {
            toolBar.setToolBarHidden(hidden);
        }
    }

    @Override
    public void setToolbarItemsBackground(@DrawableRes int resId) {
        if (toolBar != null) {
            toolBar.setToolbarItemsBackground(resId);
        }
    }

    //~~~~~~~~~~~~~~`private method here.
    private View attachContentView(View contentView) {
        // A null content view is not added, and null is returned.
        if (contentView != null) {
            contentView.setId(R.id.layout_bradarix_content_view);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            params.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
            params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
            params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);

            // Anchors below the toolbar id when toolbars are enabled, even though the toolbar
            // itself is added after this call.
            if (toolBarEnabled) {
                params.addRule(RelativeLayout.BELOW, R.id.layout_bradarix_tool_bar);
            } else {
                params.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
            }
            rootLayout.addView(contentView, params);
        }
        return contentView;
    }

    /**
     * Uses the same layout rules as the content view but is added after it, so the empty view
     * draws over the content where they overlap.
     */
    private EmptyView createEmptyView() {
        EmptyView emptyView = new EmptyView(context);
        emptyView.setId(R.id.layout_bradarix_empty_view);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        params.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
        if (toolBarEnabled) {
            params.addRule(RelativeLayout.BELOW, R.id.layout_bradarix_tool_bar);
        } else {
            params.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
        }

        rootLayout.addView(emptyView, params);
        return emptyView;
    }

    /**
     * Always built with a wrap-content height and a fixed background colour resource, pinned to
     * the top, left and right of the root.
     */
    private BradarixToolBar createToolBar() {
        BradarixToolBar bradarixToolBar = new BradarixToolBar(context);
        bradarixToolBar.setId(R.id.layout_bradarix_tool_bar);
        bradarixToolBar.setBackgroundColor(context.getResources().getColor(R.color.color_FAFAFAFA));
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
        params.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        rootLayout.addView(bradarixToolBar, params);
        return bradarixToolBar;
    }

    /**
     * Anchors on whether toolBar exists rather than on toolBarEnabled. Both agree in this class,
     * since toolBar is built exactly when the flag is true.
     */
    private LoadingView createLoadingView() {
        LoadingView loadingView = new LoadingView(context);

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        params.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
        if (toolBar != null) {
            params.addRule(RelativeLayout.BELOW, R.id.layout_bradarix_tool_bar);
        } else {
            params.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
        }
        // Added after the views already present, so it draws over the content and any empty view.
        rootLayout.addView(loadingView, params);
        return loadingView;
    }
}
