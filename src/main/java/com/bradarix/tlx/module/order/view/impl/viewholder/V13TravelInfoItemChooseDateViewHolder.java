/*
 * Lays out a row of bookable-date cells inside a card, one cell per date in canBookingDates. bind
 * rebuilds the whole row each time, styles the cell matching the selected date differently, and
 * gives every cell its own click handler. That handler reports its date to the IItemClick listener
 * stored in this holder.
 */
package com.bradarix.tlx.module.order.view.impl.viewholder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bradarix.tlx.R;
import com.bradarix.tlx.bean.api.shopping.V13ResourcesEntity;
import com.bradarix.tlx.library.util.collection.ListUtil;
import com.bradarix.tlx.module.order.CardViewInterface;

import java.util.Locale;

import org.joda.time.DateTime;

public class V13TravelInfoItemChooseDateViewHolder extends RecyclerView.ViewHolder implements CardViewInterface {

    /**
     * This listener is shared by every cell that bind creates. It is read at click time, so it can
     * be replaced after binding.
     */
    private IItemClick clickListener;

    private RelativeLayout cardLayout;
    private LinearLayout container;

    public V13TravelInfoItemChooseDateViewHolder(View itemView) {
        super(itemView);
        cardLayout = (RelativeLayout) itemView.findViewById(R.id.rl_card);
        container = (LinearLayout) itemView.findViewById(R.id.ll_container);
    }

    /**
     * container is emptied first, so repeated binds on a recycled holder never stack old cells on
     * top of new ones. A null or empty date list leaves the row blank.
     */
    public void bind(Context context, DateTime selected, V13ResourcesEntity resourcesEntity) {
        container.removeAllViews();
        if (!ListUtil.isEmpty(resourcesEntity.canBookingDates)) {
            for (final DateTime date : resourcesEntity.canBookingDates) {
                // Inflating with attachToRoot false applies the container's layout params without
                // adding the view. addView at the end of the loop attaches it once.
                View view = LayoutInflater.from(context).inflate(R.layout.v13_layout_travel_info_choose_date_cell, container, false);
                FrameLayout layout = (FrameLayout) view.findViewById(R.id.fl_container);
                TextView weekDayView = (TextView) view.findViewById(R.id.tv_weekday);
                TextView dateView = (TextView) view.findViewById(R.id.tv_date);

                // The weekday is shortened by replacing "星期" with "周", and the date uses the
                // unpadded "M月d日" pattern.
                weekDayView.setText(date.toString("EE", Locale.CHINA).replace("星期", "周"));
                dateView.setText(date.toString("M月d日"));

                // The selected cell gets the highlight foreground, white weekday text on the
                // accent background, and accent-colored date text. Every other cell gets neutral
                // colors.
                if (date == selected) {
                    layout.setForeground(context.getResources().getDrawable(R.drawable.bg_choose_date_cell_select));
                    weekDayView.setTextColor(context.getResources().getColor(R.color.color_FFFFFFFF));
                    dateView.setTextColor(context.getResources().getColor(R.color.color_FF0DBDD1));
                    weekDayView.setBackgroundColor(context.getResources().getColor(R.color.color_FF0DBDD1));
                } else {
                    layout.setForeground(context.getResources().getDrawable(R.drawable.bg_choose_date_cell));
                    weekDayView.setTextColor(context.getResources().getColor(R.color.color_FF25292F));
                    dateView.setTextColor(context.getResources().getColor(R.color.color_FF878E99));
                    weekDayView.setBackgroundColor(context.getResources().getColor(R.color.color_FFF5F7F7));
                }

                // date is final, so each anonymous listener captures its own cell's date and
                // reports that date, not the last one in the loop.
                layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (clickListener != null) {
                            clickListener.onClick(date);
                        }
                    }
                });

                container.addView(view);
            }
        }
    }

    /**
     * Can be set before or after bind, because cell handlers read the field only when clicked.
     */
    public void setItemClickListener(IItemClick listener) {
        this.clickListener = listener;
    }

    @Override
    public void setItemStyle(int type) {
        // Types 1 to 4 select the top, middle, bottom or single card background. Other values
        // leave it unchanged.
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
        void onClick(DateTime date);
    }
}
