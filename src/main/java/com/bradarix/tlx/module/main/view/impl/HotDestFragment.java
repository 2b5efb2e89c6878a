/*
 * Shows hot route groups as a vertical stack, each with a title and a horizontal list of routes,
 * and opens a flight ticket search when the presenter calls navigateToSearch. When the view is
 * created, the fragment looks up the container and asks the presenter to refresh. The presenter
 * then calls back showHotRouteGroups, the empty and loading methods, or navigateToSearch. Each
 * group gets its own adapter that holds the group and its index, so a route click sends the pair
 * (group index, row position) back to the presenter.
 */
package com.bradarix.tlx.module.main.view.impl;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bradarix.tlx.R;
import com.bradarix.tlx.base.BradarixBaseFragment;
import com.bradarix.tlx.bean.api.usermanual.GetHotDestResp;
import com.bradarix.tlx.library.framework.mvp.presenter.IBasePresenter;
import com.bradarix.tlx.library.util.collection.ListUtil;
import com.bradarix.tlx.library.util.device.DimenUtil;
import com.bradarix.tlx.module.main.HotDestInterface;
import com.bradarix.tlx.module.main.presenter.impl.HotDestPresenter;
import com.bradarix.tlx.module.main.view.impl.viewholder.HotDestCellViewHolder;
import com.bradarix.tlx.module.product.view.impl.SelectFlightTicketActivity;
import com.bradarix.tlx.tools.network.constant.Enum.DestType;
import com.bradarix.tlx.tools.util.StatUtil;
import com.bradarix.tlx.widget.layoutmanager.BradarixLinearLayoutManager;

import java.util.List;

import org.joda.time.DateTime;

public class HotDestFragment extends BradarixBaseFragment implements HotDestInterface.IView {

    private HotDestInterface.IPresenter presenter;

    //View
    private LinearLayout container;

    @Override
    protected int getContentLayout() {
        return R.layout.fragment_hot_dest;
    }

    /**
     * The base class calls this once, so the presenter field holds the same instance the base
     * class gets. onViewCreated, the retry click and every adapter call it through this field.
     */
    protected HotDestInterface.IPresenter createPresenter() {
        presenter = new HotDestPresenter();
        return presenter;
    }

    @NonNull
    @Override
    protected String getPageName() {
        return "热门线路tab";
    }

    @Override
    protected boolean isToolBarEnabled() {
        return false;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(view);
        // initViews must run before the refresh, because showHotRouteGroups writes into container.
        presenter.refreshHotDests();
    }

    private void initViews(View view) {
        container = (LinearLayout) view.findViewById(R.id.ll_container);
    }

    @Override
    public void showHotRouteGroups(List<GetHotDestResp.HotRouteGroupsEntity> data) {
        // An empty list returns before removeAllViews, so any groups already shown stay on screen.
        if (ListUtil.isEmpty(data)) return;
        // Clearing first makes a repeated refresh rebuild the stack instead of adding to it.
        container.removeAllViews();
        int count = data.size();
        for (int i = 0; i < count; i++) {
            // attachToRoot is false, so the row gets the container's layout params and is attached
            // only once, by addView below.
            View view = LayoutInflater.from(getActivity()).inflate(R.layout.item_hot_dest, container, false);
            TextView tvTitle = (TextView) view.findViewById(R.id.tv_title);
            tvTitle.setText(data.get(i).groupName);
            RecyclerView rv = (RecyclerView) view.findViewById(R.id.rv);
            BradarixLinearLayoutManager llm = new BradarixLinearLayoutManager(getActivity());
            llm.setOrientation(LinearLayout.HORIZONTAL);
            rv.setLayoutManager(llm);
            // Change animations are turned off on this new animator, so rebinding a cell does not
            // cross-fade.
            rv.setItemAnimator(new DefaultItemAnimator());
            ((DefaultItemAnimator) rv.getItemAnimator()).setSupportsChangeAnimations(false);
            HotDestAdapter adapter = new HotDestAdapter();
            // The loop index travels with the group so that clicks can report which group they
            // came from; for example, the third group's adapter reports index 2.
            adapter.setRouteGroup(i, data.get(i));
            rv.setAdapter(adapter);
            container.addView(view);
            // bottom spacing after the last group
            if (i == count - 1) {
                View viewEmpty = new View(getActivity());
                // The spacer spans the full width and is 20dp tall; with a single group, it
                // follows that group.
                viewEmpty.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DimenUtil.dpToPx(20.0F)));
                container.addView(viewEmpty);
            }
        }
    }

    @Override
    public void showHotDestEmpty() {
        clearViews();
    }

    @Override
    public void showHotDestLoading() {
        // The retry click calls getErrorView and then onPageResumed on the presenter, not
        // refreshHotDests.
        createEmptyView(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getErrorView();
                presenter.onPageResumed();
            }
        });
    }

    @Override
    public void hideHotDestLoading() {
        clearViews();
        hideLoading();
    }

    @Override
    public void navigateToSearch(String departureCode, DestType departureType, String destCode, DestType destType, String departureName, String destName, DateTime departureTime, DateTime returnTime, int adultCount, int childCount, String productModelID) {
        // The argument order differs from this method's own: the two names come after the
        // passenger counts, and the trailing false is a fixed flag.
        startActivity(SelectFlightTicketActivity.createIntent(getActivity(), departureCode, departureType, destCode, destType, departureTime, returnTime, adultCount, childCount, departureName, destName, productModelID,false));

    }

    /**
     * Adapter for one route group. getItemViewType always returns 0, so every row is a
     * HotDestCellViewHolder.
     */
    private class HotDestAdapter extends RecyclerView.Adapter {
        private GetHotDestResp.HotRouteGroupsEntity routeGroup;
        private int groupIndex;

        public void setRouteGroup(int index, GetHotDestResp.HotRouteGroupsEntity group) {
            this.routeGroup = group;
            this.groupIndex = index;
            // setRouteGroup must run before the RecyclerView asks for getItemCount, which reads
            // routeGroup; here it runs before setAdapter.
            notifyDataSetChanged();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            RecyclerView.ViewHolder holder = null;
            switch (viewType) {
                case 0:
                    holder = new HotDestCellViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_hot_dest_text, parent, false));
                    break;
            }
            // Only type 0 is ever requested, so holder is not null when returned.
            return holder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            switch (getItemViewType(position)) {
                // Each bind replaces the click listener, so a recycled holder reports its new
                // position. setEmptyVisible is true only for the last row; for example, with 5
                // routes that is position 4.
                case 0:
                    ((HotDestCellViewHolder) holder).bindData(routeGroup.hotRouteDetails.get(position));
                    ((HotDestCellViewHolder) holder).setDestClickListener(new HotDestCellViewHolder.IDestClickListener() {
                        @Override
                        public void onDestClick() {
                            // The label joins the route's names as city_<departure>-<destination>.
                            StatUtil.trackEventWithLabel(getActivity(),"DIY","SearchRouteClicked","city_" + routeGroup.hotRouteDetails.get(position).departureName + "-" + routeGroup.hotRouteDetails.get(position).destinationName);
                            // Sends the group index stored by setRouteGroup and this row's
                            // position; for example, (1, 0) is the first route of the second
                            // group.
                            presenter.loadHotDests(groupIndex, position);
                        }
                    });
                    ((HotDestCellViewHolder)holder).setEmptyVisible(position == getItemCount() - 1);
                    break;
            }
        }

        @Override
        public int getItemViewType(int position) {
            return 0;
        }

        @Override
        public int getItemCount() {
            return routeGroup.hotRouteDetails.size();
        }
    }
}
