/*
 * Shows the header row of a travel-date chooser: a title, the chosen date or a prompt, and an
 * expand arrow. Clicks anywhere on the row go to an IItemClick listener. The caller sets that
 * listener and passes the expanded state into bind, so this holder keeps no open/closed state of
 * its own.
 */
package com.bradarix.tlx.module.order.view.impl.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bradarix.tlx.R;
import com.bradarix.tlx.bean.api.shopping.V13ResourcesEntity;
import com.bradarix.tlx.library.util.resource.ColorResUtil;
import com.bradarix.tlx.library.util.string.StringUtil;
import com.bradarix.tlx.module.order.CardViewInterface;

import java.util.Locale;

import org.joda.time.DateTime;

public class V13TravelInfoItemChooseDateHeaderViewHolder extends RecyclerView.ViewHolder implements CardViewInterface {

    /**
     * Stays null until setItemClickListener is called. Until then, clicks on the row are ignored.
     */
    private IItemClick clickListener;

    private RelativeLayout cardLayout;
    private TextView titleView;
    private TextView dateView;
    private ImageView arrowView;

    public V13TravelInfoItemChooseDateHeaderViewHolder(View itemView) {
        super(itemView);
        cardLayout = (RelativeLayout) itemView.findViewById(R.id.rl_card);
        titleView = (TextView) itemView.findViewById(R.id.tv_title);
        dateView = (TextView) itemView.findViewById(R.id.tv_date);
        arrowView = (ImageView) itemView.findViewById(R.id.iv_arrow);
        // The listener is read at click time, so it can be set before or after this constructor
        // runs.
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    clickListener.onClick();
                }
            }
        });
    }

    public void bind(DateTime selected, V13ResourcesEntity resourcesEntity, boolean expanded, boolean hasEmptyDate) {
        // Only dateSelectMode 2 lets the user pick a date. Every other mode shows a fixed date
        // with a hidden arrow.
        boolean isDateSelectable = (resourcesEntity.dateSelectMode == 2);

        // INVISIBLE rather than GONE keeps the arrow's space, so the row layout stays the same in
        // both modes.
        arrowView.setVisibility(isDateSelectable ? View.VISIBLE : View.INVISIBLE);
        titleView.setText(isDateSelectable ? R.string.txt_travel_info_choose_date_select : R.string.txt_travel_info_choose_date_select_2);

        if (isDateSelectable) {
            if (selected == null) {
                dateView.setText(StringUtil.getString(R.string.warning_travel_info_please_choose_date));
                // hasEmptyDate switches the prompt from grey to red, marking the missing date as
                // an error.
                if (hasEmptyDate) {
                    dateView.setTextColor(ColorResUtil.getColor(R.color.color_FFF04741));
                } else {
                    dateView.setTextColor(ColorResUtil.getColor(R.color.color_FFCFD2DA));
                }
            } else {
                // The Joda pattern "M月d日" prints month and day without leading zeros. The Chinese
                // weekday name is shortened by replacing "星期" with "周", and a full-width comma
                // joins the two parts.
                dateView.setText(selected.toString("M月d日") + "， " + selected.toString("EE", Locale.CHINA).replace("星期", "周"));
                dateView.setTextColor(ColorResUtil.getColor(R.color.color_FF0DBDD1));
            }
            arrowView.setVisibility(View.VISIBLE);
            // The arrow points up while the date list is expanded and down while it is collapsed.
            if (expanded) {
                arrowView.setBackgroundResource(R.drawable.icon_arrow_up_black_12);
            } else {
                arrowView.setBackgroundResource(R.drawable.icon_arrow_down_black_12);
            }
        } else {
            // In the fixed-date mode, selected is formatted without a null check, so callers must
            // pass a non-null date here.
            dateView.setText(selected.toString("M月d日") + "， " + selected.toString("EE", Locale.CHINA).replace("星期", "周"));
            dateView.setTextColor(ColorResUtil.getColor(R.color.color_FF0DBDD1));
            arrowView.setVisibility(View.INVISIBLE);
        }
    }

    public void setItemClickListener(IItemClick listener) {
        this.clickListener = listener;
    }

    @Override
    public void setItemStyle(int type) {
        // Types 1 to 4 map to the top, middle, bottom and single card backgrounds. Other values
        // change nothing.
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

    public interface IItemClick {
        void onClick();
    }
}
