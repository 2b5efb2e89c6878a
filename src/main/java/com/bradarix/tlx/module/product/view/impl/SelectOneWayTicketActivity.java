/*
 * Shows a list of flight routes for picking a one-way or round-trip leg and forwards every user
 * action to a presenter, which calls back through the view methods here. onCreate looks up the
 * views, binds the three header clicks to presenter calls, and then hands the launch extras to
 * presenter.restoreState. Route lists reach TicketAdapter through showRoutes, and a selection
 * highlight reaches it through showPosition. The activity and its scroll listener share
 * pendingScroll and selectedPosition so that an off-screen row can be scrolled into view and then
 * pinned to the top. A round trip reopens this activity with the chosen outbound route, and a
 * RESULT_OK coming back clears the presenter's filter.
 */
package com.bradarix.tlx.module.product.view.impl;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bradarix.BradarixApplication;
import com.bradarix.tlx.R;
import com.bradarix.tlx.base.BradarixBaseActivity;
import com.bradarix.tlx.bean.api.flightpackage.DomesticFlightSearchResp.FlightRoutesEntity;
import com.bradarix.tlx.bean.api.flightpackage.FlightEntity;
import com.bradarix.tlx.bean.api.usermanual.ChoosableProductsEntity;
import com.bradarix.tlx.library.debug.log.LogUtil;
import com.bradarix.tlx.library.framework.mvp.presenter.IBasePresenter;
import com.bradarix.tlx.library.multimedia.image.SimpleImageLoaderListenerImpl;
import com.bradarix.tlx.library.multimedia.image.BradarixImageLoader;
import com.bradarix.tlx.library.util.collection.ListUtil;
import com.bradarix.tlx.library.util.device.DimenUtil;
import com.bradarix.tlx.library.util.string.StringUtil;
import com.bradarix.tlx.library.widget.refreshview.XRecyclerView;
import com.bradarix.tlx.library.widget.toolbar.BradarixToolBar;
import com.bradarix.tlx.module.product.SelectOneWayTicketInterface;
import com.bradarix.tlx.module.product.presenter.impl.SelectOneWayTicketPresenter;
import com.bradarix.tlx.module.product.view.impl.helper.OneWayPopHelper;
import com.bradarix.tlx.module.webview.view.impl.V15WebViewActivity;
import com.bradarix.tlx.tools.network.constant.Enum.RouteType;
import com.bradarix.tlx.tools.network.constant.Path;
import com.bradarix.tlx.tools.util.StatUtil;
import com.bradarix.tlx.widget.layoutmanager.BradarixLinearLayoutManager;

import java.util.ArrayList;
import java.util.List;

import org.joda.time.DateTime;

public class SelectOneWayTicketActivity extends BradarixBaseActivity implements SelectOneWayTicketInterface.IView {
    private LinearLayout filterLayout;
    private TextView filterText;
    private LinearLayout timeSortLayout;
    private TextView timeSortText;
    private LinearLayout priceSortLayout;
    private TextView priceText;
    private XRecyclerView ticketList;
    private TextView goFlightInfoText;
    private LinearLayout emptyLayout;
    private LinearLayout conditionsLayout;

    /**
     * Set only in createTicketPresenter; every later call here assumes the base class has already
     * run createPresenter during super.onCreate.
     */
    private SelectOneWayTicketInterface.IPresenter presenter;

    /**
     * Created on the first showFilterOptions call and then reused, so the option lists it was
     * built with stay fixed for the life of the activity.
     */
    private OneWayPopHelper popHelper;

    /**
     * Set by showPosition when the target row is below the visible range. The next onScrolled call
     * clears it and aligns that row's top with the list's top.
     */
    private boolean pendingScroll = false;
    /**
     * Data position of the row that a pending scroll must pin to the top; a tap on a ticket row
     * also sets it.
     */
    private int selectedPosition = 0;

    /**
     * Stays null until the first non-empty showRoutes call, so showPosition's highlight update is
     * skipped before any routes have been shown.
     */
    private TicketAdapter ticketAdapter;

    /**
     * Builds the one-way launch intent. The extras bundle reaches presenter.restoreState in
     * onCreate, so these keys must match what the presenter reads; DateTime and RouteType go in as
     * Serializable extras.
     */
    public static Intent buildIntent(Context context,
                                     String departureCityId,
                                     int departureCityType,
                                     String departureCityName,
                                     String destinationCityId,
                                     int destinationCityType,
                                     String destinationCityName,
                                     DateTime startTime,
                                     DateTime endTime,
                                     RouteType routeType,
                                     ArrayList<ChoosableProductsEntity> choosableProductList) {
        Intent intent = new Intent(context, SelectOneWayTicketActivity.class);

        intent.putExtra("param_departure_id", departureCityId);
        intent.putExtra("param_departure_type", departureCityType);
        intent.putExtra("param_departure_name", departureCityName);
        intent.putExtra("param_destination_id", destinationCityId);
        intent.putExtra("param_destination_type", destinationCityType);
        intent.putExtra("param_destination_name", destinationCityName);
        intent.putExtra("param_startdate", startTime);
        intent.putExtra("param_enddate", endTime);
        intent.putExtra("param_route_type", routeType);
        intent.putParcelableArrayListExtra("param_choosable_product_list", choosableProductList);

        return intent;
    }

    /**
     * Uses the same keys as buildIntent plus the round-trip type and the already chosen outbound
     * route, so the reopened page knows it is listing the second leg.
     */
    public static Intent buildIntentWithGoFlight(Context context,
                               String departureCityId,
                               int departureCityType,
                               String departureCityName,
                               String destinationCityId,
                               int destinationCityType,
                               String destinationCityName,
                               DateTime startTime,
                               DateTime endTime,
                               RouteType routeType,
                               int routeTypeInRT,
                               FlightRoutesEntity goFlightRouteParam,
                               ArrayList<ChoosableProductsEntity> choosableProductList) {
        Intent intent = new Intent(context, SelectOneWayTicketActivity.class);

        intent.putExtra("param_departure_id", departureCityId);
        intent.putExtra("param_departure_type", departureCityType);
        intent.putExtra("param_departure_name", departureCityName);
        intent.putExtra("param_destination_id", destinationCityId);
        intent.putExtra("param_destination_type", destinationCityType);
        intent.putExtra("param_destination_name", destinationCityName);
        intent.putExtra("param_startdate", startTime);
        intent.putExtra("param_enddate", endTime);
        intent.putExtra("param_route_type", routeType);
        intent.putExtra("param_route_type_in_rt", routeTypeInRT);
        intent.putExtra("param_flight_route_go", goFlightRouteParam);
        intent.putExtra("param_choosable_product_list", choosableProductList);

        return intent;
    }

    @Override
    protected int getContentLayout() {
        return R.layout.activity_select_one_way_ticket;
    }

    @Override
    protected IBasePresenter createPresenter() {
        return createTicketPresenter();
    }

    protected SelectOneWayTicketInterface.IPresenter createTicketPresenter() {
        presenter = new SelectOneWayTicketPresenter<>();

        return presenter;
    }

    @NonNull
    @Override
    protected String initView() {
        return presenter.getSelectedDate();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initViews();
        bindClickListeners();

        presenter.restoreState(getIntent().getExtras());
    }

    private void initViews() {
        filterText = (TextView) findViewById(R.id.tv_filter);
        timeSortText = (TextView) findViewById(R.id.tv_time_sort);
        priceText = (TextView) findViewById(R.id.tv_price);

        filterLayout = (LinearLayout) findViewById(R.id.ll_filter);
        timeSortLayout = (LinearLayout) findViewById(R.id.ll_time_sort);
        priceSortLayout = (LinearLayout) findViewById(R.id.ll_price_sort);

        ticketList = (XRecyclerView) findViewById(R.id.rv_ticket);

        goFlightInfoText = (TextView) findViewById(R.id.tv_go_flight_info);

        emptyLayout = (LinearLayout) findViewById(R.id.ll_empty);

        conditionsLayout = (LinearLayout) findViewById(R.id.ll_conditions);

        // Pull-to-refresh is turned off here; the list is filled only by showRoutes.
        ticketList.setLayoutManager(new BradarixLinearLayoutManager(this));
        ticketList.setHasFixedSize(true);
        ticketList.setPullRefreshEnabled(false);

        ticketList.addItemDecoration(new SpaceItemDecoration());
        ticketList.setAdapter(new TicketAdapter());
        ticketList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // 滚动到目标位置后，再把选中的条目移到列表顶部
                if (pendingScroll) {
                    pendingScroll = false;

                    // Converts the stored data position to a child index. For example, if the
                    // first visible item is 3 and selectedPosition is 5, pos = 5 − (3 − 1) = 3.
                    // scrollBy(0, top) then moves that child's top edge to the top of the list.
                    int pos = selectedPosition - (((BradarixLinearLayoutManager) ticketList.getLayoutManager()).findFirstVisibleItemPosition() - 1);
                    // Guards against the target not being laid out among the current children
                    // after the jump, in which case no alignment happens.
                    if (pos >= 0 && pos < ticketList.getChildCount()) {
                        View v = ticketList.getChildAt(pos);
                        int top = v.getTop();
                        ticketList.scrollBy(0, top);
                    }
                }
            }
        });
    }

    private void bindClickListeners() {
        // The filter area logs a tracking event and then calls presenter.loadFlights; the
        // resulting UI comes back through the view callbacks.
        filterLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StatUtil.trackEvent(SelectOneWayTicketActivity.this, "FlightPackage", "SearchFliterClick");
                presenter.loadFlights();
            }
        });

        // The time-sort and price-sort areas each make one presenter call, refresh and loadMore
        // respectively, and leave label changes to callbacks such as showTitle, resetTimeSort,
        // showError and onRefresh.
        timeSortLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.refresh();
            }
        });

        priceSortLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.loadMore();
            }
        });
    }

    @Override
    public void showNoFlight() {
        getErrorView();
    }

    @Override
    public void showLoading() {
        clearViews();
    }

    /**
     * 展示标题栏的出发地、目的地和日期信息
     */
    @Override
    public void showRouteTitle(String departureName, String destinationName, String dateInfo, boolean isRoundTrip, String goFlightInfo) {
        // Inflated with no parent and placed in the toolbar as a custom title item each time,
        // replacing whatever title was set before.
        View toolbarContentView = LayoutInflater.from(this).inflate(R.layout.layout_bradarix_toolbar_domestic_ticket, null);

        TextView dep = (TextView) toolbarContentView.findViewById(R.id.tv_dep);
        TextView dest = (TextView) toolbarContentView.findViewById(R.id.tv_dest);
        TextView subTitle = (TextView) toolbarContentView.findViewById(R.id.tv_subtitle);

        dep.setText(departureName);
        dest.setText(destinationName);
        subTitle.setText(dateInfo);

        setTitleItem(BradarixToolBar.Item.newCustomItem(toolbarContentView));
        setShadowLineHidden(true);

        // The outbound-flight banner is only ever made visible here; an empty goFlightInfo leaves
        // it in its current state.
        if (!StringUtil.isEmpty(goFlightInfo)) {
            goFlightInfoText.setVisibility(View.VISIBLE);
            goFlightInfoText.setText(goFlightInfo);
        }
    }

    @Override
    public void resetTimeSort() {
        timeSortText.setText("时间");
        timeSortText.setTextColor(getResources().getColor(R.color.color_FF3A3D50));
        Drawable icon = getResources().getDrawable(R.drawable.icon_flight_time);
        icon.setBounds(0, 0, icon.getMinimumWidth(), icon.getMinimumHeight());
        timeSortText.setCompoundDrawables(icon, null, null, null);
        timeSortText.setCompoundDrawablePadding(DimenUtil.dpToPx(2.0F));
    }

    @Override
    public void onRefresh() {
        priceText.setText("价格");
        priceText.setTextColor(getResources().getColor(R.color.color_FF3A3D50));
        Drawable icon = getResources().getDrawable(R.drawable.icon_flight_price);
        icon.setBounds(0, 0, icon.getMinimumWidth(), icon.getMinimumHeight());
        priceText.setCompoundDrawables(icon, null, null, null);
        priceText.setCompoundDrawablePadding(DimenUtil.dpToPx(2.0F));
    }

    /**
     * 展示当前排序规则
     */
    @Override
    public void showTitle(String sortText) {
        // Marks the time label as active: it shows the given sort text in the highlight color and
        // removes the icon.
        timeSortText.setText(sortText);
        timeSortText.setTextColor(getResources().getColor(R.color.color_FF0DBDD1));
        timeSortText.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
    }

    @Override
    public void showError(String sortText) {
        // Marks the price label as active: it shows the given text in the highlight color and
        // removes the icon.
        priceText.setText(sortText);
        priceText.setTextColor(getResources().getColor(R.color.color_FF0DBDD1));
        priceText.setCompoundDrawables(null, null, null, null);
    }

    public void showEmptyState() {
        // Hides the list rather than clearing the adapter, so showRoutes must make it visible
        // again.
        ticketList.setVisibility(View.GONE);
        emptyLayout.setVisibility(View.VISIBLE);
    }

    /**
     * 展示特定的机票
     */
    @Override
    public void showPosition(int resourceId, int position) {
        // Every row rebinds, so the highlight moves to the row whose resourceId matches, even
        // before any scrolling.
        if (ticketAdapter != null) {
            ticketAdapter.setSelectedResourceId(resourceId);
        }

        // The visible range is shifted down by one so that it is in data positions. That is the
        // same one-slot offset applied by scrollToPosition(position + 1) below, and it is why
        // getChildAt(position − first) names the child that holds data row position.
        int first = ((BradarixLinearLayoutManager) ticketList.getLayoutManager()).findFirstVisibleItemPosition() - 1;
        int last = ((BradarixLinearLayoutManager) ticketList.getLayoutManager()).findLastVisibleItemPosition() - 1;

        LogUtil.debug(first + "," + last + "," + position);

        // The target is above or at the first visible row, so a direct jump brings it into view.
        if (position <= first) {
            ticketList.scrollToPosition(position + 1);
        } else if (position <= last){
            // The target is already on screen. The list area's height is estimated from the
            // divider line's screen y, and the row is scrolled so that its top lands at half that
            // height.
            int[] lo = new int[2];
            View line = findViewById(R.id.view_line);
            line.getLocationOnScreen(lo);

            // 把可见的目标条目滚动到列表区域中间
            View child = ticketList.getChildAt(position - first);
            int top = child.getTop();
            int screenHeight = DimenUtil.getScreenHeight();
            int navigationHeight = DimenUtil.getNavigationBarHeight();
            // Example: screen 1920, line y 300, navigation bar 100, status bar 60 and 10dp of 30px
            // give a height of 1430. A row whose top is at 900 gives an offset of 900 − 715 = 185.
            int height = screenHeight - lo[1] - navigationHeight - DimenUtil.getStatusBarHeight() - DimenUtil.dpToPx(10.0F);
            int offset = top - height / 2;
            ticketList.scrollBy(0, offset);
        } else {
            // The target is below the visible range. The jump only brings it into view, so the
            // onScrolled listener finishes the job using selectedPosition once the layout has
            // moved.
            selectedPosition = position;
            ticketList.scrollToPosition(position + 1);
            pendingScroll = true;
        }
    }

    @Override
    public void showFilterOptions(List<String> times,
                                  List<String> airlines,
                                  List<String> selectedTimes,
                                  List<String> selectedAirlines) {
        // While the popup is open the filter label shows the highlight color and an up arrow; the
        // dismiss listener chooses the closed state.
        filterText.setTextColor(getResources().getColor(R.color.color_FF0DBDD1));
        Drawable arrow = getResources().getDrawable(R.drawable.icon_dropup_blue);
        arrow.setBounds(0, 0, arrow.getMinimumWidth(), arrow.getMinimumHeight());
        filterText.setCompoundDrawables(null, null, arrow, null);
        filterText.setCompoundDrawablePadding(DimenUtil.dpToPx(2.0F));

        final View markView = findViewById(R.id.view_mark_one_way_list);

        if (popHelper == null) {
            popHelper = new OneWayPopHelper(this, times, airlines);
            popHelper.setDismissListener(new OneWayPopHelper.OnPopDismissListener() {
                @Override
                public void onDismiss() {
                    markView.setVisibility(View.GONE);
                    // After the popup closes, the label shows the idle arrow and color only when
                    // the presenter holds no selected airlines and no selected times; otherwise it
                    // stays highlighted with a down arrow.
                    if (ListUtil.size(presenter.getSelectedAirlines()) == 0
                            && ListUtil.size(presenter.getSelectedTimes()) == 0) {
                        Drawable icon = getResources().getDrawable(R.drawable.icon_arrow_off);
                        icon.setBounds(0, 0, icon.getMinimumWidth(), icon.getMinimumHeight());
                        filterText.setCompoundDrawables(null, null, icon, null);
                        filterText.setCompoundDrawablePadding(DimenUtil.dpToPx(2.0F));

                        filterText.setTextColor(getResources().getColor(R.color.color_FF3A3D50));
                    } else {
                        Drawable arrow = getResources().getDrawable(R.drawable.icon_dropdown_blue);
                        arrow.setBounds(0, 0, arrow.getMinimumWidth(), arrow.getMinimumHeight());
                        filterText.setCompoundDrawables(null, null, arrow, null);
                        filterText.setCompoundDrawablePadding(DimenUtil.dpToPx(2.0F));

                        filterText.setTextColor(getResources().getColor(R.color.color_FF0DBDD1));
                    }
                }
            });
            popHelper.setConfirmListener(new OneWayPopHelper.OnConfirmListener() {
                @Override
                public void onConfirm(List<String> times, List<String> airlines) {
                    // Both selections are joined with commas into one tracking event name before
                    // the presenter applies them, and the list then jumps back to its start.
                    String timesOption = StringUtil.joinWithComma(times);
                    String airlinesOption = StringUtil.joinWithComma(airlines);

                    StatUtil.trackEvent(SelectOneWayTicketActivity.this, "FlightPackage",
                            "FlightPackage_SearchFliterConfirm_type_起飞时间_option_" + timesOption + "_type_航空公司_option_" + airlinesOption);

                    presenter.applyFilter(times, airlines);
                    ticketList.scrollToPosition(0);
                }
            });
        }

        // The current selections are pushed on every opening, because the helper is reused across
        // openings.
        popHelper.setFilterOptions(selectedTimes, selectedAirlines);

        // The dimming view fades in as the popup is anchored to the divider line, and the dismiss
        // listener hides it again.
        markView.setVisibility(View.VISIBLE);
        Animation fadeIn = AnimationUtils.loadAnimation(this, R.anim.fade_in);
        markView.startAnimation(fadeIn);
        popHelper.show(findViewById(R.id.view_line));
    }

    /**
     * 展示航班列表
     */
    @Override
    public void showRoutes(List<FlightRoutesEntity> flightRoutesEntityList, boolean isOneWay, boolean isGoFlight) {
        // A null or empty list shows the empty layout; otherwise the list is made visible again in
        // case an earlier empty result hid it.
        if (ListUtil.isEmpty(flightRoutesEntityList)) {
            showEmptyState();
        } else {
            emptyLayout.setVisibility(View.GONE);
            ticketList.setVisibility(View.VISIBLE);

            // The adapter is created and attached on the first non-empty result only, and the
            // conditions bar is revealed at the same time. Later results reuse the adapter through
            // setData.
            if (ticketAdapter == null) {
                ticketAdapter = new TicketAdapter();

                ticketList.setAdapter(ticketAdapter);

                conditionsLayout.setVisibility(View.VISIBLE);
            }

            ticketAdapter.setData(flightRoutesEntityList, isOneWay, isGoFlight);

            // All routes arrive in one list, so the list is marked as having nothing more to load
            // and its bottom marker is shown.
            ticketList.noMoreLoading();

            ticketList.showBottomSign(40, 40);
        }
    }

    @Override
    public void openBooking(String message) {
        // Opens the booking page in a web view at the mobile host's ticket-confirm path, passing
        // the presenter's message unchanged as the data extra.
        Intent intent = new Intent(this, V15WebViewActivity.class);
        intent.putExtra("url", BradarixApplication.mobileHost + Path.Wap.ticketConfirm);
        intent.putExtra("data", message);
        startActivityForResult(intent, 0);
    }

    /**
     * 带上去程航班，再次打开本页面
     */
    @Override
    public void showFlightDetail(String departureId, int departureType, String departureName,
                                 String destinationId, int destinationType, String destinationName,
                                 DateTime startTime, DateTime endTime,
                                 RouteType routeType, FlightRoutesEntity goFlights,
                                 ArrayList<ChoosableProductsEntity> choosableProducts) {
        // Reopens this activity for the return leg, passing 1 as the round-trip type along with
        // the chosen outbound route, for request code 0.
        startActivityForResult(
                buildIntentWithGoFlight(this, departureId, departureType, departureName, destinationId, destinationType, destinationName,
                        startTime, endTime, routeType, 1, goFlights, choosableProducts),
                0);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Any child that finishes with RESULT_OK clears the filter here, whatever the request
        // code.
        if (resultCode == RESULT_OK) {
            presenter.clearFilter();
        }
    }

    /**
     * Renders one row per FlightRoutesEntity. Both setters call notifyDataSetChanged, so every row
     * rebinds after new data or a new highlight.
     */
    class TicketAdapter extends RecyclerView.Adapter {
        private List<FlightRoutesEntity> routes;
        private boolean isOneWay;
        private boolean isGoFlight;
        private int selectedResourceId;

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createTicketViewHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
            bindTicket((TicketViewHolder) viewHolder, position);
        }

        private void setData(List<FlightRoutesEntity> routes, boolean isOneWay, boolean isGoFlight) {
            this.routes = routes;
            this.isOneWay = isOneWay;
            this.isGoFlight = isGoFlight;

            notifyDataSetChanged();
        }

        private void setSelectedResourceId(int resourceId) {
            this.selectedResourceId = resourceId;

            notifyDataSetChanged();
        }

        public TicketViewHolder createTicketViewHolder(ViewGroup parent, int viewType) {
            return new TicketViewHolder(LayoutInflater.from(SelectOneWayTicketActivity.this).inflate(R.layout.layout_one_way_ticket, parent, false));
        }

        /**
         * Each route must have at least one flight, because the first and last legs are read
         * without a check. The first leg supplies the logo, flight number, departure time and
         * departure airport; the last leg supplies the arrival time and arrival airport.
         */
        public void bindTicket(final TicketViewHolder holder, final int position) {
            final FlightRoutesEntity entity = routes.get(position);
            final FlightEntity firstFlight = entity.flights.get(0);
            final FlightEntity lastFlight = entity.flights.get(ListUtil.size(entity.flights) - 1);

            if (entity.isLowestPrice) {
                holder.lowestImage.setVisibility(View.VISIBLE);
            } else {
                holder.lowestImage.setVisibility(View.GONE);
            }

            // When the airline logo fails to load, a local plane icon takes its place.
            BradarixImageLoader.getInstance().displayWithListener(firstFlight.airlineLogoUrl, holder.airlineLogo, new SimpleImageLoaderListenerImpl() {
                @Override
                public void onFail() {
                    holder.airlineLogo.setImageResource(R.drawable.icon_suixinpei_airplane);
                }
            });

            holder.flightNoText.setText(firstFlight.airlineShortName + " " + firstFlight.flightNo);

            if (entity.reducePrice > 0) {
                holder.priceDownText.setVisibility(View.VISIBLE);
                holder.priceDownText.setText("已降¥" + StringUtil.formatInteger(entity.reducePrice));
            } else {
                holder.priceDownText.setVisibility(View.GONE);
            }

            // The remaining-ticket count shows only when inventory is below 3 and not −1. For
            // example, 2 shows "2张", while 5 or −1 hides it.
            if (entity.inventory != -1 && entity.inventory < 3) {
                holder.ticketNumText.setVisibility(View.VISIBLE);
                holder.ticketNumText.setText(entity.inventory + "张");
            } else {
                holder.ticketNumText.setVisibility(View.GONE);
            }

            holder.startTimeText.setText(firstFlight.depTime);
            // A missing airport short name becomes an empty prefix, so only the terminal text is
            // shown.
            holder.startAirportText.setText((StringUtil.isEmpty(firstFlight.depAirportShortName) ? "" : firstFlight.depAirportShortName) + firstFlight.depTerm);
            holder.endTimeText.setText(lastFlight.arrTime);
            holder.endAirportText.setText((StringUtil.isEmpty(lastFlight.arrAirportShortName) ? "" : lastFlight.arrAirportShortName) + lastFlight.arrTerm);

            holder.stopText.setVisibility(View.VISIBLE);
            // Connecting routes take precedence over stopovers. More than two legs get a bare
            // transfer label and exactly two legs add the first leg's arrival city. A single leg
            // is labelled by its stopovers: a bare label for several, the city for one, and
            // nothing for none.
            if (ListUtil.size(entity.flights) > 2) {
                holder.stopText.setText("中转");
            } else if (ListUtil.size(entity.flights) == 2) {
                holder.stopText.setText("中转" + firstFlight.arrCityName);
            } else if (ListUtil.size(firstFlight.stopOvers) > 1) {
                holder.stopText.setText("经停");
            } else if (ListUtil.size(firstFlight.stopOvers) == 1) {
                holder.stopText.setText("经停" + firstFlight.stopOvers.get(0).cityName);
            } else {
                holder.stopText.setVisibility(View.GONE);
            }

            holder.totalTimeText.setText(formatDuration(entity.flights));
            if (isOneWay) {
                holder.priceNameText.setText("机票价");
            } else {
                holder.priceNameText.setText("往返票价");
            }
            holder.priceText.setText(StringUtil.formatInteger(entity.totalPrice));

            // Day offsets are summed across all legs. For example, legs with +1 and +1 show "+2",
            // −1 shows "−1", and a net 0 hides the badge.
            int dateDiff = 0;
            for (FlightEntity subEntity : entity.flights) {
                dateDiff += subEntity.dateDiff;
            }
            if (dateDiff != 0) {
                holder.goAcrossText.setVisibility(View.VISIBLE);
                if (dateDiff > 0) {
                    holder.goAcrossText.setText("+" + dateDiff);
                } else {
                    holder.goAcrossText.setText(String.valueOf(dateDiff));
                }
            } else {
                holder.goAcrossText.setVisibility(View.GONE);
            }

            // The click listener keeps the position from bind time. It logs a one-way, outbound or
            // return event by mode, stores the position for later scrolling and passes it to
            // presenter.setSortType.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (isOneWay) {
                        StatUtil.trackEvent(SelectOneWayTicketActivity.this, "FlightPackage", "ChooseFlightClicked_flight_"+entity.resourceId +"_trip_国内单程");
                    } else {
                        if (isGoFlight) {
                            StatUtil.trackEvent(SelectOneWayTicketActivity.this, "FlightPackage", "ChooseFlightClicked_go_flight_" + entity.resourceId);
                        } else {
                            StatUtil.trackEvent(SelectOneWayTicketActivity.this, "FlightPackage", "ChooseFlightClicked_back_flight_" + entity.resourceId);
                        }
                    }

                    selectedPosition = position;
                    presenter.setSortType(position);
                }
            });

            // Rows whose resourceId equals selectedResourceId get the highlight color; all other
            // rows reset to the white drawable, because views are recycled.
            if (entity.resourceId == selectedResourceId) {
                holder.containerLayout.setBackgroundColor(getResources().getColor(R.color.color_FFFFF9EF));
            } else {
                holder.containerLayout.setBackgroundDrawable(getResources().getDrawable(R.drawable.color_white));
            }
        }

        /**
         * Sums durations only when the list holds exactly one flight; any other size leaves the
         * total at 0 and returns "". "H:M" text is turned into minutes, so "2:35" gives 155 and
         * then "2h35m", and "3:00" gives "3h". Non-numeric parts make Integer.valueOf throw.
         */
        private String formatDuration(List<FlightEntity> flightEntityList) {
            int totalTime = 0;
            if (ListUtil.size(flightEntityList) == 1) {
                for (int i = 0; i < ListUtil.size(flightEntityList); i++) {
                    FlightEntity flightEntity = flightEntityList.get(i);

                    if (StringUtil.isEmpty(flightEntity.durationTime)) {
                        return "";
                    }

                    String[] times = flightEntity.durationTime.split(":");
                    if (times.length == 2) {
                        totalTime += Integer.valueOf(times[0]) * 60 + Integer.valueOf(times[1]);
                    }
                }
            }

            int hours = totalTime / 60;
            int minutes = totalTime - hours * 60;

            // Zero parts are dropped, so 0 minutes yields "" and 45 minutes yields "45m".
            return (hours == 0 ? "" : hours + "h") + (minutes == 0 ? "" : minutes + "m");
        }

        @Override
        public int getItemCount() {
            return ListUtil.size(routes);
        }

        /**
         * Looks up each row view once so that bindTicket can reuse it for recycled rows.
         */
        public class TicketViewHolder extends RecyclerView.ViewHolder {
            private RelativeLayout containerLayout;

            private ImageView airlineLogo;
            private TextView flightNoText;
            private TextView ticketNumText;

            private TextView priceNameText;
            private TextView priceText;

            private TextView startTimeText;
            private TextView startAirportText;
            private TextView endTimeText;
            private TextView endAirportText;
            private TextView stopText;
            private TextView totalTimeText;

            private TextView priceDownText;
            private TextView goAcrossText;
            private ImageView lowestImage;

            public TicketViewHolder(View itemView) {
                super(itemView);

                containerLayout = (RelativeLayout) itemView.findViewById(R.id.rl_container);

                airlineLogo = (ImageView) itemView.findViewById(R.id.iv_airline_logo);
                flightNoText = (TextView) itemView.findViewById(R.id.tv_flight_no);
                ticketNumText = (TextView) itemView.findViewById(R.id.tv_ticket_num);

                priceNameText = (TextView) itemView.findViewById(R.id.tv_price_name);
                priceText = (TextView) itemView.findViewById(R.id.tv_price);

                startTimeText = (TextView) itemView.findViewById(R.id.tv_start_time);
                startAirportText = (TextView) itemView.findViewById(R.id.tv_start_airport);
                endTimeText = (TextView) itemView.findViewById(R.id.tv_end_time);
                endAirportText = (TextView) itemView.findViewById(R.id.tv_end_airport);
                stopText = (TextView) itemView.findViewById(R.id.tv_stop);
                totalTimeText = (TextView) itemView.findViewById(R.id.tv_total_time);

                priceDownText = (TextView) itemView.findViewById(R.id.tv_price_down);
                goAcrossText = (TextView) itemView.findViewById(R.id.tv_go_across);
                lowestImage = (ImageView) itemView.findViewById(R.id.iv_lowest);
            }
        }
    }

    private class SpaceItemDecoration extends RecyclerView.ItemDecoration {
        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            int space = DimenUtil.dpToPx(15.0F);
            int position = ((RecyclerView.LayoutParams) view.getLayoutParams()).getViewLayoutPosition();
            int footerCount = ((XRecyclerView.WrapAdapter) parent.getAdapter()).getFootersCount();

            if (position < parent.getAdapter().getItemCount() - footerCount - 1) {
                outRect.set(0, 0, 0, space);
            }
        }
    }
}
