/*
 * Shows a header card for a collapsible information section in a RecyclerView. A tap anywhere on
 * the row calls IItemClick.onItemClick on the listener set through setListener. setArrowExpanded
 * shows the up arrow for true and the down arrow for false. The row keeps no expanded state of its
 * own, so the caller must pass the current state each time. setItemStyle sets the card background
 * from a position code.
 */
package com.bradarix.tlx.module.order.view.impl.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bradarix.tlx.R;
import com.bradarix.tlx.module.order.CardViewInterface;

public class V13TravelInfoInformationHeaderViewHolder extends RecyclerView.ViewHolder implements CardViewInterface {

    private RelativeLayout card;
    private ImageView arrow;
    private IItemClick listener;

    public V13TravelInfoInformationHeaderViewHolder(View itemView) {
        super(itemView);
        this.card = (RelativeLayout) itemView.findViewById(R.id.rl_card);
        this.arrow = (ImageView) itemView.findViewById(R.id.iv_arrow);

        // The listener field is read at tap time, so it may be set after construction; with none
        // set, the tap is ignored.
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick();
                }
            }
        });
    }

    public void setArrowExpanded(boolean isExpand) {
        if (isExpand) {
            this.arrow.setBackgroundResource(R.drawable.icon_arrows_line_up);
        } else {
            this.arrow.setBackgroundResource(R.drawable.icon_arrows_line_down);
        }
    }

    public void setListener(IItemClick listener) {
        this.listener = listener;
    }


    /**
     * Uses the same position codes as the other card rows: 1 top, 2 middle, 3 bottom, 4 single;
     * other values leave the background unchanged.
     */
    @Override
    public void setItemStyle(int cardPosition) {
        switch (cardPosition) {
            case 1:
                card.setBackgroundResource(R.drawable.bg_card_top);
                break;
            case 2:
                card.setBackgroundResource(R.drawable.bg_card_middle);
                break;
            case 3:
                card.setBackgroundResource(R.drawable.bg_card_bottom);
                break;
            case 4:
                card.setBackgroundResource(R.drawable.bg_card_single);
                break;
        }
    }

    public interface IItemClick {
        void onItemClick();
    }
}
