/*
 * Shows the empty-coupon-list placeholder: it sets the message text, shows or hides an
 * expired-coupon entry, and stretches the row so that it nearly fills the screen.
 */
package com.bradarix.tlx.module.order.view.impl.viewholder;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bradarix.tlx.R;
import com.bradarix.tlx.library.framework.mvp.view.impl.ViewHolder;
import com.bradarix.tlx.library.util.device.DimenUtil;

public class CouponListEmptyViewViewHolder extends ViewHolder {
    private TextView noTicketView = (TextView) findView(R.id.tv_no_ticket);
    public TextView expireCouponView = (TextView) findView(R.id.tv_expire_coupon);

    /**
     * The inflated view must already carry layout params, for example by being inflated against a
     * parent, because they are modified here without a null check. The height is the screen height
     * minus 160dp.
     */
    public CouponListEmptyViewViewHolder(View view) {
        super(view);
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        layoutParams.height = DimenUtil.getScreenHeight() - DimenUtil.dpToPx(160);
        view.setLayoutParams(layoutParams);
    }

    /**
     * When isExpire is false, the expired entry is hidden and the height shrinks by a further
     * 100dp, to the screen height minus 260dp. A true value does not restore the 160dp height, so
     * a row that was shrunk by an earlier call keeps the shorter height.
     */
    public void bindContent(String title, boolean isExpire) {
        noTicketView.setText(title);
        expireCouponView.setVisibility(isExpire ? View.VISIBLE : View.GONE);
        if (!isExpire) {
            ViewGroup.LayoutParams layoutParams = getView().getLayoutParams();
            layoutParams.height = DimenUtil.getScreenHeight() - DimenUtil.dpToPx(160 + 100);
            getView().setLayoutParams(layoutParams);
        }
    }
}
