/*
 * Shows the coupons that can be applied to an order and returns the user's choice to the calling
 * screen. The payable amount, the ordered products and the currently selected coupon come from
 * intent extras, or from a router bundle whose "data" JSON parseRouterBundle unpacks. onCreate
 * asks the presenter to load coupons, and the presenter answers through the IView methods.
 * showCouponGroups and showCouponItem fill the counts and displayList, and UseCouponAdapter turns
 * them into rows: an exchange box, then a header and coupons for each non-empty group. Every exit
 * calls setResult(RESULT_OK) with a JSON string under "data": the picked coupon, an entity whose
 * couponCode is "-1", or an empty value.
 */
package com.bradarix.tlx.module.order.view.impl;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.ColorRes;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bradarix.tlx.R;
import com.bradarix.tlx.base.BradarixRouterActivity;
import com.bradarix.tlx.bean.api.coupon.OrderCouponEntity;
import com.bradarix.tlx.bean.api.coupon.UserCouponEntity;
import com.bradarix.tlx.bean.api.shopping.V13SelectedProductsEntity;
import com.bradarix.tlx.bean.h5.V24UseCouponEntity;
import com.bradarix.tlx.library.framework.mvp.presenter.IBasePresenter;
import com.bradarix.tlx.library.framework.mvp.view.impl.ViewHolder;
import com.bradarix.tlx.library.network.parser.Parser;
import com.bradarix.tlx.library.util.collection.ListUtil;
import com.bradarix.tlx.library.util.collection.MapUtil;
import com.bradarix.tlx.library.util.device.DimenUtil;
import com.bradarix.tlx.library.util.string.StringUtil;
import com.bradarix.tlx.module.order.UseCouponInterface;
import com.bradarix.tlx.module.order.presenter.impl.UseCouponPresenter;
import com.bradarix.tlx.module.order.view.impl.viewholder.CouponCountViewHolder;
import com.bradarix.tlx.module.order.view.impl.viewholder.CouponExchangeViewHolder;
import com.bradarix.tlx.module.order.view.impl.viewholder.CouponListEmptyViewViewHolder;
import com.bradarix.tlx.module.order.view.impl.viewholder.CouponViewHolder;
import com.bradarix.tlx.tools.util.StatUtil;
import com.bradarix.tlx.widget.layoutmanager.BradarixLinearLayoutManager;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.joda.time.DateTime;
import org.json.JSONException;
import org.json.JSONObject;

public class UseCouponActivity extends BradarixRouterActivity implements UseCouponInterface.IView
{
    /**
     * The adapter is created in initViews but attached only in showCouponGroups, so the list stays
     * blank until the first group result arrives.
     */
    private RecyclerView recyclerView;
    private UseCouponAdapter adapter;
    /**
     * These three counts drive getItemCount and getItemViewType, so each must be recomputed
     * whenever displayList is rebuilt. totalCount is always the sum of the other two.
     */
    private int availableCount  = 0;
    private int unavailableCount= 0;
    private int totalCount      = 0;
    /**
     * Set only when a coupon exchanged by code turns out to be usable. onBackPressed reads it to
     * decide which result to send.
     */
    private boolean couponAdded = false;
    private List<OrderCouponEntity> availableCoupons;
    private List<OrderCouponEntity> unavailableCoupons;
    /**
     * Holds one slot per adapter position. The slots for the exchange row and for the group
     * headers are null, so an adapter position indexes its coupon directly.
     */
    private List<OrderCouponEntity> displayList;
    /**
     * The coupon whose checkbox is shown ticked. OrderCouponEntity can be assigned to it, and a
     * row click replaces it.
     */
    private UserCouponEntity selectedCoupon;
    private double payableAmount;
    private ArrayList<V13SelectedProductsEntity> productInfos;
    private UseCouponInterface.IPresenter presenter;

    @Override
    protected IBasePresenter createPresenter() {
        // Delegates to initPresenter so the presenter field is filled at the moment the base class
        // receives its presenter.
        return initPresenter();
    }
    protected UseCouponInterface.IPresenter initPresenter() {
        // The field is assigned only here. Every later presenter call in this class relies on
        // createPresenter having run first.
        presenter = new UseCouponPresenter();
        return presenter;
    }

    @Override
    protected int getContentLayout() {
        return R.layout.activity_use_coupon;
    }

    @Override
    @NonNull
    protected String initView() {
        return "优惠券列表页";
    }

    /**
     * These three extra keys must match the ones read in onCreate and written by
     * parseRouterBundle.
     */
    public static Intent newIntent(Context context, OrderCouponEntity selectedCoupon, double payableAmount, ArrayList<V13SelectedProductsEntity> productInfos)
    {
        Intent intent = new Intent(context, UseCouponActivity.class);
        // onCreate reads this value back with getSerializableExtra and casts it to
        // UserCouponEntity.
        intent.putExtra("param_selected_coupon", selectedCoupon);
        intent.putExtra("param_payable_amount", payableAmount);
        intent.putParcelableArrayListExtra("param_order_product_infos", productInfos);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.createMessageView((CharSequence) "使用优惠券"); //设置导航栏标题
        initViews();
        setPageBackground(R.color.white);
        // A missing amount reads as 0 and is passed to the presenter unchanged.
        payableAmount = getIntent().getDoubleExtra("param_payable_amount",0);
        productInfos  = getIntent().getParcelableArrayListExtra("param_order_product_infos");
        selectedCoupon = (UserCouponEntity) getIntent().getSerializableExtra("param_selected_coupon");
        // The load result comes back as showCouponGroups, showCouponEmpty or showCouponMessage.
        presenter.loadUsableCoupons(payableAmount, productInfos);
    }

    private void initViews()
    {
        // The abort link ends the page with the "-1" cancel result through UICallback.
        findViewById(R.id.tv_abort_coupon).setOnClickListener(new UICallback());
        recyclerView = (RecyclerView) findViewById(R.id.recycle);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new BradarixLinearLayoutManager(this));
        adapter = new UseCouponAdapter();
    }

    @Override
    public void setPageBackground(@ColorRes int color)
    {
        // Colors the base class's error view, not the list. showCouponEmpty's retry uses it to
        // reset the color to transparent.
        getErrorView().setBackgroundColor(getResources().getColor(color));
    }

    @Override
    public void hideCouponEmpty()
    {
        clearViews();
    }

    @Override
    public void showCouponEmpty()
    {
        // The retry listener reloads with the same amount and products that onCreate read.
        createEmptyView(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                setPageBackground(R.color.transparent);
                presenter.loadUsableCoupons(payableAmount, productInfos);
            }
        });
    }

    @Override
    public void showCouponGroups(List<OrderCouponEntity> availableCoupons, List<OrderCouponEntity> unavailableCoupons)
    {
        // Created lazily on the first result and then reused. clear() below drops entries left
        // over from an earlier load.
        if(displayList == null)
            displayList = new ArrayList<OrderCouponEntity>();
        availableCount      = ListUtil.size(availableCoupons);
        unavailableCount    = ListUtil.size(unavailableCoupons);
        totalCount = availableCount + unavailableCount;
        this.availableCoupons   = availableCoupons;
        this.unavailableCoupons = unavailableCoupons;
        displayList.clear();
        // With no coupons, displayList stays empty and the adapter shows only the exchange row and
        // the empty row. Example: 3 available and 2 unavailable give [null, null, a1, a2, a3,
        // null, u1, u2], which is 8 slots, matching getItemCount's 5 + 3.
        if(totalCount != 0)
        {
            displayList.add(null);
            if(availableCount != 0)
            {
                displayList.add(null);
                displayList.addAll(availableCoupons);
            }
            if(unavailableCount != 0)
            {
                displayList.add(null);
                displayList.addAll(unavailableCoupons);
            }
        }
        // Setting the adapter again makes the RecyclerView rebind every row from the new counts.
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void showCouponMessage(String subtitle)
    {
        showToast(subtitle);
    }

    @Override
    public void showCouponItem(OrderCouponEntity couponEntity, boolean isUseful)
    {
        if(isUseful)
        {
            if(availableCoupons == null)
                availableCoupons = new ArrayList<OrderCouponEntity>();
            // The exchanged coupon goes to the front of its group, so it appears first, right
            // under that group's header.
            availableCoupons.add(0, couponEntity);
            availableCount = ListUtil.size(availableCoupons);
            showToast("该优惠券已加入你的优惠券列表");
            // A coupon added to the unavailable group leaves couponAdded unchanged.
            couponAdded = true;
        }
        else
        {
            if(unavailableCoupons == null)
                unavailableCoupons = new ArrayList<OrderCouponEntity>();
            unavailableCoupons.add(0, couponEntity);
            unavailableCount = ListUtil.size(unavailableCoupons);
            showToast("该优惠券已加入你的优惠券列表，但不适用本次购买");
        }
        totalCount = availableCount + unavailableCount;
        // Rebuilt with the same layout as in showCouponGroups, so positions from getItemViewType still
        // index the right coupon. After an exchange totalCount is at least 1.
        if(totalCount != 0)
        {
            displayList.clear();
            displayList.add(null);
            if(availableCount != 0)
            {
                displayList.add(null);
                displayList.addAll(availableCoupons);
            }
            if(unavailableCount != 0)
            {
                displayList.add(null);
                displayList.addAll(unavailableCoupons);
            }
        }
        // A full refresh is used because an insert can shift every later position, and can also
        // add a header row when a group was empty before.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onBackPressed()
    {
        // After a usable exchange with nothing selected, back sends the "-1" cancel result. Every
        // other case sends buildSelectionResultJson's empty data.
        if(couponAdded)
        {
            if(selectedCoupon == null)
                this.finishWithAbort();
            else
            {
                Intent dataIntent = new Intent();
                dataIntent.putExtra("data",buildSelectionResultJson());
                setResult(RESULT_OK, dataIntent);
                super.onBackPressed();
            }
        }
        else
        {
            Intent dataIntent = new Intent();
            dataIntent.putExtra("data",buildSelectionResultJson());
            setResult(RESULT_OK, dataIntent);
            super.onBackPressed();
        }
    }

    private String buildSelectionResultJson()
    {
        JSONObject jsonObject = new JSONObject();
        try
        {
            // The result is {"data":""}. No coupon is encoded, unlike the row-click and abort
            // results.
            jsonObject.put("data", "");
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }

    @Override
    @NonNull
    public Bundle parseRouterBundle(Bundle bundle)
    {
        // The router passes a JSON string whose "data" field is itself a JSON string of
        // V24UseCouponEntity.
        String data = bundle.getString("data");
        if(!StringUtil.isEmpty(data))
        {
            try {
                JSONObject object = new JSONObject(data);
                String json = object.getString("data");
                V24UseCouponEntity couponParams = Parser.fromJson(json, V24UseCouponEntity.class);
                // A fresh bundle replaces the incoming one, so only the three keys that onCreate
                // reads survive. If parsing throws a JSONException, the original bundle is
                // returned unchanged.
                bundle = new Bundle();
                bundle.putDouble("param_payable_amount", couponParams.CouponParm.PayableAmount);
                bundle.putParcelableArrayList("param_order_product_infos", couponParams.CouponParm.OrderProductInfos);
                bundle.putSerializable("param_selected_coupon", couponParams.CouponEntity);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return bundle;
    }

    private class UICallback implements View.OnClickListener
    {
        @Override
        public void onClick(View v)
        {
            switch (v.getId())
            {
                // Only the abort link uses this listener, so other ids fall through and do
                // nothing.
                case R.id.tv_abort_coupon:
                    finishWithAbort();
                    break;
            }
        }
    }

    private void finishWithAbort()
    {
        //使用 -1 表示取消选择
        Intent dataIntent = new Intent();
        dataIntent.putExtra("data", buildAbortResultJson());
        setResult(RESULT_OK, dataIntent);
        finish();
    }

    private String buildAbortResultJson()
    {
        JSONObject jsonObject = new JSONObject();
        OrderCouponEntity abortEntity = new OrderCouponEntity();
        abortEntity.couponCode = "-1";
        try
        {
            // Only couponCode is set on this entity, so the caller sees "-1" in the serialized
            // coupon's code field.
            jsonObject.put("data", Parser.toJson(abortEntity));
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }

    private class UseCouponAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
    {
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
        {   //6种 ItemViewType，其余类型返回 null
            ViewHolder holder = null;
            if(viewType == 1)
            {
                holder = new CouponExchangeViewHolder(
                        LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_coupon_exchange_item, parent, false)
                );
            }
            else if(viewType == 2 || viewType == 3)
            {
                holder = new CouponViewHolder(
                        LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_coupon_item, parent, false)
                );
            }
            else if(viewType == 4)
            {
                holder = new CouponListEmptyViewViewHolder(
                        LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_coupon_empty, parent, false)
                );
            }
            else if(viewType == 5 || viewType == 6)
            {
                holder = new CouponCountViewHolder(
                        LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_coupon_count, parent, false)
                );
            }
            // Types outside 1 to 6 get a null holder, which matches the -1 that getItemViewType
            // returns for unknown positions.
            return holder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
        {
            // Types 2 and 3 share one binder; whether a coupon is available comes from the
            // entity's isAvailable flag, not from its group. Types 5 and 6 differ only in the
            // count and the text.
            switch (getItemViewType(position))
            {
                case 1: bindExchangeHolder((CouponExchangeViewHolder) holder); break;
                case 2: bindCouponHolder((CouponViewHolder) holder, position); break;
                case 3: bindCouponHolder((CouponViewHolder) holder, position); break;
                case 4: bindEmptyHolder((CouponListEmptyViewViewHolder) holder); break;
                // The header text is built from the live count, so it stays correct after
                // showCouponItem changes the group sizes.
                case 5: bindCountHolder((CouponCountViewHolder) holder, availableCount + "张可用优惠券"); break;
                case 6: bindCountHolder((CouponCountViewHolder) holder, unavailableCount + "张不可用优惠券"); break;
            }
        }

        private void bindExchangeHolder(final CouponExchangeViewHolder holder)
        {
            // The value 0 is passed on every bind, whatever the current counts are.
            holder.setAvailableCount(0);
            holder.exchangeButton.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    StatUtil.trackEvent(UseCouponActivity.this, "Profile", "CouponExchangeClicked");
                    // The code is read from the holder at click time. showCouponItem is the view
                    // method that inserts a coupon into a group.
                    presenter.loadCouponsByCode(payableAmount, productInfos, holder.getCouponCode());
                }
            });
        }

        private void bindCountHolder(CouponCountViewHolder holder, String message)
        {
            holder.setCount(message);
        }

        private void bindCouponHolder(final CouponViewHolder holder, int pos)
        {
            // getOrNull returns null for out-of-range positions and for the placeholder slots, and
            // the whole bind is skipped in that case.
            final OrderCouponEntity couponEntity = ListUtil.getOrNull(displayList, pos);
            if(couponEntity != null)
            {   //优惠规则，使用 TreeMap 按键（门槛）排序
                TreeMap<Double, Double> deductionAmounts = new TreeMap<>(new Comparator<Double>() {
                    @Override
                    public int compare(Double o1, Double o2) {
                        return o1.compareTo(o2);
                    }
                });
                // Each tier maps a threshold (startAmount) to its deduction. If two tiers share a
                // threshold, the later one overwrites the earlier.
                for (UserCouponEntity.DeductionDetail de : couponEntity.deductionDetails)
                    deductionAmounts.put(de.startAmount, de.deductionAmount);
                // The last argument is true only for the final adapter row. Example: with
                // getItemCount 8, position 7 gets true.
                holder.bind(
                        couponEntity.strategyName,
                        buildDescription(deductionAmounts, couponEntity.deductionMode, couponEntity.channels, couponEntity.description),
                        buildValidityText(couponEntity.startDate, couponEntity.expireDate),
                        couponEntity.isAboutExpired,
                        couponEntity.couponStatus,
                        couponEntity.isAvailable,
                        buildPromotionText(couponEntity.promotionMode, deductionAmounts),//优惠类型
                        buildDeductionSpan(couponEntity.deductionMode, deductionAmounts),
                        false,
                        getItemCount() == pos + 1);
                holder.limitationView.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        if (couponEntity.isDetailVisible)
                        {
                            holder.detailLayout.setVisibility(View.GONE);
                            couponEntity.isDetailVisible = false;
                            holder.arrowView.animate().rotation(0).setDuration(300);
                        }
                        else
                        {
                            holder.detailLayout.setVisibility(View.VISIBLE);
                            couponEntity.isDetailVisible = true;
                            holder.arrowView.animate().rotation(180).setDuration(300);
                        }
                    }
                });
                // The arrow's rotation is not restored here; only the visibility of the detail
                // layout is set from the entity.
                holder.detailLayout.setVisibility(couponEntity.isDetailVisible ? View.VISIBLE : View.GONE);
                if (couponEntity.isAvailable)
                {
                    holder.selectBox.setVisibility(View.VISIBLE);
                    // The box is only an indicator. Selection happens through topView, which sets
                    // selectedCoupon, returns the coupon JSON and closes the page.
                    holder.selectBox.setClickable(false);
                    holder.topView.setOnClickListener(new View.OnClickListener()
                    {
                        @Override
                        public void onClick(View v)
                        {
                            selectedCoupon = couponEntity;
                            Intent dataIntent = new Intent();
                            dataIntent.putExtra("data", buildCouponResultJson());
                            setResult(RESULT_OK, dataIntent);
                            finish();
                        }

                        private String buildCouponResultJson() {
                            JSONObject jsonObject = new JSONObject();
                            try {
                                jsonObject.put("data", Parser.toJson(couponEntity));
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            return jsonObject.toString();
                        }
                    });
                }
                else
                {
                    // Unavailable coupons keep their space in the layout but hide the box, and
                    // they get no click listener from this method.
                    holder.selectBox.setVisibility(View.INVISIBLE);
                }
                if(selectedCoupon != null)
                {
                    // Two coupons count as the same when couponCode and strategyID, concatenated
                    // as strings, are equal.
                    holder.selectBox.setChecked((selectedCoupon.couponCode + selectedCoupon.strategyID).equals(couponEntity.couponCode + couponEntity.strategyID));
                }
            }
        }
        //优惠券的使用限制
        private String buildDescription(TreeMap<Double, Double> deductionAmounts, int deductionMode, List<Integer> channels, String description)
        {   //优惠信息：优惠规则、限制渠道、特殊说明
            StringBuilder builder = new StringBuilder();
            //优惠规则 deductionAmounts
            if(MapUtil.size(deductionAmounts) > 1)
            {
                // The tier list is written only when there are two or more tiers; a single tier is
                // shown instead by buildPromotionText and buildDeductionSpan. Example: {100→10,
                // 200→30} with deductionMode 1 gives "满100减10，满200减30", and deductionMode 0 adds
                // "%" after each deduction.
                int count = 0;
                Iterator<Map.Entry<Double, Double>> iterator = deductionAmounts.entrySet().iterator();
                while(iterator.hasNext())
                {
                    count ++;
                    Map.Entry<Double, Double> entry = iterator.next();
                    double key = entry.getKey();    //门槛
                    double value= entry.getValue(); //优惠
                    // Amounts are cast to int, so 99.5 prints as 99. The comma is left off after
                    // the last entry, which count tracks against the map size.
                    builder.append("满").append(String.valueOf((int)key)).append("减").append(String.valueOf((int)value)).append(deductionMode == 0 ? "%" : "")
                            .append(count == deductionAmounts.size() ? "" : "，");
                }
            }
            if(!ListUtil.isEmpty(channels))
            {
                // Each section starts on a new line only if something was written before it, so
                // the text never begins with a blank line.
                builder.append(StringUtil.isEmpty(builder) ? "" : "\n");
                builder.append(buildChannelText(channels));
            }
            if(!StringUtil.isEmpty(description))
            {
                builder.append(
                        StringUtil.isEmpty(builder) ? "" : "\n"
                ).append(description);
            }
            return builder.toString();
        }
        //优惠券的渠道限制
        @NonNull
        private String buildChannelText(List<Integer> channels)
        {
            StringBuilder builder = new StringBuilder("");
            if(!ListUtil.isEmpty(channels))
            {
                builder.append("限");
                for(int i = 0; i < channels.size(); i ++)
                {
                    // Codes other than 0, 1 and 2 add no name but still get the "、" separator.
                    // Example: [0, 1] gives "限PC网站、APP使用".
                    int channel = channels.get(i);
                    if(channel == 0)
                        builder.append("PC网站");
                    else if(channel == 1)
                        builder.append("APP");
                    else if (channel == 2)
                        builder.append("M站、微信端");
                    if(i != channels.size() - 1)
                        builder.append("、");
                }
                builder.append("使用");
            }
            return builder.toString();
        }

        private String buildValidityText(DateTime startDate, DateTime expireDate)
        {
            StringBuilder builder = new StringBuilder("");
            // Without a start date the validity line is empty, whatever the expiry date is.
            if(startDate == null)
            {
                return builder.toString();
            }
            else
            {
                builder.append(startDate.toString("yyyy.M.d"));
                // The start date is formatted as yyyy.M.d, with no leading zeros on month or day.
                // A missing expiry, or an expiry in year 9999, gives the open-ended form "…起 可使用".
                // Otherwise the text becomes "start 至 end".
                if(expireDate == null || expireDate.toString("yyyy").equals("9999"))
                    //expireDate 为 9999 说明有效期是永久
                    builder.append("起").append(" 可使用");
                else
                    builder.append(" 至 ").append(expireDate.toString("yyyy.M.d"));
                return builder.toString();
            }
        }
        //优惠类型
        private String buildPromotionText(int promotionMode, TreeMap<Double, Double> deductionAmounts)
        {
            String promotion = "";
            // Only promotionMode 0 produces a label; any other mode returns an empty string.
            if(promotionMode == 0)
            {   //阶梯减
                if(MapUtil.size(deductionAmounts) == 1)
                {
                    double startAmount = deductionAmounts.firstKey();
                    // A single tier at threshold 0 means no minimum spend. With two or more tiers,
                    // the highest threshold is taken from lastKey, because the TreeMap sorts keys
                    // in ascending order.
                    promotion = startAmount == 0 ? "无门槛立减" : ("满" + (int)startAmount + "减");
                }
                else if(MapUtil.size(deductionAmounts) > 1)
                    promotion = "最高满" + (int)(double)deductionAmounts.lastKey() + "减";
            }
            return promotion;
        }

        private SpannableString buildDeductionSpan(int deductionMode, TreeMap<Double, Double> deductionAmounts)
        {
            AbsoluteSizeSpan absoluteSizeSpan = new AbsoluteSizeSpan(DimenUtil.dpToPx(12));
            double deductionAmount = 0;
            // One tier uses the value that MapUtil.firstNonNullValue returns. Several tiers use
            // the deduction of the highest threshold. An empty map leaves 0.
            if(MapUtil.size(deductionAmounts) == 1)
                deductionAmount = MapUtil.firstNonNullValue(deductionAmounts);
            else if(MapUtil.size(deductionAmounts) > 1)
                deductionAmount = (double)deductionAmounts.lastEntry().getValue();

            SpannableString spanText = null;
            // Mode 1 shows a fixed amount: 30.0 becomes "¥30", with the 12dp size applied to the
            // "¥" only (index 0 to 1). Mode 0 shows a percentage: 85.0 becomes "85%", with the
            // span on the "%" only. Any other mode returns null.
            if(deductionMode == 1)
            {
                spanText = new SpannableString("¥" + String.valueOf((int)deductionAmount));
                spanText.setSpan(absoluteSizeSpan, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            else if(deductionMode == 0)
            {
                spanText = new SpannableString(String.valueOf((int)deductionAmount) + "%");
                // The span starts right after the digits, so its start is the length of the
                // integer text and its end is the full length.
                spanText.setSpan(absoluteSizeSpan, String.valueOf((int)deductionAmount).length(), spanText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            return spanText;
        }

        private void bindEmptyHolder(CouponListEmptyViewViewHolder holder)
        {
            // This changes the whole RecyclerView background, not just the empty row, and nothing
            // in this class switches it back.
            recyclerView.setBackgroundColor(getResources().getColor(R.color.common_background_gray));
            holder.bindContent("没有可用优惠券", false);
        }

        /**
         * 两种布局：
         * 布局一： 1 coupon_exchange + 1 empty
         * 布局二： 1 coupon_exchange + available_count + 可用优惠券 + unavailable_count + 不可用优惠券（数量为 0 的分组不显示）
         */
        @Override
        public int getItemCount()
        {   //本小节涉及的值：totalCount； availableCount； unavailableCount；
            // Example counts: 0 and 0 give 2, 3 and 2 give 8, 0 and 2 give 4, 3 and 0 give 5. The
            // final return 0 can be reached only if the counts are negative.
            if(totalCount == 0)
                return 2; // 1 exchange + 1 empty
            else
            {
                if(availableCount != 0 && unavailableCount != 0)
                    return totalCount + 3; // 1 coupon_exchange + 2 countText
                else if(availableCount == 0 && unavailableCount != 0)
                    return unavailableCount + 2; // 1 coupon_exchange + 1 countText
                else if(availableCount != 0)
                    return availableCount + 2; // 1 coupon_exchange + 1 countText
            }
            return 0;
        }

        @Override
        public int getItemViewType(int position)
        {   //共6种类型，其余位置返回 -1；
            // With no coupons, only positions 0 and 1 are mapped, to the exchange row and the
            // empty row.
            if(totalCount == 0)
            {
                if(position == 0) return 1; //优惠券兑换页
                if(position == 1) return 4; //优惠券空页面
            }
            else
            {
                if(position == 0) return 1;             //优惠券兑换页
                // Example with 3 available and 2 unavailable: position 1 is type 5, positions 2 to
                // 4 are type 2, position 5 (availableCount + 2) is type 6, and positions 6 and 7
                // are type 3.
                if(availableCount != 0)
                {
                    int type = -1;
                    if(position == 1) type = 5;         //可用优惠券数
                    else if(position >= 2 && position < availableCount + 2)
                        type = 2;                       //可用优惠券信息
                    if(unavailableCount != 0)
                    {
                        if(position == availableCount + 2)
                            type = 6;                   //不可用优惠券数
                        else if(position > availableCount + 2 && position <= availableCount + 2 + unavailableCount)
                            type = 3;                   //不可用优惠券信息
                    }
                    return type;
                }
                else if(unavailableCount != 0)
                {
                    // With only unavailable coupons, every position after the header is treated as
                    // a coupon row, without checking the upper bound. getItemCount keeps positions
                    // within range.
                    if(position == 1)
                        return 6;
                    else return 3;
                }
            }
            return -1;
        }
    }
}
