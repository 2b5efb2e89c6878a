/*
 * Shows a section header card: a title, an optional remaining-count or sold-out subtitle, an
 * optional top spacer view, and a "change" button. The three title setters chain into
 * setTitleAndRemainByType with default arguments. Only the change area is clickable, and its
 * clicks go to an IChangeClick listener set by the caller.
 */
package com.bradarix.tlx.module.order.view.impl.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bradarix.BradarixApplication;
import com.bradarix.tlx.R;
import com.bradarix.tlx.module.order.CardViewInterface;

public class V13TravelInfoItemHeaderViewHolder extends RecyclerView.ViewHolder implements CardViewInterface {

    /**
     * The visibility of this view above the card is controlled separately through setHeadVisible.
     */
    private View headView;

    private RelativeLayout cardLayout;
    private TextView titleView;
    private TextView subtitleView;
    /**
     * This is the only view with a click handler, so taps elsewhere on the header do nothing.
     */
    private RelativeLayout changeLayout;

    private IChangeClick clickListener;

    public V13TravelInfoItemHeaderViewHolder(View itemView) {
        super(itemView);
        headView = itemView.findViewById(R.id.head);
        cardLayout = (RelativeLayout) itemView.findViewById(R.id.rl_card);
        titleView = (TextView) itemView.findViewById(R.id.tv_title);
        subtitleView = (TextView) itemView.findViewById(R.id.tv_subtitle);
        changeLayout = (RelativeLayout) itemView.findViewById(R.id.rl_change);

        changeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    clickListener.onClick();
                }
            }
        });
    }

    public void setHeadVisible(boolean visible) {
        headView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * 仅设置Title，不显示剩余数量
     */
    public void setTitle(String title) {
        // Passing -1 hides the subtitle.
        setTitleAndRemain(title, -1);
    }

    /**
     * 显示Title和剩余数量
     */
    public void setTitleAndRemain(String title, int remain) {
        // Type 0 selects the generic remaining-count wording.
        setTitleAndRemainByType(title, remain, 0);
    }

    /**
     * 显示Title和剩余数量
     */
    public void setTitleAndRemainByType(String title, int remain, int type) {
        titleView.setText(title);

        // remain must use the reserved values 0 and -1 exactly. Any other number, including
        // negatives below -1, is shown as a count.
        if (remain == 0) {
            // 0为售罄
            subtitleView.setVisibility(View.VISIBLE);
            // Each subtitle is wrapped in full-width parentheses around the localized text.
            subtitleView.setText("（" + BradarixApplication.getInstance().getString(R.string.txt_flight_sold_out) + "）");
        } else if (remain == -1) {
            // -1为不显示
            subtitleView.setVisibility(View.GONE);
        } else {
            subtitleView.setVisibility(View.VISIBLE);
            // A type outside 0 to 2 makes the subtitle visible but keeps its text from the
            // previous binding.
            switch (type) {
                case 0:
                    // Adding "" turns the int into the String argument that the format resource
                    // takes. For example, remain 3 becomes "3".
                    subtitleView.setText("（" + BradarixApplication.getInstance().getString(R.string.txt_default_remain, remain + "") + "）");
                    break;
                case 1:
                    subtitleView.setText("（" + BradarixApplication.getInstance().getString(R.string.txt_flight_remain, remain + "") + "）");
                    break;
                case 2:
                    subtitleView.setText("（" + BradarixApplication.getInstance().getString(R.string.txt_hotel_remain, remain + "") + "）");
                    break;
            }
        }
    }

    public void setChangeVisible(boolean visible) {
        // GONE removes the button's space as well as hiding it, and also stops clicks on it.
        changeLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setChangeClickListener(IChangeClick listener) {
        this.clickListener = listener;
    }

    @Override
    public void setItemStyle(int type) {
        // Types 1 to 4 choose the top, middle, bottom or single card background. Other values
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

    public interface IChangeClick {
        void onClick();
    }
}
