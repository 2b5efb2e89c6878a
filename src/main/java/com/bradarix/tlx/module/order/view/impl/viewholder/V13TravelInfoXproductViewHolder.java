/*
 * Renders one card in an order screen's recycler list for a travel extra, showing a title and a
 * subtitle. The subtitle is built either from an already selected resource (bindResource) or from
 * a recommended product (bindProduct), and both paths turn day offsets from the departure date
 * into date text. The change and detail areas forward their clicks to a single IChangeClick
 * listener set through setChangeListener; taps made before a listener is set do nothing.
 * setChangeVisible shows or hides the change area, and setItemStyle picks the card background from
 * the card's place in a group.
 */
package com.bradarix.tlx.module.order.view.impl.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bradarix.tlx.R;
import com.bradarix.tlx.bean.api.shopping.V13RecommendProductListResp;
import com.bradarix.tlx.bean.api.shopping.V13ResourcesEntity;
import com.bradarix.tlx.library.util.string.StringUtil;
import com.bradarix.tlx.module.order.CardViewInterface;

import java.text.DecimalFormat;

import org.joda.time.DateTime;

public class V13TravelInfoXproductViewHolder extends RecyclerView.ViewHolder implements CardViewInterface{

    private RelativeLayout cardLayout;
    private TextView titleView;
    private TextView subtitleView;
    private RelativeLayout changeLayout;
    private RelativeLayout detailLayout;

    /**
     * Receives both change and detail clicks. It stays null until setChangeListener is called, and
     * both click handlers check for that.
     */
    private IChangeClick listener;

    /**
     * Looks up the views once per holder and wires the two click handlers. The handlers read the
     * listener field at click time, so a listener set after construction still receives the
     * clicks.
     */
    public V13TravelInfoXproductViewHolder(View itemView) {
        super(itemView);

        cardLayout = (RelativeLayout) itemView.findViewById(R.id.rl_card);
        titleView = (TextView) itemView.findViewById(R.id.tv_title);
        subtitleView = (TextView) itemView.findViewById(R.id.tv_subtitle);

        detailLayout = (RelativeLayout) itemView.findViewById(R.id.rl_detail);

        changeLayout = (RelativeLayout) itemView.findViewById(R.id.rl_change);

        changeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onChange();
                }
            }
        });

        detailLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onDetail();
                }
            }
        });
    }

    /**
     * Assembles the subtitle in steps: a people-and-copies prefix for product type 1, then date
     * text chosen by dateSelectMode, then a fixed label if the result is still empty. Days are
     * 1-based offsets from departureDate. For example, startDay 2 and endDay 4 give a range from
     * the departure date plus 1 day to the departure date plus 3 days, with a count of 3.
     */
    public void bindResource(int productType, DateTime departureDate, V13ResourcesEntity selectedResource) {
        titleView.setText(selectedResource.resourceName);

        String subtitle = "";

        if (productType == 1) {
            subtitle = selectedResource.peopleCount+"人"+selectedResource.copies+"份";
        }

        // Mode 1 is a fixed day range. When a prefix exists, the date part is wrapped in
        // parentheses after it; otherwise the date part stands alone.
        if (selectedResource.dateSelectMode == 1) {
            int contiDays = selectedResource.endDay - selectedResource.startDay  + 1;

            // A single day shows only its date, with no day count.
            if (selectedResource.startDay == selectedResource.endDay) {
                String tempDateText = departureDate.plusDays(selectedResource.startDay -1).toString("M月d日");

                if (StringUtil.isEmpty(subtitle)) {
                    subtitle = (contiDays == 0 ? "" : tempDateText);
                } else {
                    subtitle = subtitle + (contiDays == 0 ? "" : " (" + tempDateText +")");
                }
            } else {
                String tempDateText = departureDate.plusDays(selectedResource.startDay - 1).toString("M月d日") + "-" + departureDate.plusDays(selectedResource.endDay - 1).toString("M月d日");
                if (StringUtil.isEmpty(subtitle)) {
                    subtitle = (contiDays == 0 ? "" : tempDateText + " " + contiDays+"天");
                } else {
                    subtitle = subtitle + (contiDays == 0 ? "" : " ("+tempDateText + " " + contiDays+"天)");
                }

            }

        } else if (selectedResource.dateSelectMode == 2) {
            // Mode 2 shows only a day count taken from limitDays; a value of 0 adds nothing.
            int limitDays = selectedResource.limitDays;
            if (StringUtil.isEmpty(subtitle)) {
                subtitle = (limitDays == 0 ? "" : limitDays+"天");
            } else {
                subtitle = subtitle + (limitDays == 0 ? "" : " (" + limitDays+"天)");
            }
        }

        // A mode other than 1 or 2, or a mode that added nothing when there was no prefix, leaves
        // the subtitle empty, so the fixed label is used.
        if (StringUtil.isEmpty(subtitle)) {
            subtitle = "详情";
        }

        subtitleView.setText(subtitle);
    }

    /**
     * Builds the same kind of subtitle as bindResource but reads only the first entry of
     * itemResources. The product must therefore have at least one item resource, and for types 3
     * and 4 at least one price type, or get(0) throws. Date text is appended directly after the
     * prefix, which ends with a space, rather than in parentheses.
     */
    public void bindProduct(int productType, int copies, V13RecommendProductListResp.ProductListEntity productListEntity, DateTime departureDate) {
        titleView.setText(productListEntity.productName);

        String cardSubtitle = "";
        if (productType == 1) {
            if (productListEntity.itemResources.get(0).resourceInfo.resourceType == 3 || productListEntity.itemResources.get(0).resourceInfo.resourceType == 4) {
                // Formats the price with at least one integer digit and exactly two decimals; for
                // example, 12.5 becomes 12.50.
                cardSubtitle += "¥"
                        + new DecimalFormat("######0.00").format(productListEntity.itemResources.get(0).priceTypes.get(0).unitPrice) + "/份 ";

                // Type 4 appends the copies argument after the price. Type 3 replaces the whole
                // prefix, price included, with the resource's suggested people count and copies.
                if  (productListEntity.itemResources.get(0).resourceInfo.resourceType == 4 ) {
                    cardSubtitle += "(" + copies + "份) ";
                } else if (productListEntity.itemResources.get(0).resourceInfo.resourceType == 3) {
                    cardSubtitle = "建议" + productListEntity.itemResources.get(0).resourceInfo.peopleCount+"人"+productListEntity.itemResources.get(0).resourceInfo.copies+"份 ";
                }
            }
        }

        if (productListEntity.itemResources.get(0).resourceInfo.dateSelectMode == 1) {
            int dayCount = productListEntity.itemResources.get(0).resourceInfo.endDay - productListEntity.itemResources.get(0).resourceInfo.startDay  + 1;
            if (productListEntity.itemResources.get(0).resourceInfo.startDay == productListEntity.itemResources.get(0).resourceInfo.endDay) {
                String tempDateText = departureDate.plusDays(productListEntity.itemResources.get(0).resourceInfo.startDay -1).toString("M月d日");
                cardSubtitle = cardSubtitle + (dayCount == 0 ? "" : tempDateText);

            } else {
                String tempDateText = departureDate.plusDays(productListEntity.itemResources.get(0).resourceInfo.startDay - 1).toString("M月d日") + "-" + departureDate.plusDays(productListEntity.itemResources.get(0).resourceInfo.endDay - 1).toString("M月d日");
                cardSubtitle = cardSubtitle + (dayCount == 0 ? "" : tempDateText + " " + dayCount+"天");

            }

        } else if (productListEntity.itemResources.get(0).resourceInfo.dateSelectMode == 2) {
            int dayCount = productListEntity.itemResources.get(0).resourceInfo.limitDays;
            cardSubtitle = cardSubtitle + (dayCount == 0 ? "" : dayCount+"天");
        }

        // Falls back to a fixed label when neither the type prefix nor any date text was produced.
        if (StringUtil.isEmpty(cardSubtitle)) {
            cardSubtitle = "详情";
        }

        subtitleView.setText(cardSubtitle);
    }

    /**
     * Uses GONE rather than INVISIBLE, so the hidden change area takes no layout space.
     */
    public void setChangeVisible(boolean visible) {
        changeLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setChangeListener(IChangeClick listener) {
        this.listener = listener;
    }

    /**
     * Values 1 to 4 map to the top, middle, bottom and single-card backgrounds. Any other value
     * leaves the card's current background, including one set by an earlier bind of a recycled
     * holder.
     */
    @Override
    public void setItemStyle(int position) {
        switch (position) {
            case 1: {
                cardLayout.setBackgroundResource(R.drawable.bg_card_top);
            } break;
            case 2: {
                cardLayout.setBackgroundResource(R.drawable.bg_card_middle);
            } break;
            case 3: {
                cardLayout.setBackgroundResource(R.drawable.bg_card_bottom);
            } break;
            case 4: {
                cardLayout.setBackgroundResource(R.drawable.bg_card_single);
            } break;
            default:
                break;
        }
    }

    /**
     * Callback pair for the card's two tappable areas, the change area and the detail area.
     */
    public interface IChangeClick {
        public void onChange();
        public void onDetail();
    }

}
