/*
 * Shows the user's wish list as a paged, pull-to-refresh list and lets them open or remove items.
 * The presenter loads pages and reports back through showWishList, hideLoading and showError,
 * while isRefreshing decides whether a page replaces or extends the shared products list.
 * selectedPosition records which item the user acted on, so that a removal confirmed later (a
 * result from the detail screen, or the showNetworkError callback) can drop that entry. Recycler
 * positions run one ahead of list indexes, so every removal notifies index plus one.
 */
package com.bradarix.tlx.module.product.view.impl;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bradarix.tlx.R;
import com.bradarix.tlx.base.BradarixRouterActivity;
import com.bradarix.tlx.bean.api.shopping.ProductListResp;
import com.bradarix.tlx.library.framework.mvp.presenter.IBasePresenter;
import com.bradarix.tlx.library.util.collection.ListUtil;
import com.bradarix.tlx.library.util.string.StringUtil;
import com.bradarix.tlx.library.widget.dialog.AlertFragment;
import com.bradarix.tlx.library.widget.refreshview.XRecyclerView;
import com.bradarix.tlx.module.product.WishListInterface;
import com.bradarix.tlx.module.product.presenter.impl.WishListPresenter;
import com.bradarix.tlx.module.product.view.impl.viewholder.ResourceViewHolder;
import com.bradarix.tlx.widget.layoutmanager.BradarixLinearLayoutManager;

import java.util.ArrayList;
import java.util.List;

public class WishListActivity extends BradarixRouterActivity implements WishListInterface.IView {
    private WishListPresenter presenter;
    private XRecyclerView recyclerView;
    /**
     * Backing list for the adapter, filled only through showWishList and shrunk by the removal
     * paths.
     */
    private List<ProductListResp.Product> products = new ArrayList<>();
    private WishListAdapter adapter;
    /**
     * True means the next showWishList clears the list first; false means the page is appended.
     */
    private boolean isRefreshing;
    /**
     * List index of the item last clicked or confirmed for deletion, read when a removal is
     * confirmed.
     */
    private int selectedPosition;

    @Override
    protected int getContentLayout() {
        return R.layout.activity_wish_list;
    }

    @Override
    protected IBasePresenter createPresenter() {
        return createWishListPresenter();
    }

    protected WishListInterface.IPresenter createWishListPresenter() {
        presenter = new WishListPresenter();
        return presenter;
    }

    @NonNull
    @Override
    protected String initView() {
        return "收藏列表页";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Assumes createPresenter has already run during super.onCreate, since presenter is used
        // below without a null check.
        super.onCreate(savedInstanceState);
        setTitleRes(R.string.profile_main_wish);
        initViews();
        // An error-style view is shown until the first page answers through hideLoading or
        // showWishList.
        showEmptyWishList();
        isRefreshing = true;
        presenter.loadWishList(isRefreshing);
        recyclerView.setLayoutManager(new BradarixLinearLayoutManager(this));
        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                isRefreshing = true;
                presenter.loadWishList(isRefreshing);

            }

            @Override
            public void onLoadMore() {
                isRefreshing = false;
                presenter.loadWishList(isRefreshing);
            }
        });
    }

    private void initViews() {
        recyclerView = (XRecyclerView) findViewById(R.id.recycle);
        adapter = new WishListAdapter();
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void showEmptyWishList() {
        getErrorView();
    }

    @Override
    public void showLoading() {
        clearViews();
    }

    @Override
    public void hideLoading() {
        // With nothing loaded, the empty view doubles as a retry button that restarts from the
        // first page.
        if (ListUtil.isEmpty(products)) {
            createEmptyView(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showEmptyWishList();
                    isRefreshing = true;
                    presenter.loadWishList(isRefreshing);
                }
            });
        } else {
            // With data present, only the refresh and load-more spinners are stopped, so the list
            // stays visible.
            recyclerView.refreshComplete();
            recyclerView.loadMoreComplete();
        }
    }

    @Override
    public void showWishList(List<ProductListResp.Product> products, int totalCount) {
        // A refresh replaces the list, while a load-more appends; for example, 20 items plus a
        // 10-item page gives 30.
        if (isRefreshing) this.products.clear();
        this.products.addAll(products);
        if (ListUtil.isEmpty(this.products)) {
            showEmptyView();
        } else {
            recyclerView.refreshComplete();
            recyclerView.loadMoreComplete();
            // Once loaded items reach the server total, paging stops; with totalCount 30 and 30
            // items, no further load-more is offered.
            if (ListUtil.size(this.products) >= totalCount) {
                recyclerView.noMoreLoading();
                recyclerView.showBottomSign(30, 30);
            }
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void showError() {
        recyclerView.onLoadMoreError();
    }

    @Override
    public void showNetworkError() {
        // Runs the same removal sequence as onActivityResult: drop the selected entry, show the
        // empty view if nothing remains, and reload from the first page when the list is empty.
        products.remove(selectedPosition);
        adapter.notifyItemRemoved(selectedPosition + 1);
        adapter.notifyDataSetChanged();
        if (adapter.getItemCount() == 0) {
            showEmptyView();
        }
        // Keeps the presenter's paging index in step with the one-item shrink of the list.
        presenter.decrementLastIndex();
        if (ListUtil.isEmpty(products)) {
            isRefreshing = true;
            presenter.loadWishList(isRefreshing);
        }
    }

    private void showEmptyView() {
        createEmptyView(R.drawable.bg_empty_wish_list, "加入收藏，挑选更方便").setActionMessageHidden(true);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 1 matches the detail-screen launch in the adapter, and RESULT_OK from there
        // removes the selected item.
        if (resultCode == RESULT_OK && requestCode == 1) {
            products.remove(selectedPosition);
            adapter.notifyItemRemoved(selectedPosition + 1);
            adapter.notifyDataSetChanged();
            if (adapter.getItemCount() == 0) {
                showEmptyView();
            }
            presenter.decrementLastIndex();
            if (ListUtil.isEmpty(products)) {
                isRefreshing = true;
                presenter.loadWishList(isRefreshing);
            }
        }
    }

    // Passes the router bundle through unchanged.
    @Override
    public Bundle parseRouterBundle(Bundle bundle) {
        return bundle;
    }

    private class WishListAdapter extends RecyclerView.Adapter<ResourceViewHolder> {

        @Override
        public ResourceViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ResourceViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_resource_item, parent, false));
        }

        @Override
        public void onBindViewHolder(final ResourceViewHolder holder, final int position) {
            // The first row hides its top divider so the list does not start with a line.
            if (position == 0) {
                holder.setLineDividerVisibility(View.GONE);
            } else {
                holder.setLineDividerVisibility(View.VISIBLE);
            }
            holder.setShowActive(true);
            // Items come from the activity's products list, so binding shares state with the load
            // and removal paths.
            holder.bind(products.get(position));
            holder.setItemClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only active products open the detail screen; inactive ones ignore taps.
                    if (products.get(position).isActive) {
                        // Layout position minus one gives the list index, so layout position 3
                        // maps to products index 2.
                        selectedPosition = holder.getLayoutPosition() - 1;
                        Intent intent = new Intent(WishListActivity.this, ProductDetailActivity.class);
                        intent.putExtra("productid", products.get(holder.getLayoutPosition() - 1).productId);
                        intent.putExtra("param_from", 1);
                        startActivityForResult(intent, 1);
                    }
                }
            });
            holder.setLongClickListener(new ResourceViewHolder.IOnLongClickListener() {
                @Override
                public void onItemLongClick(View view) {
                    showTwoButtonAlert(StringUtil.getString(R.string.wish_delete), StringUtil.getString(R.string.common_string_cancel), StringUtil.getString(R.string.common_string_confirm), new AlertFragment.OnCustomClickListener() {
                        @Override
                        public void onPositiveClick() {
                            // The long-click path stores the bind-time position directly, and the
                            // removal is applied when a later callback reports back.
                            selectedPosition = position;
                            presenter.removeWish(products.get(position).productId);
                        }

                        @Override
                        public void onNegativeClick() {

                        }
                    });
                }
            });
        }

        @Override
        public int getItemCount() {
            // ListUtil.size is used, so the count follows the shared list as it grows or shrinks.
            return ListUtil.size(products);
        }
    }
}
