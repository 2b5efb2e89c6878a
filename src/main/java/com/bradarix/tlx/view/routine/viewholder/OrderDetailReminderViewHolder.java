/*
 * Fills a reminder panel on an order detail screen. It has eight text sections, and each has its
 * own TextView and an enclosing container. The constructor caches every view once through
 * initView. Each setter then either hides its container or shows it and writes the text. Expanding
 * and collapsing are driven from outside: the caller registers a listener on the title and picks
 * which rotate method to call, because the holder keeps no open or closed state of its own.
 */
package com.bradarix.tlx.view.routine.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bradarix.tlx.R;
import com.bradarix.tlx.tools.util.StringUtil;
import com.bradarix.tlx.view.base.IGenerator;
import com.bradarix.tlx.view.base.LayoutGenerator;
import com.bradarix.tlx.view.base.ViewHolder;

public class OrderDetailReminderViewHolder extends ViewHolder {
    /**
     * The generator pairs this holder class with the item_order_detail_remind layout, and the ids
     * looked up in initView are resolved against that layout.
     */
    public static final IGenerator<OrderDetailReminderViewHolder> GENERATOR = new LayoutGenerator<>(OrderDetailReminderViewHolder.class, R.layout.item_order_detail_remind);

    private TextView tvTravelInfo;
    private TextView tvVisa;
    private TextView tvBreachClause;
    private TextView tvBookingLimit;
    private TextView tvFee;
    private TextView tvRemark;
    private TextView tvSecurityGuide;
    private TextView tvPayInfo;
    private ImageView arrow;
    /**
     * Each view* field is the container around the matching tv* field. Visibility is toggled on
     * the container so that a hidden section takes no space, while the text goes into the inner
     * TextView.
     */
    private View viewTravelInfo;
    private View viewVisa;
    private View viewBreachClause;
    private View viewBookingLimit;
    private View viewFee;
    private View viewRemark;
    private View viewSecurityGuide;
    private View viewPayInfo;
    /**
     * Spacer whose visibility follows the arrow direction: shown when the arrow is at 180 degrees
     * and invisible when it is at 0.
     */
    private View blank;

    public OrderDetailReminderViewHolder(View itemView) {
        super(itemView);

        initView();
    }

    /**
     * Runs from the constructor before any setter can be called, because every setter dereferences
     * these cached fields.
     */
    private void initView() {
        arrow = (ImageView) findViewById(R.id.iv_reminder_arrow);

        tvFee = (TextView) findViewById(R.id.tv_fee);
        tvBookingLimit = (TextView) findViewById(R.id.tv_booking_limit);
        tvBreachClause = (TextView) findViewById(R.id.tv_breach_clause);
        tvVisa = (TextView) findViewById(R.id.tv_visa);
        tvRemark = (TextView) findViewById(R.id.tv_remark);
        tvPayInfo = (TextView) findViewById(R.id.tv_pay_info);
        tvSecurityGuide = (TextView) findViewById(R.id.tv_security_guide);
        tvTravelInfo = (TextView) findViewById(R.id.tv_travel_info);

        viewFee = findViewById(R.id.view_fee);
        viewBookingLimit = findViewById(R.id.view_booking_limit);
        viewBreachClause = findViewById(R.id.view_breach_clause);
        viewVisa = findViewById(R.id.view_visa);
        viewRemark = findViewById(R.id.view_remark);
        viewPayInfo = findViewById(R.id.view_pay_info);
        viewSecurityGuide = findViewById(R.id.view_security_guide);
        viewTravelInfo = findViewById(R.id.view_travel_info);

        blank = findViewById(R.id.blank);
    }

    /**
     * The title view is looked up on each call rather than cached. A View holds a single click
     * listener, so each call replaces the previous one.
     */
    public void onClickReminderTitle(View.OnClickListener onClickListener) {
        View reminderTitle = findViewById(R.id.item_order_detail_reminder_title);
        reminderTitle.setOnClickListener(onClickListener);
    }


    public void rotateArrowAntiClockwise() {
        // rotation(0) animates to an absolute angle, so calling this twice leaves the arrow at 0
        // degrees instead of turning it further. INVISIBLE keeps the spacer's space in the layout,
        // unlike GONE.
        arrow.animate().rotation(0).setDuration(300);
        blank.setVisibility(View.INVISIBLE);
    }

    public void rotateArrowClockwise() {
        // Turns the arrow to 180 degrees over 300 ms, mirroring rotateArrowAntiClockwise, and
        // makes the spacer visible.
        arrow.animate().rotation(180).setDuration(300);
        blank.setVisibility(View.VISIBLE);
    }

    public void setBookingLimit(String bookingLimit) {
        // When StringUtil.isEmpty reports the text empty, the method returns without writing it,
        // so the hidden TextView keeps whatever an earlier call set. The other seven setters below
        // follow the same pattern.
        if (StringUtil.isEmpty(bookingLimit)) {
            viewBookingLimit.setVisibility(View.GONE);
            return;
        } else {
            viewBookingLimit.setVisibility(View.VISIBLE);
        }
        // Reached only for non-empty text, after the container has been made visible.
        tvBookingLimit.setText(bookingLimit);
    }

    public void setBreachClause(String breachClause) {
        if (StringUtil.isEmpty(breachClause)) {
            viewBreachClause.setVisibility(View.GONE);
            return;
        } else {
            viewBreachClause.setVisibility(View.VISIBLE);
        }
        tvBreachClause.setText(breachClause);
    }

    public void setFee(String fee) {
        if (StringUtil.isEmpty(fee)) {
            viewFee.setVisibility(View.GONE);
            return;
        } else {
            viewFee.setVisibility(View.VISIBLE);
        }
        tvFee.setText(fee);
    }

    public void setPayInfo(String payInfo) {
        if (StringUtil.isEmpty(payInfo)) {
            viewPayInfo.setVisibility(View.GONE);
            return;
        } else {
            viewPayInfo.setVisibility(View.VISIBLE);
        }
        tvPayInfo.setText(payInfo);
    }

    public void setRemark(String remark) {
        if (StringUtil.isEmpty(remark)) {
            viewRemark.setVisibility(View.GONE);
            return;
        } else {
            viewRemark.setVisibility(View.VISIBLE);
        }
        tvRemark.setText(remark);
    }

    public void setSecurityGuide(String securityGuide) {
        if (StringUtil.isEmpty(securityGuide)) {
            viewSecurityGuide.setVisibility(View.GONE);
            return;
        } else {
            viewSecurityGuide.setVisibility(View.VISIBLE);
        }
        tvSecurityGuide.setText(securityGuide);
    }

    public void setTravelInfo(String travelInfo) {
        if (StringUtil.isEmpty(travelInfo)) {
            viewTravelInfo.setVisibility(View.GONE);
            return;
        } else {
            viewTravelInfo.setVisibility(View.VISIBLE);
        }
        tvTravelInfo.setText(travelInfo);
    }

    public void setVisa(String visa) {
        if (StringUtil.isEmpty(visa)) {
            viewVisa.setVisibility(View.GONE);
            return;
        } else {
            viewVisa.setVisibility(View.VISIBLE);
        }
        tvVisa.setText(visa);
    }
}
