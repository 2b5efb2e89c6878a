/*
 * Backs a coupon-code entry row: it shows or hides an available-coupon count, reads the typed
 * code, and exposes the exchange button so that the owner can attach a click listener.
 */
package com.bradarix.tlx.module.order.view.impl.viewholder;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.bradarix.tlx.R;
import com.bradarix.tlx.library.framework.mvp.view.impl.ViewHolder;
import com.bradarix.tlx.library.widget.edittext.AlwaysSelectLastEditText;

public class CouponExchangeViewHolder extends ViewHolder {
    private AlwaysSelectLastEditText couponEditText = (AlwaysSelectLastEditText) findView(R.id.et_coupon);

    public CouponExchangeViewHolder(View view) {
        super(view);
    }

    private TextView availableCountView = (TextView) findView(R.id.tv_available_count);
    public Button exchangeButton = (Button) findView(R.id.btn_exchange);

    /**
     * A count of zero or less hides the label completely; a positive count such as 3 shows
     * "3张可用优惠券".
     */
    public void setAvailableCount(int count) {
        if (count <= 0) {
            availableCountView.setVisibility(View.GONE);
        } else {
            availableCountView.setVisibility(View.VISIBLE);
            availableCountView.setText(count + "张可用优惠券");
        }
    }

    /**
     * Leading and trailing whitespace is trimmed, so input made only of spaces comes back as an
     * empty string.
     */
    public String getCouponCode() {
        return couponEditText.getText().toString().trim();
    }
}
