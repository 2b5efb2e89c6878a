/*
 * Renders one newcomer coupon: its name, a validity line built from validDay, a threshold caption
 * and a discount amount. setData sorts the coupon's deduction tiers into a TreeMap keyed by start
 * amount. Both getPriceMode and getPrice read that same map, so they see the tiers in ascending
 * order of threshold.
 */
package com.bradarix.tlx.widget.item;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bradarix.tlx.R;
import com.bradarix.tlx.bean.api.coupon.UserCouponEntity;
import com.bradarix.tlx.library.util.collection.MapUtil;
import com.bradarix.tlx.library.util.device.DimenUtil;

import java.util.Comparator;
import java.util.TreeMap;

public class NewbieBonusItem extends LinearLayout {

    private TextView tvMax;
    private TextView tvPrice;
    private TextView tvTitle;
    private TextView tvContent;


    public NewbieBonusItem(Context context) {
        super(context);
        initView();
    }

    public NewbieBonusItem(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public NewbieBonusItem(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.layout_newbie_bonus_item, this);
        tvMax = (TextView) findViewById(R.id.tv_max);
        tvPrice = (TextView) findViewById(R.id.tv_price);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        tvContent = (TextView) findViewById(R.id.tv_content);
    }

    /**
     * data and its deductionDetails list must be non-null, because the loop dereferences both.
     */
    public void setData(UserCouponEntity data) {
        tvTitle.setText(data.strategyName);
        tvContent.setText("领取" + data.validDay + "天内有效");

        TreeMap<Double, Double> map = new TreeMap<Double, Double>(new Comparator<Double>() {
              @Override
              public int compare(Double o1, Double o2) {
                  return o1.compareTo(o2);
              }
          });
        // A later tier with the same start amount replaces an earlier one, so each threshold
        // appears once.
        for (UserCouponEntity.DeductionDetail entity : data.deductionDetails) {
            map.put(entity.startAmount, entity.deductionAmount);
        }
        tvMax.setText(getPriceMode(data.promotionMode, map));
        tvPrice.setText(getPrice(data.deductionMode, map));
    }

    /**
     * Only promotionMode 0 produces text; other modes and an empty map give an empty string. One
     * tier at threshold 0 reads 无门槛立减, and one tier at 100 reads 满100减. Tiers at 100 and 300 read
     * 最高满300减, using the highest threshold. The int cast drops any fraction, so 99.9 becomes 99.
     */
    private String getPriceMode(int promotionMode, TreeMap<Double, Double> map) {
        String str = "";
        if (promotionMode == 0) {
            if (MapUtil.size(map) == 1) {
                double price = map.firstKey();
                str = price == 0 ? "无门槛立减" : "满" + (int) price + "减";
            } else if (MapUtil.size(map) > 1) {
                str = "最高满" + (int) map.lastKey().doubleValue() + "减";
            }
        }
        return str;
    }

    /**
     * Uses the deduction of the single tier, or of the highest-threshold tier when there are
     * several, and 0 when the map is empty. deductionMode 1 gives "¥20" with the ¥ sign shrunk to
     * 12dp. Mode 0 gives "85%" with the % sign shrunk, a span from index 2 to 3. Any other mode
     * returns null.
     */
    private SpannableString getPrice(int deductionMode, TreeMap<Double, Double> map) {
        AbsoluteSizeSpan absoluteSizeSpan = new AbsoluteSizeSpan(DimenUtil.dpToPx(12.0F));
        double price = 0;
        if (MapUtil.size(map) == 1) {
            price = MapUtil.firstNonNullValue(map);
        } else if (MapUtil.size(map) > 1) {
            price = map.lastEntry().getValue();
        }
        SpannableString spannableString = null;
        if (deductionMode == 1) {
            spannableString = new SpannableString("¥" + String.valueOf((int) price));
            spannableString.setSpan(absoluteSizeSpan, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else if (deductionMode == 0) {
            spannableString = new SpannableString(String.valueOf((int) price) + "%");
            spannableString.setSpan(absoluteSizeSpan, String.valueOf((int) price).length(),
                    spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spannableString;
    }
}
