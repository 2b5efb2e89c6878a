/*
 * Renders the collapsible booking-notice block of an order detail: ten text sections, each hidden
 * when empty, plus an arrow and a divider that reflect the expanded state. bind normalizes each
 * input to a trimmed, non-null string and hands it to a per-section setter. Each setter toggles
 * the parent LinearLayout of its text view, so that the whole section row, not just the text,
 * appears or disappears. The owner supplies the click handling through setNoticeClickListener and
 * passes the new isExpand value on the next bind.
 */
package com.bradarix.tlx.module.order.view.impl.viewholder;

import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bradarix.tlx.R;
import com.bradarix.tlx.library.framework.mvp.view.impl.ViewHolder;
import com.bradarix.tlx.library.util.string.StringUtil;

public class OrderDetailBookingNoticeViewHolder extends ViewHolder {

    private TextView feeIncludeView = (TextView)findView(R.id.tv_fee_include);
    private TextView feeExcludeView = (TextView)findView(R.id.tv_fee_exclude);
    private TextView bookingLimitView = (TextView)findView(R.id.tv_booking_limit);
    private TextView breachClauseView = (TextView)findView(R.id.tv_breach_clause);
    private TextView visaView = (TextView)findView(R.id.tv_visa);
    private TextView remarkView = (TextView)findView(R.id.tv_remark);
    private TextView payInfoView = (TextView)findView(R.id.tv_pay_info);
    private TextView securityGuideView = (TextView)findView(R.id.tv_security_guide);
    private TextView travelInfoView = (TextView)findView(R.id.tv_travel_info);
    private TextView vendorView = (TextView)findView(R.id.tv_vendor);
    /**
     * This is the tappable header area; taps are handled only by the listener passed to
     * setNoticeClickListener.
     */
    private LinearLayout noticeLayout = (LinearLayout) findView(R.id.ll_booking_notice);

    private ImageView arrowView = (ImageView)findView(R.id.iv_arrow);

    private View dividerView = findView(R.id.view_divider);

    public OrderDetailBookingNoticeViewHolder(View view) {
        super(view);
    }

    /**
     * Expand and collapse are driven from outside: the listener is expected to rebind with the
     * opposite isExpand value.
     */
    public void setNoticeClickListener(View.OnClickListener listener) {
        noticeLayout.setOnClickListener(listener);
    }

    /**
     * A null becomes an empty string and the rest are trimmed, so a section containing only
     * whitespace is hidden.
     */
    public void bind(String feeInclude, String feeExclude, String bookingLimit, String
            breachClause, String visa, String travelInfo, String remark,
                     String payInfo, String securityGuide, String vendor, boolean isExpand) {
        setFeeInclude(feeInclude == null ? "" : feeInclude.trim());
        setFeeExclude(feeExclude == null ? "" : feeExclude.trim());
        setBookingLimit(bookingLimit == null ? "" : bookingLimit.trim());
        setBreachClause(breachClause == null ? "" : breachClause.trim());
        setVisa(visa == null ? "" : visa.trim());
        setRemark(remark == null ? "" : remark.trim());
        setPayInfo(payInfo == null ? "" : payInfo.trim());
        setSecurityGuide(securityGuide == null ? "" : securityGuide.trim());
        setTravelInfo(travelInfo == null ? "" : travelInfo.trim());
        setVendor(vendor == null ? "" : vendor.trim());

        if (isExpand) {
            dividerView.setVisibility(View.VISIBLE);
            expandArrow(arrowView);
        } else {
            dividerView.setVisibility(View.INVISIBLE);
            collapseArrow(arrowView);
        }
    }

    /**
     * Every setter casts its text view's parent to LinearLayout, so the layout must keep each of
     * these text views directly inside a LinearLayout.
     */
    private void setFeeInclude(String feeInclude) {
        if (StringUtil.isEmpty(feeInclude)) {
            ((LinearLayout) feeIncludeView.getParent()).setVisibility(View.GONE);
        } else {
            ((LinearLayout) feeIncludeView.getParent()).setVisibility(View.VISIBLE);
            // The fee sections are rendered as HTML directly, while the other free-text sections
            // first pass through StringUtil.removeTags with "<img".
            feeIncludeView.setText(Html.fromHtml(feeInclude));
        }
    }

    private void setFeeExclude(String feeExclude) {
        if (StringUtil.isEmpty(feeExclude)) {
            ((LinearLayout)feeExcludeView.getParent()).setVisibility(View.GONE);
        } else {
            ((LinearLayout) feeExcludeView.getParent()).setVisibility(View.VISIBLE);
            feeExcludeView.setText(Html.fromHtml(feeExclude));

        }
    }

    private void setBookingLimit(String bookingLimit) {
        if (StringUtil.isEmpty(bookingLimit)) {
            ((LinearLayout)bookingLimitView.getParent()).setVisibility(View.GONE);
        } else {
            ((LinearLayout) bookingLimitView.getParent()).setVisibility(View.VISIBLE);
            bookingLimitView.setText(Html.fromHtml(StringUtil.removeTags("<img", bookingLimit)));
        }
    }

    private void setBreachClause(String breachClause) {
        if (StringUtil.isEmpty(breachClause)) {
            ((LinearLayout)breachClauseView.getParent()).setVisibility(View.GONE);
        } else {
            ((LinearLayout) breachClauseView.getParent()).setVisibility(View.VISIBLE);
            breachClauseView.setText(Html.fromHtml(StringUtil.removeTags("<img", breachClause)));
        }
    }

    private void setVisa(String visa) {
        if (StringUtil.isEmpty(visa)) {
            ((LinearLayout) visaView.getParent()).setVisibility(View.GONE);
        } else {
            ((LinearLayout) visaView.getParent()).setVisibility(View.VISIBLE);
            visaView.setText(Html.fromHtml(StringUtil.removeTags("<img", visa)));
        }
    }

    private void setTravelInfo(String travelInfo) {
        if (StringUtil.isEmpty(travelInfo)) {
            ((LinearLayout) travelInfoView.getParent()).setVisibility(View.GONE);
        } else {
            ((LinearLayout) travelInfoView.getParent()).setVisibility(View.VISIBLE);
            travelInfoView.setText(Html.fromHtml(StringUtil.removeTags("<img", travelInfo)));
        }
    }

    private void setRemark(String remark) {
        if (StringUtil.isEmpty(remark)) {
            ((LinearLayout) remarkView.getParent()).setVisibility(View.GONE);
        } else {
            ((LinearLayout) remarkView.getParent()).setVisibility(View.VISIBLE);
            remarkView.setText(Html.fromHtml(StringUtil.removeTags("<img", remark)));
        }
    }


    private void setPayInfo(String payInfo) {
        if (StringUtil.isEmpty(payInfo)) {
            ((LinearLayout) payInfoView.getParent()).setVisibility(View.GONE);
        } else {
            ((LinearLayout) payInfoView.getParent()).setVisibility(View.VISIBLE);
            payInfoView.setText(Html.fromHtml(StringUtil.removeTags("<img", payInfo)));
        }
    }

    private void setSecurityGuide(String securityGuide) {
        if (StringUtil.isEmpty(securityGuide)) {
            ((LinearLayout) securityGuideView.getParent()).setVisibility(View.GONE);
        } else {
            ((LinearLayout) securityGuideView.getParent()).setVisibility(View.VISIBLE);
            securityGuideView.setText(Html.fromHtml(StringUtil.removeTags("<img", securityGuide)));
        }
    }

    private void setVendor(String vendor) {
        if (StringUtil.isEmpty(vendor)) {
            ((LinearLayout) vendorView.getParent()).setVisibility(View.GONE);
        } else {
            ((LinearLayout) vendorView.getParent()).setVisibility(View.VISIBLE);
            // The vendor is not shown raw; it is inserted into a formatted string resource.
            vendorView.setText(getResources().getString(R.string.txt_order_detail_provider, vendor));
        }
    }

    /**
     * The rotation is animated to an absolute angle over 300ms, so repeated binds with the same
     * state leave the arrow where it is.
     */
    private void expandArrow(ImageView view) {
        view.animate().rotation(180f).setDuration(300);
    }

    private void collapseArrow(ImageView view) {
        view.animate().rotation(0f).setDuration(300);
    }

}
