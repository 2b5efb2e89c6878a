/*
 * Drives a counter row drawn as part of a card. The count moves by one between minCount and
 * maxCount, and both bounds can be set here. The number is kept as text in amountView: getAmount
 * parses it, and setAmount writes it and sets the gray or dark icons. Three optional bottom lines
 * can be shown, and the third is drawn struck through. A divider flag chooses between two line
 * views, and setItemStyle picks the card background from a position code. Count changes and
 * left-block taps go to an optional IResourceClicked listener.
 */
package com.bradarix.tlx.module.order.view.impl.viewholder;

import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bradarix.tlx.R;
import com.bradarix.tlx.library.util.string.StringUtil;
import com.bradarix.tlx.module.order.CardViewInterface;

public class TravelInfoAddViewHolder extends RecyclerView.ViewHolder implements CardViewInterface {
    protected TextView titleView;
    protected TextView amountView;
    protected ImageView minusView;
    protected ImageView addView;
    private View line1;
    private View line2;
    protected TextView rightDesView;
    protected TextView bottomDesView;
    protected TextView bottomDes1View;
    protected TextView bottomDes2View;
    protected LinearLayout leftLayout;
    protected ImageView bottomIconView;

    /**
     * Both bounds can be replaced by their setters, which do not adjust the number already shown.
     * Call setAmount again afterwards to refresh the icons.
     */
    private int minCount = 0;
    private int maxCount = 9;
    private RelativeLayout itemWrapper;

    public TravelInfoAddViewHolder(View itemView) {
        super(itemView);
        line1 = itemView.findViewById(R.id.line_1);
        line2 = itemView.findViewById(R.id.line_2);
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

    public void setMaxCount(int maxCount) {
        this.maxCount = maxCount;
    }

    public void setMinCount(int minCount) {
        this.minCount = minCount;
    }

    /**
     * Each of the three bottom setters hides its view for null or empty text and shows it
     * otherwise.
     */
    public void setBottomDes(String bottomDes) {
        if (StringUtil.isEmpty(bottomDes)) {
            bottomDesView.setVisibility(View.GONE);
        } else {
            bottomDesView.setVisibility(View.VISIBLE);
            bottomDesView.setText(bottomDes);
        }
    }

    public void setBottomDes1(String bottomDes) {
        if (StringUtil.isEmpty(bottomDes)) {
            bottomDes1View.setVisibility(View.GONE);
        } else {
            bottomDes1View.setVisibility(View.VISIBLE);
            bottomDes1View.setText(bottomDes);
        }
    }


    /**
     * Shows the third bottom line with a line drawn through its text.
     */
    public void setBottomDes2(String bottomDes) {
        if (StringUtil.isEmpty(bottomDes)) {
            bottomDes2View.setVisibility(View.GONE);
        } else {
            bottomDes2View.setVisibility(View.VISIBLE);
            // setFlags replaces the paint's whole flag set with strike-through plus anti-aliasing.
            // An empty string later only hides the view and leaves these flags on the paint.
            bottomDes2View.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
            bottomDes2View.setText(bottomDes);
        }
    }


    public void setTitle(String title) {
        titleView.setText(title);
    }

    /**
     * Exactly one of the two lines is visible: true shows line1 and hides line2, and false does
     * the reverse.
     */
    public void setDividerVisible(boolean visible) {
        line1.setVisibility(visible ? View.VISIBLE : View.GONE);
        line2.setVisibility(visible ? View.GONE : View.VISIBLE);
    }

    /**
     * Parses the displayed text, so an amount must have been set before any tap or read. Text that
     * is not an integer throws NumberFormatException.
     */
    public int getAmount() {
        return Integer.valueOf(amountView.getText().toString());
    }

    /**
     * This method displays the value without clamping it. With maxCount set to 3, an amount of 3
     * grays the plus icon, and an amount of 0 with the default minCount grays the minus icon.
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

    protected void initListeners() {
        minusView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps at a bound are ignored without a callback. The new count is written before
                // the listener runs, so the listener can read it with getAmount.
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

        // Every tap on the left block is forwarded whatever the count is. Nothing happens if no
        // listener is set.
        leftLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null)
                    listener.onLeftClicked();
            }
        });
    }

    /**
     * This is null until setListener is called, and each callback checks it.
     */
    private IResourceClicked listener;

    public void setListener(IResourceClicked listener) {
        this.listener = listener;
    }

    public interface IResourceClicked {
        void onCountChanged();

        void onLeftClicked();
    }

    /**
     * Codes 1, 2, 3 and 4 select the top, middle, bottom and single card backgrounds. Any other
     * value leaves the current background in place, which on a reused holder may come from an
     * earlier bind.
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
