/*
 * Shows the flight-ticket results for one trip search and lets the user narrow them by date,
 * departure and return time ranges, and sort order. The presenter holds the products and the
 * selection state. createIntent packs the search into the launch intent, and onCreate hands those
 * extras to the presenter. The presenter then fills the date menu, the ticket list, the empty
 * state and the two popups through the IView callbacks here. TicketAdapter reads products live
 * from the presenter, so every change must be followed by a notify from hideLoading or
 * showFilterTags, and both popups share one dimming overlay that their dismiss listeners hide
 * again.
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
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bradarix.tlx.R;
import com.bradarix.tlx.base.BradarixBaseActivity;
import com.bradarix.tlx.bean.api.shopping.V13SelectedResourcesEntity;
import com.bradarix.tlx.bean.app.FlightTimeEntity;
import com.bradarix.tlx.library.framework.mvp.presenter.IBasePresenter;
import com.bradarix.tlx.library.multimedia.image.SimpleImageLoaderListenerImpl;
import com.bradarix.tlx.library.multimedia.image.BradarixImageLoader;
import com.bradarix.tlx.library.util.collection.ListUtil;
import com.bradarix.tlx.library.util.device.DimenUtil;
import com.bradarix.tlx.library.util.string.StringUtil;
import com.bradarix.tlx.library.widget.button.DrawableCenterButton;
import com.bradarix.tlx.library.widget.refreshview.XRecyclerView;
import com.bradarix.tlx.library.widget.toolbar.BradarixToolBar;
import com.bradarix.tlx.module.product.SelectFlightTicketInterface;
import com.bradarix.tlx.module.product.presenter.impl.SelectFlightTicketPresenter;
import com.bradarix.tlx.module.product.view.impl.helper.FlightTimePopHelper;
import com.bradarix.tlx.module.product.view.impl.helper.IPopListener;
import com.bradarix.tlx.tools.network.client.TError;
import com.bradarix.tlx.tools.util.StatUtil;
import com.bradarix.tlx.widget.horizontalscrollmenu.BaseAdapter;
import com.bradarix.tlx.widget.horizontalscrollmenu.HorizontalScrollMenu;
import com.bradarix.tlx.widget.layoutmanager.BradarixLinearLayoutManager;

import java.util.ArrayList;
import java.util.List;

import org.joda.time.DateTime;

/**
 * Acts as the view half of an MVP pair: user actions are forwarded to presenter, and presenter
 * pushes results back through the IView methods below.
 */
public class SelectFlightTicketActivity extends BradarixBaseActivity implements SelectFlightTicketInterface.IView {

    /**
     * Same object that createPresenter returns; it stays null until the base class calls that
     * method, and every listener and adapter here dereferences it.
     */
    private SelectFlightTicketInterface.IPresenter presenter;
    private XRecyclerView ticketRecyclerView;
    private LinearLayout filterLayout;
    private HorizontalScrollMenu menuContainer;
    private LinearLayout emptyLayout;

    private DrawableCenterButton sortButton;
    private DrawableCenterButton filterButton;

    /**
     * Built lazily on the first showSortOptions call and reused afterwards, so its adapter keeps
     * the lists passed on that first call.
     */
    private PopupWindow sortPopup;
    /**
     * Replaced by a new helper on each showTimeFilter call.
     */
    private FlightTimePopHelper flightTimePopHelper;

    /**
     * Both adapters are created on the first showFilterTags call; until then hideLoading skips
     * notification.
     */
    private TicketAdapter ticketAdapter;
    private MenuAdapter menuAdapter;

    /**
     * Packs the search into extras under fixed keys; the keys must match whatever the presenter
     * reads in restoreState, since loadSearchParams passes the whole extras bundle through. Joda
     * DateTime values go through the Serializable overload of putExtra.
     */
    public static Intent createIntent(Context context,
                                      String departureId, com.bradarix.tlx.tools.network.constant.Enum.DestType depType,
                                      String destinationId, com.bradarix.tlx.tools.network.constant.Enum.DestType destinationType,
                                      DateTime startDate, DateTime endDate, int adultCount, int childCount, String departureCnName,
                                      String destinationCnName, String departureTime, boolean isPreciseDay) {
        Intent intent = new Intent(context, SelectFlightTicketActivity.class);
        intent.putExtra("departureID", departureId);
        intent.putExtra("depType", depType);
        intent.putExtra("destinationID", destinationId);
        intent.putExtra("destinationType", destinationType);
        intent.putExtra("startDate", startDate);
        intent.putExtra("endDate", endDate);
        intent.putExtra("adultCount", adultCount);
        intent.putExtra("childCount", childCount);
        intent.putExtra("departureCnName", departureCnName);
        intent.putExtra("destinationCnName", destinationCnName);
        intent.putExtra("departureTime", departureTime);
        intent.putExtra("isPreciseDay", isPreciseDay);
        return intent;
    }

    @Override
    protected int getContentLayout() {
        return R.layout.activity_select_flight_ticket;
    }

    @Override
    protected IBasePresenter createPresenter() {
        // Also stores the presenter in the typed field, so the IPresenter methods used throughout
        // are reachable without casting the base class's IBasePresenter.
        return createPresenter25();
    }

    @NonNull
    @Override
    protected String initView() {
        // Returns a fixed page label for the base class; no views are touched here, that happens
        // in initViews.
        return "选择机票页";
    }

    protected SelectFlightTicketInterface.IPresenter createPresenter25() {
        presenter = new SelectFlightTicketPresenter();
        return presenter;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initViews must come after super.onCreate, because findViewById only finds views once a
        // content layout has been set.
        super.onCreate(savedInstanceState);
        initViews();
        // Each callback makes a single presenter call: pull-to-refresh sets the round-trip flag to
        // true and load-more sets it to false.
        ticketRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                presenter.setRoundTrip(true);

            }

            @Override
            public void onLoadMore() {
                presenter.setRoundTrip(false);

            }
        });
        // Runs last, after views and listeners exist, so any callback the presenter makes while
        // restoring state finds initialized fields.
        loadSearchParams();
    }

    @Override
    public void showTitle(CharSequence title, String subTitle) {
        // With no subtitle, the base class's single-line message view is used; otherwise a
        // two-line layout is inflated and set as a custom toolbar title item.
        if (StringUtil.isEmpty(subTitle)) {
            createMessageView(title);
        } else {
            // Inflated without a parent, so the root's layout params are not applied until the
            // toolbar adds the view.
            View titleAndSubtitleView = LayoutInflater.from(this).inflate(R.layout.layout_bradarix_toolbar_title_and_subtitle, null);
            TextView tvTitle = (TextView) titleAndSubtitleView.findViewById(R.id.tv_title);
            TextView tvSubtitle = (TextView) titleAndSubtitleView.findViewById(R.id.tv_subtitle);
            tvTitle.setText(title);
            tvSubtitle.setText(subTitle);
            setTitleItem(BradarixToolBar.Item.newCustomItem(titleAndSubtitleView));
        }
    }

    /**
     * Caches the list, menu, filter bar, empty layout and the two toolbar buttons; this must run
     * before any listener or presenter callback reads these fields.
     */
    private void initViews() {
        ticketRecyclerView = (XRecyclerView) findViewById(R.id.rv_ticket);
        menuContainer = (HorizontalScrollMenu) findViewById(R.id.hsm_container);
        filterLayout = (LinearLayout) findViewById(R.id.ll_filter);
        filterButton = (DrawableCenterButton) findViewById(R.id.btn_filter);
        emptyLayout = (LinearLayout) findViewById(R.id.ll_empty);
        sortButton = (DrawableCenterButton) findViewById(R.id.btn_sort);

        // The buttons only notify the presenter; the popups are opened solely from showTimeFilter
        // and showSortOptions, not from these listeners.
        filterButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.loadProducts();
            }
        });

        // The sort button calls presenter.refresh and records a stats event.
        sortButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.refresh();
                StatUtil.trackEvent(SelectFlightTicketActivity.this, "DIY", "SearchFilterFlightOrder_clicked");
            }
        });

    }

    private void loadSearchParams() {
        Intent intent = getIntent();
        // Hands all launch extras plus a resolved grey color to the presenter; getExtras returns
        // null when the intent carries no extras.
        presenter.restoreState(intent.getExtras(), getResources().getColor(R.color.color_FFABB4B8));
    }

    @Override
    public void showTicketDetail(DateTime startDate,
                                 DateTime endDate,
                                 ArrayList<V13SelectedResourcesEntity> selectedResources,
                                 String cityDepartureID,
                                 String cityDestinationID,
                                 String departureCnName,
                                 String destinationCnName,
                                 int adultCount,
                                 String departureTime,
                                 int childCount,
                                 int travelDays,
                                 String resourceId,
                                 double price,
                                 boolean isPreciseDay) {
        // Opens the next step with the chosen ticket's data passed through unchanged; this
        // activity is not finished, so it stays on the back stack.
        startActivity(SelectRecommendProductActivity.createIntent(this, startDate, endDate, selectedResources,
                cityDepartureID, cityDestinationID, departureCnName, destinationCnName, adultCount
                , departureTime, childCount, travelDays, resourceId, price, isPreciseDay));
    }

    @Override
    public void showTimeFilter(List<FlightTimeEntity> flightTimeEntities,
                               final List<String> departureIndexes,
                               final List<String> returnIndexes) {
        // Switches the button pair into filter mode: the sort button is greyed with an off-state
        // price icon, and the filter button is highlighted with an up arrow.
        sortButton.setTextColor(getResources().getColor(R.color.color_FF3A3D50));
        Drawable drawableLeft;
        // Index 1 of the presenter's selected indexes picks the icon: 1 gives the low-price icon,
        // and any other value gives the high-price one.
        if (presenter.getSelectedIndexes()[1] == 1) {
            drawableLeft = getResources().getDrawable(R.drawable.icon_rank_pricelow_off);
        } else {
            drawableLeft = getResources().getDrawable(R.drawable.icon_rank_pricehigh_off);
        }
        // setCompoundDrawables draws each drawable within its own bounds, so every icon is given
        // its intrinsic minimum size first; without bounds nothing would appear.
        drawableLeft.setBounds(0, 0, drawableLeft.getMinimumWidth(), drawableLeft.getMinimumHeight());
        sortButton.setCompoundDrawables(drawableLeft, null, null, null);

        filterButton.setTextColor(getResources().getColor(R.color.color_FF0DBDD1));
        Drawable drawableRight = getResources().getDrawable(R.drawable.icon_dropup_blue);
        drawableRight.setBounds(0, 0, drawableRight.getMinimumWidth(), drawableRight.getMinimumHeight());
        filterButton.setCompoundDrawables(null, null, drawableRight, null);

        // Dimming overlay shared by both popups; it is shown when a popup opens and hidden again
        // in each dismiss listener.
        final View view_mark_dark = findViewById(R.id.view_mark_dark);
        // A fresh helper is built from the current time entities on every call, and both listeners
        // must be attached before show.
        flightTimePopHelper = new FlightTimePopHelper(this, flightTimeEntities);
        flightTimePopHelper.setPopListener(new IPopListener() {
            // Changes made while the popup is open have no effect; only the confirm listener below
            // filters the list.
            @Override
            public void onSelected(String departureStartTime, String departureEndTime, String returnStartTime, int days, List<Integer> departSelectIndex, List<Integer> returnSelectIndex) {
            }

            @Override
            public void onDismiss() {
                // Undoes the open state by hiding the overlay and swapping the up arrow back to a
                // down arrow.
                view_mark_dark.setVisibility(View.GONE);
                Drawable drawableRight = getResources().getDrawable(R.drawable.icon_dropdown_blue);
                drawableRight.setBounds(0, 0, drawableRight.getMinimumWidth(), drawableRight.getMinimumHeight());
                filterButton.setCompoundDrawables(null, null, drawableRight, null);
            }
        });
        flightTimePopHelper.setConfirmListener(new FlightTimePopHelper.IOnConfirmListener() {
            @Override
            public void onConfirm(List<String> departureTimeOptions, List<String> returnTimeOptions) {
                // Puts the list into its refresh state, then hands the chosen departure and return
                // ranges to the presenter.
                ticketRecyclerView.setRefresh();
                presenter.applyFilter(departureTimeOptions, returnTimeOptions);
                // Joins each option list with commas for the stats label. For example, departure
                // [a, b] and return [c] give "date_a,b_c", and two empty lists give "date__".
                String departureTime = "";
                if (ListUtil.size(departureTimeOptions) > 0) {
                    for (int i = 0; i < ListUtil.size(departureTimeOptions); i++) {
                        if (i != ListUtil.size(departureTimeOptions) - 1) {
                            departureTime += (departureTimeOptions.get(i) + ",");
                        } else {
                            departureTime += departureTimeOptions.get(i);
                        }
                    }
                }
                String returnTime = "";
                if (ListUtil.size(returnTimeOptions) > 0) {
                    for (int i = 0; i < ListUtil.size(returnTimeOptions); i++) {
                        if (i != ListUtil.size(returnTimeOptions) - 1) {
                            returnTime += (returnTimeOptions.get(i) + ",");
                        } else {
                            returnTime += returnTimeOptions.get(i);
                        }
                    }
                }
                StatUtil.trackEventWithLabel(SelectFlightTicketActivity.this, "DIY", "SearchFliterTime",
                        "date_" + departureTime + "_" + returnTime);
            }
        });
        // Preselects options from the presenter's index lists before the popup is shown.
        flightTimePopHelper.setTimeOptions(departureIndexes, returnIndexes);
        view_mark_dark.setVisibility(View.VISIBLE);
        view_mark_dark.startAnimation(AnimationUtils.loadAnimation(this, R.anim.fade_in));
        // The helper is anchored to the filter bar while the overlay fades in behind it.
        flightTimePopHelper.show(filterLayout);
        StatUtil.trackEvent(this, "DIY", "SearchFliterTimeClicked");
    }

    @Override
    public void showSortOptions(List<String> filterTexts, List<Integer> unselectedIconIds, List<Integer> selectedIconIds) {
        // Mirror of showTimeFilter: the filter button is greyed with a plain arrow and the sort
        // button is highlighted.
        filterButton.setTextColor(getResources().getColor(R.color.color_FF3A3D50));
        Drawable drawableRight = getResources().getDrawable(R.drawable.icon_arrow_off);
        drawableRight.setBounds(0, 0, drawableRight.getMinimumWidth(), drawableRight.getMinimumHeight());
        filterButton.setCompoundDrawables(null, null, drawableRight, null);

        sortButton.setTextColor(getResources().getColor(R.color.color_FF0DBDD1));
        Drawable drawableLeft = null;
        // Index 1 of the selected indexes picks the on-state icon: 1 gives low price and 2 gives
        // high price, and only these two values assign drawableLeft.
        if (presenter.getSelectedIndexes()[1] == 1) {
            drawableLeft = getResources().getDrawable(R.drawable.icon_rank_pricelow_on);
        } else if (presenter.getSelectedIndexes()[1] == 2) {
            drawableLeft = getResources().getDrawable(R.drawable.icon_rank_pricehigh_on);
        }
        drawableLeft.setBounds(0, 0, drawableLeft.getMinimumWidth(), drawableLeft.getMinimumHeight());
        sortButton.setCompoundDrawables(drawableLeft, null, null, null);

        final View view_mark_dark = findViewById(R.id.view_mark_dark);
        // Created only once. The adapter keeps the first call's labels and icon lists, so list
        // arguments on later calls are not applied to it.
        if (sortPopup == null) {
            View contentView = LayoutInflater.from(this).inflate(R.layout.layout_pop_sort, null);
            // Full width and content height, and focusable, so it takes touch and key focus while
            // shown.
            sortPopup = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
            RecyclerView rvSort = (RecyclerView) contentView.findViewById(R.id.rv_sort);
            rvSort.setLayoutManager(new BradarixLinearLayoutManager(this));
            rvSort.setHasFixedSize(true);
            rvSort.setAdapter(new SortAdapter(filterTexts, unselectedIconIds, selectedIconIds));
            // On dismiss, the sort button is rebuilt from the presenter's indexes. If index 0
            // equals 1 it shows the price label, and any other value shows the time label; index 1
            // chooses the low- or high-price icon.
            sortPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    view_mark_dark.setVisibility(View.GONE);
                    Drawable drawableLeft = null;
                    if (presenter.getSelectedIndexes()[1] == 1) {
                        drawableLeft = getResources().getDrawable(R.drawable.icon_rank_pricelow_on);
                    } else if (presenter.getSelectedIndexes()[1] == 2) {
                        drawableLeft = getResources().getDrawable(R.drawable.icon_rank_pricehigh_on);
                    }
                    if (presenter.getSelectedIndexes()[0] == 1) {
                        sortButton.setText("价格");
                    } else {
                        sortButton.setText("时间");
                    }
                    drawableLeft.setBounds(0, 0, drawableLeft.getMinimumWidth(), drawableLeft.getMinimumHeight());
                    sortButton.setCompoundDrawables(drawableLeft, null, null, null);
                }
            });
        }
        // A background drawable combined with outside-touchable lets a tap outside the popup
        // dismiss it, which runs the listener above.
        sortPopup.setOutsideTouchable(true);
        sortPopup.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        view_mark_dark.setVisibility(View.VISIBLE);
        view_mark_dark.startAnimation(AnimationUtils.loadAnimation(this, R.anim.fade_in));
        // Dropped below the filter bar while the overlay fades in.
        sortPopup.showAsDropDown(filterLayout);
    }

    @Override
    public void showError(TError error) {
        // Shows only the error's message text in the base class's alert.
        showAlert(error.message);
    }

    @Override
    public void showNoTicket() {
        // An empty result is reported through the list's load-more error state rather than by
        // showing emptyLayout.
        ticketRecyclerView.onLoadMoreError();
    }

    @Override
    public void showLoading() {
        getErrorView();
    }

    @Override
    public void hideLoading() {
        // Null until showFilterTags has run once.
        if (ticketAdapter != null) {
            ticketAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onFlightsLoaded() {
        // Calls the base class's clearViews, then shows the list in place of emptyLayout.
        clearViews();
        emptyLayout.setVisibility(View.GONE);
        ticketRecyclerView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onRetry() {
        // Inverse of onFlightsLoaded: the empty layout replaces the list.
        ticketRecyclerView.setVisibility(View.GONE);
        emptyLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void showFilterTags(boolean isLastPage, List<String> filterTags) {
        // The date menu and ticket list are set up lazily on the first call; later calls only swap
        // in new menu items and re-notify the list.
        if (menuAdapter == null) {
            menuAdapter = new MenuAdapter();
            menuAdapter.setMenuItems(filterTags);
            menuContainer.setAdapter(menuAdapter);
            // The filter bar stays hidden until the first tags arrive.
            filterLayout.setVisibility(View.VISIBLE);
        } else {
            menuAdapter.setMenuItems(filterTags);
        }
        if (ticketAdapter == null) {
            // One-time setup guarded by the null check; running it again would add a second header
            // and a second spacing decoration.
            ticketRecyclerView.setLayoutManager(new BradarixLinearLayoutManager(this));
            ticketRecyclerView.addHeaderView(LayoutInflater.from(this).inflate(R.layout.layout_header_flight_des, null));
            ticketAdapter = new TicketAdapter();
            ticketRecyclerView.setAdapter(ticketAdapter);
            ticketAdapter.notifyDataSetChanged();
            ticketRecyclerView.addItemDecoration(new SpaceItemDecoration());
        }
        // Notifies on every call, including the first, because TicketAdapter reads products live
        // from the presenter.
        ticketRecyclerView.getAdapter().notifyDataSetChanged();
        // Ends both the pull-to-refresh and load-more indicators, whichever one was running.
        ticketRecyclerView.refreshComplete();
        ticketRecyclerView.loadMoreComplete();
        // On the last page, load-more is switched off and an end-of-list sign is shown below the
        // rows.
        if (isLastPage) {
            ticketRecyclerView.noMoreLoading();
            ticketRecyclerView.showBottomSign(40, 40);
        }
    }

    /**
     * Feeds the horizontal date menu. menuItems is replaced wholesale by setMenuItems, and
     * currentText holds the label of the last page the user moved to.
     */
    class MenuAdapter extends BaseAdapter {

        private List<String> menuItems;
        private String currentText;

        @Override
        public List<String> getMenuItems() {
            return menuItems;
        }

        @Override
        public void onPageChanged(int position) {
            // currentText stays null until the first page change, so getSelectedText returns null
            // before then.
            currentText = menuItems.get(position);
            StatUtil.trackEvent(SelectFlightTicketActivity.this, "DIY", "SearchFliterDateClicked");
            // The date goes to the presenter before refreshTicketList, so the refresh works from
            // the new date.
            presenter.selectDate(position);
            refreshTicketList();
        }

        public void setMenuItems(List<String> menuItems) {
            this.menuItems = menuItems;
        }

        @Override
        public String getSelectedText() {
            return currentText;
        }

    }

    /**
     * Binds one row per presenter product, with an outbound and a return section. It holds no list
     * of its own, so the count and the items both come from presenter.getProducts().
     */
    class TicketAdapter extends RecyclerView.Adapter {

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return inflateViewHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // The cast holds because inflateViewHolder only ever builds TicketViewHolder.
            bindTicket((TicketViewHolder) holder, position);
        }

        @Override
        public int getItemCount() {
            return ListUtil.size(presenter.getProducts());
        }

        /**
         * viewType is ignored, so every row uses item_group_ticket; attachToRoot is false because
         * RecyclerView attaches rows itself.
         */
        public TicketViewHolder inflateViewHolder(ViewGroup viewGroup, int ticketType) {
            return new TicketViewHolder(LayoutInflater.from(SelectFlightTicketActivity.this).inflate(R.layout.item_group_ticket, viewGroup, false));
        }

        public void bindTicket(final TicketViewHolder ticketViewHolder, final int position) {
            // product and position are captured as finals for the click listener at the end of
            // this method.
            final SelectFlightTicketInterface.IProduct product = presenter.getProducts().get(position);

            // Shown only when there are outbound legs. Flight number, start time and start airport
            // come from the first leg, while end time and end airport come from the last, so legs
            // A to B and B to C show A's departure and C's arrival.
            if (ListUtil.size(product.getGotoFlightList()) > 0) {
                ticketViewHolder.goLayout.setVisibility(View.VISIBLE);
                ticketViewHolder.goFlightNoText.setText(product.getGotoFlightList().get(0).getAirlineShortName() + " " + product.getGotoFlightList().get(0).getFlightNo());
                ticketViewHolder.goStartTimeText.setText(product.getGotoFlightList().get(0).getStartTime());
                ticketViewHolder.goEndTimeText.setText(product.getGotoFlightList().get(ListUtil.size(product.getGotoFlightList()) - 1).getEndTime());
                // Airport name and terminal are concatenated with no separator.
                ticketViewHolder.goStartAirportText.setText(product.getGotoFlightList().get(0).getStartAirport() + product.getGotoFlightList().get(0).getDepTerm());
                ticketViewHolder.goEndAirportText.setText(product.getGotoFlightList().get(ListUtil.size(product.getGotoFlightList()) - 1).getEndAirport()
                        + product.getGotoFlightList().get(ListUtil.size(product.getGotoFlightList()) - 1).getArrTerm());
                // Transfers take precedence over stopovers. If there is more than one transfer
                // city (the joined text contains "、"), only the transfer word is shown; a single
                // city is appended to it. Stopovers follow the same rule, and with neither,
                // stopText stays null, which leaves the view empty.
                String stopText = null;
                String transferCities = getTransferCities(product.getGotoFlightList());
                String stopCities = getStopCities(product.getGotoFlightList());
                if (!StringUtil.isEmpty(transferCities)) {
                    if (transferCities.contains("、")) {
                        stopText = "中转";
                    } else {
                        stopText = "中转" + getTransferCities(product.getGotoFlightList());
                    }
                } else if (!StringUtil.isEmpty(stopCities)) {
                    if (stopCities.contains("、")) {
                        stopText = "经停";
                    } else {
                        stopText = "经停" + getStopCities(product.getGotoFlightList());
                    }
                }
                ticketViewHolder.goStopText.setText(stopText);
                // Total time is shown only if it fits in the screen width minus 314 dp. For
                // example, if the screen is 1080 px and 314 dp comes to 942 px, 138 px remain, so
                // a 120 px label shows and a 150 px label is hidden.
                if (DimenUtil.getScreenWidth() - DimenUtil.dpToPx(314.0F) >= ticketViewHolder.goTotalTimeText.getPaint().measureText(formatTotalDuration(product.getGotoFlightList()))) {
                    ticketViewHolder.goTotalTimeText.setVisibility(View.VISIBLE);
                    ticketViewHolder.goTotalTimeText.setText(formatTotalDuration(product.getGotoFlightList()));
                } else {
                    ticketViewHolder.goTotalTimeText.setVisibility(View.GONE);
                }

                // With no logo URL, the bundled airplane icon is used; the same icon replaces a
                // logo that fails to load.
                if (StringUtil.isEmpty(product.getGotoFlightList().get(0).getAirlineLogo())) {
                    ticketViewHolder.goAirlineLogo.setImageResource(R.drawable.icon_suixinpei_airplane);
                } else {
                    BradarixImageLoader.getInstance().displayWithListener(product.getGotoFlightList().get(0).getAirlineLogo(), ticketViewHolder.goAirlineLogo, new SimpleImageLoaderListenerImpl() {
                        @Override
                        public void onFail() {
                            ticketViewHolder.goAirlineLogo.setImageResource(R.drawable.icon_suixinpei_airplane);
                        }
                    });
                }
            } else {
                ticketViewHolder.goLayout.setVisibility(View.GONE);
            }
            // The return section follows the outbound rules with two differences: its stop text
            // always appends the city names, even several joined with "、", and it falls back to an
            // empty string instead of null.
            if (ListUtil.size(product.getBackFlightList()) > 0) {
                ticketViewHolder.backLayout.setVisibility(View.VISIBLE);
                ticketViewHolder.backFlightNoText.setText(product.getBackFlightList().get(0).getAirlineShortName() + " " + product.getBackFlightList().get(0).getFlightNo());
                ticketViewHolder.backStartTimeText.setText(product.getBackFlightList().get(0).getStartTime());
                ticketViewHolder.backEndTimeText.setText(product.getBackFlightList().get(ListUtil.size(product.getBackFlightList()) - 1).getEndTime());
                ticketViewHolder.backStartAirportText.setText(product.getBackFlightList().get(0).getStartAirport() + product.getBackFlightList().get(0).getDepTerm());
                ticketViewHolder.backEndAirportText.setText(product.getBackFlightList().get(ListUtil.size(product.getBackFlightList()) - 1).getEndAirport()
                        + product.getBackFlightList().get(ListUtil.size(product.getBackFlightList()) - 1).getArrTerm());
                String stopText1 = "";
                if (!StringUtil.isEmpty(getTransferCities(product.getBackFlightList()))) {
                    stopText1 = "中转" + getTransferCities(product.getBackFlightList());
                } else if (!StringUtil.isEmpty(getStopCities(product.getBackFlightList()))) {
                    stopText1 = "经停" + getStopCities(product.getBackFlightList());
                }
                ticketViewHolder.backStopText.setText(stopText1);
                if (DimenUtil.getScreenWidth() - DimenUtil.dpToPx(314.0F) >= ticketViewHolder.backTotalTimeText.getPaint().measureText(formatTotalDuration(product.getBackFlightList()))) {
                    ticketViewHolder.backTotalTimeText.setVisibility(View.VISIBLE);
                    ticketViewHolder.backTotalTimeText.setText(formatTotalDuration(product.getBackFlightList()));
                } else {
                    ticketViewHolder.backTotalTimeText.setVisibility(View.GONE);
                }

                if (StringUtil.isEmpty(product.getBackFlightList().get(0).getAirlineLogo())) {
                    ticketViewHolder.backAirlineLogo.setImageResource(R.drawable.icon_suixinpei_airplane);
                } else {
                    BradarixImageLoader.getInstance().displayWithListener(product.getBackFlightList().get(0).getAirlineLogo(), ticketViewHolder.backAirlineLogo, new SimpleImageLoaderListenerImpl() {
                        @Override
                        public void onFail() {
                            ticketViewHolder.backAirlineLogo.setImageResource(R.drawable.icon_suixinpei_airplane);
                        }
                    });
                }
            } else {
                ticketViewHolder.backLayout.setVisibility(View.GONE);
            }
            // A price of exactly "0" is shown as a real-time pricing label in smaller text, with
            // the currency and unit views hidden; any other string is shown as-is at 20 dip. Both
            // branches set size and visibility because recycled rows keep the previous row's
            // state.
            if ("0".equals(product.getPrice())) {
                ticketViewHolder.priceText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
                ticketViewHolder.priceText.setText("实时计价");
                ticketViewHolder.rmbText.setVisibility(View.GONE);
                ticketViewHolder.unitText.setVisibility(View.GONE);

            } else {
                ticketViewHolder.priceText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
                ticketViewHolder.priceText.setText(product.getPrice());
                ticketViewHolder.rmbText.setVisibility(View.VISIBLE);
                ticketViewHolder.unitText.setVisibility(View.VISIBLE);
            }
            // Day-offset badge: a positive offset n shows "+n", a negative one shows "-" plus its
            // absolute value (so -1 shows "-1"), and zero hides the badge.
            if (getDateDiff(product.getGotoFlightList()) > 0) {
                ticketViewHolder.goAcrossText.setVisibility(View.VISIBLE);
                ticketViewHolder.goAcrossText.setText("+" + getDateDiff(product.getGotoFlightList()));
            } else if (getDateDiff(product.getGotoFlightList()) < 0) {
                ticketViewHolder.goAcrossText.setVisibility(View.VISIBLE);
                ticketViewHolder.goAcrossText.setText("-" + Math.abs(getDateDiff(product.getGotoFlightList())));
            } else {
                ticketViewHolder.goAcrossText.setVisibility(View.GONE);
            }
            if (getDateDiff(product.getBackFlightList()) > 0) {
                ticketViewHolder.backAcrossText.setVisibility(View.VISIBLE);
                ticketViewHolder.backAcrossText.setText("+" + getDateDiff(product.getBackFlightList()));
            } else if (getDateDiff(product.getBackFlightList()) < 0) {
                ticketViewHolder.backAcrossText.setVisibility(View.VISIBLE);
                ticketViewHolder.backAcrossText.setText("-" + Math.abs(getDateDiff(product.getBackFlightList())));
            } else {
                ticketViewHolder.backAcrossText.setVisibility(View.GONE);
            }
            // The discount line appears only for a non-empty reduce price, prefixed with the yuan
            // sign.
            if (!StringUtil.isEmpty(product.getReducePrice())) {
                ticketViewHolder.reduceText.setVisibility(View.VISIBLE);
                ticketViewHolder.reduceText.setText("直降¥" + product.getReducePrice());
            } else {
                ticketViewHolder.reduceText.setVisibility(View.GONE);
            }
            // Replaced on each bind, so the listener refers to the product and position of this
            // bind.
            ticketViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    StatUtil.trackEventWithLabel(SelectFlightTicketActivity.this, "DIY",
                            "SearchChooseTicketClicked", "flight_" + product.getResourceId());
                    presenter.selectProduct(position);
                }
            });
        }

        /**
         * Collects the arrival city of every leg except the last, which gives the connecting
         * cities. "、" is placed between names only when there are three or more legs: legs A to B,
         * B to C and C to D give "B、C", two legs give "B", and zero or one leg gives "".
         */
        private String getTransferCities(List<SelectFlightTicketInterface.IFlight> flights) {
            String stopInfo = "";
            for (int i = 0; i < ListUtil.size(flights) - 1; i++) {
                SelectFlightTicketInterface.IFlight flight = flights.get(i);
                stopInfo += flight.getEndCity();
                if (ListUtil.size(flights) > 2 && i != ListUtil.size(flights) - 2) {
                    stopInfo += "、";
                }
            }
            return stopInfo;
        }

        /**
         * Concatenates each leg's own stopover cities, adding "、" after every leg except the last
         * whether or not that leg had any. A single leg with stops X gives "X", and a single leg
         * without stops gives "".
         */
        private String getStopCities(List<SelectFlightTicketInterface.IFlight> flights) {
            String stopInfo = "";
            for (int i = 0; i < ListUtil.size(flights); i++) {
                SelectFlightTicketInterface.IFlight flight = flights.get(i);
                if (!StringUtil.isEmpty(flight.getStopCities())) {
                    stopInfo += flight.getStopCities();
                }
                if (i != ListUtil.size(flights) - 1) {
                    stopInfo += "、";
                }
            }
            return stopInfo;
        }

        /**
         * Returns the first non-zero day offset among the legs, or 0 when every leg has 0 or the
         * list is empty; offsets are not summed.
         */
        private int getDateDiff(List<SelectFlightTicketInterface.IFlight> flights) {
            int dateDiff = 0;
            for (SelectFlightTicketInterface.IFlight flight : flights) {
                if (flight.getDateDiff() != 0) {
                    dateDiff = flight.getDateDiff();
                    break;
                }
            }
            return dateDiff;
        }

        /**
         * Only a single-leg list is summed; for any other count, totalTimeMinutes stays 0 and ""
         * is returned. The fly time must split on ":" into exactly two decimal parts, otherwise
         * the result is "", and Integer.valueOf throws on non-digits. For example, "2:35" is 155
         * minutes, which gives "2h35m".
         */
        private String formatTotalDuration(List<SelectFlightTicketInterface.IFlight> flights) {
            String flyTime = "";
            int totalTimeMinutes = 0;
            if (ListUtil.size(flights) == 1) {
                for (int i = 0; i < ListUtil.size(flights); i++) {
                    SelectFlightTicketInterface.IFlight flight = flights.get(i);
                    if (StringUtil.isEmpty(flight.getFlyTime())) {
                        return "";
                    } else {
                        String[] times = flight.getFlyTime().split(":");
                        if (times.length == 2) {
                            totalTimeMinutes += Integer.valueOf(times[0]) * 60 + Integer.valueOf(times[1]);
                        }
                    }
                }
            }
            // Zero hours or zero minutes are dropped from the text, so "0:45" gives "45m" and
            // "3:00" gives "3h".
            int hour = totalTimeMinutes / 60;
            int minute = totalTimeMinutes - hour * 60;
            flyTime += hour == 0 ? "" : hour + "h";
            flyTime += minute == 0 ? "" : minute + "m";
            return flyTime;
        }

        /**
         * Looks up every row view once at creation, so binding does not repeat findViewById.
         */
        public class TicketViewHolder extends RecyclerView.ViewHolder {
            private LinearLayout goLayout;
            private LinearLayout backLayout;
            private LinearLayout flightNoLayout;
            private TextView goFlightNoText;
            private TextView backFlightNoText;
            private ImageView goAirlineLogo;
            private ImageView backAirlineLogo;
            private TextView priceText;
            private TextView reduceText;
            private TextView goStartTimeText;
            private TextView goEndTimeText;
            private TextView goStartAirportText;
            private TextView goEndAirportText;
            private TextView backStartTimeText;
            private TextView backEndTimeText;
            private TextView backStartAirportText;
            private TextView backEndAirportText;
            private TextView goAcrossText;
            private TextView backAcrossText;
            private TextView goStopText;
            private TextView backStopText;
            private TextView rmbText;
            private TextView unitText;
            private TextView goTotalTimeText;
            private TextView backTotalTimeText;


            public TicketViewHolder(View itemView) {
                super(itemView);
                goLayout = (LinearLayout) itemView.findViewById(R.id.ll_go);
                backLayout = (LinearLayout) itemView.findViewById(R.id.ll_back);
                flightNoLayout = (LinearLayout) itemView.findViewById(R.id.ll_flight_no);
                goFlightNoText = (TextView) itemView.findViewById(R.id.tv_flight_no_go);
                backFlightNoText = (TextView) itemView.findViewById(R.id.tv_flight_no_back);
                goAirlineLogo = (ImageView) itemView.findViewById(R.id.iv_airline_logo_go);
                backAirlineLogo = (ImageView) itemView.findViewById(R.id.iv_airline_logo_back);
                priceText = (TextView) itemView.findViewById(R.id.tv_price);
                reduceText = (TextView) itemView.findViewById(R.id.tv_reduce);
                goStartTimeText = (TextView) itemView.findViewById(R.id.tv_go_start_time);
                goEndTimeText = (TextView) itemView.findViewById(R.id.tv_go_end_time);
                goStartAirportText = (TextView) itemView.findViewById(R.id.tv_go_start_airport);
                goEndAirportText = (TextView) itemView.findViewById(R.id.tv_go_end_airport);
                backStartTimeText = (TextView) itemView.findViewById(R.id.tv_back_start_time);
                backEndTimeText = (TextView) itemView.findViewById(R.id.tv_back_end_time);
                backStartAirportText = (TextView) itemView.findViewById(R.id.tv_back_start_airport);
                backEndAirportText = (TextView) itemView.findViewById(R.id.tv_back_end_airport);
                goAcrossText = (TextView) itemView.findViewById(R.id.tv_go_across);
                backAcrossText = (TextView) itemView.findViewById(R.id.tv_back_across);
                goStopText = (TextView) itemView.findViewById(R.id.tv_go_stop);
                backStopText = (TextView) itemView.findViewById(R.id.tv_back_stop);
                rmbText = (TextView) itemView.findViewById(R.id.tv_rmb);
                unitText = (TextView) itemView.findViewById(R.id.tv_unit);
                goTotalTimeText = (TextView) itemView.findViewById(R.id.tv_go_total_time);
                backTotalTimeText = (TextView) itemView.findViewById(R.id.tv_back_total_time);
            }
        }

    }

    /**
     * Adds a 15 dp bottom gap under ticket rows but not under header rows, footer rows or the last
     * ticket. With 1 header, 1 footer and 10 tickets, the count is 12, so positions 1 to 9 get the
     * gap and position 10, the last ticket, does not.
     */
    private class SpaceItemDecoration extends RecyclerView.ItemDecoration {
        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            int spaceHeight = DimenUtil.dpToPx(15.0F);
            int positionInAdapter = ((RecyclerView.LayoutParams) view.getLayoutParams()).getViewLayoutPosition();
            // These casts require the RecyclerView's adapter to be XRecyclerView's WrapAdapter;
            // any other adapter throws ClassCastException here.
            int headerCount = ((XRecyclerView.WrapAdapter) parent.getAdapter()).getHeadersCount();
            int footerCount = ((XRecyclerView.WrapAdapter) parent.getAdapter()).getFootersCount();
            if (positionInAdapter >= headerCount && positionInAdapter < parent.getAdapter().getItemCount() - footerCount - 1) {
                outRect.set(0, 0, 0, spaceHeight);
            }
        }
    }

    /**
     * Lists the sort choices in the sort popup. The three lists are matched by position, and
     * selectedPosition, which starts at 0, marks the highlighted row.
     */
    class SortAdapter extends RecyclerView.Adapter {

        private List<String> labels;
        private List<Integer> unselectedIconIds;
        private List<Integer> selectedIconIds;

        private int selectedPosition;

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return inflateViewHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindItem((SortViewHolder) holder, position);

        }

        public SortAdapter(List<String> labels, List<Integer> unselectedIconIds, List<Integer> selectedIconIds) {
            this.labels = labels;
            this.unselectedIconIds = unselectedIconIds;
            this.selectedIconIds = selectedIconIds;
        }

        public SortViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
            return new SortViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_sort, parent, false));
        }

        public void bindItem(final SortViewHolder holder, final int position) {
            // Missing entries fall back to an empty label or icon id 0, which bind treats as no
            // icon, so the lists may differ in length without an index error.
            if (position == selectedPosition) {
                holder.bind(position < ListUtil.size(labels) ? labels.get(position) : "",
                        position < ListUtil.size(selectedIconIds) ? selectedIconIds.get(position) : 0,
                        R.drawable.icon_selected,
                        true);
            } else {
                holder.bind(position < ListUtil.size(labels) ? labels.get(position) : "",
                        position < ListUtil.size(unselectedIconIds) ? unselectedIconIds.get(position) : 0,
                        0,
                        false);

            }
            holder.itemText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Order matters here. The highlight moves first, then the presenter gets the
                    // new sort, then dismissing the popup runs its listener, which relabels the
                    // sort button from the presenter's updated indexes, and finally the list
                    // refreshes.
                    ticketRecyclerView.setRefresh();
                    // Uses the holder's current adapter position rather than the bound one;
                    // RecyclerView.NO_POSITION (-1) matches no branch below, so only the dismiss
                    // and refresh still happen.
                    selectedPosition = holder.getAdapterPosition();
                    notifyDataSetChanged();
                    // Rows 0, 1 and 2 map to selectFlight(1,1), (2,1) and (3,2), each with its own
                    // stats label; any later row only moves the highlight.
                    if (selectedPosition == 0) {
                        presenter.selectFlight(1, 1);
                        StatUtil.trackEventWithLabel(SelectFlightTicketActivity.this, "DIY", "SearchFilterFlightOrder",
                                "order_price_升序");
                    } else if (selectedPosition == 1) {
                        presenter.selectFlight(2, 1);
                        StatUtil.trackEventWithLabel(SelectFlightTicketActivity.this, "DIY", "SearchFilterFlightOrder",
                                "order_去程时间_升序");
                    } else if (selectedPosition == 2) {
                        presenter.selectFlight(3, 2);
                        StatUtil.trackEventWithLabel(SelectFlightTicketActivity.this, "DIY", "SearchFilterFlightOrder",
                                "order_回程时间_降序");
                    }
                    if (sortPopup != null) {
                        sortPopup.dismiss();
                    }
                    ticketRecyclerView.refresh();
                }
            });
        }

        @Override
        public int getItemCount() {
            return ListUtil.size(labels);
        }

        public class SortViewHolder extends RecyclerView.ViewHolder {
            private TextView itemText;

            public SortViewHolder(View itemView) {
                super(itemView);
                itemText = (TextView) itemView.findViewById(R.id.tv_item);
            }

            /**
             * Icon ids of 0 or less mean no drawable. The left slot holds the row's own icon and
             * the right slot the check mark, which only the selected row receives; text color also
             * marks the selection.
             */
            public void bind(String label, int iconId, int selectedIconId, boolean selected) {
                itemText.setText(label);
                Drawable drawableLeft = null;
                if (iconId > 0) {
                    drawableLeft = getResources().getDrawable(iconId);
                    drawableLeft.setBounds(0, 0, drawableLeft.getMinimumWidth(), drawableLeft.getMinimumHeight());
                }
                Drawable drawableRight = null;
                if (selectedIconId > 0) {
                    drawableRight = getResources().getDrawable(selectedIconId);
                    drawableRight.setBounds(0, 0, drawableRight.getMinimumWidth(), drawableRight.getMinimumHeight());
                }
                itemText.setCompoundDrawables(drawableLeft, null, drawableRight, null);
                if (selected) {
                    itemText.setTextColor(getResources().getColor(R.color.color_FF0DBDD1));
                } else {
                    itemText.setTextColor(getResources().getColor(R.color.color_FF3A3D50));
                }
            }
        }

    }

    /**
     * Called from the date menu: shows the list in place of the empty layout and starts a refresh.
     */
    private void refreshTicketList() {
        emptyLayout.setVisibility(View.GONE);
        ticketRecyclerView.setVisibility(View.VISIBLE);
        ticketRecyclerView.refresh();
    }

}
