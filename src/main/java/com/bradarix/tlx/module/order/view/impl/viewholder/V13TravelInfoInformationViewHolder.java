/*
 * Renders a booking-notice card with up to nine titled sections. The constructor looks up nine
 * numbered title/content TextView pairs once. bind passes each notice field to setRow. setRow
 * hides a pair when its text is blank and otherwise shows the text as HTML. setItemStyle sets the
 * card background independently of the bound data.
 */
package com.bradarix.tlx.module.order.view.impl.viewholder;

import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bradarix.tlx.R;
import com.bradarix.tlx.bean.api.shopping.V13ResourceConfirmDetailResp;
import com.bradarix.tlx.library.util.string.StringUtil;
import com.bradarix.tlx.module.order.CardViewInterface;

public class V13TravelInfoInformationViewHolder extends RecyclerView.ViewHolder implements CardViewInterface {

    /**
     * Only setItemStyle changes this layout, by swapping its background drawable.
     */
    private LinearLayout cardLayout;
    /**
     * Each titleN belongs with contentN. Title text comes from the layout, and this class only
     * toggles its visibility together with the matching content.
     */
    private TextView title1;
    private TextView title2;
    private TextView title3;
    private TextView title4;
    private TextView title5;
    private TextView title6;
    private TextView title7;
    private TextView title8;
    private TextView title9;
    private TextView content1;
    private TextView content2;
    private TextView content3;
    private TextView content4;
    private TextView content5;
    private TextView content6;
    private TextView content7;
    private TextView content8;
    private TextView content9;

    public V13TravelInfoInformationViewHolder(View itemView) {
        super(itemView);
        cardLayout = (LinearLayout) itemView.findViewById(R.id.ll_card);
        title1 = (TextView) itemView.findViewById(R.id.tv_title_1);
        title2 = (TextView) itemView.findViewById(R.id.tv_title_2);
        title3 = (TextView) itemView.findViewById(R.id.tv_title_3);
        title4 = (TextView) itemView.findViewById(R.id.tv_title_4);
        title5 = (TextView) itemView.findViewById(R.id.tv_title_5);
        title6 = (TextView) itemView.findViewById(R.id.tv_title_6);
        title7 = (TextView) itemView.findViewById(R.id.tv_title_7);
        title8 = (TextView) itemView.findViewById(R.id.tv_title_8);
        title9 = (TextView) itemView.findViewById(R.id.tv_title_9);
        content1 = (TextView) itemView.findViewById(R.id.tv_1);
        content2 = (TextView) itemView.findViewById(R.id.tv_2);
        content3 = (TextView) itemView.findViewById(R.id.tv_3);
        content4 = (TextView) itemView.findViewById(R.id.tv_4);
        content5 = (TextView) itemView.findViewById(R.id.tv_5);
        content6 = (TextView) itemView.findViewById(R.id.tv_6);
        content7 = (TextView) itemView.findViewById(R.id.tv_7);
        content8 = (TextView) itemView.findViewById(R.id.tv_8);
        content9 = (TextView) itemView.findViewById(R.id.tv_9);
    }

    /**
     * A null notice changes nothing, so a recycled holder keeps whatever visibility and text its
     * previous binding set.
     */
    public void bind(V13ResourceConfirmDetailResp.BookingNoticeEntity notice) {
        if (notice != null) {
            // The field-to-row order must match the fixed titles in the layout, because a field's
            // row number decides which heading appears above it.
            setRow(title1, content1, notice.feeInclude);
            setRow(title2, content2, notice.feeExclude);
            setRow(title3, content3, notice.breachClause);
            setRow(title4, content4, notice.visaExplain);
            setRow(title5, content5, notice.remark);
            setRow(title6, content6, notice.travelInfo);
            setRow(title7, content7, notice.payInfo);
            setRow(title8, content8, notice.securityGuide);
            setRow(title9, content9, notice.bookingLimit);
        }
    }

    /**
     * Both views of a row always share one visibility, so a title never appears without content.
     */
    private void setRow(TextView titleView, TextView contentView, String content) {
        // The null test runs before trim to avoid calling trim on null. Whitespace-only text
        // counts as empty and hides the row.
        if (content == null || StringUtil.isEmpty(content.trim())) {
            titleView.setVisibility(View.GONE);
            contentView.setVisibility(View.GONE);
        } else {
            titleView.setVisibility(View.VISIBLE);
            contentView.setVisibility(View.VISIBLE);
            // Paragraph tags become line breaks before HTML parsing. For example,
            // "<p>A</p><p>B</p>" becomes "A<br>B<br>" and shows A and B on separate lines.
            contentView.setText(Html.fromHtml(content.replaceAll("<p>", "").replaceAll("</p>", "<br>")));
        }
    }

    @Override
    public void setItemStyle(int type) {
        // Types 1 to 4 select the top, middle, bottom or single card background. Any other value
        // leaves the current background unchanged.
        switch (type) {
            case 1:
                cardLayout.setBackgroundResource(R.drawable.bg_card_top);
                break;
            case 2:
                cardLayout.setBackgroundResource(R.drawable.bg_card_middle);
                break;
            case 3:
                cardLayout.setBackgroundResource(R.drawable.bg_card_bottom);
                break;
            case 4:
                cardLayout.setBackgroundResource(R.drawable.bg_card_single);
                break;
        }
    }

}
