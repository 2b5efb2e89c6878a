/*
 * Renders one calendar day cell, showing the day number, a price and the remaining stock, inflated
 * from view_day and bound with ButterKnife. setDate fills in the text, tags the cell with its date
 * and decides whether the cell can be tapped. focusItem and unFocusItem switch between selected
 * and normal colors, and hideContent and showContent blank or reveal the text.
 */
package com.bradarix.tlx.view.purchase.salescalendar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bradarix.tlx.R;
import com.bradarix.tlx.bean.api.shopping.ProductPriceEntity;

import org.joda.time.DateTime;

/**
 * 用来表示月历中加日期
 */
public class DayView extends RelativeLayout {

    @Bind(R.id.tvDay)
    TextView tvDay;

    @Bind(R.id.tvPrice)
    TextView tvPrice;

    @Bind(R.id.tvInventory)
    TextView tvInventory;

    @Bind(R.id.background)
    RelativeLayout background;

    public DayView(Context context) {
        super(context);
        initView(context);
    }

    public DayView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    /**
     * Inflates into this view itself, and the binding comes after the inflate so that the fields
     * find the inflated children.
     */
    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.view_day, this);
        ButterKnife.bind(this);
        setBackgroundColor(getResources().getColor(R.color.white));
    }

    public void focusItem() {
        background.setBackgroundResource(R.drawable.selector_round_corner_primary);
        tvDay.setTextColor(getResources().getColor(R.color.white));
        tvPrice.setTextColor(getResources().getColor(R.color.white));
        tvInventory.setTextColor(getResources().getColor(R.color.white));
    }

    /**
     * INVISIBLE keeps the cell's space in its row, so the grid stays aligned, and the cell also
     * stops taking taps. showContent restores only visibility, so clickability comes back through
     * setDate.
     */
    public void hideContent() {
        tvInventory.setVisibility(INVISIBLE);
        tvPrice.setVisibility(INVISIBLE);
        tvDay.setVisibility(INVISIBLE);
        setClickable(false);
    }

    /**
     * The date is stored as the view tag, so a click handler can read which day was tapped. The
     * cell starts out unclickable and becomes clickable only for a price entry with stock. With a
     * null priceEntity only the day number changes; earlier price text and colors stay as they
     * were.
     */
    public void setDate(DateTime dateTime, ProductPriceEntity priceEntity) {
        //绑定数据
        this.setTag(dateTime);

        // Pattern d gives the day of the month without a leading zero, for example 5 rather than
        // 05.
        tvDay.setText(dateTime.toString("d"));
        this.setClickable(false);

        if (priceEntity != null) {

            // The price is cast to int, so a sales price of 199.9 shows as ¥199.
            tvPrice.setText("¥" + (int) priceEntity.salesPrice);
            if (priceEntity.inventory == -1) {//无限量
                tvInventory.setText("");
                tvDay.setTextColor(getResources().getColor(R.color.state_danger));
                tvPrice.setText("¥" + (int) priceEntity.salesPrice);
                this.setClickable(true);
            } else if (priceEntity.inventory == 0) {
                tvInventory.setText("");
                tvPrice.setText("售罄");
                tvDay.setTextColor(getResources().getColor(R.color.light_gray));
                tvPrice.setTextColor(getResources().getColor(R.color.light_gray));
                this.setClickable(false);
            } else {
                // Positive stock shows the remaining count, so an inventory of 3 reads 余3.
                tvInventory.setText("余" + String.valueOf(priceEntity.inventory));
                tvDay.setTextColor(getResources().getColor(R.color.state_danger));
                tvPrice.setText("¥" + (int) priceEntity.salesPrice);
                this.setClickable(true);
            }

        }
    }

    public void showContent() {
        tvInventory.setVisibility(VISIBLE);
        tvPrice.setVisibility(VISIBLE);
        tvDay.setVisibility(VISIBLE);
    }

    /**
     * Restores the unselected look: the background set by focusItem becomes plain white, and the
     * three texts get their normal colors again.
     */
    public void unFocusItem() {
        background.setBackgroundColor(getResources().getColor(R.color.white));
        tvDay.setTextColor(getResources().getColor(R.color.state_danger));
        tvPrice.setTextColor(getResources().getColor(R.color.material_gray));
        tvInventory.setTextColor(getResources().getColor(R.color.gray));
    }

}
