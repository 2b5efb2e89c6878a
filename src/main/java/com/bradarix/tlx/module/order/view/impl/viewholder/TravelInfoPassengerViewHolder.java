/*
 * Drives a passenger-count row drawn as part of a card. The count moves by one between minCount,
 * which defaults to 1, and maxCount, which defaults to 9. The value is stored only as the text of
 * amountView: getAmount parses it, and setAmount writes it and grays an icon at each limit. An
 * optional right-hand description and a card background chosen by position complete the row.
 * Unlike the other counters, there is no left-block callback, and the listener only hears about
 * count changes.
 */
package com.bradarix.tlx.module.order.view.impl.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bradarix.tlx.R;
import com.bradarix.tlx.library.util.string.StringUtil;
import com.bradarix.tlx.module.order.CardViewInterface;

public class TravelInfoPassengerViewHolder extends RecyclerView.ViewHolder implements CardViewInterface {
    protected TextView titleView;
    protected TextView amountView;
    protected ImageView minusView;
    protected ImageView addView;
    private RelativeLayout itemWrapper;
    protected TextView rightDesView;
    protected TextView bottomDesView;
    protected TextView bottomDes1View;
    protected TextView bottomDes2View;
    protected LinearLayout leftLayout;
    protected ImageView bottomIconView;

    private int maxCount = 9;
    /**
     * The default lower bound of 1 makes the minus icon gray at one passenger, and taps there do
     * nothing.
     */
    private int minCount = 1;


    public TravelInfoPassengerViewHolder(View itemView) {
        super(itemView);
        itemWrapper = (RelativeLayout) itemView.findViewById(R.id.item_wrapper);
        titleView = (TextView) itemView.findViewById(R.id.tv_title);
        amountView = (TextView) itemView.findViewById(R.id.tv_amount);
        minusView = (ImageView) itemView.findViewById(R.id.iv_minus);
        addView = (ImageView) itemView.findViewById(R.id.iv_add);
        rightDesView = (TextView) itemView.findViewById(R.id.tv_right_des);
        bottomDesView = (TextView) itemView.findViewById(R.id.tv_bottom_des);
        bottomDes1View = (TextView) itemView.findViewById(R.id.tv_bottom_des_1);
        bottomDes2View = (TextView) itemView.findViewById(R.id.tv_bottom_des_2);
        leftLayout = (LinearLayout) itemView.findViewById(R.id.ll_left);
        bottomIconView = (ImageView) itemView.findViewById(R.id.iv_bottom);
        initListeners();
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    /**
     * Non-empty text shows the right-hand description, and null or empty text hides it.
     */
    public void setRightDes(String str) {
        if (!StringUtil.isEmpty(str)) {
            rightDesView.setVisibility(View.VISIBLE);
            rightDesView.setText(str);
        } else {
            rightDesView.setVisibility(View.GONE);
        }
    }


    /**
     * Parses the displayed text, so setAmount must run before any tap. Text that is not an integer
     * throws NumberFormatException.
     */
    public int getAmount() {
        return Integer.valueOf(amountView.getText().toString());
    }

    /**
     * Only the display changes, and no clamping is done. With the defaults, 1 grays minus, 5
     * leaves both icons dark, and 9 grays plus.
     */
    public void setAmount(int amount) {
        amountView.setText("" + amount);

        if (amount <= minCount) {
            minusView.setImageResource(R.drawable.icon_search_minus_tourist_gray);
        } else {
            minusView.setImageResource(R.drawable.icon_search_minus_tourist_dark);
        }

        if (amount >= maxCount) {
            addView.setImageResource(R.drawable.icon_search_add_tourist_gray);
        } else {
            addView.setImageResource(R.drawable.icon_search_add_tourist_dark);
        }
    }

    /**
     * Both bound setters only store the value. The shown number and icons stay as they are until
     * the next setAmount call.
     */
    public void setMaxCount(int maxCount) {
        this.maxCount = maxCount;
    }

    public void setMinCount(int minCount) {
        this.minCount = minCount;
    }

    protected void initListeners() {
        minusView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps at a bound do nothing. Otherwise the count changes by one and is written
                // before onCountChanged, so the listener sees the new value.
                if (getAmount() > minCount) {
                    setAmount(getAmount() - 1);
                    if (listener != null)
                        listener.onCountChanged();
                }
            }
        });

        addView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getAmount() < maxCount) {
                    setAmount(getAmount() + 1);
                    if (listener != null)
                        listener.onCountChanged();
                }
            }
        });
    }

    /**
     * This is null until setListener is called, and both taps check it before calling.
     */
    private IPassengerClicked listener;

    public void setListener(IPassengerClicked listener) {
        this.listener = listener;
    }

    public interface IPassengerClicked {
        void onCountChanged();
    }

    /**
     * Codes 1 to 4 map to the top, middle, bottom and single card backgrounds. Other values keep
     * whatever background the view already has.
     */
    public void setItemStyle(int position) {
        switch (position) {
            case 1:
                itemWrapper.setBackgroundResource(R.drawable.bg_card_top);
                break;
            case 2:
                itemWrapper.setBackgroundResource(R.drawable.bg_card_middle);
                break;
            case 3:
                itemWrapper.setBackgroundResource(R.drawable.bg_card_bottom);
                break;
            case 4:
                itemWrapper.setBackgroundResource(R.drawable.bg_card_single);
                break;
        }
    }
}
