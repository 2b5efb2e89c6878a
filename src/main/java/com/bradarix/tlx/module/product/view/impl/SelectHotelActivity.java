/*
 * Lists hotels page by page under a star-level filter menu; the user picks a room and a number of
 * nights, and the chosen resource is returned to the caller. loadArguments passes the whole extras
 * bundle to presenter.restoreState, and the presenter answers through showHotels, showEmpty,
 * showError, showTitle or showResource, which sets the result and finishes. Pull-to-refresh and
 * load-more go to presenter.setLoadingMore, a filter change goes to presenter.selectHotel followed
 * by a list refresh, and a room tap opens SelectStayNightsDialog whose choice goes to
 * presenter.loadHotelRooms. The no-hotel button goes to presenter.loadHotels.
 */
package com.bradarix.tlx.module.product.view.impl;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bradarix.tlx.R;
import com.bradarix.tlx.base.BradarixBaseActivity;
import com.bradarix.tlx.bean.app.HotelEntity;
import com.bradarix.tlx.bean.app.SelectHotelResource;
import com.bradarix.tlx.library.framework.mvp.presenter.IBasePresenter;
import com.bradarix.tlx.library.util.collection.ListUtil;
import com.bradarix.tlx.library.util.device.DimenUtil;
import com.bradarix.tlx.library.util.string.StringUtil;
import com.bradarix.tlx.library.widget.refreshview.XRecyclerView;
import com.bradarix.tlx.library.widget.toolbar.BradarixToolBar;
import com.bradarix.tlx.module.product.SelectHotelInterface;
import com.bradarix.tlx.module.product.presenter.impl.SelectHotelPresenter;
import com.bradarix.tlx.module.product.view.impl.adapter.HotelRoomAdapter;
import com.bradarix.tlx.module.product.view.impl.dialogfragment.SelectStayNightsDialog;
import com.bradarix.tlx.module.product.view.impl.viewholder.HotelRoomViewHolder;
import com.bradarix.tlx.module.product.view.impl.viewholder.HotelViewHolder;
import com.bradarix.tlx.tools.network.client.TError;
import com.bradarix.tlx.tools.util.StatUtil;
import com.bradarix.tlx.widget.horizontalscrollmenu.BaseAdapter;
import com.bradarix.tlx.widget.horizontalscrollmenu.HorizontalScrollMenu;
import com.bradarix.tlx.widget.layoutmanager.BradarixLinearLayoutManager;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.joda.time.DateTime;

public class SelectHotelActivity extends BradarixBaseActivity
        implements View.OnClickListener, SelectHotelInterface.IView {

    /**
     * Set in createPresenter and used by the loading listener, the menu, the room dialog and
     * onClick.
     */
    private SelectHotelInterface.IPresenter presenter;

    private XRecyclerView recyclerView;
    private LinearLayout filterLayout;
    private HorizontalScrollMenu scrollMenu;
    private HotelAdapter hotelAdapter;
    private MenuAdapter menuAdapter;
    private Button noHotelButton;

    /**
     * These keys are read back only through presenter.restoreState, which receives the whole
     * extras bundle; overnight is stored under "stayNights" and type under "destinationType".
     */
    public static Intent createIntent(Context context, DateTime startTime,
                                      DateTime endTime, String departureCity,
                                      String destinationCity, String departureTime,
                                      String departureId, String destinationId,
                                      int type, int travelDays, String searchKey, int overnight, SelectHotelResource resource) {
        Intent intent = new Intent(context, SelectHotelActivity.class);
        intent.putExtra("departureCnName", departureCity);
        intent.putExtra("destinationCnName", destinationCity);
        intent.putExtra("departureTime", departureTime);
        intent.putExtra("startDate", startTime);
        intent.putExtra("endDate", endTime);
        intent.putExtra("destinationID", destinationId);
        intent.putExtra("departureID", departureId);
        intent.putExtra("destinationType", type);
        intent.putExtra("travelDays", travelDays);
        intent.putExtra("searchKey", searchKey);
        intent.putExtra("stayNights", overnight);
        intent.putExtra("selectHotelResource", resource);
        return intent;
    }

    @Override
    protected int getContentLayout() {
        return R.layout.activity_select_hotel;
    }

    protected SelectHotelInterface.IPresenter createPresenter() {
        presenter = new SelectHotelPresenter();
        return presenter;
    }

    @Override
    @NonNull
    protected String initView() {
        return "随心配选择酒店页";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
        // Set after initViews because recyclerView must exist; a refresh passes true and a
        // load-more passes false to setLoadingMore.
        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                presenter.setLoadingMore(true);
            }

            @Override
            public void onLoadMore() {
                presenter.setLoadingMore(false);
            }
        });

        // Runs last so that presenter callbacks find the views and the loading listener already in
        // place.
        loadArguments();
    }

    private void initViews() {
        recyclerView = (XRecyclerView) findViewById(R.id.rv_hotel);
        filterLayout = (LinearLayout) findViewById(R.id.ll_filter);
        scrollMenu = (HorizontalScrollMenu) findViewById(R.id.hsm_container);
        noHotelButton = (Button) findViewById(R.id.btn_no_hotel);

        noHotelButton.setOnClickListener(this);
    }

    private void loadArguments() {
        Intent intent = getIntent();
        ((SelectHotelInterface.IPresenter) getPresenter()).restoreState(intent.getExtras());
    }

    @Override
    public void showError(TError error) {
        showAlert(error.message);
    }

    @Override
    public void showLoading() {
        super.getErrorView();
    }

    @Override
    public void showNoHotel() {
        // "No hotel" is shown through the list's own load-more error state, not through a separate
        // view.
        recyclerView.onLoadMoreError();
    }

    @Override
    public void hideLoading() {
        super.clearViews();
        recyclerView.setVisibility(View.VISIBLE);
    }

    @Override
    public void showEmpty() {
        super.clearViews();
        recyclerView.setVisibility(View.GONE);
        // Hides the list; hideLoading and refreshHotels make it visible again.
        super.createEmptyView(R.drawable.bg_empty_hotel, "没有合适的酒店")
                .setActionMessageHidden(true);
    }

    @Override
    public void showHotels(boolean noMoreHotel, List<HotelEntity> hotels, List<String> scores) {
        // The menu, its title and the filter bar are set up only on the first result; later
        // results only swap the star-level items.
        if (menuAdapter == null) {
            menuAdapter = new MenuAdapter();
            menuAdapter.setMenuItems(scores);
            scrollMenu.setAdapter(menuAdapter);
            scrollMenu.addTitle("酒店星级");
            filterLayout.setVisibility(View.VISIBLE);
        } else {
            menuAdapter.setMenuItems(scores);
        }

        // The layout manager, header and decoration are added once; adding them on every page
        // would stack extra headers and spacing.
        if (hotelAdapter == null) {
            recyclerView.setLayoutManager(new BradarixLinearLayoutManager(this));
            recyclerView.addHeaderView(LayoutInflater.from(this).inflate(R.layout.layout_header_recommend, null));
            recyclerView.addItemDecoration(new SpaceItemDecoration());

            hotelAdapter = new HotelAdapter();
            recyclerView.setAdapter(hotelAdapter);
        }

        // Replaces the whole list and redraws it, then ends both the refresh and the load-more
        // indicators, whichever one was running.
        hotelAdapter.setHotels(hotels);
        hotelAdapter.notifyDataSetChanged();
        recyclerView.refreshComplete();
        recyclerView.loadMoreComplete();

        // Load-more stops once the presenter reports no more hotels; the bottom sign appears only
        // when the current page is not 0.
        if (noMoreHotel) {
            recyclerView.noMoreLoading();
            if (presenter.getCurrentPage() != 0) {
                recyclerView.showBottomSign(40, 40);
            }
        }
    }

    @Override
    public void showTitle(CharSequence title, String subTitle) {
        // An empty subtitle gives a plain title; otherwise a custom two-line title layout replaces
        // it.
        if (StringUtil.isEmpty(subTitle)) {
            super.createMessageView(title);
        } else {
            View customLayout = LayoutInflater.from(this).inflate(R.layout.layout_bradarix_toolbar_title_and_subtitle, null);
            TextView titleText = (TextView) customLayout.findViewById(R.id.tv_title);
            TextView subtitleText = (TextView) customLayout.findViewById(R.id.tv_subtitle);
            titleText.setText(title);
            subtitleText.setText(subTitle);

            super.setTitleItem(BradarixToolBar.Item.newCustomItem(customLayout));
        }
    }

    @Override
    public void showResource(SelectHotelResource resource) {
        // The result carries the resource under "hotelResource", then the activity closes.
        Intent intent = new Intent();
        intent.putExtra("hotelResource", resource);
        setResult(RESULT_OK, intent);
        finish();
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_no_hotel:
                StatUtil.trackEvent(this, "DIY", "SearchHotel_abandon");
                presenter.loadHotels();
                break;
        }
    }

    /**
     * Makes the list visible again in case showEmpty hid it, then starts the list's refresh.
     */
    private void refreshHotels() {
        recyclerView.setVisibility(View.VISIBLE);
        recyclerView.refresh();
    }

    @Override
    public void onBackPressed() {
        StatUtil.trackEvent(this, "DIY", "SearchHotel_back");
        super.onBackPressed();
    }

    class MenuAdapter extends BaseAdapter {
        private List<String> menuItems;
        /**
         * Returned by getSelectedText; it holds the label of the last chosen star level.
         */
        private String selectedText;

        public void setMenuItems(List<String> items) {
            menuItems = items;
        }

        @Override
        public List<String> getMenuItems() {
            return menuItems;
        }

        @Override
        public void onPageChanged(int selectedIndex) {
            // selectedIndex indexes the current menuItems list, and the presenter receives the
            // same index.
            selectedText = menuItems.get(selectedIndex);
            presenter.selectHotel(selectedIndex);
            StatUtil.trackEvent(SelectHotelActivity.this, "DIY", "SearchFliterStarlevelClicked");
            refreshHotels();
        }

        @Override
        public String getSelectedText() {
            return selectedText;
        }
    }


    /**
     * Binds each hotel row, giving it a room adapter from roomAdapters and a room-tap listener
     * that opens the nights dialog.
     */
    public class HotelAdapter extends RecyclerView.Adapter {

        private List<HotelEntity> hotels;
        private Map<String, HotelRoomAdapter> roomAdapters = new HashMap<>();

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createHotelViewHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindHotel(((HotelViewHolder) holder), position);
        }

        @Override
        public int getItemCount() {
            return ListUtil.size(hotels);
        }

        public void setHotels(List<HotelEntity> hotels) {
            this.hotels = hotels;
        }

        public HotelViewHolder createHotelViewHolder(ViewGroup parent, int viewType) {
            return new HotelViewHolder(parent.getContext(), LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.layout_hotel, parent, false));
        }

        public void bindHotel(final HotelViewHolder holder, final int position) {
            // Each hotelId gets one room adapter, created on its first bind and kept for the
            // adapter's lifetime. Rebinding reuses it, and hotels sharing a hotelId share it. Its
            // listener is set on every bind, so a refreshed list that moves the hotel gives the
            // hotel's new position.
            if (!roomAdapters.containsKey(hotels.get(position).hotelId)) {
                roomAdapters.put(hotels.get(position).hotelId, new HotelRoomAdapter());
            }
            roomAdapters.get(hotels.get(position).hotelId).setOnRoomClickListener(new HotelRoomViewHolder.IOnHotelRoomClickListener() {
                    @Override
                    public void onRoomClick(final int index) {
                        // The dialog starts from the presenter's total count and currently
                        // selected index.
                        SelectStayNightsDialog dialogFragment = SelectStayNightsDialog.newInstance(presenter.getTotalCount(), presenter.getSelectedIndex());
                        dialogFragment.setClickListener(new SelectStayNightsDialog.clickListener() {
                            @Override
                            public void onNightsSelected(int overnight) {
                                StatUtil.trackEvent(SelectHotelActivity.this, "DIY", "SearchHotel_nights");
                                // position and index are the values captured at bind time; the
                                // label is built from that room's resourceId.
                                StatUtil.trackEventWithLabel(SelectHotelActivity.this, "DIY", "SearchHotel_rateplan", "hotelresource_" + hotels.get(position).rooms.get(index).resourceId);
                                ((SelectHotelInterface.IPresenter) getPresenter()).loadHotelRooms(position, index, overnight);
                            }
                        });
                        dialogFragment.show(getSupportFragmentManager(), "selectStayNights");
                    }
                });

            holder.bind(hotels.get(position), roomAdapters.get(hotels.get(position).hotelId));
        }
    }

    private class SpaceItemDecoration extends RecyclerView.ItemDecoration {

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            int leftRight = DimenUtil.dpToPx(15.0F);
            int position = ((RecyclerView.LayoutParams) view.getLayoutParams()).getViewLayoutPosition();
            int headerCount = ((XRecyclerView.WrapAdapter) parent.getAdapter()).getHeadersCount();
            int footerCount = ((XRecyclerView.WrapAdapter) parent.getAdapter()).getFootersCount();

            // Adds a 15 dp bottom gap under each hotel row except headers, footers and the last
            // hotel. Example: with 1 header, 1 footer and 12 items, positions 1 to 9 get the gap
            // and position 10, the last hotel, does not.
            if (position >= headerCount && position < parent.getAdapter().getItemCount() - footerCount - 1) {
                outRect.set(0, 0, 0, leftRight);
            }

        }
    }
}
