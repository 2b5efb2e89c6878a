/*
 * Drives one counter row in a RecyclerView: a title, a number held between minCount and maxCount,
 * and minus and plus icons that move it by one. The number lives only as the text of amountView.
 * getAmount parses it back, and setAmount writes it and picks gray or dark icons at the limits.
 * Taps on minus, plus or the left block are reported through an optional IResourceClicked
 * listener.
 */
package com.bradarix.tlx.module.order.view.impl.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bradarix.tlx.R;
import com.bradarix.tlx.library.util.string.StringUtil;

public class SingleTravelInfoAddViewHolder extends RecyclerView.ViewHolder {
    protected TextView titleView;
    protected TextView amountView;
    protected ImageView minusView;
    protected ImageView addView;
    private View divider;
    protected TextView rightDesView;
    protected TextView bottomDesView;
    protected TextView bottomDes1View;
    protected TextView bottomDes2View;
    protected LinearLayout leftLayout;
    protected ImageView bottomIconView;

    /**
     * This lower bound can be changed with setMinCount, which does not re-check the number already
     * shown. maxCount has no setter here, so it stays at 9.
     */
    private int minCount = 0;
    private int maxCount = 9;


    public SingleTravelInfoAddViewHolder(View itemView) {
        super(itemView);
        divider = itemView.findViewById(R.id.divider);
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

    public void setMinCount(int minCount) {
        this.minCount = minCount;
    }

    /**
     * Null or empty text hides the bottom line; any other text shows it again.
     */
    public void setBottomDes(String bottomDes) {
        if (StringUtil.isEmpty(bottomDes)) {
            bottomDesView.setVisibility(View.GONE);
        } else {
            bottomDesView.setVisibility(View.VISIBLE);
            bottomDesView.setText(bottomDes);
        }
    }


    public void setTitle(String title) {
        titleView.setText(title);
    }

    public void setDividerVisible(boolean visible) {
        divider.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * The number is read back from the displayed text, so setAmount must have run first. Text that
     * is not an integer throws NumberFormatException.
     */
    public int getAmount() {
        return Integer.valueOf(amountView.getText().toString());
    }

    /**
     * This method only updates the display and does not clamp the value. A value at or past a
     * bound grays the matching icon. With the defaults 0 and 9: 0 grays minus and leaves plus
     * dark, 5 leaves both dark, and 9 grays plus.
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
     * The constructor calls this, so all views must already be found before it runs.
     */
    protected void initListeners() {
        minusView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap at the lower bound does nothing and notifies no one. Otherwise the new
                // value is written before onCountChanged, so a listener that calls getAmount sees
                // the updated count.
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

        // The left block forwards every tap, whatever the count is.
        leftLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null)
                    listener.onLeftClicked();
            }
        });
    }


    /**
     * This stays null until setListener is called, and every callback checks it first.
     */
    private IResourceClicked listener;

    public void setListener(IResourceClicked listener) {
        this.listener = listener;
    }

    /**
     * onCountChanged fires only after a tap actually changes the count; onLeftClicked fires on
     * each tap of the left block.
     */
    public interface IResourceClicked {
        void onCountChanged();

        void onLeftClicked();
    }
}
