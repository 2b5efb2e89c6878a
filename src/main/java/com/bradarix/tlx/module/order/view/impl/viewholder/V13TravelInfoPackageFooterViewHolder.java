/*
 * Shows a clickable footer that tells how many more package options remain. bind fills in the
 * count and adds a flight or hotel suffix depending on its type argument. Clicks anywhere on the
 * row go to an IItemClick listener set by the caller.
 */
package com.bradarix.tlx.module.order.view.impl.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bradarix.tlx.R;
import com.bradarix.tlx.library.util.string.StringUtil;
import com.bradarix.tlx.module.order.CardViewInterface;

public class V13TravelInfoPackageFooterViewHolder extends RecyclerView.ViewHolder implements CardViewInterface {

    /**
     * These values are compared against bind's type argument. They are unrelated to the
     * card-background type used in setItemStyle.
     */
    public static int flightType = 1;
    public static int hotelType = 2;
    private RelativeLayout cardLayout;
    private TextView footerText;

    /**
     * Stays null until setItemClickListener is called. Clicks before then are ignored.
     */
    private IItemClick clickListener;

    public V13TravelInfoPackageFooterViewHolder(View itemView) {
        super(itemView);
        cardLayout = (RelativeLayout) itemView.findViewById(R.id.rl_card);
        footerText = (TextView) itemView.findViewById(R.id.tv_footer);
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    clickListener.onClick();
                }
            }
        });
    }

    /**
     * The count becomes the format argument, then a suffix is added by type. For example, 5 with
     * flightType adds "航班" after the formatted text. A type that is neither flightType nor
     * hotelType gets no suffix.
     */
    public void bind(int leftBagNum, int type) {
        String string = StringUtil.getFormattedString(R.string.txt_travel_info_package_footer, leftBagNum + "");
        // The comparison uses the current static values, so changing flightType or hotelType
        // changes which suffix a type receives.
        if (type == flightType) {
            string += "航班";
        } else if (type == hotelType) {
            string += "酒店";
        }
        footerText.setText(string);
    }

    public void setItemClickListener(IItemClick listener) {
        clickListener = listener;
    }

    @Override
    public void setItemStyle(int type) {
        // Types 1 to 4 set the top, middle, bottom or single card background. Other values leave
        // it unchanged.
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
