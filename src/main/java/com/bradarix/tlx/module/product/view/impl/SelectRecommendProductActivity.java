/*
 * Shows a list of recommended add-on products paired with a hotel row, collects the user's picks,
 * and opens the follow-up screens for hotel choice, price detail and itinerary dates. The launch
 * extras written by createIntent are read back in initData and handed to the presenter in one
 * loadProducts call. The presenter then drives the screen through the IView callbacks: title,
 * button state, list data, selection and price text. Clicks on the list, the confirm button and
 * the detail bar go back to the presenter. A hotel picked on the hotel screen returns through
 * onActivityResult under request code 1.
 */
package com.bradarix.tlx.module.product.view.impl;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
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
import com.bradarix.tlx.bean.api.shopping.V13SelectedResourcesEntity;
import com.bradarix.tlx.bean.api.usermanual.ChoosableProductsEntity;
import com.bradarix.tlx.bean.api.usermanual.RecommendProductResp;
import com.bradarix.tlx.bean.app.PriceEntity;
import com.bradarix.tlx.bean.app.SelectHotelResource;
import com.bradarix.tlx.library.framework.mvp.presenter.IBasePresenter;
import com.bradarix.tlx.library.framework.mvp.view.impl.ViewHolder;
import com.bradarix.tlx.library.util.collection.ListUtil;
import com.bradarix.tlx.library.util.string.StringUtil;
import com.bradarix.tlx.library.widget.toolbar.BradarixToolBar;
import com.bradarix.tlx.module.main.view.impl.dialog.OrderPriceDetailDialog;
import com.bradarix.tlx.module.product.SelectRecommendProductInterface;
import com.bradarix.tlx.module.product.presenter.impl.SelectRecommendProductPresenter;
import com.bradarix.tlx.module.product.view.impl.viewholder.V23SelectRecommendHotelViewHolder;
import com.bradarix.tlx.module.product.view.impl.viewholder.V23SelectRecommendProductHintViewHolder;
import com.bradarix.tlx.module.product.view.impl.viewholder.V23SelectRecommendProductViewHolder;
import com.bradarix.tlx.module.webview.view.impl.V15WebViewActivity;
import com.bradarix.tlx.tools.network.constant.Path;
import com.bradarix.tlx.tools.util.StatUtil;
import com.bradarix.tlx.widget.layoutmanager.BradarixLinearLayoutManager;

import java.util.ArrayList;
import java.util.List;

import org.joda.time.DateTime;

public class SelectRecommendProductActivity extends BradarixBaseActivity implements View.OnClickListener, SelectRecommendProductInterface.IView {

    private RecyclerView recyclerView;
    private RelativeLayout detailLayout;
    private ImageView detailIcon;
    private Button confirmButton;
    private TextView subtitleView;
    private TextView totalPriceView;
    private ProgressBar progressBar;
    /**
     * Set by createPresenter and used for every user action and for the initial load.
     */
    private SelectRecommendProductInterface.IPresenter presenter;
    /**
     * Created in initViews before initData runs, so presenter callbacks such as showHotelChoices
     * always find it set.
     */
    private RecommendProductAdapter adapter;

    /**
     * The extra keys here must match the ones initData reads, including "destinationID",
     * "departureID" and "isPreciseDay". The two DateTime values go in as Serializable extras and
     * are cast back on read.
     */
    public static Intent createIntent(Context from,
                                      DateTime startDate, DateTime endDate,
                                      ArrayList<V13SelectedResourcesEntity> selectedFlights,
                                      String departureCnName, String destinationCnName, String departureTime,
                                      String departureId, int departureType, String destinationId, int destinationType,
                                      int travelDays,
                                      String searchKey, double flightPrice, boolean isPreciseDate) {
        Intent intent = new Intent(from, SelectRecommendProductActivity.class);
        intent.putParcelableArrayListExtra("selectedFlights", selectedFlights);
        intent.putExtra("departureCnName", departureCnName);
        intent.putExtra("destinationCnName", destinationCnName);
        intent.putExtra("departureTime", departureTime);
        intent.putExtra("startDate", startDate);
        intent.putExtra("endDate", endDate);
        intent.putExtra("destinationID", destinationId);
        intent.putExtra("departureID", departureId);
        intent.putExtra("departureType", departureType);
        intent.putExtra("destinationType", destinationType);
        intent.putExtra("travelDays", travelDays);
        intent.putExtra("searchKey", searchKey);
        intent.putExtra("flightPrice", flightPrice);
        intent.putExtra("isPreciseDay", isPreciseDate);
        return intent;
    }

    @Override
    protected int getContentLayout() {
        return R.layout.activity_select_recommend_product;
    }

    @Override
    protected IBasePresenter createPresenter() {
        // The field and the base class's presenter both come from createSelectRecommendPresenter,
        // so a subclass that overrides it changes both together.
        this.presenter = createSelectRecommendPresenter();
        return this.presenter;
    }

    /**
     * Also stores the new presenter in the field, so the field is set even when this is called on
     * its own.
     */
    protected SelectRecommendProductInterface.IPresenter createSelectRecommendPresenter() {
        this.presenter = new SelectRecommendProductPresenter();
        return this.presenter;
    }

    @NonNull
    @Override
    protected String initView() {
        // Returns a fixed page-name string required by the base class.
        return "随心配选择搭配商品页";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Views must exist before initData, because loading can call back into views such as the
        // adapter and the price text.
        super.onCreate(savedInstanceState);
        initViews();
        // Uses the presenter field, so the presenter has to be created by the time this line runs.
        initData();
    }

    private void initViews() {
        confirmButton = (Button) findViewById(R.id.btn_confirm);
        totalPriceView = (TextView) findViewById(R.id.tv_total);
        detailIcon = (ImageView) findViewById(R.id.iv_detail);
        detailLayout = (RelativeLayout) findViewById(R.id.rl_detail);
        progressBar = (ProgressBar) findViewById(R.id.progress_bar);
        // This activity is the click listener for both the confirm button and the price-detail
        // bar, and onClick tells them apart by view id.
        confirmButton.setOnClickListener(this);
        detailLayout.setOnClickListener(this);
        recyclerView = (RecyclerView) findViewById(R.id.rv);
        recyclerView.setLayoutManager(new BradarixLinearLayoutManager(this));
        adapter = new RecommendProductAdapter();
        recyclerView.setAdapter(adapter);
    }

    private void initData() {
        Intent intent = getIntent();
        ArrayList<V13SelectedResourcesEntity> flights = intent.getParcelableArrayListExtra("selectedFlights");
        String departureCnName = intent.getStringExtra("departureCnName");
        String destinationCnName = intent.getStringExtra("destinationCnName");
        String departureTime = intent.getStringExtra("departureTime");
        // A missing extra gives null here and 0 or false for the primitive reads below, and those
        // values go straight to the presenter.
        DateTime startDate = (DateTime) intent.getSerializableExtra("startDate");
        DateTime endDate = (DateTime) intent.getSerializableExtra("endDate");
        int departureType = intent.getIntExtra("departureType", 0);
        int destinationType = intent.getIntExtra("destinationType", 0);
        int travelDays = intent.getIntExtra("travelDays", 0);
        String destinationID = intent.getStringExtra("destinationID");
        String departureID = intent.getStringExtra("departureID");
        String searchKey = intent.getStringExtra("searchKey");
        double flightPrice = intent.getDoubleExtra("flightPrice", 0);
        boolean isPreciseDate = intent.getBooleanExtra("isPreciseDay", false);
        // Reads the line colour from resources here and passes it in, because the presenter takes
        // it as a plain int.
        int lineColor = getResources().getColor(R.color.color_FFABB4B8);
        presenter.loadProducts(startDate, endDate, flights, departureCnName, destinationCnName, departureTime, departureID, departureType, destinationID, destinationType, travelDays, searchKey, flightPrice, isPreciseDate, lineColor);
    }

    @Override
    public void showTitle(CharSequence titleText, String subTitleText) {
        // With no subtitle, a plain title view is used and subtitleView stays unassigned.
        if (StringUtil.isEmpty(subTitleText)) {
            createMessageView(titleText);
        } else {
            View view = LayoutInflater.from(this).inflate(R.layout.layout_bradarix_toolbar_title_and_subtitle, null);
            TextView textView = (TextView) view.findViewById(R.id.tv_title);
            // Kept as a field so showError can later write its message into this subtitle.
            subtitleView = (TextView) view.findViewById(R.id.tv_subtitle);
            textView.setText(titleText);
            subtitleView.setText(subTitleText);
            setTitleItem(BradarixToolBar.Item.newCustomItem(view));
        }
    }

    @Override
    public void showError(String error) {
        // Needs an earlier showTitle call with a non-empty subtitle; otherwise subtitleView has
        // not been assigned.
        subtitleView.setText(error);
    }

    @Override
    public void showProgress(boolean isEnabled) {
        // When true, the button is enabled with its selector background; when false, it is
        // disabled with a flat colour so it looks inactive.
        confirmButton.setEnabled(isEnabled);
        if (isEnabled) {
            confirmButton.setBackgroundResource(R.drawable.btn_dark_solid_selector2);
        } else {
            confirmButton.setBackgroundColor(getResources().getColor(R.color.color_FFCFD2DA));
        }
    }

    @Override
    public void showNoProduct() {
        getErrorView();
    }

    @Override
    public void dismissLoading() {
        clearViews();
    }

    @Override
    public void showHotelChoices(List<ChoosableProductsEntity> products, RecommendProductResp.ChoosableHotelResourceEntity hotel) {
        // Rebuilds the row layout of the whole list from the products and the optional hotel.
        adapter.setData(products, hotel);
    }

    @Override
    public void showTip(String totalPrice) {
        totalPriceView.setText(totalPrice);
    }

    @Override
    public void showPriceDetail(boolean showdFlight, boolean showdPreciseDate, ArrayList<PriceEntity> priceList, double min) {
        // The dialog is shown under a fixed fragment tag with the flight flag, the precise-date
        // flag, the price lines and the minimum price from the presenter.
        OrderPriceDetailDialog.newInstance(getString(R.string.title_single_price_detail), showdFlight, showdPreciseDate, priceList, min).show(getSupportFragmentManager(), "selectRecommendProductPriceDetail");
    }

    @Override
    public void showSelected(int index, boolean isSelected) {
        // index is the product's position in the product list, not its row in the RecyclerView.
        adapter.setItemChecked(index, isSelected);
    }

    @Override
    public void showPriceInfo(boolean isFlightSelected, String cityName, double hotelPrice, String checkInDate, int nightCount) {
        // Replaces the hotel row's name with the city name and refreshes the list.
        adapter.setHotelInfo(isFlightSelected, cityName, hotelPrice, checkInDate, nightCount);
    }

    @Override
    public void showBookingSummary(DateTime checkInDate, DateTime checkOutDate, String cityCnName, String cityEnName, String code, String departureId, String destinationId, int departureType, int destinationType, String searchKey, int days, SelectHotelResource selectHotelResource) {
        // Request code 1 is the one onActivityResult checks to take the chosen hotel back.
        this.startActivityForResult(SelectHotelActivity.createIntent(this, checkInDate, checkOutDate, cityCnName, cityEnName, code, departureId, destinationId, departureType, destinationType, searchKey, days, selectHotelResource), 1);
    }

    @Override
    public void showItinerary(ArrayList<MultiItemsEntity> items, int departureType, int destinationType, int days, DateTime checkInDate, boolean isPreciseDay, ArrayList<ChoosableProductsEntity> selectedProducts) {

        // Tracking fires only when at least one product is selected. For products with ids 12 and
        // 34, the label is "type_<nameA>_id_12,type_<nameB>_id_34," with a trailing comma.
        if (!ListUtil.isEmpty(selectedProducts)) {
            String label = "";
            for (ChoosableProductsEntity product : selectedProducts) {
                label += ("type_" + com.bradarix.tlx.tools.network.constant.Enum.ProductMinType.getProductMinTypeWithValue(product.productMinType).getName() + "_id_" + product.productId + ",");
            }
            StatUtil.trackEventWithLabel(this, "DIY", "SearchProduct", label);
        }

        // The date screen opens whether or not the tracking event above was sent.
        startActivity(SelectDateActivity.buildPackageIntent(this, items, departureType, destinationType, days, checkInDate, isPreciseDay));
    }

    @Override
    public void showProductCount(int productId) {
        Intent intent = new Intent(this, V15WebViewActivity.class);
        // For productId 42, the URL is mobileHost followed by the optionalDetail path and then
        // "?ProductId=42".
        intent.putExtra("url", BradarixApplication.mobileHost + Path.Wap.optionalDetail + "?ProductId=" + productId);
        this.startActivity(intent);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_confirm:
                // Confirm does not read the selection here; the presenter works from the state it
                // already holds.
                presenter.refresh();
                break;
            case R.id.rl_detail:
                // The tracking event is logged before the presenter loads the price breakdown.
                StatUtil.trackEvent(this, "DIY", "perpricedetail");
                presenter.loadHotelList();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results and results without data are ignored, so the presenter's current hotel
        // stays as it was.
        if (data == null || resultCode != RESULT_OK) return;
        switch (requestCode) {
            case 1:
                // The hotel screen returns its pick under the "hotelResource" key, which must
                // match that screen's result.
                SelectHotelResource resource = data.getParcelableExtra("hotelResource");
                presenter.selectHotel(resource);
                break;
        }
    }

    /**
     * Rows come from itemTypes: 0 is the hint at the top, each 1 is a row holding two products,
     * and 2 is the hotel row at the end. For example, five products plus a hotel give [0,1,1,1,2],
     * which is five rows.
     */
    private class RecommendProductAdapter extends RecyclerView.Adapter {

        /**
         * One entry per visible row, so it decides both the count and the view type of each row.
         */
        private ArrayList<Integer> itemTypes = new ArrayList<>();
        private List<ChoosableProductsEntity> products = new ArrayList<>();
        /**
         * One flag per product, in product order, set through setItemChecked.
         */
        private ArrayList<Boolean> selectedStates = new ArrayList<>();
        private boolean hasFlight;
        private String hotelName;
        private double hotelPrice;
        private String hotelSubtitle;
        private int nights;

        public void setData(List<ChoosableProductsEntity> products, RecommendProductResp.ChoosableHotelResourceEntity hotel) {
            this.itemTypes.clear();
            this.products = products;
            // The hint row appears if either part is present, so a hotel with no products still
            // gets a hint above it.
            if (products != null || hotel != null) {
                this.itemTypes.add(0);
            }
            if (products != null) {
                for (int i = 0, length = products.size(); i < length; i++) {
                    // Appends one flag for each product, starting unselected.
                    this.selectedStates.add(false);
                    // each product row shows two products
                    if (i % 2 == 0) {
                        this.itemTypes.add(1);
                    }
                }
            }
            if (hotel != null) {
                this.hotelName = hotel.displayName;
                // Starts with the hotel's minimum price; setHotelInfo later replaces the name and
                // price.
                this.hotelPrice = hotel.minPrice;
                this.itemTypes.add(2);
            }
            this.notifyDataSetChanged();
        }

        public void setItemChecked(int index, boolean isSelected) {
            // Only records the state; a row shows it the next time it is bound. index must be
            // below the number of flags added in setData.
            this.selectedStates.set(index, isSelected);
        }

        public void setHotelInfo(boolean hasFlight, String city, double price, String checkInDate, int nightCount) {
            this.hasFlight = hasFlight;
            this.hotelName = city;
            this.hotelSubtitle = checkInDate;
            this.hotelPrice = price;
            this.nights = nightCount;
            this.notifyDataSetChanged();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            ViewHolder viewHolder = null;
            switch (viewType) {
                case 0:
                    viewHolder = new V23SelectRecommendProductHintViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_select_recommend_product_hint, parent, false));
                    break;
                case 1:
                    viewHolder = new V23SelectRecommendProductViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_select_recommend_product, parent, false));
                    break;
                case 2:
                    viewHolder = new V23SelectRecommendHotelViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_select_recommend_hotel, parent, false));
                    break;
            }
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder h, int i) {
            final RecyclerView.ViewHolder holder = h;
            // Rows are not recycled, so every position gets its own holder and its listeners keep
            // the index captured here.
            holder.setIsRecyclable(false);
            switch (getItemViewType(i)) {
                case 0:
                    break;
                case 1:
                    // position 0 is the hint row
                    final int index = i - 1;
                    ((V23SelectRecommendProductViewHolder) holder).bind(
                            ListUtil.getOrNull(products, index * 2),
                            ListUtil.getOrNull(products, index * 2 + 1),
                            ListUtil.getOrNull(selectedStates, index * 2),
                            ListUtil.getOrNull(selectedStates, index * 2 + 1) == null ? false : ListUtil.getOrNull(selectedStates, index * 2 + 1)
                    );
                    ((V23SelectRecommendProductViewHolder) holder).setProductClickListener(new V23SelectRecommendProductViewHolder.IProductClicked() {
                        @Override
                        public void onProductClicked(int index1) {
                            // index1 is the offset inside this two-product row, and adding index*2
                            // turns it into the position in the product list.
                            presenter.setProductType(index * 2 + index1);
                        }

                        @Override
                        public void onDetailClicked(int index2) {
                            // The label is built as "type_<name>, product_<id>" from the clicked
                            // product before the presenter is told which product was selected.
                            StatUtil.trackEventWithLabel(SelectRecommendProductActivity.this, "DIY", "SearchProductDetail", "type_" + com.bradarix.tlx.tools.network.constant.Enum.ProductMinType.getProductMinTypeWithValue(products.get(index * 2 + index2).productMinType).getName() + ", product_" + products.get(index * 2 + index2).productId);
                            presenter.selectProduct(index * 2 + index2);
                        }
                    });
                    break;
                case 2:
                    ((V23SelectRecommendHotelViewHolder) holder).bind(hasFlight, hotelName, hotelPrice, hotelSubtitle, nights);
                    ((V23SelectRecommendHotelViewHolder) holder).setItemClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            StatUtil.trackEvent(SelectRecommendProductActivity.this, "DIY", "SearchProduct_hotel");
                            // Clicking the hotel row is tracked, then the presenter is asked for
                            // the recommendation that leads to the hotel screen.
                            presenter.loadRecommend();
                        }
                    });
                    break;
            }
        }

        @Override
        public int getItemCount() {
            // Counts rows, not products; a row of type 1 stands for up to two products.
            return itemTypes.size();
        }

        @Override
        public int getItemViewType(int position) {
            return itemTypes.get(position);
        }

    }


}
