/*
 * Shows a list of round-trip international flight options for a flight-package booking and lets
 * the user sort it, filter it and pick a flight, while a presenter holds the search state.
 * onCreate binds the views, attaches the tab listeners and passes the launch extras to
 * presenter.restoreState. The presenter then calls back into the view methods here to fill the
 * toolbar, list, sort popup and filter popup. Selecting a row records its position and calls
 * presenter.setTripType. showFlightPosition and the scroll listener then share scrollPending and
 * pendingScrollPosition to bring that row into view in two steps when it starts below the screen.
 */
package com.bradarix.tlx.module.product.view.impl;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bradarix.BradarixApplication;
import com.bradarix.tlx.R;
import com.bradarix.tlx.base.BradarixBaseActivity;
import com.bradarix.tlx.bean.api.flightpackage.AbroadFlightSearchResp;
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
import com.bradarix.tlx.module.product.SelectInternationalFlightInterface;
import com.bradarix.tlx.module.product.presenter.impl.SelectInternationalFlightPresenter;
import com.bradarix.tlx.module.product.view.impl.helper.InternationalPopHelper;
import com.bradarix.tlx.module.webview.view.impl.V15WebViewActivity;
import com.bradarix.tlx.tools.network.constant.Path;
import com.bradarix.tlx.tools.util.StatUtil;
import com.bradarix.tlx.widget.layoutmanager.BradarixLinearLayoutManager;

import java.util.ArrayList;
import java.util.List;

import org.joda.time.DateTime;

/**
 * Passive view in an MVP pair. Each IView method only changes widgets, and each user action is
 * passed to the presenter rather than handled here.
 */
public class SelectInternationalFlightActivity extends BradarixBaseActivity implements SelectInternationalFlightInterface.IView {
    private TextView                      filterText;
    private TextView                      timeSortText;
    private TextView                      priceText;
    private LinearLayout                  filterLayout;
    private LinearLayout                  timeSortLayout;
    private LinearLayout                  priceSortLayout;
    private LinearLayout                  emptyLayout;
    private LinearLayout                  conditionsLayout;
    private XRecyclerView                 ticketList;
    private SelectInternationalFlightInterface.IPresenter presenter;
    private PopupWindow                   sortPopup;
    private TicketAdapter                 ticketAdapter;
    private SortAdapter                   sortAdapter;
    private InternationalPopHelper        filterPopHelper;
    /**
     * Set only by the last branch of showFlightPosition and cleared by the next onScrolled. This
     * lets the top alignment run after scrollToPosition has laid out the target row.
     */
    private boolean                       scrollPending = false;
    /**
     * Data index of the row last tapped, written by the click listener in bindTicket. The scroll
     * listener converts it to a child index when scrollPending is set.
     */
    private int                           pendingScrollPosition = 0;

    @Override
    protected IBasePresenter createPresenter() {
        return initPresenter();
    }

    /**
     * Packs the route, the dates and the choosable product list into extras. onCreate hands the
     * whole extras bundle to presenter.restoreState. The DateTime values travel as Serializable
     * extras.
     */
    public static Intent createIntent(Context context, String departureId, int departureType, String departureName,
                                      String destinationId, int destinationType, String destinationName,
                                      DateTime startTime, DateTime backTime, ArrayList<ChoosableProductsEntity> productsEntities) {
        Intent params = new Intent(context, SelectInternationalFlightActivity.class);
        params.putExtra("param_departure_id", departureId);
        params.putExtra("param_departure_type", departureType);
        params.putExtra("param_departure_name", departureName);
        params.putExtra("param_destination_id", destinationId);
        params.putExtra("param_destination_type", destinationType);
        params.putExtra("param_destination_name", destinationName);
        params.putExtra("param_startdate", startTime);
        params.putExtra("param_enddate", backTime);
        params.putParcelableArrayListExtra("param_choosable_product_list", productsEntities);
        return params;
    }

    @Override
    protected int getContentLayout() {
        return R.layout.activity_select_international_flight;
    }

    /**
     * The presenter field is assigned only here, so every other use of presenter in this class
     * depends on this having run.
     */
    protected SelectInternationalFlightInterface.IPresenter initPresenter() {
        presenter = new SelectInternationalFlightPresenter<>();
        return presenter;
    }

    @NonNull
    @Override
    protected String initView() {
        // Returns a fixed label string instead of building views; the views themselves are bound
        // in initViews.
        return "机票套餐选择国际航班";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Views and listeners are set up before restoreState, so any view callback the presenter
        // makes while restoring finds the fields already bound.
        super.onCreate(savedInstanceState);
        initViews();
        initListeners();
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
        emptyLayout = (LinearLayout) findViewById(R.id.ll_empty);
        conditionsLayout = (LinearLayout) findViewById(R.id.ll_conditions);

        // The list uses a plain vertical layout with pull-to-refresh turned off and a fixed-size
        // hint. At this point a bare TicketAdapter is attached, and showFlightGroups later
        // replaces it with the stored ticketAdapter.
        ticketList.setLayoutManager(new BradarixLinearLayoutManager(this));
        ticketList.setHasFixedSize(true);
        ticketList.setPullRefreshEnabled(false);
        ticketList.addItemDecoration(new SpaceItemDecoration());
        ticketList.setAdapter(new TicketAdapter());

        // The state callback only defers to the superclass. onScrolled finishes the two-step
        // scroll that showFlightPosition starts.
        ticketList.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // After scrolling to an off-screen item, align it to the top once it is laid out
                if (scrollPending) {
                    scrollPending = false;
                    // Converts the data index to a child index. With pendingScrollPosition 5, 2
                    // headers and first visible layout position 6, pos is 1. Out-of-range values
                    // mean the row isn't a laid-out child, and the alignment is skipped.
                    int pos = pendingScrollPosition + ((XRecyclerView.WrapAdapter) ticketList.getAdapter()).getHeadersCount() - ((BradarixLinearLayoutManager) ticketList.getLayoutManager()).findFirstVisibleItemPosition();
                    if (pos < 0 || pos >= ticketList.getChildCount()) {
                        return;
                    }
                    int top = ticketList.getChildAt(pos).getTop();
                    // Scrolling by the child's top offset moves that row's top edge to the list's
                    // top edge.
                    ticketList.scrollBy(0, top);
                }
            }
        });
    }

    /**
     * Each of the three condition tabs forwards one call to the presenter. The filter tab logs a
     * tracking event and then calls loadFlights, the time tab calls refresh, and the price tab
     * calls loadMore.
     */
    private void initListeners() {
        filterLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StatUtil.trackEvent(SelectInternationalFlightActivity.this, "FlightPackage", "SearchFliterClick");
                presenter.loadFlights();
            }
        });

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
        // Delegates to the base activity's error view.
        getErrorView();
    }

    @Override
    public void showLoading() {
        // Delegates to the base activity's clearViews.
        clearViews();
    }

    @Override
    public void showRouteInfo(String departure, String destination, String datePeriod) {
        // The toolbar title is a custom inflated view with departure, destination and date period.
        // It is inflated without a parent and handed to the toolbar as a custom item, and the
        // shadow line under the toolbar is hidden.
        View titleView = LayoutInflater.from(this).inflate(R.layout.layout_bradarix_toolbar_international_ticket, null);
        TextView dep = (TextView) titleView.findViewById(R.id.tv_dep);
        TextView dest = (TextView) titleView.findViewById(R.id.tv_dest);
        TextView subtitle = (TextView) titleView.findViewById(R.id.tv_subtitle);
        dep.setText(departure);
        dest.setText(destination);
        subtitle.setText(datePeriod);
        setTitleItem(BradarixToolBar.Item.newCustomItem(titleView));
        setShadowLineHidden(true);
    }

    @Override
    public void resetTimeSort() {
        // Restores the time tab to its idle look: grey default label and the "off" arrow.
        // showTitle and showSortSelected switch it to blue.
        timeSortText.setText("时间");
        timeSortText.setTextColor(getResources().getColor(R.color.color_FF3A3D50));
        Drawable rightIcon = getResources().getDrawable(R.drawable.icon_arrow_off);
        // setCompoundDrawables draws with the drawable's own bounds, so the bounds are set from
        // its minimum size first. Without them the icon would have zero size and not appear. The
        // same pattern recurs throughout this class.
        rightIcon.setBounds(0, 0, rightIcon.getMinimumWidth(), rightIcon.getMinimumHeight());
        timeSortText.setCompoundDrawables(null, null, rightIcon, null);
        timeSortText.setCompoundDrawablePadding(DimenUtil.dpToPx(2));
    }

    @Override
    public void onRefresh() {
        // Puts the price tab back to its grey default label with the price icon on the left.
        priceText.setText("价格");
        priceText.setTextColor(getResources().getColor(R.color.color_FF3A3D50));
        Drawable leftIcon = getResources().getDrawable(R.drawable.icon_flight_price);
        leftIcon.setBounds(0, 0, leftIcon.getMinimumWidth(), leftIcon.getMinimumHeight());
        priceText.setCompoundDrawables(leftIcon, null, null, null);
        priceText.setCompoundDrawablePadding(DimenUtil.dpToPx(2));
    }

    @Override
    public void showTitle(String name) {
        // Shows the chosen sort name on the time tab in blue with a down arrow, marking a sort as
        // active while the popup is closed.
        timeSortText.setText(name);
        timeSortText.setTextColor(getResources().getColor(R.color.color_FF0DBDD1));
        Drawable rightIcon = getResources().getDrawable(R.drawable.icon_dropdown_blue);
        rightIcon.setBounds(0, 0, rightIcon.getMinimumWidth(), rightIcon.getMinimumHeight());
        timeSortText.setCompoundDrawables(null, null, rightIcon, null);
        timeSortText.setCompoundDrawablePadding(DimenUtil.dpToPx(2));
    }

    @Override
    public void showError(String text) {
        // Writes the given text into the price tab in blue and removes all its icons.
        priceText.setText(text);
        priceText.setTextColor(getResources().getColor(R.color.color_FF0DBDD1));
        priceText.setCompoundDrawables(null, null, null, null);
    }

    /**
     * Hides the list and shows the empty-state layout. showFlightGroups calls this for an empty or
     * missing list.
     */
    public void showEmptyView() {
        ticketList.setVisibility(View.GONE);
        emptyLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void showFlightPosition(int resourceId, int index) {
        // ticketAdapter is null until showFlightGroups has received a non-empty list, so the
        // highlight is skipped before then.
        if (ticketAdapter != null) {
            ticketAdapter.setSelectedResourceId(resourceId);
        }
        int firstVisibleItem = ((BradarixLinearLayoutManager) ticketList.getLayoutManager()).findFirstVisibleItemPosition();
        int lastVisibleItem = ((BradarixLinearLayoutManager) ticketList.getLayoutManager()).findLastVisibleItemPosition();
        // Adapter positions include the refresh header and the header added in showFlightGroups, so
        // both positions shift down by the header count to compare with the data index. For
        // example, first visible layout position 3 becomes data index 1.
        int headers = ((XRecyclerView.WrapAdapter) ticketList.getAdapter()).getHeadersCount();
        firstVisibleItem -= headers;
        lastVisibleItem -= headers;
        LogUtil.debug(firstVisibleItem + "," + lastVisibleItem + "," + index);
        // Picks one of three cases. For a target at or above the first visible row,
        // scrollToPosition alone leaves it at the top. A visible target is scrolled in place. For
        // a target below the screen, the scroll is deferred to onScrolled.
        if (index <= firstVisibleItem) {
            ticketList.scrollToPosition(index + headers);
        } else if (index <= lastVisibleItem) {
            int pos[] = new int[2];
            findViewById(R.id.view_line).getLocationOnScreen(pos);
            // Half the vertical space from the view_line anchor down to the screen bottom, less
            // the navigation bar, status bar and 10dp. For example, (1920 − 400 − 120 − 60 − 30) /
            // 2 = 655 px.
            int margin = (DimenUtil.getScreenHeight() - pos[1] - DimenUtil.getNavigationBarHeight() - DimenUtil.getStatusBarHeight() - DimenUtil.dpToPx(10)) / 2;
            // Data index i sits at layout position i+headers, so its child index is that minus the
            // first layout position. That equals index - firstVisibleItem after the decrement above.
            // After the scrollBy, the item's top sits margin pixels below the list's top.
            int top = ticketList.getChildAt(index - firstVisibleItem).getTop();
            top = top - margin;
            ticketList.scrollBy(0, top);
        } else {
            // scrollToPosition only brings the row onto the screen. Setting scrollPending makes
            // the scroll listener then align its top with the list top, using
            // pendingScrollPosition from the row click.
            ticketList.scrollToPosition(index + headers);
            scrollPending = true;
        }
    }

    @Override
    public void showSortSelected(List<String> sortNameList, int selected) {
        timeSortText.setTextColor(getResources().getColor(R.color.color_FF0DBDD1));
        Drawable rightIcon = getResources().getDrawable(R.drawable.icon_dropup_blue);
        rightIcon.setBounds(0, 0, rightIcon.getMinimumWidth(), rightIcon.getMinimumHeight());
        timeSortText.setCompoundDrawables(null, null, rightIcon, null);
        timeSortText.setCompoundDrawablePadding(DimenUtil.dpToPx(2));
        final View markView = findViewById(R.id.view_mark_international_list);

        View popupView = LayoutInflater.from(this).inflate(R.layout.layout_pop_sort, null);
        if (sortPopup == null) {
            sortPopup = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
            RecyclerView sortList = (RecyclerView) popupView.findViewById(R.id.rv_sort);
            sortList.setLayoutManager(new BradarixLinearLayoutManager(this));
            sortList.setHasFixedSize(true);
            sortAdapter = new SortAdapter(sortNameList, selected);
            sortList.setAdapter(sortAdapter);
            // On close, the dismiss listener hides the dimming mask. It then restyles the time tab
            // from presenter.getCurrentPage(): −1 gives the grey idle look, and any other value
            // gives blue with a down arrow.
            sortPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    markView.setVisibility(View.GONE);
                    if (presenter.getCurrentPage() == -1) {
                        timeSortText.setTextColor(getResources().getColor(R.color.color_FF3A3D50));
                        Drawable rightIcon = getResources().getDrawable(R.drawable.icon_arrow_off);
                        rightIcon.setBounds(0, 0, rightIcon.getMinimumWidth(), rightIcon.getMinimumHeight());
                        timeSortText.setCompoundDrawables(null, null, rightIcon, null);
                        timeSortText.setCompoundDrawablePadding(DimenUtil.dpToPx(2));
                    } else {
                        timeSortText.setTextColor(getResources().getColor(R.color.color_FF0DBDD1));
                        Drawable rightIcon = getResources().getDrawable(R.drawable.icon_dropdown_blue);
                        rightIcon.setBounds(0, 0, rightIcon.getMinimumWidth(), rightIcon.getMinimumHeight());
                        timeSortText.setCompoundDrawables(null, null, rightIcon, null);
                        timeSortText.setCompoundDrawablePadding(DimenUtil.dpToPx(2));
                    }
                }
            });
        } else {
            sortAdapter.setSelectedIndex(selected);
        }
        // Outside touches close the popup. A background drawable is set as well, because
        // PopupWindow needs one on older platform versions to react to outside touches.
        sortPopup.setOutsideTouchable(true);
        sortPopup.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        // The mask view dims the list while the popup is open and fades in; the dismiss listener
        // hides it again.
        markView.setVisibility(View.VISIBLE);
        markView.startAnimation(AnimationUtils.loadAnimation(this, R.anim.fade_in));
        sortPopup.showAsDropDown(findViewById(R.id.view_line));
    }

    @Override
    public void showFilterOptions(List<String> startTime, List<String> backTime, List<String> airlines, List<String> selectedStartTime, List<String> selectedBackTime, List<String> selectedAirlines) {
        filterText.setTextColor(getResources().getColor(R.color.color_FF0DBDD1));
        Drawable rightIcon = getResources().getDrawable(R.drawable.icon_dropup_blue);
        rightIcon.setBounds(0, 0, rightIcon.getMinimumWidth(), rightIcon.getMinimumHeight());
        filterText.setCompoundDrawables(null, null, rightIcon, null);
        filterText.setCompoundDrawablePadding(DimenUtil.dpToPx(2));
        final View markView = findViewById(R.id.view_mark_international_list);

        if (filterPopHelper == null) {
            filterPopHelper = new InternationalPopHelper(this, startTime, backTime, airlines);
            filterPopHelper.setDismissListener(new InternationalPopHelper.OnPopDismissListener() {
                @Override
                public void onDismiss() {
                    markView.setVisibility(View.GONE);
                    // The filter tab stays highlighted if either airlines or airports are selected
                    // in the presenter. Only when both are empty does it go back to the grey idle
                    // look.
                    if (ListUtil.size(presenter.getSelectedAirlines()) == 0 && ListUtil.size(presenter.getSelectedAirports()) == 0) {
                        Drawable rightIcon = getResources().getDrawable(R.drawable.icon_arrow_off);
                        rightIcon.setBounds(0, 0, rightIcon.getMinimumWidth(), rightIcon.getMinimumHeight());
                        filterText.setCompoundDrawables(null, null, rightIcon, null);
                        filterText.setCompoundDrawablePadding(DimenUtil.dpToPx(2));
                        filterText.setTextColor(getResources().getColor(R.color.color_FF3A3D50));
                    } else {
                        Drawable rightIcon = getResources().getDrawable(R.drawable.icon_dropdown_blue);
                        rightIcon.setBounds(0, 0, rightIcon.getMinimumWidth(), rightIcon.getMinimumHeight());
                        filterText.setCompoundDrawables(null, null, rightIcon, null);
                        filterText.setCompoundDrawablePadding(DimenUtil.dpToPx(2));
                        filterText.setTextColor(getResources().getColor(R.color.color_FF0DBDD1));
                    }
                }
            });
            filterPopHelper.setConfirmListener(new InternationalPopHelper.OnConfirmListener() {
                @Override
                public void onConfirm(List<String> selectedStartTime, List<String> selectedBackTime, List<String> selectedAirlineList) {
                    // Each selection list is joined with commas for the tracking label only; the
                    // presenter receives the original lists.
                    String st = StringUtil.joinWithComma(selectedStartTime);
                    String bt = StringUtil.joinWithComma(selectedBackTime);
                    String ai = StringUtil.joinWithComma(selectedAirlineList);
                    StatUtil.trackEvent(SelectInternationalFlightActivity.this, "FlightPackage","FlightPackage_SearchFliterConfirm_type_去程时间_option_" + st + "_type_回程时间_option_" + bt + "_type_航空公司_option_" + ai);
                    presenter.applyFilter(selectedStartTime, selectedBackTime, selectedAirlineList);
                    // Jumps back to the top so the filtered results start from their first row.
                    ticketList.scrollToPosition(0);
                }
            });
        }

        filterPopHelper.setFilterOptions(selectedStartTime, selectedBackTime, selectedAirlines);
        markView.setVisibility(View.VISIBLE);
        markView.startAnimation(AnimationUtils.loadAnimation(this, R.anim.fade_in));
        filterPopHelper.show(findViewById(R.id.view_line));
    }

    @Override
    public void showFlightGroups(List<AbroadFlightSearchResp.FlightGroupsEntity> flightGroups) {
        if (ListUtil.isEmpty(flightGroups)) {
            showEmptyView();
        } else {
            emptyLayout.setVisibility(View.GONE);
            ticketList.setVisibility(View.VISIBLE);
            if (ticketAdapter == null) {
                ticketAdapter = new TicketAdapter();
                // This header is what getHeadersCount includes in showFlightPosition, the scroll
                // listener and SpaceItemDecoration. Because it is added only inside the null
                // check, it appears once.
                ticketList.addHeaderView(LayoutInflater.from(this).inflate(R.layout.layout_header_international_flight_des, null));
                ticketList.setAdapter(ticketAdapter);
                conditionsLayout.setVisibility(View.VISIBLE);
            }
            ticketAdapter.setFlightGroups(flightGroups);
            // Switches off the load-more footer and puts a fixed notice text at the bottom of the
            // list.
            ticketList.noMoreLoading();
            ticketList.showCustomBottomSign("即将上线更多航司机票，敬请期待！");
        }
    }

    @Override
    public void showMessage(String text) {
        // Opens the web view at mobileHost plus the ticket-confirm path and passes the given text
        // along as the "data" extra.
        Intent intent = new Intent(this, V15WebViewActivity.class);
        intent.putExtra("url", BradarixApplication.mobileHost + Path.Wap.ticketConfirm);
        intent.putExtra("data", text);
        startActivity(intent);
    }

    /**
     * One row per flight group. Each row shows an outbound and a return summary, built from the
     * first and last legs of each direction. selectedResourceId decides which row gets the
     * highlight colour.
     */
    class TicketAdapter extends RecyclerView.Adapter {
        private List<AbroadFlightSearchResp.FlightGroupsEntity> flightGroups;
        /**
         * Starts at 0 until setSelectedResourceId is called, so before then any group whose
         * resourceId is 0 is highlighted.
         */
        private int selectedResourceId;

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindTicket((TicketViewHolder) holder, position);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createTicketViewHolder(parent, viewType);
        }

        public TicketViewHolder createTicketViewHolder(ViewGroup parent, int viewType) {
            return new TicketViewHolder(LayoutInflater.from(SelectInternationalFlightActivity.this).inflate(R.layout.layout_international_ticket, parent, false));
        }

        public void bindTicket(final TicketViewHolder holder, final int position) {
            // Both goFlights and backFlights must hold at least one leg, since get(0) is called on
            // each. The first leg supplies the departure side and the last leg the arrival side,
            // and a one-leg list uses the same leg for both.
            final AbroadFlightSearchResp.FlightGroupsEntity flightGroupsEntity = flightGroups.get(position);
            if (flightGroupsEntity.isLowestPrice) {
                holder.lowestBadge.setVisibility(View.VISIBLE);
            } else {
                holder.lowestBadge.setVisibility(View.GONE);
            }
            FlightEntity startFirstItem = flightGroupsEntity.goFlights.get(0);
            FlightEntity startLastItem = flightGroupsEntity.goFlights.get(ListUtil.size(flightGroupsEntity.goFlights) - 1);
            FlightEntity backFirstItem = flightGroupsEntity.backFlights.get(0);
            FlightEntity backLastItem = flightGroupsEntity.backFlights.get(ListUtil.size(flightGroupsEntity.backFlights) - 1);
            BradarixImageLoader.getInstance().displayWithListener(startFirstItem.airlineLogoUrl, holder.airlineLogo, new SimpleImageLoaderListenerImpl() {
                @Override
                public void onFail() {
                    holder.airlineLogo.setImageResource(R.drawable.icon_suixinpei_airplane);
                }
            });
            BradarixImageLoader.getInstance().displayWithListener(backFirstItem.airlineLogoUrl, holder.backAirlineLogo, new SimpleImageLoaderListenerImpl() {
                @Override
                public void onFail() {
                    holder.backAirlineLogo.setImageResource(R.drawable.icon_suixinpei_airplane);
                }
            });
            holder.flightNoText.setText(startFirstItem.airlineShortName + " " + startFirstItem.flightNo);
            holder.backFlightNoText.setText(backFirstItem.airlineShortName + " " + backFirstItem.flightNo);
            // The price-drop badge is shown only when reducePrice is positive and the text widths
            // already in the row leave room for it. The room needed is the badge text width plus
            // 7dp.
            if (flightGroupsEntity.reducePrice > 0 && fitsInWidth(holder.flightNoText.getPaint().measureText(startFirstItem.airlineShortName + " " + startFirstItem.flightNo) +
                            holder.backFlightNoText.getPaint().measureText(backFirstItem.airlineShortName + " " + backFirstItem.flightNo) +
                            holder.priceNameText.getPaint().measureText("往返含税") +
                            holder.priceText.getPaint().measureText(StringUtil.formatInteger(flightGroupsEntity.resourcePrice)),
                    holder.priceDownText.getPaint().measureText("已降¥" + StringUtil.formatInteger(flightGroupsEntity.reducePrice)) + DimenUtil.dpToPx(7))) {
                holder.priceDownText.setVisibility(View.VISIBLE);
                holder.priceDownText.setText("已降¥" + StringUtil.formatInteger(flightGroupsEntity.reducePrice));
            } else {
                holder.priceDownText.setVisibility(View.GONE);
            }
            // Inventory −1 is excluded, and the seat count appears only below 3. Its room check
            // also counts the price-drop badge if that was just made visible, so the badge
            // decision must come first.
            if (flightGroupsEntity.inventory != -1 && flightGroupsEntity.inventory < 3) {
                float nameWidth = holder.flightNoText.getPaint().measureText(startFirstItem.airlineShortName + " " + startFirstItem.flightNo) +
                        holder.backFlightNoText.getPaint().measureText(backFirstItem.airlineShortName + " " + backFirstItem.flightNo) +
                        holder.priceNameText.getPaint().measureText("往返含税");
                nameWidth += holder.priceText.getPaint().measureText(StringUtil.formatInteger(flightGroupsEntity.resourcePrice));
                float extendWidth = 0;
                if (holder.priceDownText.getVisibility() == View.VISIBLE) {
                    extendWidth = holder.priceDownText.getPaint().measureText("已降¥" + StringUtil.formatInteger(flightGroupsEntity.reducePrice)) + DimenUtil.dpToPx(7);
                }
                nameWidth += extendWidth;
                if (fitsInWidth(nameWidth, holder.ticketNumText.getPaint().measureText(flightGroupsEntity.inventory + "张") + DimenUtil.dpToPx(7))) {
                    holder.ticketNumText.setVisibility(View.VISIBLE);
                    holder.ticketNumText.setText(flightGroupsEntity.inventory + "张");
                } else {
                    holder.ticketNumText.setVisibility(View.GONE);
                }
            } else {
                holder.ticketNumText.setVisibility(View.GONE);
            }

            holder.startTimeText.setText(startFirstItem.depTime);
            // When the airport short name is empty, only the terminal text is shown.
            String depAir = "";
            if (!StringUtil.isEmpty(startFirstItem.depAirportShortName)) {
                depAir = startFirstItem.depAirportShortName;
            }
            holder.startAirportText.setText(depAir + startFirstItem.depTerm);
            holder.endTimeText.setText(startLastItem.arrTime);
            String arrAir = "";
            if (!StringUtil.isEmpty(startLastItem.arrAirportShortName)) {
                arrAir = startLastItem.arrAirportShortName;
            }
            holder.endAirportText.setText(arrAir + startLastItem.arrTerm);
            holder.stopText.setVisibility(View.VISIBLE);
            // Stop label priority: more than two legs gives a plain transfer label. Exactly two
            // legs adds the first leg's arrival city. One leg with several stopovers gives a plain
            // stop label, and one stopover adds its city name. Anything else hides the label.
            if (ListUtil.size(flightGroupsEntity.goFlights) > 2) {
                holder.stopText.setText("中转");
            } else if (ListUtil.size(flightGroupsEntity.goFlights) == 2) {
                holder.stopText.setText("中转" + startFirstItem.arrCityName);
            } else if (ListUtil.size(startFirstItem.stopOvers) > 1) {
                holder.stopText.setText("经停");
            } else if (ListUtil.size(startFirstItem.stopOvers) == 1) {
                holder.stopText.setText("经停" + startFirstItem.stopOvers.get(0).cityName);
            } else {
                holder.stopText.setVisibility(View.GONE);
            }
            holder.totalTimeText.setText(formatTotalDuration(flightGroupsEntity.goFlights));
            holder.priceText.setText(StringUtil.formatInteger(flightGroupsEntity.resourcePrice));
            // Day offsets of all legs are added up. A net +1 shows "+1", a negative sum shows with
            // its minus sign, and 0 hides the marker.
            int dateDiff = 0;
            for (FlightEntity flightEntity : flightGroupsEntity.goFlights) {
                dateDiff += flightEntity.dateDiff;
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
            holder.backStartTimeText.setText(backFirstItem.depTime);
            String backDepAir = "";
            if (!StringUtil.isEmpty(backFirstItem.depAirportShortName)) {
                backDepAir = backFirstItem.depAirportShortName;
            }
            holder.backStartAirportText.setText(backDepAir + backFirstItem.depTerm);
            holder.backEndTimeText.setText(backLastItem.arrTime);
            String backArrAir = "";
            if (!StringUtil.isEmpty(backLastItem.arrAirportShortName)) {
                backArrAir = backLastItem.arrAirportShortName;
            }
            holder.backEndAirportText.setText(backArrAir + backLastItem.arrTerm);
            holder.backStopText.setVisibility(View.VISIBLE);
            // Same transfer and stop rules as the outbound side, applied to the return legs.
            if (ListUtil.size(flightGroupsEntity.backFlights) > 2) {
                holder.backStopText.setText("中转");
            } else if (ListUtil.size(flightGroupsEntity.backFlights) == 2) {
                holder.backStopText.setText("中转" + backFirstItem.arrCityName);
            } else if (ListUtil.size(backFirstItem.stopOvers) > 1) {
                holder.backStopText.setText("经停");
            } else if (ListUtil.size(backFirstItem.stopOvers) == 1) {
                holder.backStopText.setText("经停" + backFirstItem.stopOvers.get(0).cityName);
            } else {
                holder.backStopText.setVisibility(View.GONE);
            }
            holder.backTotalTimeText.setText(formatTotalDuration(flightGroupsEntity.backFlights));
            int backDateDiff = 0;
            for (FlightEntity flightEntity : flightGroupsEntity.backFlights) {
                backDateDiff += flightEntity.dateDiff;
            }
            if (backDateDiff != 0) {
                holder.backGoAcrossText.setVisibility(View.VISIBLE);
                if (backDateDiff > 0) {
                    holder.backGoAcrossText.setText("+" + backDateDiff);
                } else {
                    holder.backGoAcrossText.setText(String.valueOf(backDateDiff));
                }
            } else {
                holder.backGoAcrossText.setVisibility(View.GONE);
            }
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // position is captured at bind time. notifyDataSetChanged rebinds every row on
                    // each data or selection change, so it matches the row's current index.
                    StatUtil.trackEvent(SelectInternationalFlightActivity.this, "FlightPackage", "ChooseFlightClicked_flight_" + flightGroupsEntity.resourceId + "_trip_国际");
                    pendingScrollPosition = position;
                    presenter.setTripType(position);
                }
            });
            // The highlighted row gets a solid colour. Other rows get the white drawable, which
            // also clears a highlight left on a recycled holder.
            if (flightGroupsEntity.resourceId == selectedResourceId) {
                holder.container.setBackgroundColor(getResources().getColor(R.color.color_FFFFF9EF));
            } else {
                holder.container.setBackgroundDrawable(getResources().getDrawable(R.drawable.color_white));
            }
        }

        /**
         * 判断一些文字能否放入一行
         */
        private boolean fitsInWidth(float width, float leftWidth) {
            int totalWidth = DimenUtil.getScreenWidth();
            int leftW = DimenUtil.dpToPx(103);
            float lWidth = totalWidth - leftW - width;
            return lWidth >= leftWidth;
        }

        /**
         * Only a one-leg list is summed, and "H:MM" text is turned into minutes. For example,
         * "2:35" gives 155, shown as "2h35m". "3:00" gives "3h" and "0:45" gives "45m". An empty
         * duration, a multi-leg list or a zero total all give an empty string.
         */
        private String formatTotalDuration(List<FlightEntity> entityList) {
            int totalDuration = 0;
            if (ListUtil.size(entityList) == 1) {
                for (int i = 0; i < ListUtil.size(entityList); i++) {
                    FlightEntity flightEntity = entityList.get(i);
                    if (StringUtil.isEmpty(flightEntity.durationTime)) {
                        totalDuration = 0;
                        break;
                    }
                    String duration[] = flightEntity.durationTime.split(":");
                    if (duration.length == 2) {
                        // Integer.valueOf throws NumberFormatException if either part is not a
                        // plain integer.
                        totalDuration += Integer.valueOf(duration[0]) * 60 + Integer.valueOf(duration[1]);
                    }
                }
            }
            int hour = totalDuration / 60;
            int minute = totalDuration - hour * 60;
            return ((hour == 0) ? "" : (hour + "h")) + ((minute == 0) ? "" : (minute + "m"));
        }

        /**
         * Caches every view of one ticket row so that binding doesn't repeat findViewById.
         */
        public class TicketViewHolder extends RecyclerView.ViewHolder {
            private RelativeLayout container;
            private ImageView airlineLogo;
            private ImageView backAirlineLogo;
            private TextView flightNoText;
            private TextView ticketNumText;
            private TextView priceText;
            private TextView startTimeText;
            private TextView startAirportText;
            private TextView endTimeText;
            private TextView endAirportText;
            private TextView stopText;
            private TextView totalTimeText;
            private TextView priceNameText;
            private TextView priceDownText;
            private TextView goAcrossText;
            private TextView backFlightNoText;
            private TextView backStartTimeText;
            private TextView backStartAirportText;
            private TextView backEndTimeText;
            private TextView backEndAirportText;
            private TextView backStopText;
            private TextView backTotalTimeText;
            private TextView backGoAcrossText;
            private ImageView lowestBadge;

            public TicketViewHolder(View itemView) {
                super(itemView);

                container = (RelativeLayout) itemView.findViewById(R.id.rl_container);
                priceNameText = (TextView) itemView.findViewById(R.id.tv_price_name);
                airlineLogo = (ImageView) itemView.findViewById(R.id.iv_airline_logo);
                backAirlineLogo = (ImageView) itemView.findViewById(R.id.iv_back_airline_logo);
                flightNoText = (TextView) itemView.findViewById(R.id.tv_flight_no);
                ticketNumText = (TextView) itemView.findViewById(R.id.tv_ticket_num);
                priceText = (TextView) itemView.findViewById(R.id.tv_price);
                startTimeText = (TextView) itemView.findViewById(R.id.tv_start_time);
                startAirportText = (TextView) itemView.findViewById(R.id.tv_start_airport);
                endTimeText = (TextView) itemView.findViewById(R.id.tv_end_time);
                endAirportText = (TextView) itemView.findViewById(R.id.tv_end_airport);
                stopText = (TextView) itemView.findViewById(R.id.tv_stop);
                totalTimeText = (TextView) itemView.findViewById(R.id.tv_total_time);
                priceDownText = (TextView) itemView.findViewById(R.id.tv_price_down);
                goAcrossText = (TextView) itemView.findViewById(R.id.tv_go_across);
                backFlightNoText = (TextView) itemView.findViewById(R.id.tv_back_flight_no);
                backStartTimeText = (TextView) itemView.findViewById(R.id.tv_back_start_time);
                backStartAirportText = (TextView) itemView.findViewById(R.id.tv_back_start_airport);
                backEndTimeText = (TextView) itemView.findViewById(R.id.tv_back_end_time);
                backEndAirportText = (TextView) itemView.findViewById(R.id.tv_back_end_airport);
                backStopText = (TextView) itemView.findViewById(R.id.tv_back_stop);
                backTotalTimeText = (TextView) itemView.findViewById(R.id.tv_back_total_time);
                backGoAcrossText = (TextView) itemView.findViewById(R.id.tv_back_go_across);
                lowestBadge = (ImageView) itemView.findViewById(R.id.iv_lowest);
            }
        }

        @Override
        public int getItemCount() {
            return ListUtil.size(flightGroups);
        }

        /**
         * Keeps the caller's list as the backing data and rebinds every row.
         */
        private void setFlightGroups(List<AbroadFlightSearchResp.FlightGroupsEntity> flightGroups) {
            this.flightGroups = flightGroups;
            notifyDataSetChanged();
        }

        /**
         * Rebinds all rows so the old highlight is cleared and the new one applied.
         */
        private void setSelectedResourceId(int selectedResourceId) {
            this.selectedResourceId = selectedResourceId;
            notifyDataSetChanged();
        }
    }

    /**
     * Rows of the sort popup: one per option name, with the option at selectedIndex drawn blue
     * with a check icon.
     */
    class SortAdapter extends RecyclerView.Adapter {
        private List<String> sortOptions;
        private int         selectedIndex;

        public SortAdapter(List<String> sortOptions, int selectedIndex) {
            this.sortOptions = sortOptions;
            this.selectedIndex = selectedIndex;
        }

        public void setSelectedIndex(int selectedIndex) {
            this.selectedIndex = selectedIndex;
            notifyDataSetChanged();
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindSortItem((SortViewHolder) holder, position);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createSortViewHolder(parent, viewType);
        }

        public SortViewHolder createSortViewHolder(ViewGroup parent, int viewType) {
            return new SortViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_sort, parent, false));
        }

        public void bindSortItem(final SortViewHolder holder, final int position) {
            // A position past the end of sortOptions is bound with an empty name instead of
            // failing.
            if (position == selectedIndex) {
                holder.bind(position < ListUtil.size(sortOptions) ? sortOptions.get(position) : "", R.drawable.icon_selected, true);
            } else {
                holder.bind(position < ListUtil.size(sortOptions) ? sortOptions.get(position) : "", 0, false);
            }
            holder.itemText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The tap closes the popup, marks the row as selected and sends the index to
                    // presenter.selectFlight.
                    StatUtil.trackEvent(SelectInternationalFlightActivity.this, "FlightPackage", "FlightPackage_SearchFilterFlightOrder_order_" + sortOptions.get(position));
                    if (sortPopup != null) {
                        sortPopup.dismiss();
                    }
                    selectedIndex = position;
                    notifyDataSetChanged();
                    presenter.selectFlight(position);
                }
            });
        }

        @Override
        public int getItemCount() {
            return ListUtil.size(sortOptions);
        }

        public class SortViewHolder extends RecyclerView.ViewHolder {
            private TextView itemText;

            public SortViewHolder(View itemView) {
                super(itemView);
                itemText = (TextView) itemView.findViewById(R.id.tv_item);
            }

            /**
             * An iconRes of 0 leaves drawable null, which clears any icon left on a recycled row.
             */
            public void bind(String name, int iconRes, boolean selected) {
                itemText.setText(name);
                Drawable drawable = null;
                if (iconRes > 0) {
                    drawable = getResources().getDrawable(iconRes);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                }
                itemText.setCompoundDrawables(null, null, drawable, null);
                if (selected) {
                    itemText.setTextColor(getResources().getColor(R.color.color_FF0DBDD1));
                } else {
                    itemText.setTextColor(getResources().getColor(R.color.color_FF3A3D50));
                }
            }
        }
    }

    /**
     * Adds a 15dp gap under data rows only. For example, with an adapter count of 8 and 1 footer,
     * positions 6 and above get no gap, and so do positions below the header count.
     */
    private class SpaceItemDecoration extends RecyclerView.ItemDecoration {
        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            final int spaceHeight = DimenUtil.dpToPx(15);
            int itemPosition = ((RecyclerView.LayoutParams) view.getLayoutParams()).getViewLayoutPosition();
            int headerCount = ((XRecyclerView.WrapAdapter) parent.getAdapter()).getHeadersCount();
            int footerCount = ((XRecyclerView.WrapAdapter) parent.getAdapter()).getFootersCount();
            // The −1 also excludes the last data row, so no gap is added under the final flight.
            if (itemPosition < headerCount || itemPosition >= parent.getAdapter().getItemCount() - footerCount - 1) {
                return;
            }
            outRect.set(0, 0, 0, spaceHeight);
        }

    }
}
