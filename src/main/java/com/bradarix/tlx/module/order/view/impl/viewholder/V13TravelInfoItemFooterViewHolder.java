/*
 * Shows the expand/collapse footer under a list of items. bind formats the footer text with a
 * count and sets the arrow direction from the caller's expand flag. A click anywhere on the row is
 * forwarded to IFooterClicked, which must toggle the state and rebind, because this holder stores
 * none.
 */
package com.bradarix.tlx.module.order.view.impl.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bradarix.tlx.R;
import com.bradarix.tlx.library.util.string.StringUtil;
import com.bradarix.tlx.module.order.CardViewInterface;

public class V13TravelInfoItemFooterViewHolder extends RecyclerView.ViewHolder implements CardViewInterface {

    private RelativeLayout cardLayout;
    private TextView footerText;
    private ImageView arrowView;

    /**
     * Stays null until setClickListener is called, and clicks are ignored until then.
     */
    private IFooterClicked clickListener;

    public V13TravelInfoItemFooterViewHolder(View itemView) {
        super(itemView);
        cardLayout = (RelativeLayout) itemView.findViewById(R.id.rl_card);
        footerText = (TextView) itemView.findViewById(R.id.tv_footer);
        arrowView = (ImageView) itemView.findViewById(R.id.iv_footer);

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
     * count is inserted unchanged as the format argument. When expand is true, the text offers to
     * collapse and the arrow points up. Otherwise the text offers to expand and the arrow points
     * down.
     */
    public void bind(String count, boolean expand) {
        footerText.setText(expand ? StringUtil.getFormattedString(R.string.txt_item_footer_collapse, count) : StringUtil.getFormattedString(R.string.txt_item_footer_expand, count));

        if (expand) {
            arrowView.setBackgroundResource(R.drawable.icon_arrow_up_black_12);
        } else {
            arrowView.setBackgroundResource(R.drawable.icon_arrow_down_black_12);
        }

    }

    public void setClickListener(IFooterClicked listener) {
        this.clickListener = listener;
    }

    @Override
    public void setItemStyle(int type) {
        // Types 1 to 4 select the top, middle, bottom or single card background. Any other value
        // leaves it as is.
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

    public interface IFooterClicked {
        void onClick();
    }
}
