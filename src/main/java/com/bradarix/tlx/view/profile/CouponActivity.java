/*
 * Lists the user's coupons and redeems typed coupon codes. onCreate binds views, sets up the
 * RecyclerView and asks CouponPresenter for coupons, passing the orderInfo extra. Results come
 * back through the CouponInterface.IView callbacks, where onQueryCouponSuccess refills the coupons
 * field that CouponAdapter reads. The "flag" extra picks the mode. FLAG_COMPLETE_INFO lists only
 * available coupons, shows each one's matched discount and returns a tapped usable coupon as the
 * activity result. Any other value lists all coupons with their highest discount, and a tap shows
 * their tier rules. A successful exchange re-runs the query.
 */
package com.bradarix.tlx.view.profile;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.OnClick;

import com.bradarix.tlx.R;
import com.bradarix.tlx.api.constant.Enum.CouponStatus;
import com.bradarix.tlx.api.constant.Enum.DiscountType;
import com.bradarix.tlx.api.coupon.QueryCouponReq;
import com.bradarix.tlx.api.coupon.QueryCouponResp;
import com.bradarix.tlx.interfaces.profile.CouponInterface;
import com.bradarix.tlx.presenter.profile.CouponPresenter;
import com.bradarix.tlx.tools.util.StringUtil;
import com.bradarix.tlx.view.base.BaseActivity;
import com.bradarix.tlx.view.widget.recyclerview.DividerItemDecoration;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class CouponActivity extends BaseActivity<CouponPresenter> implements CouponInterface.IView {
    /**
     * Shared with CouponAdapter, which reads it through this field on every bind and count;
     * onQueryCouponSuccess either refills this list or replaces the reference outright.
     */
    List<QueryCouponResp.Coupon> coupons = new ArrayList<>();

    private RecyclerView rvCoupon;
    private Button btnExchange;
    private EditText etCoupon;
    private TextView tvAmount;

    /**
     * Values of the "flag" int extra, which is read from the intent each time it matters; an
     * absent extra reads as 0, i.e. FLAG_MY.
     */
    public static final int FLAG_MY=0;
    public static final int FLAG_COMPLETE_INFO = 1;

    @Override
    protected int getContentLayout() {
        return R.layout.activity_coupon;
    }

    @Override
    protected CouponPresenter createPresenter() {
        return new CouponPresenter(this);
    }

    private void initView() {
        btnExchange= (Button) findViewById(R.id.btn_exchange);
        etCoupon= (EditText) findViewById(R.id.et_coupon);
        tvAmount= (TextView) findViewById(R.id.tv_amount);
    }
    private void initRecycleView(){

        rvCoupon = (RecyclerView) findViewById(R.id.rv_coupon);
        rvCoupon.setLayoutManager(new LinearLayoutManager(this));
        // Tells the RecyclerView that its own size does not depend on the adapter's contents.
        rvCoupon.setHasFixedSize(true);
        rvCoupon.setAdapter(new CouponAdapter());
        rvCoupon.addItemDecoration(new DividerItemDecoration());
    }

    class CouponAdapter extends RecyclerView.Adapter<CouponAdapter.CouponViewHolder>{

        @Override
        public CouponViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            // attachToRoot is false because the RecyclerView attaches the row itself.
            return new CouponViewHolder(LayoutInflater.from(CouponActivity.this).inflate(R.layout.item_coupon, parent, false));
        }

        @Override
        public void onBindViewHolder(CouponViewHolder holder, final int position) {
            // How the row is laid out depends on the coupon's discount type, resolved from its
            // DiscountType name; the switch handles PriceReduce, CashReturn and Other.
            DiscountType discountTypeWithName = DiscountType.getDiscountTypeWithName(coupons.get(position).DiscountType);
            // Holders are recycled, so a listener left by an earlier row is cleared first; only
            // the paths below that set a new listener leave the row clickable.
            holder.llCoupon.setOnClickListener(null);
            switch (discountTypeWithName) {
                case PriceReduce:
                    holder.tvName.setText(coupons.get(position).StrategyName);
                    holder.tvYuan.setVisibility(View.VISIBLE);
                    holder.tvJian.setVisibility(View.VISIBLE);
                    holder.tvMoney.setText("");
                    // Selection mode shows only the discount the order qualifies for, so the
                    // "highest" label is hidden.
                    if(getIntent().getIntExtra("flag",0)==FLAG_COMPLETE_INFO){
                        holder.tvHighest.setVisibility(View.INVISIBLE);
                        // The first detail flagged IsMatched wins: FixedValue shows the plain
                        // amount next to the yuan label, while Percent appends % and hides that
                        // label. If no detail matches, the money text stays at the empty string
                        // set above.
                        for (QueryCouponResp.DiscountDetail discountDetail : coupons.get(position).DiscountDetails) {
                            if(discountDetail.IsMatched){
                                if("FixedValue".equals(discountDetail.Type)){
                                    holder.tvMoney.setText(StringUtil.double2Integer(discountDetail.Discount));
                                }else if("Percent".equals(discountDetail.Type)){
                                    holder.tvMoney.setText(StringUtil.double2Integer(discountDetail.Discount)+"%");
                                    holder.tvYuan.setVisibility(View.GONE);
                                }
                                break;
                            }
                        }

                    }else {
                        // Browse mode shows the largest discount among all tiers and builds the
                        // tier text for the tap dialog; a coupon with no details gets neither the
                        // amount nor a click listener.
                        if(coupons.get(position).DiscountDetails.size()>0){
                            int[] numbers=new int[coupons.get(position).DiscountDetails.size()];
                            // The "highest" label is shown only when there is more than one tier
                            // to pick from.
                            if(numbers.length>1){
                                holder.tvHighest.setVisibility(View.VISIBLE);
                            }else {
                                holder.tvHighest.setVisibility(View.INVISIBLE);
                            }
                            for(int i=0;i<numbers.length;i++){
                                // Each Discount is rounded to a whole number with %.0f before
                                // comparing; e.g. tiers 10, 20.4 and 5 give [10, 20, 5], and the
                                // scan below leaves max at 20.
                                numbers[i] = Integer.valueOf(String.format("%.0f", coupons.get(position).DiscountDetails.get(i).Discount));
                            }
                            int max=numbers[0];
                            for(int x:numbers){
                                if(max<x){
                                    max=x;
                                }
                            }
                            // The unit comes from the first tier only, so a max of 20 prints "20"
                            // with the yuan label for FixedValue, or "20%" without it for Percent;
                            // any other type leaves the text empty.
                            if("FixedValue".equals(coupons.get(position).DiscountDetails.get(0).Type)){
                                holder.tvMoney.setText(max+"");
                                holder.tvYuan.setVisibility(View.VISIBLE);
                            }else if("Percent".equals(coupons.get(position).DiscountDetails.get(0).Type)){
                                holder.tvMoney.setText(max+"%");
                                holder.tvYuan.setVisibility(View.GONE);
                            }
                            // Sorts the coupon's own DiscountDetails in place by ascending
                            // AchievePrice, so the dialog lists tiers from the lowest threshold
                            // up; this repeats on every bind of the row.
                            Collections.sort(coupons.get(position).DiscountDetails, new Comparator<QueryCouponResp.DiscountDetail>() {
                                        @Override
                                        public int compare(QueryCouponResp.DiscountDetail lhs, QueryCouponResp.DiscountDetail rhs) {
                                            return lhs.AchievePrice.compareTo(rhs.AchievePrice);
                                        }
                                    }
                            );
                            final StringBuilder stringBuilder=new StringBuilder();
                            for(QueryCouponResp.DiscountDetail discountDetail:coupons.get(position).DiscountDetails){
                            }
                            // Each tier becomes 立减<amount> when its threshold is zero (with % for
                            // Percent), otherwise 满<threshold>减<amount>. Tiers are joined with a
                            // full-width comma, and a full-width semicolon follows the last tier
                            // when DiscountDescription is non-empty. For tiers (0, 5 FixedValue)
                            // and (100, 20), the text reads 立减<5>，满<100>减<20>.
                            for(int j=0;j<coupons.get(position).DiscountDetails.size();j++){
                                if(coupons.get(position).DiscountDetails.get(j).AchievePrice.doubleValue()==0){
                                    if("FixedValue".equals(coupons.get(position).DiscountDetails.get(j).Type)){
                                        stringBuilder.append("立减"+StringUtil.double2Integer(coupons.get(position).DiscountDetails.get(j).Discount));
                                    }else if("Percent".equals(coupons.get(position).DiscountDetails.get(j).Type)){
                                        stringBuilder.append("立减"+StringUtil.double2Integer(coupons.get(position).DiscountDetails.get(j).Discount)+"%");
                                    }
                                }else {
                                    stringBuilder.append("满"+StringUtil.double2Integer(coupons.get(position).DiscountDetails.get(j).AchievePrice)+"减"+StringUtil.double2Integer(coupons.get(position).DiscountDetails.get(j).Discount));
                                }
                                if(j!=coupons.get(position).DiscountDetails.size()-1){
                                    stringBuilder.append("，");
                                }else {
                                    if(coupons.get(position).DiscountDetails.size()>0 && !StringUtil.isEmpty(coupons.get(position).DiscountDescription)) {
                                        stringBuilder.append("；");
                                    }
                                }
                            }
                            stringBuilder.append(coupons.get(position).DiscountDescription);
                            // The builder is final so this listener can pass the finished rule
                            // text to showAlert when the row is tapped.
                            holder.llCoupon.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    CouponActivity.this.showAlert(stringBuilder.toString(),"我知道了",null,"适用于");
                                }
                            });
                        }
                    }
                    break;
                // Cash-return coupons show only their description, with the yuan unit removed and
                // the "highest" label and tvJian hidden.
                case CashReturn:
                    holder.tvName.setText(coupons.get(position).DiscountDescription);
                    holder.tvYuan.setVisibility(View.GONE);
                    holder.tvHighest.setVisibility(View.INVISIBLE);
                    holder.tvJian.setVisibility(View.INVISIBLE);
                    break;
                // Styled the same way as CashReturn: the description only, with no unit and no
                // "highest" or tvJian labels.
                case Other:
                    holder.tvName.setText(coupons.get(position).DiscountDescription);
                    holder.tvYuan.setVisibility(View.GONE);
                    holder.tvHighest.setVisibility(View.INVISIBLE);
                    holder.tvJian.setVisibility(View.INVISIBLE);
                    break;
            }
            // Validity line: both dates are formatted with the pattern yyyy.MM.dd, joined by " ~ "
            // and followed by 可使用.
            holder.tvDuration.setText(coupons.get(position).ActivateDate.toString("yyyy.MM.dd")+" ~ "+coupons.get(position).ExpireDate.toString("yyyy.MM.dd")+" 可使用");

            // Status styling: Expired rows turn grey on a grey background, Used and Locked rows
            // grey on a transparent one, and any other status red. Each branch sets the same eight
            // colours and backgrounds, so a recycled holder never keeps the previous row's look.
            if(CouponStatus.Expired.toString().equals(coupons.get(position).PrivateStatus)){
                holder.tvDuration.setTextColor(getResources().getColor(R.color.coupon_grey));
                holder.tvMoney.setTextColor(getResources().getColor(R.color.coupon_grey));
                holder.tvName.setTextColor(getResources().getColor(R.color.coupon_grey));
                holder.tvYuan.setTextColor(getResources().getColor(R.color.coupon_grey));
                holder.tvJian.setTextColor(getResources().getColor(R.color.coupon_grey));
                holder.llCoupon.setBackgroundResource(R.drawable.coupon_grey);
                holder.tvHighest.setTextColor(getResources().getColor(R.color.coupon_grey));
                holder.ivJiao.setBackgroundResource(R.drawable.ic_circle_grey);
            }else if(CouponStatus.Used.toString().equals(coupons.get(position).PrivateStatus) || CouponStatus.Locked.toString().equals(coupons.get(position).PrivateStatus)){
                holder.tvDuration.setTextColor(getResources().getColor(R.color.coupon_grey));
                holder.tvMoney.setTextColor(getResources().getColor(R.color.coupon_grey));
                holder.tvName.setTextColor(getResources().getColor(R.color.coupon_grey));
                holder.tvYuan.setTextColor(getResources().getColor(R.color.coupon_grey));
                holder.tvJian.setTextColor(getResources().getColor(R.color.coupon_grey));
                holder.llCoupon.setBackgroundResource(R.drawable.coupon_transparent);
                holder.tvHighest.setTextColor(getResources().getColor(R.color.coupon_grey));
                holder.ivJiao.setBackgroundResource(R.drawable.ic_circle_grey);
            }else {
                holder.tvDuration.setTextColor(getResources().getColor(R.color.coupon_red));
                holder.tvMoney.setTextColor(getResources().getColor(R.color.coupon_red));
                holder.tvName.setTextColor(getResources().getColor(R.color.coupon_red));
                holder.tvYuan.setTextColor(getResources().getColor(R.color.coupon_red));
                holder.tvJian.setTextColor(getResources().getColor(R.color.coupon_red));
                holder.llCoupon.setBackgroundResource(R.drawable.coupon_red);
                holder.tvHighest.setTextColor(getResources().getColor(R.color.coupon_red));
                holder.ivJiao.setBackgroundResource(R.drawable.ic_circle_red);
                // In selection mode only red rows get a listener. Tapping one returns the coupon's
                // code, type, name, description, RealDiscount and FixedTotal under the keys below
                // with RESULT_OK, then closes the screen.
                if(getIntent().getIntExtra("flag",0)==FLAG_COMPLETE_INFO) {
                    holder.llCoupon.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent();
                            // position is the value captured at bind time, and the coupon is read
                            // from the list when the tap happens.
                            intent.putExtra("couponCode", coupons.get(position).CouponCode);
                            intent.putExtra("couponType", coupons.get(position).Type);
                            intent.putExtra("couponName", coupons.get(position).StrategyName);
                            intent.putExtra("couponDes", coupons.get(position).DiscountDescription);
                            intent.putExtra("couponDiscount", coupons.get(position).RealDiscount);
                            intent.putExtra("couponFixedTotal", coupons.get(position).FixedTotal);
                            setResult(RESULT_OK, intent);
                            finish();
                        }
                    });
                }
            }
        }

        @Override
        public int getItemCount() {
            // Returns 0 instead of throwing when the coupons field is null.
            return coupons==null?0:coupons.size();
        }

        /**
         * Holds the row's views, looked up once per inflated item_coupon, so that binds avoid
         * repeated findViewById calls.
         */
        public class CouponViewHolder extends RecyclerView.ViewHolder {
            TextView tvName,tvYuan,tvMoney,tvDuration,tvHighest,tvJian;
            LinearLayout llCoupon;
            ImageView ivJiao;

            public CouponViewHolder(View itemView) {
                super(itemView);
                tvName = (TextView) itemView.findViewById(R.id.tv_name);
                tvMoney = (TextView) itemView.findViewById(R.id.tv_money);
                tvDuration = (TextView) itemView.findViewById(R.id.tv_duration);
                tvYuan = (TextView) itemView.findViewById(R.id.tv_yuan);
                llCoupon = (LinearLayout) itemView.findViewById(R.id.ll_coupon);
                tvHighest = (TextView) itemView.findViewById(R.id.tv_highest);
                ivJiao= (ImageView) itemView.findViewById(R.id.iv_jiao);
                tvJian = (TextView) itemView.findViewById(R.id.tv_jian);
            }
        }
    }

    @Override
    public void onQueryCouponSuccess(final List<QueryCouponResp.Coupon> coupon) {
        // Clearing first means a re-query after an exchange replaces the old entries instead of
        // adding to them.
        this.coupons.clear();
        // Selection mode copies only coupons marked Available into the existing list. Browse mode
        // adopts the received list itself, so the sort below also orders what the adapter shows.
        if(getIntent().getIntExtra("flag",0)==FLAG_COMPLETE_INFO){
            for (QueryCouponResp.Coupon queryCoupon : coupon) {
                if(queryCoupon.Available){
                    this.coupons.add(queryCoupon);
                }
            }
        }else {
            this.coupons=coupon;
        }
        // Orders the received list by the position of each coupon's PrivateStatus among the
        // CouponStatus values, as resolved by getCouponStatusWithName.
        Collections.sort(coupon,
                new Comparator<QueryCouponResp.Coupon>() {
                    @Override
                    public int compare(QueryCouponResp.Coupon lhs, QueryCouponResp.Coupon rhs) {
                        return CouponStatus.getCouponStatusWithName(lhs.PrivateStatus).compareTo(CouponStatus.getCouponStatusWithName(rhs.PrivateStatus));
                    }
                }
        );
        // Redraws every row after the list has been rebuilt.
        rvCoupon.getAdapter().notifyDataSetChanged();
        // Counts UnUsed coupons in the displayed list for the header; e.g. 3 unused coupons show
        // as 3张可用礼券.
        int number=0;
        for (QueryCouponResp.Coupon queryCoupon : coupons) {
            if (CouponStatus.UnUsed.toString().equals(queryCoupon.PrivateStatus)){
                number++;
            }
        }
        tvAmount.setText(number+"张可用礼券");
    }

    @Override
    public void onFavoriteSuccess() {
        // Runs after a coupon code was redeemed: it re-queries with the same orderInfo extra so
        // the list and the count pick up the new coupon.
        getPresenter().reqQueryCoupon((QueryCouponReq.OrderInfo) getIntent().getSerializableExtra("orderInfo"));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setToolBarTitle("礼券");
        // Views and the adapter are set up before the first query, because onQueryCouponSuccess
        // uses rvCoupon's adapter and tvAmount.
        initView();
        initRecycleView();
        // If the intent carries no orderInfo extra, the cast yields null and null is passed on.
        getPresenter().reqQueryCoupon((QueryCouponReq.OrderInfo) getIntent().getSerializableExtra("orderInfo"));
    }


    @Override
    public void showLoading() {
        showLoadingDialog();

    }

    @Override
    public void hideLoading() {
        hideLoadingDialog();
    }

    @Override
    public void showErrorMessage(String errorMessage) {
        showAlert(errorMessage);
    }

    /**
     * Bound to the exchange button by CouponActivity$$ViewBinder through a debouncing listener.
     */
    @OnClick(R.id.btn_exchange)
    public void onClickExchange() {
        // Blank or whitespace-only input shows a tip instead of calling the presenter; otherwise
        // the trimmed code is sent to reqFavorite.
        if(StringUtil.isEmpty(etCoupon.getText().toString().trim())){
            showMessageTip("请输入礼券号");
        }else {
            getPresenter().reqFavorite(etCoupon.getText().toString().trim());
        }
    }
}
