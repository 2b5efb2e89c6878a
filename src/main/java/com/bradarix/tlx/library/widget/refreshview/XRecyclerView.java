package com.bradarix.tlx.library.widget.refreshview;

import android.content.Context;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.support.annotation.ColorRes;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bradarix.tlx.library.R;
import com.bradarix.tlx.library.util.device.DimenUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView with pull-to-refresh and load-more.
 * <p>
 * The adapter passed to setAdapter is wrapped in a {@link WrapAdapter}, which puts the header
 * views before the rows and one footer after them. Header 0 is always the refresh header, a
 * {@link AnimationRefreshHeader} that has no height until it is pulled; views from addHeaderView
 * follow it. The footer is a {@link LoadingMoreFooter}, which shows the loading, no-more and
 * bottom-sign states. So with one added header, data row p is at layout position p + 2.
 * <p>
 * Pulling the refresh header past its threshold and releasing calls
 * {@link LoadingListener#onRefresh()}; scrolling to the footer calls
 * {@link LoadingListener#onLoadMore()}. The caller ends them with refreshComplete and
 * loadMoreComplete, and marks the last page with noMoreLoading.
 */
public class XRecyclerView extends RecyclerView {

    /**
     * A drag moves the refresh header by a third of the finger's distance.
     */
    private static final float DRAG_RATE = 3;

    /**
     * Header i has view type TYPE_HEADER_BASE - i and the footer TYPE_FOOTER, values the wrapped
     * adapters are not expected to use.
     */
    private static final int TYPE_HEADER_BASE = -10000;
    private static final int TYPE_FOOTER = -20000;

    /**
     * Height of the refresh header while refreshing, the same 50 dp the header uses as its
     * threshold.
     */
    private static final float REFRESHING_HEIGHT_DP = 50.0F;

    private final List<View> headerViews = new ArrayList<>();
    private AnimationRefreshHeader refreshHeader;
    private LoadingMoreFooter loadingMoreFooter;

    private WrapAdapter wrapAdapter;
    private LoadingListener loadingListener;

    private boolean pullRefreshEnabled = true;
    private boolean loadingMoreEnabled = true;

    /**
     * True from onLoadMore until loadMoreComplete, noMoreLoading or onLoadMoreError.
     */
    private boolean isLoadingData;

    /**
     * Set by noMoreLoading. Load-more stays off until a refresh or setRefresh clears it.
     */
    private boolean isNoMore;

    private float lastY = -1;

    public XRecyclerView(Context context) {
        super(context);
        init(context);
    }

    public XRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public XRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        refreshHeader = new AnimationRefreshHeader(context);
        // The header inflates at its full height; it only appears when pulled.
        refreshHeader.setVisibleHeight(0);
        headerViews.add(refreshHeader);

        loadingMoreFooter = new LoadingMoreFooter(context);
    }

    /**
     * Adds a view after the existing headers. A view without layout params spans the list's
     * width.
     */
    public void addHeaderView(View view) {
        if (view.getLayoutParams() == null) {
            view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        headerViews.add(view);
        if (wrapAdapter != null) {
            wrapAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void setAdapter(Adapter adapter) {
        if (wrapAdapter != null) {
            wrapAdapter.release();
        }
        wrapAdapter = new WrapAdapter(adapter);
        super.setAdapter(wrapAdapter);
    }

    public void setLoadingListener(LoadingListener listener) {
        this.loadingListener = listener;
    }

    /**
     * With pull-to-refresh off the refresh header stays in the list, without height.
     */
    public void setPullRefreshEnabled(boolean enabled) {
        this.pullRefreshEnabled = enabled;
    }

    /**
     * With load-more off the footer remains and can still show the no-more and sign states.
     */
    public void setLoadingMoreEnabled(boolean enabled) {
        this.loadingMoreEnabled = enabled;
    }

    /**
     * Sets the drawable shown by the refresh header. An animated drawable is started right away.
     */
    public void setIndeterminateDrawable(Drawable drawable) {
        ImageView imageView = (ImageView) refreshHeader.findViewById(R.id.iv_animation);
        if (imageView != null) {
            imageView.setImageDrawable(drawable);
            if (drawable instanceof Animatable) {
                ((Animatable) drawable).start();
            }
        }
    }

    /**
     * Starts a refresh from code: clears the no-more state, shows the refresh header when
     * pull-to-refresh is on, and calls onRefresh. Does nothing without a listener.
     */
    public void refresh() {
        if (loadingListener == null) {
            return;
        }
        isNoMore = false;
        isLoadingData = false;
        if (pullRefreshEnabled) {
            refreshHeader.setState(BaseRefreshHeader.STATE_REFRESHING);
            refreshHeader.setVisibleHeight(DimenUtil.dpToPx(REFRESHING_HEIGHT_DP));
            refreshHeader.startAnimation();
        }
        loadingListener.onRefresh();
    }

    /**
     * Prepares for a list that the caller reloads itself: the no-more and loading states are
     * cleared, so load-more works again once the new rows arrive.
     */
    public void setRefresh() {
        isNoMore = false;
        isLoadingData = false;
    }

    /**
     * Ends a running refresh; the header collapses after its completion delay. Without a running
     * refresh nothing happens.
     */
    public void refreshComplete() {
        if (refreshHeader.getState() == BaseRefreshHeader.STATE_REFRESHING) {
            refreshHeader.refreshComplete();
        }
    }

    /**
     * Ends a load-more. Unless no-more was set or load-more is off, the footer returns to its
     * idle state.
     */
    public void loadMoreComplete() {
        isLoadingData = false;
        if (loadingMoreEnabled && !isNoMore) {
            loadingMoreFooter.setState(LoadingMoreFooter.STATE_COMPLETE);
        }
    }

    /**
     * Marks the last page: load-more stops and the footer shows the no-more state.
     */
    public void noMoreLoading() {
        isLoadingData = false;
        isNoMore = true;
        loadingMoreFooter.setState(LoadingMoreFooter.STATE_NOMORE);
    }

    /**
     * Ends a failed load. A running refresh is completed too, and the footer shows the error
     * state.
     */
    public void onLoadMoreError() {
        isLoadingData = false;
        refreshComplete();
        loadingMoreFooter.setState(LoadingMoreFooter.STATE_ERROR);
    }

    /**
     * Shows the footer's bottom sign.
     *
     * @param topMargin    space above the sign, in dp
     * @param bottomMargin space below the sign, in dp
     */
    public void showBottomSign(int topMargin, int bottomMargin) {
        loadingMoreFooter.setSignMargin(DimenUtil.dpToPx(topMargin), DimenUtil.dpToPx(bottomMargin));
        loadingMoreFooter.setState(LoadingMoreFooter.STATE_SIGN);
    }

    /**
     * Shows the given text in the footer instead of the sign.
     */
    public void showCustomBottomSign(String text) {
        loadingMoreFooter.setBottomText(text);
        loadingMoreFooter.setState(LoadingMoreFooter.STATE_CUSTOM_BOTTOM);
    }

    public void setBottomSignBackgroundColor(@ColorRes int colorRes) {
        loadingMoreFooter.setBackgroundColor(getResources().getColor(colorRes));
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // The down event may have gone to a row, so the first event seen here starts the drag.
        if (lastY == -1) {
            lastY = ev.getRawY();
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = ev.getRawY();
                break;

            case MotionEvent.ACTION_MOVE:
                float deltaY = ev.getRawY() - lastY;
                lastY = ev.getRawY();
                if (pullRefreshEnabled && isOnTop()) {
                    refreshHeader.onMove(deltaY / DRAG_RATE);
                    // While the header is being pulled the list itself does not scroll.
                    if (refreshHeader.getVisibleHeight() > 0
                            && refreshHeader.getState() < BaseRefreshHeader.STATE_REFRESHING) {
                        return false;
                    }
                }
                break;

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                lastY = -1;
                if (pullRefreshEnabled && isOnTop() && refreshHeader.releaseAction()) {
                    isNoMore = false;
                    isLoadingData = false;
                    if (loadingListener != null) {
                        loadingListener.onRefresh();
                    }
                }
                break;

            default:
                break;
        }
        return super.onTouchEvent(ev);
    }

    /**
     * The refresh header is attached and the list cannot scroll further up.
     */
    private boolean isOnTop() {
        return refreshHeader.getParent() != null && !canScrollVertically(-1);
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        if (state != SCROLL_STATE_IDLE || loadingListener == null || isLoadingData
                || !loadingMoreEnabled || isNoMore) {
            return;
        }
        LayoutManager layoutManager = getLayoutManager();
        if (layoutManager == null) {
            return;
        }
        int lastVisibleItemPosition = findLastVisibleItemPosition(layoutManager);
        // The footer is the last item; it must be on screen and the list longer than the screen.
        if (layoutManager.getChildCount() > 0
                && lastVisibleItemPosition >= layoutManager.getItemCount() - 1
                && layoutManager.getItemCount() > layoutManager.getChildCount()
                && refreshHeader.getState() < BaseRefreshHeader.STATE_REFRESHING) {
            isLoadingData = true;
            loadingMoreFooter.setState(LoadingMoreFooter.STATE_LOADING);
            loadingListener.onLoadMore();
        }
    }

    private int findLastVisibleItemPosition(LayoutManager layoutManager) {
        if (layoutManager instanceof LinearLayoutManager) {
            return ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
        }
        if (layoutManager instanceof StaggeredGridLayoutManager) {
            int[] positions = ((StaggeredGridLayoutManager) layoutManager).findLastVisibleItemPositions(null);
            int last = RecyclerView.NO_POSITION;
            for (int position : positions) {
                last = Math.max(last, position);
            }
            return last;
        }
        return RecyclerView.NO_POSITION;
    }

    public interface LoadingListener {
        void onRefresh();

        void onLoadMore();
    }

    /**
     * The adapter actually set on the list: the header views, then the wrapped adapter's rows,
     * then the footer. Changes reported by the wrapped adapter are passed on at the positions it
     * reports: its callers give list positions, which count the headers (a row's layout
     * position, or its index plus the header count).
     */
    public class WrapAdapter extends RecyclerView.Adapter<ViewHolder> {

        private final Adapter adapter;

        private final AdapterDataObserver observer = new AdapterDataObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                notifyItemRangeChanged(positionStart, itemCount);
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
                notifyItemRangeChanged(positionStart, itemCount, payload);
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                notifyItemRangeInserted(positionStart, itemCount);
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                notifyItemRangeRemoved(positionStart, itemCount);
            }

            @Override
            public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                // The framework reports moves one item at a time.
                notifyItemMoved(fromPosition, toPosition);
            }
        };

        WrapAdapter(Adapter adapter) {
            this.adapter = adapter;
            if (adapter != null) {
                adapter.registerAdapterDataObserver(observer);
            }
        }

        void release() {
            if (adapter != null) {
                adapter.unregisterAdapterDataObserver(observer);
            }
        }

        /**
         * Includes the refresh header.
         */
        public int getHeadersCount() {
            return headerViews.size();
        }

        public int getFootersCount() {
            return 1;
        }

        private int getContentCount() {
            return adapter != null ? adapter.getItemCount() : 0;
        }

        @Override
        public int getItemCount() {
            return getHeadersCount() + getContentCount() + getFootersCount();
        }

        @Override
        public int getItemViewType(int position) {
            if (position < getHeadersCount()) {
                return TYPE_HEADER_BASE - position;
            }
            int contentPosition = position - getHeadersCount();
            if (contentPosition < getContentCount()) {
                return adapter.getItemViewType(contentPosition);
            }
            return TYPE_FOOTER;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (viewType == TYPE_FOOTER) {
                return new SimpleViewHolder(loadingMoreFooter);
            }
            int headerIndex = TYPE_HEADER_BASE - viewType;
            if (headerIndex >= 0 && headerIndex < getHeadersCount()) {
                return new SimpleViewHolder(headerViews.get(headerIndex));
            }
            return adapter.onCreateViewHolder(parent, viewType);
        }

        @Override
        @SuppressWarnings("unchecked")
        public void onBindViewHolder(ViewHolder holder, int position) {
            int contentPosition = position - getHeadersCount();
            if (holder instanceof SimpleViewHolder || contentPosition < 0 || contentPosition >= getContentCount()) {
                return;
            }
            adapter.onBindViewHolder(holder, contentPosition);
        }

        @Override
        @SuppressWarnings("unchecked")
        public void onBindViewHolder(ViewHolder holder, int position, List<Object> payloads) {
            int contentPosition = position - getHeadersCount();
            if (holder instanceof SimpleViewHolder || contentPosition < 0 || contentPosition >= getContentCount()) {
                return;
            }
            adapter.onBindViewHolder(holder, contentPosition, payloads);
        }

        @Override
        @SuppressWarnings("unchecked")
        public void onViewRecycled(ViewHolder holder) {
            if (!(holder instanceof SimpleViewHolder) && adapter != null) {
                adapter.onViewRecycled(holder);
            }
        }

        @Override
        @SuppressWarnings("unchecked")
        public void onViewAttachedToWindow(ViewHolder holder) {
            if (!(holder instanceof SimpleViewHolder) && adapter != null) {
                adapter.onViewAttachedToWindow(holder);
            }
        }

        @Override
        @SuppressWarnings("unchecked")
        public void onViewDetachedFromWindow(ViewHolder holder) {
            if (!(holder instanceof SimpleViewHolder) && adapter != null) {
                adapter.onViewDetachedFromWindow(holder);
            }
        }
    }

    /**
     * Holds a header or the footer.
     */
    private static class SimpleViewHolder extends RecyclerView.ViewHolder {
        SimpleViewHolder(View itemView) {
            super(itemView);
        }
    }
}
