/*
 * Wraps another RecyclerView adapter and shows fixed header views before its items and fixed
 * footer views after them. Positions run headers first, then the wrapped items, then footers. A
 * header or footer's view type is its list index plus a base value, and onCreateViewHolder
 * subtracts the base to get the stored view back. A data observer registered on the wrapped
 * adapter re-announces its changes at positions shifted by the header count.
 */
package com.bradarix.tlx.view.widget.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class AdapterWithHeaderAndFooter extends RecyclerView.Adapter {
    /**
     * Wrapped adapter view types must stay below this base, or they would be routed to the header
     * or footer lists.
     */
    private static final int VIEWTYPE_HEADER = 10000;
    private static final int VIEWTYPE_FOOTER = 20000;

    private RecyclerView.Adapter mRealAdapter;
    private List<View> mHeaderList;
    private List<View> mFooterList;

    /**
     * Null lists become empty lists, so every size call below works, and the observer is
     * registered before any item is shown.
     */
    public AdapterWithHeaderAndFooter(RecyclerView.Adapter adapter, List<View> headerList, List<View> footerList) {
        mRealAdapter = adapter;
        mRealAdapter.registerAdapterDataObserver(internalAdapterDataObserver);
        mHeaderList = headerList;
        mFooterList = footerList;
        if (mHeaderList == null) {
            mHeaderList = new ArrayList<>();
        }
        if (mFooterList == null) {
            mFooterList = new ArrayList<>();
        }
    }

    @Override
    public int getItemCount() {
        return mRealAdapter == null ? 0 : mRealAdapter.getItemCount() + mHeaderList.size() + mFooterList.size();
    }

    @Override
    public int getItemViewType(int position) {
        if (position < mHeaderList.size()) {
            return position + VIEWTYPE_HEADER;
        }
        if (position < mHeaderList.size() + mRealAdapter.getItemCount()) {
            return mRealAdapter.getItemViewType(position - mHeaderList.size());
        }
        // Example with 2 headers and 5 items: position 1 gives 10001, position 4 gives the wrapped
        // type of item 2, and position 8 gives 20001, which is footer index 1.
        return position + VIEWTYPE_FOOTER - mHeaderList.size() - mRealAdapter.getItemCount();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder vh;
        // Footers are checked first because their base is higher; testing the header base first
        // would also match footer types.
        if (viewType >= VIEWTYPE_FOOTER) {
            View view = mFooterList.get(viewType - VIEWTYPE_FOOTER);
            // Header and footer holders wrap the supplied view itself and need no binding.
            vh = new DefaultHolder(view);
        } else if (viewType >= VIEWTYPE_HEADER) {
            View view = mHeaderList.get(viewType - VIEWTYPE_HEADER);
            vh = new DefaultHolder(view);
        } else {
            vh = mRealAdapter.onCreateViewHolder(parent, viewType);
        }
        return vh;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int realPosition = position - mHeaderList.size();
        // Header and footer positions fall outside this range and are left unbound.
        if (realPosition >= 0 && realPosition < mRealAdapter.getItemCount()) {
            mRealAdapter.onBindViewHolder(holder, realPosition);
        }
    }

    // Forwards changes of the wrapped adapter, shifted past the header views
    private RecyclerView.AdapterDataObserver internalAdapterDataObserver = new RecyclerView.AdapterDataObserver() {
        @Override
        public void onChanged() {
            notifyDataSetChanged();
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            notifyItemRangeInserted(positionStart + mHeaderList.size(), itemCount);
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount) {
            notifyItemRangeChanged(positionStart + mHeaderList.size(), itemCount);
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            notifyItemRangeRemoved(positionStart + mHeaderList.size(), itemCount);
        }

        @Override
        public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
            // Only single-item moves map to a move notification; larger moves fall back to a full
            // refresh.
            if (itemCount == 1) {
                notifyItemMoved(fromPosition + mHeaderList.size(), toPosition + mHeaderList.size());
            } else {
                notifyDataSetChanged();
            }
        }
    };

    class DefaultHolder extends RecyclerView.ViewHolder {

        public DefaultHolder(View itemView) {
            super(itemView);
        }
    }
}
