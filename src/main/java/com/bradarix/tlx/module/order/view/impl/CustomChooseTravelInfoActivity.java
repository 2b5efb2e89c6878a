/*
 * Shows the travel-information step of a booking: launch extras are read and handed to a
 * presenter, and the presenter's replies are drawn in one RecyclerView and a bottom bar with a
 * total, a detail area and a confirm button. The inner adapter flattens everything into typed
 * rows, first through buildItems for the fixed, flight, hotel and add-on rows, then through
 * buildRecommendItems for recommended-product sections. Position-keyed maps turn a row back into
 * resource indices. Row listeners report edits to the presenter, which answers through the IView
 * methods that forward to the adapter or open other screens.
 */
package com.bradarix.tlx.module.order.view.impl;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bradarix.BradarixApplication;
import com.bradarix.tlx.R;
import com.bradarix.tlx.base.BradarixBaseActivity;
import com.bradarix.tlx.bean.api.shopping.MultiItemsEntity;
import com.bradarix.tlx.bean.api.shopping.V13RecommendProductListResp;
import com.bradarix.tlx.bean.api.shopping.V13ResourceConfirmDetailResp;
import com.bradarix.tlx.bean.api.shopping.V13ResourcePriceTypesEntity;
import com.bradarix.tlx.bean.api.shopping.V13ResourcesEntity;
import com.bradarix.tlx.bean.api.shopping.V13SelectedProductsEntity;
import com.bradarix.tlx.bean.app.FlightResource;
import com.bradarix.tlx.bean.app.HotelResource;
import com.bradarix.tlx.bean.app.PriceEntity;
import com.bradarix.tlx.library.framework.mvp.presenter.IBasePresenter;
import com.bradarix.tlx.library.util.collection.ListUtil;
import com.bradarix.tlx.library.util.collection.MapUtil;
import com.bradarix.tlx.module.main.view.impl.dialog.OrderPriceDetailDialog;
import com.bradarix.tlx.module.order.CustomChooseTravelInfoInterface;
import com.bradarix.tlx.module.order.presenter.impl.CustomChooseTravelInfoPresenter;
import com.bradarix.tlx.module.order.view.impl.viewholder.TravelInfoAddViewHolder;
import com.bradarix.tlx.module.order.view.impl.viewholder.TravelInfoPassengerViewHolder;
import com.bradarix.tlx.module.order.view.impl.viewholder.TravelInfoRoomViewHolder;
import com.bradarix.tlx.module.order.view.impl.viewholder.TravelInfoSelectViewHolder;
import com.bradarix.tlx.module.order.view.impl.viewholder.V13TravelInfoDateViewHolder;
import com.bradarix.tlx.module.order.view.impl.viewholder.V13TravelInfoFlightViewHolder;
import com.bradarix.tlx.module.order.view.impl.viewholder.V13TravelInfoHotelViewHolder;
import com.bradarix.tlx.module.order.view.impl.viewholder.V13TravelInfoInformationHeaderViewHolder;
import com.bradarix.tlx.module.order.view.impl.viewholder.V13TravelInfoInformationViewHolder;
import com.bradarix.tlx.module.order.view.impl.viewholder.V13TravelInfoItemChooseDateHeaderViewHolder;
import com.bradarix.tlx.module.order.view.impl.viewholder.V13TravelInfoItemChooseDateViewHolder;
import com.bradarix.tlx.module.order.view.impl.viewholder.V13TravelInfoItemFooterViewHolder;
import com.bradarix.tlx.module.order.view.impl.viewholder.V13TravelInfoItemHeaderViewHolder;
import com.bradarix.tlx.module.order.view.impl.viewholder.V13TravelInfoPackageFooterViewHolder;
import com.bradarix.tlx.module.order.view.impl.viewholder.V13TravelInfoSimpleHeaderViewHolder;
import com.bradarix.tlx.module.order.view.impl.viewholder.V13TravelInfoXproductViewHolder;
import com.bradarix.tlx.module.webview.view.impl.V15WebViewActivity;
import com.bradarix.tlx.tools.network.constant.Path;
import com.bradarix.tlx.tools.router.BradarixRouterManager;
import com.bradarix.tlx.tools.util.StatUtil;
import com.bradarix.tlx.widget.layoutmanager.BradarixLinearLayoutManager;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.joda.time.DateTime;

/**
 * Serves as the view of the travel-info presenter: taps on the bottom bar and on adapter rows go
 * to the presenter, and the presenter's IView callbacks below update the adapter or the bottom
 * bar, or start the next screen.
 */
public class CustomChooseTravelInfoActivity extends BradarixBaseActivity implements View.OnClickListener, CustomChooseTravelInfoInterface.IView {
    /**
     * Returns the instance built by newPresenter, so the base activity and the presenter field
     * refer to the same object.
     */
    @Override
    protected IBasePresenter createPresenter() {
        return newPresenter();
    }

    /**
     * Packs the launch arguments under the string keys that loadTravelInfo reads back, so a key
     * changed here must change there too. pax is stored as passengerMax, minType as productMinType
     * and activityId as activityDiscountId. startDate goes in as a Serializable extra. itemList is
     * read back as a list of MultiItemsEntity, so its elements are expected to be of that type.
     */
    public static Intent createIntent(Context c, int productId, int productItemId, DateTime startDate,
                                      int days, int nights, int hotelStartDay, int hotelEndDay,
                                      ArrayList<Parcelable> itemList, int pax, int adultCount, int childCount, int minType, int activityId) {
        Intent intent = new Intent(c, CustomChooseTravelInfoActivity.class);
        intent.putExtra("product_id", productId);
        intent.putExtra("product_item_id", productItemId);
        intent.putExtra("startDate", startDate);
        intent.putExtra("days", days);
        intent.putExtra("nights", nights);
        intent.putExtra("hotelStartDay", hotelStartDay);
        intent.putExtra("hotelEndDay", hotelEndDay);
        intent.putExtra("itemList", itemList);
        intent.putExtra("passengerMax", pax);
        intent.putExtra("adultCount", adultCount);
        intent.putExtra("childCount", childCount);
        intent.putExtra("productMinType", minType);
        intent.putExtra("activityDiscountId", activityId);
        return intent;
    }

    @Override
    protected int getContentLayout() {
        return R.layout.v13_activity_travel_info;
    }

    /**
     * Assigned in newPresenter; the click handler, loadTravelInfo and every row listener in the
     * adapter dereference it.
     */
    private CustomChooseTravelInfoInterface.IPresenter presenter;

    /**
     * Creates the concrete presenter and keeps it in a field typed to the contract's presenter
     * interface; being protected, it can be overridden to return another implementation.
     */
    protected CustomChooseTravelInfoInterface.IPresenter newPresenter() {
        presenter = new CustomChooseTravelInfoPresenter();
        return presenter;
    }

    /**
     * Returns a fixed page label to the base activity; nothing else in this class reads it.
     */
    @NonNull
    @Override
    protected String initView() {
        return "随心配出行信息页";
    }

    /**
     * initViews runs before loadTravelInfo, so the adapter and bottom-bar views exist by the time
     * the presenter receives the launch data and may call back into this view.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initViews();

        loadTravelInfo();
    }

    /**
     * Only the confirm button and the price detail area are registered with this listener. The
     * confirm button asks the presenter to loadResources and the detail area asks it to
     * loadRecommendations; any other id is ignored.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_confirm:
                presenter.loadResources();
                break;
            case R.id.rl_detail:
                presenter.loadRecommendations();
                break;
        }
    }

    /**
     * Reads the extras written by createIntent and fills in defaults where a key is absent:
     * productId and productType -1, days 1, nights 0, hotel start and end day 0, passengerMax 9,
     * adults 2, children 0 and activity 0. startDate and itemList stay null when absent.
     */
    private void loadTravelInfo() {
        Intent intent = getIntent();

        int productId = intent.getIntExtra("product_id", -1);
        int productItemId = intent.getIntExtra("product_item_id", -1);
        DateTime startDate = (DateTime) intent.getSerializableExtra("startDate");
        int days = intent.getIntExtra("days", 1);
        int nights = intent.getIntExtra("nights", 0);
        int hotelStartDay = intent.getIntExtra("hotelStartDay", 0);
        int hotelEndDay = intent.getIntExtra("hotelEndDay", 0);
        ArrayList<MultiItemsEntity> itemList = intent.getParcelableArrayListExtra("itemList");

        int passengerMax = intent.getIntExtra("passengerMax", 9);
        int adultCount = intent.getIntExtra("adultCount", 2);
        // The default above applies only when the key is absent, so an explicit zero or negative
        // adult count is replaced with 2 here. For example an extra of 0 becomes 2, while 3 stays
        // 3.
        adultCount = adultCount > 0 ? adultCount : 2;
        int childCount = intent.getIntExtra("childCount", 0);
        int activityId = intent.getIntExtra("activityDiscountId", 0);

        int productType = intent.getIntExtra("productMinType", -1);

        // The argument order differs from the extras: the product type is passed last, after the
        // activity id.
        presenter.submitTravelInfo(productId, productItemId, startDate, days, nights, hotelStartDay, hotelEndDay,
                itemList, passengerMax, adultCount, childCount, activityId, productType);
    }

    /**
     * Each entry in items is a TypeObject whose type is the view type and whose value is a style
     * code passed to setItemStyle. In the builders a group header gets 1, inner rows get 2 and the
     * last row of a group gets 3. Shared view types such as 8, 9, 12, 15 and 16 bind differently
     * depending on which range, split by flightEnd, hotelEnd and productEnd, holds the position.
     */
    private class TravelInfoAdapter extends RecyclerView.Adapter {
        /**
         * Defaults used until setData. updateCounts overwrites the passenger and room values
         * without rebuilding rows.
         */
        private int adultCount = 2;
        private int childCount = 0;
        /**
         * Holds the hotelDays value from setData, or hotelDay from updateCounts, and is shown as
         * the amount of the room row.
         */
        private int nights = 1;
        private int minRooms = 1;
        private int maxRooms = 1;

        private DateTime startDate;
        private DateTime endDate;
        private int days;

        /**
         * hasFlight and hasHotel decide whether flight and hotel rows are built and which package
         * header title is shown. hasPackage is set from setData's xproduct argument and decides
         * whether the child row is added.
         */
        private boolean hasFlight = true;
        private boolean hasHotel = true;
        private boolean hasPackage = true;

        private int adultMin = 0;
        private int adultMax = 0;
        private int childMin = 0;
        private int childMax = 0;

        /**
         * Only element 0 of flightFlags and hotelFlags is read. When it is true each flight or
         * hotel gets a footer row, and for hotels it also decides whether a hotel block is two or
         * three rows long.
         */
        private List<Boolean> flightFlags;
        private List<Boolean> hotelFlags;
        /**
         * Indexed by hotel number when a hotel footer is bound; it arrives as packageHotelCounts
         * through showConfirmDetail.
         */
        private List<Integer> packageCounts;

        /**
         * Each flight resource that is non-null and has at least one flight info becomes a header,
         * one row per flight info and, when flightFlags[0] is true, a footer.
         */
        private List<V13ResourcesEntity> flightResources;
        private List<V13ResourcesEntity> productResources;
        /**
         * Price types of each main add-on, indexed [product][price type]; each entry becomes a
         * ticket row.
         */
        private ArrayList<ArrayList<V13ResourcePriceTypesEntity>> priceTypes;
        /**
         * Per add-on value read by the add-on header, whose head part is shown when the entry is
         * above 1.
         */
        private List<Integer> productMaxCounts;
        /**
         * Current ticket count per main add-on price type, indexed like priceTypes and shown as
         * the amount of each ticket row.
         */
        private ArrayList<ArrayList<Integer>> ticketCounts;
        /**
         * Counts for recommended products, indexed [section][row][price type]; a zero marks a
         * select row unchecked.
         */
        private ArrayList<ArrayList<ArrayList<Integer>>> selectedCounts;

        /**
         * One DateTime per main add-on, indexed by product and bound into its date header and
         * picker rows; setDateOptions replaces the whole list.
         */
        private ArrayList<DateTime> dates;
        /**
         * Per main add-on flag: true adds a date picker row under that add-on's date header.
         */
        private List<Boolean> dateSelected;

        /**
         * Recommended products grouped into sections, indexed [section][row]. Each product's
         * itemResources needs at least one entry, since element 0 decides the product's layout.
         */
        private ArrayList<ArrayList<V13RecommendProductListResp.ProductListEntity>> recommendProducts;
        private ArrayList<ArrayList<ArrayList<V13ResourcePriceTypesEntity>>> recommendPriceTypes;
        private List<Boolean> recommendChecked;
        private ArrayList<ArrayList<DateTime>> recommendDates;
        /**
         * Per recommended product flag that, like dateSelected, adds a date picker row under its
         * date header.
         */
        private ArrayList<ArrayList<Boolean>> recommendDateSelected;

        /**
         * True while the booking notice row follows the information header; buildItems and
         * buildRecommendItems both read it when laying out the tail.
         */
        private boolean informationExpanded;

        private List<String> recommendTitles;
        private List<V13ResourcesEntity> hotelResources;

        /**
         * flightSelectedCounts and flightMaxCountsList hold one value per flight and are passed to
         * each flight row. flightMaxCountsList comes from setData's flightMaxCounts argument, not
         * from fMaxCount.
         */
        private ArrayList<Integer> flightSelectedCounts;
        private ArrayList<Integer> flightMaxCountsList;
        /**
         * Filled from setData's fMaxCount argument. Its size decides whether flight headers are
         * numbered, each flight's value decides whether that flight's last info row closes the
         * group, and flight footers show the value.
         */
        private List<Integer> flightMaxCounts;

        private V13ResourceConfirmDetailResp.BookingNoticeEntity bookingNotice;

        /**
         * Adapter position of each flight's header, one entry per flightResources index. It is
         * recorded before the null check, so a skipped flight still keeps the list aligned with
         * the flight indices.
         */
        private List<Integer> flightHeaderPositions = new ArrayList<>();
        /**
         * Each put into this map follows the add, so key k names the row at position k - 1. A
         * flight header at h is found under h + 1, while a flight info row at p reads key p, which
         * the row above it in the same flight wrote. hotelIndexMaps and productIndexMaps use the
         * same shift.
         */
        private HashMap<Integer, Integer> flightIndexMaps = new HashMap<>();
        /**
         * flightEnd, hotelEnd and productEnd are the item counts after each stage, so [flightEnd,
         * hotelEnd) is the hotel range and [hotelEnd, productEnd) the add-on range.
         */
        private int flightEnd = 0;

        private HashMap<Integer, Integer> hotelIndexMaps = new HashMap<>();
        private int hotelEnd = 0;

        /**
         * productIndexMaps is only written after an add-on header, so its key is the position of
         * that add-on's main row. ticketIndexMaps and dateIndexMaps are written before the add and
         * are keyed by the row's own position.
         */
        private HashMap<Integer, Integer> productIndexMaps = new HashMap<>();
        /**
         * Maps a main ticket row's position to (product index, price type index).
         */
        private HashMap<Integer, OffsetObject> ticketIndexMaps = new HashMap<>();
        private HashMap<Integer, Integer> dateIndexMaps = new HashMap<>();
        private int productEnd = 0;

        /**
         * Recommended rows keyed by their own position. The main row and each ticket row carry
         * (section, row, price type), and date rows carry (section, row) with column 0. Headers
         * are not registered, so a header at p looks up p + 1.
         */
        private HashMap<Integer, OffsetObject> optionalIndexMaps = new HashMap<>();
        /**
         * Read by the view type 10 binding as position to section; buildItems clears it with the
         * other maps.
         */
        private HashMap<Integer, Integer> optionalFooterMaps = new HashMap<>();
        /**
         * Maps a recommended date row's position to the key section/row, the string that
         * findPosition searches for.
         */
        private HashMap<Integer, String> optionalDateKeyMaps = new HashMap<>();

        /**
         * The row list behind getItemCount and getItemViewType. buildItems rebuilds it and
         * buildRecommendItems extends it; showInformation and hideInformation edit it in place.
         */
        private List<TypeObject> items = new ArrayList<>();

        /**
         * Passed to every date header bind. findPosition sets it to true, and nothing in this
         * class sets it back.
         */
        private boolean dateFocused = false;
        /**
         * Step of the room counter.
         */
        private int roomCount = 1;

        /**
         * mainDays is shown in the date row; hotelNights is passed to each main add-on row.
         */
        private int mainDays;
        private int hotelNights;

        /**
         * Replaces all main-section state with the given references, then rebuilds rows and
         * refreshes the whole list. Only buildItems runs here, so recommended sections drop out of
         * items until setRecommendData or a toggle rebuilds them. The lists are held, not copied,
         * so later changes the caller makes to them show at the next bind.
         */
        public void setData(DateTime startDate, DateTime endDate, int days, int adultCount, int childCount,
                            int hotelDays, int minRooms, int maxRooms,
                            boolean flight, boolean hotel, boolean xproduct,
                            int adultMin, int adultMax, int childMin, int childMax,
                            List<Boolean> flightData, List<Boolean> hotelData,
                            List<V13ResourcesEntity> flightResources,
                            ArrayList<Integer> flightSelectedCounts,
                            ArrayList<Integer> flightMaxCounts,
                            List<V13ResourcesEntity> hotelResources,
                            List<V13ResourcesEntity> productData,
                            ArrayList<DateTime> dates,
                            List<Boolean> dateSelected,
                            List<Integer> fMaxCount, List<Integer> packageCount, List<Integer> productMaxCount,
                            ArrayList<ArrayList<V13ResourcePriceTypesEntity>> priceTypes,
                            ArrayList<ArrayList<Integer>> ticketCounts, V13ResourceConfirmDetailResp.BookingNoticeEntity notice,
                            int roomCount, int mainDays, int hotelNights) {
            this.startDate = startDate;
            this.endDate = endDate;
            this.days = days;

            this.adultCount = adultCount;
            this.childCount = childCount;
            // The hotelDays argument is stored as nights, which the room row shows as its amount.
            this.nights = hotelDays;

            this.minRooms = minRooms;
            this.maxRooms = maxRooms;

            this.hasFlight = flight;
            this.hasHotel = hotel;
            this.hasPackage = xproduct;

            this.adultMax = adultMax;
            this.adultMin = adultMin;
            this.childMax = childMax;
            this.childMin = childMin;

            this.flightFlags = flightData;
            this.hotelFlags = hotelData;
            this.flightResources = flightResources;
            this.hotelResources = hotelResources;
            this.productResources = productData;
            this.dates = dates;
            // fMaxCount feeds the flightMaxCounts field, while the flightMaxCounts argument is
            // stored below as flightMaxCountsList.
            this.flightMaxCounts = fMaxCount;
            this.packageCounts = packageCount;
            this.productMaxCounts = productMaxCount;
            this.ticketCounts = ticketCounts;
            this.priceTypes = priceTypes;
            this.dateSelected = dateSelected;
            this.bookingNotice = notice;
            this.flightSelectedCounts = flightSelectedCounts;
            this.flightMaxCountsList = flightMaxCounts;

            this.roomCount = roomCount;
            this.mainDays = mainDays;
            this.hotelNights = hotelNights;

            // Rows are rebuilt before the notify, because the notify makes the list ask items for
            // counts and types.
            buildItems();
            notifyDataSetChanged();
        }

        /**
         * Updates counters in place without rebuilding, so the row structure stays as it is. Only
         * rows after the date row are refreshed: adult, then child when hasPackage is true, then
         * room when hasHotel is true. adultMin and childMin keep their setData values.
         */
        public void updateCounts(int adultCount, int childCount, int adultMax, int childMax, int hotelDay,
                                 int minRooms, int maxRooms, int roomCount) {
            this.adultCount = adultCount;
            this.childCount = childCount;
            this.adultMax = adultMax;
            this.childMax = childMax;

            this.nights = hotelDay;
            this.minRooms = minRooms;
            this.maxRooms = maxRooms;
            this.roomCount = roomCount;

            // Row count from position 1: with hasPackage and hasHotel both true, rv is 3 and rows
            // 1 to 3 refresh; with neither, rv is 1 and only the adult row refreshes.
            int rv = (hasPackage ? 1 : 0) + 1 + (hasHotel ? 1 : 0);
            notifyItemRangeChanged(1, rv);
        }

        /**
         * Replaces the recommended [section][row][price type] counts and rebinds every row, since
         * select and add rows read them.
         */
        public void setSelectedCounts(ArrayList<ArrayList<ArrayList<Integer>>> selectedCounts) {
            this.selectedCounts = selectedCounts;
            notifyDataSetChanged();
        }

        /**
         * Stores the recommendation data and appends its sections through buildRecommendItems,
         * which strips and re-adds the trailing information and empty rows. items must therefore
         * already end as buildItems leaves it.
         */
        public void setRecommendData(ArrayList<String> titles,
                                     ArrayList<ArrayList<V13RecommendProductListResp.ProductListEntity>> products,
                                     ArrayList<ArrayList<ArrayList<Integer>>> selectedCounts,
                                     ArrayList<ArrayList<DateTime>> dates,
                                     ArrayList<ArrayList<Boolean>> dateSelected,
                                     ArrayList<ArrayList<ArrayList<V13ResourcePriceTypesEntity>>> priceTypes,
                                     ArrayList<Boolean> recommendChecked) {
            this.recommendTitles = titles;
            this.recommendProducts = products;
            this.selectedCounts = selectedCounts;
            this.recommendDates = dates;
            this.recommendDateSelected = dateSelected;
            this.recommendPriceTypes = priceTypes;
            this.recommendChecked = recommendChecked;

            buildRecommendItems();
            notifyDataSetChanged();
        }

        /**
         * The row at position - 1 must be in optionalIndexMaps; its section gives the row count
         * through countRowsAfterFirst. The count is taken before the rebuild, then the row at
         * position is refreshed and that many rows are announced as inserted at position.
         */
        public void showRecommendItems(ArrayList<Boolean> recommendChecked, int position) {
            int offset = countRowsAfterFirst(optionalIndexMaps.get(position - 1).getSection());

            this.recommendChecked = recommendChecked;
            notifyItemChanged(position);
            buildItems();
            buildRecommendItems();

            notifyItemRangeInserted(position, offset);
        }

        /**
         * Mirror of showRecommendItems: the same count is taken before the rebuild, and the
         * removed range ends just before position. For example, position 30 with an offset of 7
         * announces rows 23 to 29 as removed.
         */
        public void hideRecommendItems(ArrayList<Boolean> recommendChecked, int position) {
            int offset = countRowsAfterFirst(optionalIndexMaps.get(position - 1).getSection());

            this.recommendChecked = recommendChecked;
            notifyItemChanged(position);
            buildItems();
            buildRecommendItems();

            notifyItemRangeRemoved(position - offset, offset);
        }

        /**
         * Counts rows for every product of the section after the first, as buildRecommendItems
         * lays them out: a resourceType 4 product has a header and an item (2). Any other has
         * those, a ticket row per price type, and with date selection a date row, plus its detail
         * row once a date is chosen. Two further products with 3 and 0 price types and no date
         * selection give 5 + 2 = 7.
         */
        private int countRowsAfterFirst(int section) {
            int offset = 0;
            int c = recommendProducts.get(section).size();
            for (int i = 1; i < c; i++) {
                V13RecommendProductListResp.ProductListEntity product = recommendProducts.get(section).get(i);
                // Reads element 0 of itemResources as buildRecommendItems does, so the count and
                // the built layout agree on which form a product takes.
                if (product.itemResources.get(0).resourceType == 4) {
                    offset += 2;
                } else {
                    offset += recommendPriceTypes.get(section).get(i).size() + 2;
                    if (product.itemResources.get(0).resourceInfo.dateSelectMode == 2) {
                        offset += recommendDateSelected.get(section).get(i) ? 2 : 1;
                    }
                }
            }
            return offset;
        }

        /**
         * Expands the notice by editing the tail of items instead of rebuilding. Before, the list
         * ends with the information header (value 1) and the empty row; the header's value becomes
         * 4, the empty row is removed, and a notice row and a fresh empty row are appended. With
         * 10 rows, the header at 8 is refreshed and a row is announced at 9, leaving 11. It must
         * only run while collapsed.
         */
        public void showInformation() {
            informationExpanded = true;

            items.get(getItemCount() - 2).value = 4;

            items.remove(getItemCount() - 1);
            items.add(new TypeObject(14, 3));
            items.add(new TypeObject(18, 0));

            // getItemCount has grown by one here, so size - 3 is the header and size - 2 the new
            // notice row.
            notifyItemChanged(getItemCount() - 3);
            notifyItemInserted(getItemCount() - 2);
        }

        /**
         * Reverses showInformation on a list that ends with the header (value 4), the notice and
         * the empty row: the header goes back to value 1 and the notice row is removed. With 11
         * rows, the header at 8 is refreshed and row 9 is announced as removed, leaving 10.
         */
        public void hideInformation() {
            informationExpanded = false;

            items.get(getItemCount() - 3).value = 1;

            items.remove(getItemCount() - 2);

            // After the removal the count has dropped by one, so size - 2 is the header and size -
            // 1 the removed notice's old position.
            notifyItemChanged(getItemCount() - 2);
            notifyItemRemoved(getItemCount() - 1);
        }

        /**
         * index is the adapter position of a main add-on date header, and dateIndexMaps turns it
         * into the product index. The flag is set before the rebuild so buildItems adds the picker
         * row just below, which is announced as inserted at index + 1. Both builders run so the
         * recommended sections stay appended.
         */
        public void expandDateItem(int index) {
            this.dateSelected.set(dateIndexMaps.get(index), true);

            buildItems();
            buildRecommendItems();

            notifyItemChanged(index);
            notifyItemInserted(index + 1);
        }

        /**
         * Opposite of expandDateItem: clears the flag, rebuilds without the picker row and
         * announces row index + 1 as removed.
         */
        public void collapseDateItem(int index) {
            this.dateSelected.set(dateIndexMaps.get(index), false);

            buildItems();
            buildRecommendItems();

            notifyItemChanged(index);
            notifyItemRemoved(index + 1);
        }

        /**
         * Same as expandDateItem for a recommended date header, whose (section, row) comes from
         * optionalIndexMaps at index.
         */
        public void expandRecommendDate(int index) {
            this.recommendDateSelected.get(optionalIndexMaps.get(index).getSection()).set(optionalIndexMaps.get(index).getRow(), true);

            buildItems();
            buildRecommendItems();

            notifyItemChanged(index);
            notifyItemInserted(index + 1);
        }

        /**
         * Clears the recommended date flag and announces the picker row below index as removed.
         */
        public void collapseRecommendDate(int index) {
            this.recommendDateSelected.get(optionalIndexMaps.get(index).getSection()).set(optionalIndexMaps.get(index).getRow(), false);

            buildItems();
            buildRecommendItems();

            notifyItemChanged(index);
            notifyItemRemoved(index + 1);
        }

        /**
         * Replaces the per-add-on dates and rebinds two rows starting one above index; for index
         * 12 that is rows 11 and 12, so a picker row and the date header above it both pick up the
         * change.
         */
        public void setDateOptions(int index, ArrayList<DateTime> dates) {
            this.dates = dates;
            notifyItemRangeChanged(index - 1, 2);
        }

        /**
         * Recommended counterpart of setDateOptions: replaces the [section][row] dates and rebinds
         * the same two rows.
         */
        public void setRecommendDateOptions(int index, ArrayList<ArrayList<DateTime>> dates) {
            this.recommendDates = dates;
            notifyItemRangeChanged(index - 1, 2);
        }

        /**
         * Returns the position of a date row for an add-on, or -1 when none matches. Category 0
         * searches dateIndexMaps for product index section; category 1 searches
         * optionalDateKeyMaps for the key section/row, so section 1 and row 2 give 1/2. Any other
         * category returns -1. The first key that MapUtil.keysOf returns is used.
         */
        public int findPosition(int category, int section, int row) {
            int posisiton = -1;

            // Turns on the date focus state for every date header and rebinds all rows before the
            // lookup; binding does not change the maps that are searched.
            dateFocused = true;
            notifyDataSetChanged();

            if (category == 0) {
                List<Integer> keys = MapUtil.keysOf(dateIndexMaps, section);
                if (!ListUtil.isEmpty(keys)) {
                    posisiton = keys.get(0);
                }
            } else if (category == 1) {
                List<Integer> keys = MapUtil.keysOf(optionalDateKeyMaps, section + "/" + row);
                if (!ListUtil.isEmpty(keys)) {
                    posisiton = keys.get(0);
                }
            }

            return posisiton;
        }

        /**
         * Rebuilds the main layout from scratch. Every position map is cleared first, since all
         * keys are positions that shift whenever a row appears or goes. Fixed rows come first;
         * with both package and hotel present they take positions 0 to 4, and the first flight
         * header sits at 5.
         */
        private void buildItems() {
            items.clear();

            flightHeaderPositions.clear();
            flightIndexMaps.clear();
            hotelIndexMaps.clear();
            productIndexMaps.clear();
            dateIndexMaps.clear();
            ticketIndexMaps.clear();
            optionalFooterMaps.clear();
            optionalIndexMaps.clear();
            optionalDateKeyMaps.clear();

            // date
            items.add(new TypeObject(0, 0));
            // adult
            items.add(new TypeObject(1, 1));
            // child
            if (hasPackage) {
                // The child row closes the passenger group (value 3) only when no room row follows
                // it.
                items.add(new TypeObject(2, hasHotel ? 2 : 3));
            }
            // room
            if (hasHotel) {
                items.add(new TypeObject(3, 3));
            }
            // header
            items.add(new TypeObject(4, 0));

            // Example with one flight of two flight infos, flightFlags[0] true, its max count 2
            // and the header at 5: header 5, info rows 6 and 7, footer 8, keys 6 to 9 mapping to
            // flight 0, and flightEnd 9.
            if (hasFlight) {
                int loop = flightResources.size();
                for (int i = 0; i < loop; i++) {
                    // Recorded before the check below, so a skipped flight still has an entry at
                    // index i.
                    flightHeaderPositions.add(items.size());

                    V13ResourcesEntity resource = flightResources.get(i);
                    if (resource != null && resource.flightResourceInfo != null && !ListUtil.isEmpty(resource.flightResourceInfo.flightInfos)) {
                        // flight header
                        items.add(new TypeObject(9, 1));
                        flightIndexMaps.put(items.size(), i);

                        int loop2 = resource.flightResourceInfo.flightInfos.size();
                        // The last info row closes the group (value 3) when flightFlags[0] is
                        // false or this flight's max count is at most 1; otherwise it gets 2.
                        for (int j = 0; j < loop2; j++) {
                            // flight
                            items.add(new TypeObject(6, (j == loop2 - 1 && (!flightFlags.get(0) || flightMaxCounts.get(i) <= 1)) ? 3 : 2));
                            flightIndexMaps.put(items.size(), i);
                        }

                        // A footer is added for each shown flight only when flightFlags[0] is
                        // true.
                        if (flightFlags.get(0)) {
                            // footer
                            items.add(new TypeObject(15, 3));
                            flightIndexMaps.put(items.size(), i);
                        }
                    }
                }
            }
            // With no flight rows, flightEnd is the position just after the package header.
            flightEnd = items.size();

            if (hasHotel) {
                int loop = hotelResources.size();
                // Each hotel takes a header and a hotel row, plus a footer when hotelFlags[0] is
                // true, so every hotel block is the same size; the hotel footer binding divides by
                // that size.
                for (int i = 0; i < loop; i++) {
                    // hotel header
                    items.add(new TypeObject(9, 1));
                    hotelIndexMaps.put(items.size(), i);
                    // hotel
                    items.add(new TypeObject(7, hotelFlags.get(0) ? 2 : 3));
                    hotelIndexMaps.put(items.size(), i);

                    if (hotelFlags.get(0)) {
                        // footer
                        items.add(new TypeObject(15, 3));
                        hotelIndexMaps.put(items.size(), i);
                    }
                }
            }
            hotelEnd = items.size();

            // A null or empty add-on list adds no rows, so hotelEnd sits on the information
            // header.
            if (productResources != null && productResources.size() != 0) {
                int loop = productResources.size();
                for (int i = 0; i < loop; i++) {
                    // xproduct header
                    items.add(new TypeObject(9, 1));
                    productIndexMaps.put(items.size(), i);

                    // An add-on with resourceType 4 gets only its main row, which closes the
                    // group.
                    if (productResources.get(i).resourceType == 4) {
                        items.add(new TypeObject(8, 3));
                    } else {
                        // xproduct
                        items.add(new TypeObject(8, productResources.get(i).dateSelectMode != 2 && (ListUtil.isEmpty(priceTypes) || ListUtil.isEmpty(priceTypes.get(i))) ? 3 : 2));

                        // Each price type of add-on i becomes a ticket row keyed by its own
                        // position; the last one closes the group unless a date header follows.
                        // The main row above closes the group only when there are no price types
                        // and no date selection.
                        if (!ListUtil.isEmpty(priceTypes) && !ListUtil.isEmpty(priceTypes.get(i))) {
                            int loop2 = priceTypes.get(i).size();
                            for (int j = 0; j < loop2; j++) {
                                // ticket
                                ticketIndexMaps.put(items.size(), new OffsetObject(i, j));
                                items.add(new TypeObject(12, (j == loop2 - 1) && productResources.get(i).dateSelectMode != 2 ? 3 : 2));
                            }
                        }

                        // dateSelectMode 2 adds a date header, which closes the group unless its
                        // picker is open, and when open a picker row; both positions map to
                        // product i.
                        if (productResources.get(i).dateSelectMode == 2) {
                            dateIndexMaps.put(items.size(), i);
                            items.add(new TypeObject(16, dateSelected.get(i) ? 2 : 3));

                            if (dateSelected.get(i)) {
                                dateIndexMaps.put(items.size(), i);
                                items.add(new TypeObject(17, 3));
                            }
                        }
                    }
                }
            }

            // information
            items.add(new TypeObject(13, informationExpanded ? 4 : 1));
            // The information header gets value 4 when the notice row follows it and 1 otherwise.
            if (informationExpanded) {
                // information item
                items.add(new TypeObject(14, 3));
            }

            // The trailing empty row goes last; showInformation, hideInformation and
            // buildRecommendItems find the tail through it.
            items.add(new TypeObject(18, 0));
            // Without recommendations every row lies below productEnd.
            productEnd = items.size();
        }

        /**
         * Appends recommended sections to the rows from buildItems. It first strips the tail
         * buildItems left: the empty row, then the notice row when expanded, then the information
         * header, and re-adds them after the new rows. Nothing changes when recommendProducts is
         * null or empty.
         */
        private void buildRecommendItems() {
            if (!ListUtil.isEmpty(recommendProducts)) {
                items.remove(getItemCount() - 1);
                items.remove(getItemCount() - 1);
                if (informationExpanded) {
                    items.remove(getItemCount() - 1);
                }

                if (recommendProducts.size() > 0) {
                    // The section title row sits just before productEnd, so every recommended row,
                    // starting with the first product header, is at or past productEnd.
                    items.add(new TypeObject(5, 0));
                }
                productEnd = items.size();

                int loop1 = recommendProducts.size();
                for (int i = 0; i < loop1; i++) {

                    int loop2 = recommendProducts.get(i).size();
                    // Each product adds an unregistered header, then a main row registered with
                    // column 0.
                    for (int j = 0; j < loop2; j++) {

                        // optional header
                        items.add(new TypeObject(9, 1));
                        // resourceType 4 products get only the main row, which closes the group.
                        if (recommendProducts.get(i).get(j).itemResources.get(0).resourceType == 4) {
                            // optional item
                            optionalIndexMaps.put(items.size(), new OffsetObject(i, j, 0));
                            items.add(new TypeObject(8, 3));
                        } else {
                            // optional item
                            optionalIndexMaps.put(items.size(), new OffsetObject(i, j, 0));
                            items.add(new TypeObject(8, 2));

                            // Ticket rows carry price type k as the column; the last one closes
                            // the group unless a date header follows. A product with 2 price types
                            // and no date selection adds a header, a main row, and ticket rows
                            // with values 2 and 3.
                            int loop3 = recommendPriceTypes.get(i).get(j).size();
                            for (int k = 0; k < loop3; k++) {
                                // ticket
                                optionalIndexMaps.put(items.size(), new OffsetObject(i, j, k));
                                items.add(new TypeObject(12, k == loop3 - 1 && recommendProducts.get(i).get(j).itemResources.get(0).resourceInfo.dateSelectMode != 2 ? 3 : 2));
                            }

                            // Date rows are registered in both maps, with column 0 and under the
                            // section/row key that findPosition searches.
                            if (recommendProducts.get(i).get(j).itemResources.get(0).resourceInfo.dateSelectMode == 2) {
                                optionalIndexMaps.put(items.size(), new OffsetObject(i, j));
                                optionalDateKeyMaps.put(items.size(), i + "/" + j);
                                items.add(new TypeObject(16, recommendDateSelected.get(i).get(j) ? 2 : 3));

                                if (recommendDateSelected.get(i).get(j)) {
                                    optionalIndexMaps.put(items.size(), new OffsetObject(i, j));
                                    optionalDateKeyMaps.put(items.size(), i + "/" + j);
                                    items.add(new TypeObject(17, 3));
                                }
                            }
                        }
                    }
                }

                // information
                items.add(new TypeObject(13, informationExpanded ? 4 : 1));
                // The information rows are re-added after the recommended sections in the same
                // form buildItems used.
                if (informationExpanded) {
                    // information item
                    items.add(new TypeObject(14, 3));
                }

                items.add(new TypeObject(18, 0));
            }
        }

        /**
         * Maps each view type to its holder and layout. Types 1 and 2 share the passenger holder,
         * and 4, 5 and 18 share the simple header holder with different layouts. A type outside 0
         * to 18 leaves the holder null.
         */
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            RecyclerView.ViewHolder holder = null;
            switch (viewType) {
                case 0:
                    holder = new V13TravelInfoDateViewHolder(LayoutInflater.from(parent.getContext())
                            .inflate(R.layout.v13_layout_travel_info_date_item, parent, false));
                    break;
                case 1:
                    holder = new TravelInfoPassengerViewHolder(LayoutInflater.from(parent.getContext())
                            .inflate(R.layout.v13_layout_travel_info_adult_item, parent, false));
                    break;
                case 2:
                    holder = new TravelInfoPassengerViewHolder(LayoutInflater.from(parent.getContext())
                            .inflate(R.layout.v13_layout_travel_info_child_item, parent, false));
                    break;
                case 3:
                    holder = new TravelInfoRoomViewHolder(LayoutInflater.from(parent.getContext())
                            .inflate(R.layout.v13_layout_travel_info_room_item, parent, false));
                    break;
                case 4:
                    holder = new V13TravelInfoSimpleHeaderViewHolder(LayoutInflater.from(parent.getContext())
                            .inflate(R.layout.v13_layout_travel_info_package_header, parent, false));
                    break;
                case 5:
                    holder = new V13TravelInfoSimpleHeaderViewHolder(LayoutInflater.from(parent.getContext())
                            .inflate(R.layout.v13_layout_travel_info_optional_header, parent, false));
                    break;
                case 6:
                    holder = new V13TravelInfoFlightViewHolder(LayoutInflater.from(parent.getContext())
                            .inflate(R.layout.v13_layout_travel_info_flight, parent, false));
                    break;
                case 7:
                    holder = new V13TravelInfoHotelViewHolder(LayoutInflater.from(parent.getContext())
                            .inflate(R.layout.v13_layout_travel_info_hotel, parent, false));
                    break;
                case 8:
                    holder = new V13TravelInfoXproductViewHolder(LayoutInflater.from(parent.getContext())
                            .inflate(R.layout.v13_layout_travel_info_xproduct, parent, false));
                    break;
                case 9:
                    // flight header or hotel header or product header
                    holder = new V13TravelInfoItemHeaderViewHolder(LayoutInflater.from(parent.getContext())
                            .inflate(R.layout.v13_layout_travel_info_item_header, parent, false));
                    break;
                case 10:
                    holder = new V13TravelInfoItemFooterViewHolder(LayoutInflater.from(parent.getContext())
                            .inflate(R.layout.v13_layout_travel_info_item_footer, parent, false));
                    break;
                case 11:
                    // select
                    holder = new TravelInfoSelectViewHolder(LayoutInflater.from(parent.getContext())
                            .inflate(R.layout.v13_layout_travel_info_select_item, parent, false));
                    break;
                case 12:
                    // add
                    holder = new TravelInfoAddViewHolder(LayoutInflater.from(parent.getContext())
                            .inflate(R.layout.v13_layout_travel_info_add_item, parent, false));
                    break;
                case 13:
                    // information header
                    holder = new V13TravelInfoInformationHeaderViewHolder(LayoutInflater.from(parent.getContext())
                            .inflate(R.layout.v13_layout_travel_info_information_header, parent, false));
                    break;
                case 14:
                    // information item
                    holder = new V13TravelInfoInformationViewHolder(LayoutInflater.from(parent.getContext())
                            .inflate(R.layout.v13_layout_travel_info_information_item, parent, false));
                    break;
                case 15:
                    // flight footer or hotel footer
                    holder = new V13TravelInfoPackageFooterViewHolder(LayoutInflater.from(parent.getContext())
                            .inflate(R.layout.v13_layout_travel_info_package_footer, parent, false));
                    break;
                case 16:
                    holder = new V13TravelInfoItemChooseDateHeaderViewHolder(LayoutInflater.from(parent.getContext())
                            .inflate(R.layout.v13_layout_travel_info_choose_date_header, parent, false));
                    break;
                case 17:
                    holder = new V13TravelInfoItemChooseDateViewHolder(LayoutInflater.from(parent.getContext())
                            .inflate(R.layout.v13_layout_travel_info_choose_date_item, parent, false));
                    break;
                case 18:
                    holder = new V13TravelInfoSimpleHeaderViewHolder(LayoutInflater.from(parent.getContext())
                            .inflate(R.layout.v13_layout_travel_info_empty_view, parent, false));
                    break;
            }

            return holder;
        }

        /**
         * Binds by view type. Listeners are replaced on each bind and read getAdapterPosition at
         * tap time, so a tap resolves against the row's current position and the current maps
         * rather than the position seen at bind time.
         */
        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
            switch (getItemViewType(position)) {
                // The date row shows the start and end dates formatted with the given joda
                // month-and-day pattern, plus days and mainDays; both dates must be non-null.
                case 0:
                    ((V13TravelInfoDateViewHolder) holder).bind(startDate.toString("M月d日"), endDate.toString("M月d日"), days, mainDays);
                    break;
                // The adult counter is limited to adultMin through adultMax, and a change sends
                // the new amount to presenter.selectDate.
                case 1:
                    ((TravelInfoPassengerViewHolder) holder).setItemStyle(items.get(position).getValue());
                    ((TravelInfoPassengerViewHolder) holder).setTitle(getString(R.string.txt_adult));
                    ((TravelInfoPassengerViewHolder) holder).setRightDes("");
                    ((TravelInfoPassengerViewHolder) holder).setMinCount(adultMin);
                    ((TravelInfoPassengerViewHolder) holder).setMaxCount(adultMax);
                    ((TravelInfoPassengerViewHolder) holder).setAmount(adultCount);
                    ((TravelInfoPassengerViewHolder) holder).setListener(new TravelInfoPassengerViewHolder.IPassengerClicked() {
                        @Override
                        public void onCountChanged() {
                            presenter.selectDate(((TravelInfoPassengerViewHolder) holder).getAmount());
                        }
                    });
                    break;
                // The child counter uses childMin through childMax and sends changes to
                // presenter.removeItem.
                case 2:
                    ((TravelInfoPassengerViewHolder) holder).setItemStyle(items.get(position).getValue());
                    ((TravelInfoPassengerViewHolder) holder).setTitle(getString(R.string.txt_child));
                    ((TravelInfoPassengerViewHolder) holder).setRightDes(getString(R.string.txt_child_desc));
                    ((TravelInfoPassengerViewHolder) holder).setMinCount(childMin);
                    ((TravelInfoPassengerViewHolder) holder).setMaxCount(childMax);
                    ((TravelInfoPassengerViewHolder) holder).setAmount(childCount);
                    ((TravelInfoPassengerViewHolder) holder).setListener(new TravelInfoPassengerViewHolder.IPassengerClicked() {
                        @Override
                        public void onCountChanged() {
                            presenter.removeItem(((TravelInfoPassengerViewHolder) holder).getAmount());
                        }
                    });
                    break;
                // The room counter moves in steps of roomCount between minRooms and maxRooms and
                // shows nights as its amount; changes go to presenter.toggleItem.
                case 3:
                    ((TravelInfoRoomViewHolder) holder).setItemStyle(items.get(position).getValue());
                    ((TravelInfoRoomViewHolder) holder).setDividerVisible(true);
                    ((TravelInfoRoomViewHolder) holder).setTitle(getString(R.string.txt_room));
                    ((TravelInfoRoomViewHolder) holder).setRightDes(getString(R.string.txt_room_desc));
                    ((TravelInfoRoomViewHolder) holder).setStep(roomCount);
                    ((TravelInfoRoomViewHolder) holder).setMinCount(minRooms);
                    ((TravelInfoRoomViewHolder) holder).setMaxCount(maxRooms);
                    ((TravelInfoRoomViewHolder) holder).setAmount(nights);
                    ((TravelInfoRoomViewHolder) holder).setListener(new TravelInfoRoomViewHolder.IRoomClicked() {
                        @Override
                        public void onCountChanged() {
                            presenter.toggleItem(((TravelInfoRoomViewHolder) holder).getAmount());
                        }
                    });
                    break;
                // The title follows the flight and hotel flags; with neither set, no title is set
                // here.
                case 4:
                    if (hasFlight && hasHotel) {
                        ((V13TravelInfoSimpleHeaderViewHolder) holder).setTitle(getString(R.string.txt_package_header));
                    } else if (hasFlight && !hasHotel) {
                        ((V13TravelInfoSimpleHeaderViewHolder) holder).setTitle(getString(R.string.txt_package_header_2));
                    } else if (!hasFlight && hasHotel) {
                        ((V13TravelInfoSimpleHeaderViewHolder) holder).setTitle(getString(R.string.txt_package_header_3));
                    }
                    break;
                case 5:
                    ((V13TravelInfoSimpleHeaderViewHolder) holder).setTitle(getString(R.string.title_recommend_product));
                    break;
                // The flight info index is the position minus this flight's header position minus
                // 1: with the header at 5, the row at 7 shows flight info 1. The last two flags
                // tell whether the next row is also a flight info row and whether the previous row
                // is not. A next row exists, since the information and empty rows come later.
                case 6:
                    ((V13TravelInfoFlightViewHolder) holder).setItemStyle(items.get(position).getValue());
                    ((V13TravelInfoFlightViewHolder) holder).bind(flightResources.get(flightIndexMaps.get(holder.getAdapterPosition())).flightResourceInfo.flightInfos.get(
                            holder.getAdapterPosition() - flightHeaderPositions.get(flightIndexMaps.get(holder.getAdapterPosition())) - 1),
                            flightSelectedCounts.get(flightIndexMaps.get(holder.getAdapterPosition())), flightMaxCountsList.get(flightIndexMaps.get(holder.getAdapterPosition())),
                            flightResources.get(flightIndexMaps.get(holder.getAdapterPosition())).flightResourceInfo.airRangeType == 2,
                            items.get(holder.getAdapterPosition() + 1).getType() == items.get(holder.getAdapterPosition()).getType(),
                            items.get(holder.getAdapterPosition() - 1).getType() != items.get(holder.getAdapterPosition()).getType()
                    );
                    break;
                // The hotel is found through hotelIndexMaps at the row's own position, a key the
                // header above wrote.
                case 7:
                    ((V13TravelInfoHotelViewHolder) holder).setItemStyle(items.get(position).getValue());
                    ((V13TravelInfoHotelViewHolder) holder).bind(CustomChooseTravelInfoActivity.this, hotelResources.get(hotelIndexMaps.get(holder.getAdapterPosition())), startDate);
                    ((V13TravelInfoHotelViewHolder) holder).setListener(new V13TravelInfoHotelViewHolder.IHotelClicked() {
                        // A tap logs an analytics event labelled with the resource id, then opens
                        // the hotel detail page in the web view activity. The URL joins the
                        // application's mobile host, the hotel detail path and the resource id as
                        // the ResourceID query value.
                        @Override
                        public void onHotelClick() {
                            V13ResourcesEntity resourcesEntity = hotelResources.get(hotelIndexMaps.get(holder.getAdapterPosition()));

                            StatUtil.trackEventWithLabel(CustomChooseTravelInfoActivity.this,
                                    "DIY",
                                    "SearchHotelDetailed",
                                    "hotel_" + resourcesEntity.resourceId);
                            Intent intent = new Intent(CustomChooseTravelInfoActivity.this, V15WebViewActivity.class);
                            intent.putExtra("url", BradarixApplication.mobileHost + Path.Wap.hotelDetail + "?ResourceID=" + resourcesEntity.resourceId);
                            intent.putExtra("title", "酒店详情");
                            startActivity(intent);
                        }
                    });
                    break;
                // Below productEnd the row is a main add-on found through productIndexMaps at its
                // own position, and its detail tap calls presenter.selectMealOption with the
                // add-on index. From productEnd on it is a recommended product found through
                // optionalIndexMaps, bound with adults plus children as the count, and its detail
                // tap calls presenter.selectResource with (section, row).
                case 8:
                    ((V13TravelInfoXproductViewHolder) holder).setItemStyle(items.get(position).getValue());

                    if (position < productEnd) {
                        ((V13TravelInfoXproductViewHolder) holder).setChangeVisible(false);
                        ((V13TravelInfoXproductViewHolder) holder).bindResource(hotelNights, startDate, productResources.get(productIndexMaps.get(position)));
                        ((V13TravelInfoXproductViewHolder) holder).setChangeListener(new V13TravelInfoXproductViewHolder.IChangeClick() {
                            @Override
                            public void onChange() {

                            }

                            @Override
                            public void onDetail() {
                                presenter.selectMealOption(productIndexMaps.get(holder.getAdapterPosition()));
                            }
                        });
                    } else {
                        ((V13TravelInfoXproductViewHolder) holder).setChangeVisible(false);
                        ((V13TravelInfoXproductViewHolder) holder).bindProduct(1, adultCount + childCount, recommendProducts.get(optionalIndexMaps.get(position).getSection()).get(optionalIndexMaps.get(position).getRow()), startDate);
                        ((V13TravelInfoXproductViewHolder) holder).setChangeListener(new V13TravelInfoXproductViewHolder.IChangeClick() {
                            @Override
                            public void onChange() {

                            }

                            @Override
                            public void onDetail() {
                                presenter.selectResource(optionalIndexMaps.get(holder.getAdapterPosition()).getSection(), optionalIndexMaps.get(holder.getAdapterPosition()).getRow());
                            }
                        });
                    }
                    break;
                // Headers are never keys of their own, so each lookup here reads position + 1, the
                // row just below. The ranges from the builders decide the title, the
                // remaining-inventory display, the head and the change action.
                case 9:
                    ((V13TravelInfoItemHeaderViewHolder) holder).setItemStyle(items.get(position).getValue());

                    if (position < flightEnd) {
                        // A flight count list with a single entry gives an unnumbered flight
                        // title; otherwise the title carries the flight index plus 1, so the
                        // second flight shows 2. The third argument is 1 for flights and 2 for
                        // hotels.
                        if (flightMaxCounts.size() == 1) {
                            ((V13TravelInfoItemHeaderViewHolder) holder).setTitleAndRemainByType(getString(R.string.txt_travel_info_title_flight), flightResources.get(flightIndexMaps.get(holder.getAdapterPosition() + 1)).availableInventory, 1);
                        } else {
                            ((V13TravelInfoItemHeaderViewHolder) holder).setTitleAndRemainByType(getString(R.string.txt_travel_info_title_flight_n, "" + (flightIndexMaps.get(holder.getAdapterPosition() + 1) + 1)), flightResources.get(flightIndexMaps.get(holder.getAdapterPosition() + 1)).availableInventory, 1);
                        }
                        ((V13TravelInfoItemHeaderViewHolder) holder).setChangeVisible(false);
                        ((V13TravelInfoItemHeaderViewHolder) holder).setHeadVisible(false);
                    } else if (position >= flightEnd && position < hotelEnd) {
                        // Fewer than four rows in the hotel range means a single hotel, since a
                        // hotel block is two or three rows, and it gets an unnumbered title. With
                        // flights present only the change action shows; without them the remaining
                        // inventory shows instead.
                        if (hotelEnd - flightEnd < 4) {
                            if (hasFlight) {
                                ((V13TravelInfoItemHeaderViewHolder) holder).setTitle(getString(R.string.txt_travel_info_title_hotel));
                                ((V13TravelInfoItemHeaderViewHolder) holder).setChangeVisible(true);
                            } else {
                                ((V13TravelInfoItemHeaderViewHolder) holder).setTitleAndRemainByType(getString(R.string.txt_travel_info_title_hotel), hotelResources.get(hotelIndexMaps.get(holder.getAdapterPosition() + 1)).availableInventory, 2);
                                ((V13TravelInfoItemHeaderViewHolder) holder).setChangeVisible(false);
                            }
                        } else {
                            // With several hotels the title gets the hotel number, and the change
                            // action shows only on the first hotel, where index + 1 equals 1.
                            if (hasFlight) {
                                ((V13TravelInfoItemHeaderViewHolder) holder).setTitle(getString(R.string.txt_travel_info_title_hotel) + (hotelIndexMaps.get(holder.getAdapterPosition() + 1) + 1));
                            } else {
                                ((V13TravelInfoItemHeaderViewHolder) holder).setTitleAndRemainByType(getString(R.string.txt_travel_info_title_hotel) + (hotelIndexMaps.get(holder.getAdapterPosition() + 1) + 1), hotelResources.get(hotelIndexMaps.get(holder.getAdapterPosition() + 1)).availableInventory, 2);
                            }
                            ((V13TravelInfoItemHeaderViewHolder) holder).setChangeVisible(hotelIndexMaps.get(holder.getAdapterPosition() + 1) + 1 == 1);
                        }
                        ((V13TravelInfoItemHeaderViewHolder) holder).setHeadVisible(false);
                    } else if (position >= hotelEnd && position < productEnd) {
                        // Only the first add-on header, the row at hotelEnd, shows the change
                        // action. The head shows when that add-on's max count is above 1.
                        if (productResources.size() == 1) {
                            ((V13TravelInfoItemHeaderViewHolder) holder).setTitle(getString(R.string.txt_travel_info_title_xproduct, ""));
                        } else {
                            ((V13TravelInfoItemHeaderViewHolder) holder).setTitle(getString(R.string.txt_travel_info_title_xproduct, "" + (productIndexMaps.get(holder.getAdapterPosition() + 1) + 1)));
                        }
                        ((V13TravelInfoItemHeaderViewHolder) holder).setHeadVisible(productMaxCounts.get(productIndexMaps.get(holder.getAdapterPosition() + 1)) > 1);
                        ((V13TravelInfoItemHeaderViewHolder) holder).setChangeVisible(position == hotelEnd);
                    } else if (position >= productEnd) {
                        ((V13TravelInfoItemHeaderViewHolder) holder).setTitle(recommendTitles.get(optionalIndexMaps.get(position + 1).getSection()));
                        ((V13TravelInfoItemHeaderViewHolder) holder).setHeadVisible(false);
                        ((V13TravelInfoItemHeaderViewHolder) holder).setChangeVisible(true);
                    } else {
                        ((V13TravelInfoItemHeaderViewHolder) holder).setTitle("");
                        ((V13TravelInfoItemHeaderViewHolder) holder).setHeadVisible(false);
                        ((V13TravelInfoItemHeaderViewHolder) holder).setChangeVisible(false);
                    }

                    ((V13TravelInfoItemHeaderViewHolder) holder).setChangeClickListener(new V13TravelInfoItemHeaderViewHolder.IChangeClick() {
                        // The range test is repeated at tap time: flight headers call
                        // selectFlightOption, hotel headers selectHotelOption and add-on headers
                        // selectSeatOption, each with the index of the row below; positions at or
                        // past productEnd match no branch and call nothing.
                        @Override
                        public void onClick() {
                            if (holder.getAdapterPosition() < flightEnd) {
                                presenter.selectFlightOption(flightIndexMaps.get(holder.getAdapterPosition() + 1));
                            } else if (holder.getAdapterPosition() >= flightEnd && holder.getAdapterPosition() < hotelEnd) {
                                presenter.selectHotelOption(hotelIndexMaps.get(holder.getAdapterPosition() + 1));
                            } else if (holder.getAdapterPosition() >= hotelEnd && holder.getAdapterPosition() < productEnd) {
                                presenter.selectSeatOption(productIndexMaps.get(holder.getAdapterPosition() + 1));
                            }
                        }
                    });
                    break;
                // Binds a section title and its checked flag through optionalFooterMaps. A tap
                // calls presenter.updateItemCount when the section is checked and
                // presenter.changeQuantity otherwise, both with the section and the current
                // position.
                case 10:
                    ((V13TravelInfoItemFooterViewHolder) holder).setItemStyle(items.get(position).getValue());
                    ((V13TravelInfoItemFooterViewHolder) holder).bind(recommendTitles.get(optionalFooterMaps.get(position)), recommendChecked.get(optionalFooterMaps.get(position)));
                    ((V13TravelInfoItemFooterViewHolder) holder).setClickListener(new V13TravelInfoItemFooterViewHolder.IFooterClicked() {
                        @Override
                        public void onClick() {
                            if (recommendChecked.get(optionalFooterMaps.get(holder.getAdapterPosition()))) {
                                presenter.updateItemCount(optionalFooterMaps.get(holder.getAdapterPosition()), holder.getAdapterPosition());
                            } else {
                                presenter.changeQuantity(optionalFooterMaps.get(holder.getAdapterPosition()), holder.getAdapterPosition());
                            }
                        }
                    });
                    break;
                // Only positions past productEnd are bound, reading (section, row, price type)
                // from optionalIndexMaps; other positions keep whatever the holder showed.
                case 11:
                    ((TravelInfoSelectViewHolder) holder).setItemStyle(items.get(position).getValue());

                    if (holder.getAdapterPosition() > productEnd) {
                        // Price type 0 shows the product name alone; any other type adds its name
                        // in parentheses. The price uses the pattern ######0.00 after a currency
                        // sign, so 12.5 becomes 12.50 and 3 becomes 3.00, and the unit line
                        // repeats adults plus children. Toggling logs the product id and sends 1
                        // when checked, 0 otherwise, to presenter.selectTimeSlot.
                        if (recommendPriceTypes.get(optionalIndexMaps.get(position).getSection()).get(optionalIndexMaps.get(position).getRow()).get(optionalIndexMaps.get(position).getColumn()).priceType == 0) {
                            // title
                            ((TravelInfoSelectViewHolder) holder).setTitle(recommendProducts.get(optionalIndexMaps.get(position).getSection()).get(optionalIndexMaps.get(position).getRow()).productName);
                        } else {
                            // title
                            ((TravelInfoSelectViewHolder) holder).setTitle(recommendProducts.get(optionalIndexMaps.get(position).getSection()).get(optionalIndexMaps.get(position).getRow()).productName
                                    + "(" + recommendPriceTypes.get(optionalIndexMaps.get(position).getSection()).get(optionalIndexMaps.get(position).getRow()).get(optionalIndexMaps.get(position).getColumn()).priceTypeName + ")");
                        }
                        // isSelected
                        ((TravelInfoSelectViewHolder) holder).setChecked(selectedCounts.get(optionalIndexMaps.get(position).getSection()).get(optionalIndexMaps.get(position).getRow()).get(optionalIndexMaps.get(position).getColumn()) != 0);
                        // price
                        ((TravelInfoSelectViewHolder) holder).setBottomDes("\u00A5" + new DecimalFormat("######0.00").format(recommendPriceTypes.get(optionalIndexMaps.get(position).getSection()).get(optionalIndexMaps.get(position).getRow()).get(optionalIndexMaps.get(position).getColumn()).unitPrice));
                        // unit
                        ((TravelInfoSelectViewHolder) holder).setBottomDes1("/\u4efd (" + (adultCount + childCount) + "\u4efd)");
                        // desc
                        ((TravelInfoSelectViewHolder) holder).setBottomDes2("", true);

                        ((TravelInfoSelectViewHolder) holder).setListener(new TravelInfoSelectViewHolder.IResourceClicked() {
                            @Override
                            public void onSelectChanged() {
                                StatUtil.trackEventWithLabel(CustomChooseTravelInfoActivity.this,
                                        "Purchasing",
                                        "ProductOptionsClicked",
                                        "product_" + recommendProducts.get(optionalIndexMaps.get(holder.getAdapterPosition()).getSection()).get(optionalIndexMaps.get(holder.getAdapterPosition()).getRow()).productId);
                                presenter.selectTimeSlot(optionalIndexMaps.get(holder.getAdapterPosition()).getSection(),
                                        optionalIndexMaps.get(holder.getAdapterPosition()).getRow(),
                                        optionalIndexMaps.get(holder.getAdapterPosition()).getColumn(),
                                        (((TravelInfoSelectViewHolder) holder).isChecked() ? 1 : 0));
                            }

                            @Override
                            public void onContentClick() {
                                presenter.selectResource(optionalIndexMaps.get(holder.getAdapterPosition()).getSection(),
                                        optionalIndexMaps.get(holder.getAdapterPosition()).getRow()
                                );
                            }
                        });
                    }
                    break;
                // Past productEnd the row is a recommended price type counter limited to 1 through
                // adults plus children, and price type 0 gets a fixed label instead of its name.
                // At or below productEnd it is a main add-on ticket found through ticketIndexMaps,
                // whose changes go to presenter.selectPriceType with (product, price type,
                // amount).
                case 12:
                    ((TravelInfoAddViewHolder) holder).setItemStyle(items.get(position).getValue());

                    // Recommended counters draw a divider only above the first price type, as main
                    // tickets do above their first. A main ticket's minimum is 0 when its add-on
                    // has several price types and 1 when it has exactly one, and no maximum is set
                    // in that branch.
                    if (holder.getAdapterPosition() > productEnd) {
                        ((TravelInfoAddViewHolder) holder).setDividerVisible(optionalIndexMaps.get(position).getColumn() == 0);
                        // title
                        ((TravelInfoAddViewHolder) holder).setTitle(recommendPriceTypes.get(optionalIndexMaps.get(position).getSection()).get(optionalIndexMaps.get(position).getRow()).get(optionalIndexMaps.get(position).getColumn()).priceType == 0 ?
                                "购买份数" : recommendPriceTypes.get(optionalIndexMaps.get(position).getSection()).get(optionalIndexMaps.get(position).getRow()).get(optionalIndexMaps.get(position).getColumn()).priceTypeName);
                        ((TravelInfoAddViewHolder) holder).setMinCount(1);
                        ((TravelInfoAddViewHolder) holder).setMaxCount(adultCount + childCount);
                        ((TravelInfoAddViewHolder) holder).setAmount(selectedCounts.get(optionalIndexMaps.get(position).getSection()).get(optionalIndexMaps.get(position).getRow()).get(optionalIndexMaps.get(position).getColumn()));
                        ((TravelInfoAddViewHolder) holder).setBottomDes("\u00A5" + new DecimalFormat("######0.00").format(recommendPriceTypes.get(optionalIndexMaps.get(position).getSection()).get(optionalIndexMaps.get(position).getRow()).get(optionalIndexMaps.get(position).getColumn()).unitPrice));
                        ((TravelInfoAddViewHolder) holder).setBottomDes1("/\u4efd");
                        ((TravelInfoAddViewHolder) holder).setBottomDes2("");

                        ((TravelInfoAddViewHolder) holder).setListener(new TravelInfoAddViewHolder.IResourceClicked() {
                            @Override
                            public void onCountChanged() {
                                // Each change logs the product id, then sends (section, row, price
                                // type, amount) to presenter.selectTimeSlot.
                                StatUtil.trackEventWithLabel(CustomChooseTravelInfoActivity.this,
                                        "Purchasing",
                                        "ProductOptionsClicked",
                                        "product_" + recommendProducts.get(optionalIndexMaps.get(holder.getAdapterPosition()).getSection()).get(optionalIndexMaps.get(holder.getAdapterPosition()).getRow()).productId);
                                presenter.selectTimeSlot(optionalIndexMaps.get(holder.getAdapterPosition()).getSection(),
                                        optionalIndexMaps.get(holder.getAdapterPosition()).getRow(),
                                        optionalIndexMaps.get(holder.getAdapterPosition()).getColumn(),
                                        ((TravelInfoAddViewHolder) holder).getAmount());
                            }

                            @Override
                            public void onLeftClicked() {

                            }
                        });
                    } else {
                        ((TravelInfoAddViewHolder) holder).setDividerVisible(ticketIndexMaps.get(position).getRow() == 0);
                        ((TravelInfoAddViewHolder) holder).setTitle(priceTypes.get(ticketIndexMaps.get(position).getSection()).get(ticketIndexMaps.get(position).getRow()).priceTypeName);
                        ((TravelInfoAddViewHolder) holder).setBottomDes("");
                        ((TravelInfoAddViewHolder) holder).setBottomDes1("");
                        ((TravelInfoAddViewHolder) holder).setBottomDes2("");
                        ((TravelInfoAddViewHolder) holder).setMinCount(priceTypes.get(ticketIndexMaps.get(position).getSection()).size() != 1 ? 0 : 1);
                        ((TravelInfoAddViewHolder) holder).setAmount(ticketCounts.get(ticketIndexMaps.get(position).getSection()).get(ticketIndexMaps.get(position).getRow()));
                        ((TravelInfoAddViewHolder) holder).setListener(new TravelInfoAddViewHolder.IResourceClicked() {
                            @Override
                            public void onCountChanged() {
                                presenter.selectPriceType(ticketIndexMaps.get(holder.getAdapterPosition()).getSection(),
                                        ticketIndexMaps.get(holder.getAdapterPosition()).getRow(),
                                        ((TravelInfoAddViewHolder) holder).getAmount());
                            }

                            @Override
                            public void onLeftClicked() {

                            }
                        });
                    }
                    break;
                // The arrow follows informationExpanded and a tap calls presenter.resetSelection;
                // the notice row itself is added or removed only through showInformation and
                // hideInformation.
                case 13:
                    ((V13TravelInfoInformationHeaderViewHolder) holder).setItemStyle(items.get(position).getValue());
                    ((V13TravelInfoInformationHeaderViewHolder) holder).setArrowExpanded(informationExpanded);
                    ((V13TravelInfoInformationHeaderViewHolder) holder).setListener(new V13TravelInfoInformationHeaderViewHolder.IItemClick() {
                        @Override
                        public void onItemClick() {
                            presenter.resetSelection();
                        }
                    });
                    break;
                // Shows the booking notice stored by setData.
                case 14:
                    ((V13TravelInfoInformationViewHolder) holder).setItemStyle(items.get(position).getValue());
                    ((V13TravelInfoInformationViewHolder) holder).bind(bookingNotice);
                    break;
                case 15:
                    ((V13TravelInfoPackageFooterViewHolder) holder).setItemStyle(items.get(position).getValue());

                    // A flight footer shows flightMaxCounts for the flight keyed at the next
                    // position. Any other footer is a hotel footer whose hotel number is its
                    // offset from flightEnd divided by the block size: with hotelFlags[0] true, a
                    // footer at flightEnd + 5 gives 5 / 3 = 1, the second hotel.
                    if (position < flightEnd) {
                        ((V13TravelInfoPackageFooterViewHolder) holder).bind(flightMaxCounts.get(flightIndexMaps.get(holder.getAdapterPosition() + 1)), V13TravelInfoPackageFooterViewHolder.flightType);
                    } else {
                        ((V13TravelInfoPackageFooterViewHolder) holder).bind(packageCounts.get((holder.getAdapterPosition() - flightEnd) / (hotelFlags.get(0) ? 3 : 2)), V13TravelInfoPackageFooterViewHolder.hotelType);
                    }
                    ((V13TravelInfoPackageFooterViewHolder) holder).setItemClickListener(new V13TravelInfoPackageFooterViewHolder.IItemClick() {
                        // Taps re-test the range at tap time and open the flight or hotel option
                        // for the index keyed at the next position.
                        @Override
                        public void onClick() {
                            if (holder.getAdapterPosition() < flightEnd) {
                                presenter.selectFlightOption(flightIndexMaps.get(holder.getAdapterPosition() + 1));
                            } else if (holder.getAdapterPosition() >= flightEnd && holder.getAdapterPosition() < hotelEnd) {
                                presenter.selectHotelOption(hotelIndexMaps.get(holder.getAdapterPosition() + 1));
                            }
                        }
                    });
                    break;
                case 16:
                    ((V13TravelInfoItemChooseDateHeaderViewHolder) holder).setItemStyle(items.get(position).getValue());

                    // A main add-on date header maps its own position to the add-on. A tap calls
                    // presenter.selectExtraOption when the picker is open and
                    // presenter.selectInsuranceOption when closed, passing the header position.
                    // Recommended headers do the same through optionalIndexMaps with
                    // selectPickupOption and selectLuggageOption.
                    if (position < productEnd) {
                        ((V13TravelInfoItemChooseDateHeaderViewHolder) holder).bind(dates.get(dateIndexMaps.get(holder.getAdapterPosition())), productResources.get(dateIndexMaps.get(holder.getAdapterPosition())), dateSelected.get(dateIndexMaps.get(holder.getAdapterPosition())), dateFocused);
                        ((V13TravelInfoItemChooseDateHeaderViewHolder) holder).setItemClickListener(new V13TravelInfoItemChooseDateHeaderViewHolder.IItemClick() {
                            @Override
                            public void onClick() {
                                // buildItems only builds these headers for dateSelectMode 2, so
                                // this test holds for every main date header.
                                if (productResources.get(dateIndexMaps.get(holder.getAdapterPosition())).dateSelectMode == 2) {
                                    if (dateSelected.get(dateIndexMaps.get(holder.getAdapterPosition()))) {
                                        presenter.selectExtraOption(holder.getAdapterPosition());
                                    } else {
                                        presenter.selectInsuranceOption(holder.getAdapterPosition());
                                    }
                                }
                            }
                        });
                    } else {
                        ((V13TravelInfoItemChooseDateHeaderViewHolder) holder).bind(recommendDates.get(optionalIndexMaps.get(holder.getAdapterPosition()).getSection()).get(optionalIndexMaps.get(holder.getAdapterPosition()).getRow()), recommendProducts.get(optionalIndexMaps.get(holder.getAdapterPosition()).getSection()).get(optionalIndexMaps.get(holder.getAdapterPosition()).getRow()).itemResources.get(0).resourceInfo, recommendDateSelected.get(optionalIndexMaps.get(holder.getAdapterPosition()).getSection()).get(optionalIndexMaps.get(holder.getAdapterPosition()).getRow()), dateFocused);
                        ((V13TravelInfoItemChooseDateHeaderViewHolder) holder).setItemClickListener(new V13TravelInfoItemChooseDateHeaderViewHolder.IItemClick() {
                            @Override
                            public void onClick() {
                                if (recommendDateSelected.get(optionalIndexMaps.get(holder.getAdapterPosition()).getSection()).get(optionalIndexMaps.get(holder.getAdapterPosition()).getRow())) {
                                    presenter.selectPickupOption(holder.getAdapterPosition());
                                } else {
                                    presenter.selectLuggageOption(holder.getAdapterPosition());
                                }
                            }
                        });
                    }
                    break;
                case 17:
                    ((V13TravelInfoItemChooseDateViewHolder) holder).setItemStyle(items.get(position).getValue());

                    // A date picked in a main add-on picker goes to presenter.selectDateTime with
                    // the add-on index, the date and the row position; in a recommended picker it
                    // goes to selectTravelDate with (section, row), the date and the position.
                    if (position < productEnd) {
                        ((V13TravelInfoItemChooseDateViewHolder) holder).bind(CustomChooseTravelInfoActivity.this, dates.get(dateIndexMaps.get(holder.getAdapterPosition())), productResources.get(dateIndexMaps.get(holder.getAdapterPosition())));
                        ((V13TravelInfoItemChooseDateViewHolder) holder).setItemClickListener(new V13TravelInfoItemChooseDateViewHolder.IItemClick() {
                            @Override
                            public void onClick(DateTime selectedDate) {
                                presenter.selectDateTime(dateIndexMaps.get(holder.getAdapterPosition()), selectedDate, holder.getAdapterPosition());
                            }
                        });
                    } else {
                        ((V13TravelInfoItemChooseDateViewHolder) holder).bind(
                                CustomChooseTravelInfoActivity.this,
                                recommendDates.get(optionalIndexMaps.get(holder.getAdapterPosition()).getSection()).get(optionalIndexMaps.get(holder.getAdapterPosition()).getRow()),
                                recommendProducts.get(optionalIndexMaps.get(holder.getAdapterPosition()).getSection()).get(optionalIndexMaps.get(holder.getAdapterPosition()).getRow()).itemResources.get(0).resourceInfo);

                        ((V13TravelInfoItemChooseDateViewHolder) holder).setItemClickListener(new V13TravelInfoItemChooseDateViewHolder.IItemClick() {
                            @Override
                            public void onClick(DateTime selectedDate) {
                                presenter.selectTravelDate(optionalIndexMaps.get(holder.getAdapterPosition()).getSection(), optionalIndexMaps.get(holder.getAdapterPosition()).getRow(), selectedDate, holder.getAdapterPosition());
                            }
                        });
                    }
                    break;
            }
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        /**
         * The view type is the stored TypeObject type, so the numbers used in the builders are the
         * ones onCreateViewHolder switches on.
         */
        @Override
        public int getItemViewType(int position) {
            return items.get(position).getType();
        }

        /**
         * Row descriptor; the enclosing adapter writes value directly when the information state
         * flips.
         */
        private class TypeObject {
            private int type;
            private int value;

            TypeObject(int type, int value) {
                this.type = type;
                this.value = value;
            }

            public int getType() {
                return type;
            }

            public int getValue() {
                return value;
            }
        }

        /**
         * Position of a row within nested lists. The two-argument form leaves column at 0, which
         * is what date rows carry.
         */
        private class OffsetObject {
            int section;
            int row;
            int column;

            OffsetObject(int section, int row) {
                this.section = section;
                this.row = row;
            }

            OffsetObject(int section, int row, int column) {
                this.section = section;
                this.row = row;
                this.column = column;
            }

            public int getSection() {
                return section;
            }

            public int getRow() {
                return row;
            }

            public int getColumn() {
                return column;
            }
        }
    }

    /**
     * Views of the list and the bottom bar, looked up once in initViews.
     */
    private RecyclerView recyclerView;
    private TravelInfoAdapter adapter;
    private Button confirmButton;
    private TextView totalText;
    private ImageView detailIcon;
    private TextView rmbText;
    private ProgressBar progressBar;
    private RelativeLayout detailLayout;

    /**
     * Looks up the list and bottom-bar views and wires their listeners. The adapter starts with no
     * rows and stays empty until setData.
     */
    private void initViews() {
        createMessageView("出行信息");

        confirmButton = (Button) findViewById(R.id.btn_confirm);
        totalText = (TextView) findViewById(R.id.tv_total);
        detailIcon = (ImageView) findViewById(R.id.iv_detail);
        progressBar = (ProgressBar) findViewById(R.id.progress_bar);
        rmbText = (TextView) findViewById(R.id.tv_rmb);
        detailLayout = (RelativeLayout) findViewById(R.id.rl_detail);

        confirmButton.setOnClickListener(this);
        detailLayout.setOnClickListener(this);

        recyclerView = (RecyclerView) findViewById(R.id.rv);
        // showResourceOption casts this manager to LinearLayoutManager, so it must stay one.
        recyclerView.setLayoutManager(new BradarixLinearLayoutManager(this));
        // Change animations are turned off on the next line, so each notifyItemChanged from the
        // adapter's many partial refreshes rebinds a row in place without a cross-fade.
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        ((DefaultItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        adapter = new TravelInfoAdapter();
        recyclerView.setAdapter(adapter);
    }

    /**
     * Enables or disables the confirm button, whose tap calls presenter.loadResources.
     */
    @Override
    public void setSubmitEnabled(boolean enabled) {
        confirmButton.setEnabled(enabled);
    }

    /**
     * Calls adapter.showInformation, which expands the booking notice row.
     */
    @Override
    public void showDateLoading() {
        adapter.showInformation();
    }

    /**
     * Calls adapter.hideInformation, which collapses the booking notice row.
     */
    @Override
    public void hideDateLoading() {
        adapter.hideInformation();
    }

    /**
     * Opens the date picker under the main add-on date header at adapterPosition.
     */
    @Override
    public void showOptionError(int adapterPosition) {
        adapter.expandDateItem(adapterPosition);
    }

    /**
     * Closes the date picker under the main add-on date header at adapterPosition.
     */
    @Override
    public void showFlightError(int adapterPosition) {
        adapter.collapseDateItem(adapterPosition);
    }

    /**
     * Opens the date picker under the recommended date header at adapterPosition.
     */
    @Override
    public void showHotelError(int adapterPosition) {
        adapter.expandRecommendDate(adapterPosition);
    }

    /**
     * Closes the date picker under the recommended date header at adapterPosition.
     */
    @Override
    public void showSeatError(int adapterPosition) {
        adapter.collapseRecommendDate(adapterPosition);
    }

    /**
     * Replaces the main add-on dates and rebinds the row at adapterPosition and the one above it.
     */
    @Override
    public void showDateList(int adapterPosition, ArrayList<DateTime> dates) {
        adapter.setDateOptions(adapterPosition, dates);
    }

    /**
     * Replaces the recommended dates and rebinds the row at adapterPosition and the one above it.
     */
    @Override
    public void showDateRange(int adapterPosition, ArrayList<ArrayList<DateTime>> dates) {
        adapter.setRecommendDateOptions(adapterPosition, dates);
    }

    /**
     * Hides the total, detail icon and currency text with INVISIBLE, which keeps their space, and
     * shows the progress bar in their place; hideProgress reverses it.
     */
    @Override
    public void clearSelection() {
        totalText.setVisibility(View.INVISIBLE);
        detailIcon.setVisibility(View.INVISIBLE);
        rmbText.setVisibility(View.INVISIBLE);
        progressBar.setVisibility(View.VISIBLE);
    }

    /**
     * Restores the price views and removes the progress bar with GONE, so it no longer takes
     * space.
     */
    @Override
    public void hideProgress() {
        totalText.setVisibility(View.VISIBLE);
        detailIcon.setVisibility(View.VISIBLE);
        rmbText.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.GONE);
    }

    /**
     * Shows the price breakdown as a dialog fragment under the tag travelInfoPriceDetail.
     */
    @Override
    public void showPriceSummary(ArrayList<PriceEntity> list, double total, String desc) {
        OrderPriceDetailDialog.newInstance(list, total, desc).show(getSupportFragmentManager(), "travelInfoPriceDetail");
    }

    /**
     * Forwards the new passenger and room values; the adapter rebinds at most rows 1 to 3.
     */
    @Override
    public void showTravelSummary(int adultCount, int childCount, int adultMax, int childMax,
                                  int hotelDay, int minRooms, int maxRooms, int roomCount) {
        adapter.updateCounts(adultCount, childCount, adultMax, childMax, hotelDay, minRooms, maxRooms, roomCount);
    }

    /**
     * Hands the [section][row][price type] counts to the adapter, which rebinds every row.
     */
    @Override
    public void showSeatMatrix(ArrayList<ArrayList<ArrayList<Integer>>> matrix) {
        adapter.setSelectedCounts(matrix);
    }

    /**
     * Forwards the main data to setData, reordering the limits into min-then-max order.
     * packageFlightCounts, packageHotelCounts and packageSeatCounts become the flight max counts,
     * the hotel footer counts and the add-on max counts.
     */
    @Override
    public void showConfirmDetail(DateTime startDate, DateTime endDate,
                                  int days, int adultCount, int childCount,
                                  int hotelDays, int minRooms, int maxRooms,
                                  boolean hasFlight, boolean hasHotel, boolean hasPackage,
                                  int adultMax, int adultMin,
                                  int childMax, int childMin,
                                  List<Boolean> flightList, List<Boolean> hotelList,
                                  List<V13ResourcesEntity> flightResources,
                                  ArrayList<Integer> flightSelectedCounts,
                                  ArrayList<Integer> flightMaxCounts,
                                  List<V13ResourcesEntity> hotelResources,
                                  List<V13ResourcesEntity> xproductResources,
                                  ArrayList<DateTime> dates,
                                  ArrayList<Boolean> dateSelected,
                                  List<Integer> packageFlightCounts,
                                  List<Integer> packageHotelCounts,
                                  List<Integer> packageSeatCounts,
                                  ArrayList<ArrayList<V13ResourcePriceTypesEntity>> priceTypes,
                                  ArrayList<ArrayList<Integer>> ticketCounts,
                                  V13ResourceConfirmDetailResp.BookingNoticeEntity notice,
                                  int roomCount, int mainDays, int hotelNights) {

        adapter.setData(startDate, endDate, days,
                adultCount, childCount, hotelDays, minRooms, maxRooms,
                hasFlight, hasHotel, hasPackage,
                adultMin, adultMax, childMin, childMax,
                flightList, hotelList,
                flightResources, flightSelectedCounts, flightMaxCounts,
                hotelResources,
                xproductResources,
                dates,
                dateSelected,
                packageFlightCounts, packageHotelCounts, packageSeatCounts,
                priceTypes, ticketCounts, notice,
                roomCount, mainDays, hotelNights);
    }

    /**
     * Appends the recommended sections. This must follow showConfirmDetail, because the adapter
     * strips the tail rows that setData's rebuild created.
     */
    @Override
    public void showRecommendations(ArrayList<String> titles,
                                    ArrayList<ArrayList<V13RecommendProductListResp.ProductListEntity>> recommendProducts,
                                    ArrayList<ArrayList<ArrayList<Integer>>> selectedCounts,
                                    ArrayList<ArrayList<DateTime>> recommendDates,
                                    ArrayList<ArrayList<Boolean>> recommendDateSelected,
                                    ArrayList<ArrayList<ArrayList<V13ResourcePriceTypesEntity>>> recommendPriceTypes,
                                    ArrayList<Boolean> recommendChecked) {
        adapter.setRecommendData(titles, recommendProducts, selectedCounts, recommendDates, recommendDateSelected, recommendPriceTypes, recommendChecked);
    }

    /**
     * Announces recommended rows as inserted at position, counted by the adapter before its
     * rebuild.
     */
    @Override
    public void setSelectionFlags(ArrayList<Boolean> recommendChecked, int position) {
        adapter.showRecommendItems(recommendChecked, position);
    }

    /**
     * Announces the recommended rows just above position as removed.
     */
    @Override
    public void setDisabledFlags(ArrayList<Boolean> recommendChecked, int position) {
        adapter.hideRecommendItems(recommendChecked, position);
    }

    /**
     * Writes the given text into the total view.
     */
    @Override
    public void showTravelMessage(String message) {
        totalText.setText(message);
    }

    /**
     * Logs the step with the name of the product type, then starts CompleteInfoActivity directly
     * with a bundle built from the selection. The bundle gets 0 in the slot after nights, and 13
     * when needBaggage is true or 11 otherwise.
     */
    @Override
    public void showSelectedProducts(ArrayList<V13SelectedProductsEntity> list,
                                     int adultCount, int childCount, DateTime startDate,
                                     int days, int nights, int hotelDays, ArrayList<Integer> itemIds,
                                     String remark, int activityDiscountId, boolean needBaggage,
                                     int productType, boolean hotelEnabled, boolean xproductEnabled,
                                     boolean flightEnabled) {
        StatUtil.trackEventWithLabel(this,
                "PurchasingNext",
                "ProductLeaveInfoNext",
                "type_" + com.bradarix.tlx.tools.network.constant.Enum.ProductMinType.getProductMinTypeWithValue(productType).getName());
        Intent intent = new Intent(this, CompleteInfoActivity.class);

        Bundle bundle = CompleteInfoActivity.createBundle(list, adultCount, childCount,
                days, nights, 0, hotelDays, itemIds, startDate, remark, activityDiscountId,
                hotelEnabled, xproductEnabled,
                productType,
                needBaggage ? 13 : 11);
        intent.putExtras(bundle);

        startActivity(intent);
    }

    /**
     * Builds the same bundle as showSelectedProducts but opens it through the router's
     * openWithLogin at the application's mobile host plus /completeinfo, instead of starting the
     * activity directly.
     */
    @Override
    public void showSelectedSummary(ArrayList<V13SelectedProductsEntity> list,
                                    int adultCount, int childCount, DateTime startDate,
                                    int days, int nights, int hotelDays, ArrayList<Integer> itemIds,
                                    String remark, int activityDiscountId, boolean needBaggage,
                                    int productType, boolean hotelEnabled, boolean xproductEnabled,
                                    boolean flightEnabled) {
        StatUtil.trackEventWithLabel(this,
                "PurchasingNext",
                "ProductLeaveInfoNext",
                "type_" + com.bradarix.tlx.tools.network.constant.Enum.ProductMinType.getProductMinTypeWithValue(productType).getName());

        Bundle bundle = CompleteInfoActivity.createBundle(list, adultCount, childCount,
                days, nights, 0, hotelDays, itemIds, startDate, remark, activityDiscountId,
                hotelEnabled, xproductEnabled,
                productType,
                needBaggage ? 13 : 11);

        BradarixRouterManager.getInstance().openWithLogin(
                this,
                BradarixApplication.mobileHost + "/completeinfo",
                bundle
        );
    }

    /**
     * Opens the resource detail page in the web view activity with the id as the ResourceId query
     * value; no title extra is set.
     */
    @Override
    public void showDateOption(int resourceId) {
        Intent intent = new Intent(this, V15WebViewActivity.class);
        intent.putExtra("url", BradarixApplication.mobileHost + Path.Wap.resourceDetail + "?ResourceId=" + resourceId);
        startActivity(intent);
    }

    /**
     * Opens the optional product detail page in the web view activity with itemId as the ProductId
     * query value.
     */
    @Override
    public void showDateError(int itemId) {
        Intent intent = new Intent(this, V15WebViewActivity.class);
        intent.putExtra("url", BradarixApplication.mobileHost + Path.Wap.optionalDetail + "?ProductId=" + itemId);
        startActivity(intent);
    }

    @Override
    public void showFlightList(ArrayList<FlightResource> flights, int adultCount,
                               int childCount, boolean hasChild, double childPrice,
                               int days, DateTime endDate, String itemName, int freeAdultCount) {

    }

    @Override
    public void showHotelList(ArrayList<HotelResource> hotels, int adultCount, int childCount,
                              boolean hasChild, double childPrice, int days,
                              DateTime startDate, DateTime endDate, String itemName,
                              boolean roomOnly, int hotelDays) {

    }

    @Override
    public void showResourceList(int index, int travelerCount,
                                 ArrayList<V13ResourcesEntity> resources, int days,
                                 DateTime travelDate, DateTime startDate, boolean roomOnly) {

    }

    /**
     * Shows the base activity's empty view with an image and the travel-info error text.
     */
    @Override
    public void showResourceLoading() {
        createEmptyView(R.drawable.bg_product_fixing, getString(R.string.txt_error_travel_info), "", new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
    }

    /**
     * Calls the base getErrorView and ignores its result.
     */
    @Override
    public void hideResourceLoading() {
        getErrorView();
    }

    /**
     * Calls the base clearViews.
     */
    @Override
    public void showSubmitLoading() {
        clearViews();
    }

    /**
     * Scrolls to the date row that findPosition returns and does nothing for -1. When the last
     * visible row is above position - 1 the list scrolls to the row itself, otherwise to the row
     * above it: with row 10 last visible, a target of 15 scrolls to 15 and a target of 11 scrolls
     * to 10.
     */
    @Override
    public void showResourceOption(int category, int section, int row) {
        int position = adapter.findPosition(category, section, row);
        if (position >= 0) {
            if (((LinearLayoutManager) recyclerView.getLayoutManager()).findLastVisibleItemPosition() < position - 1) {
                recyclerView.smoothScrollToPosition(position);
            } else {
                recyclerView.smoothScrollToPosition(position - 1);
            }
        }
    }

    /**
     * Shows a toast joining the inventory warning and a text formatted with minInventory, then
     * finishes the activity.
     */
    @Override
    public void showItemError(int minInventory) {
        showToast(getString(R.string.warning_inventory) + getString(R.string.txt_passenger_desc_extra, "" + minInventory));
        finish();
    }
}
