/*
 * Drives a room-count row drawn as part of a card. Each tap moves the count by a configurable
 * step, and the result is clamped to minCount and maxCount. The count is held only as the text of
 * amountView, which getAmount parses and setAmount writes along with the gray or dark icons.
 * Unlike the other counters, setting a bound here also pulls an out-of-range number back into
 * range. Accepted taps are reported to an optional IRoomClicked listener.
 */
package com.bradarix.tlx.module.order.view.impl.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bradarix.tlx.R;
import com.bradarix.tlx.module.order.CardViewInterface;

public class TravelInfoRoomViewHolder extends RecyclerView.ViewHolder implements CardViewInterface {
    protected TextView titleView;
    protected TextView amountView;
    protected ImageView minusView;
    protected ImageView addView;
    private View divider;
    private RelativeLayout itemWrapper;
    protected TextView rightDesView;
    protected TextView bottomDesView;
    protected TextView bottomDes1View;
    protected TextView bottomDes2View;
    protected LinearLayout leftLayout;
    protected ImageView bottomIconView;


    /**
     * With every default at 1, the count is fixed at 1 and both icons are gray until the bounds
     * are widened.
     */
    private int maxCount = 1;
    private int minCount = 1;
    /**
     * Amount added or removed per tap. The clamping in the tap handlers keeps a large step from
     * passing either bound.
     */
    private int step = 1;

    public TravelInfoRoomViewHolder(View itemView) {
        super(itemView);
        divider = itemView.findViewById(R.id.divider);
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


    /**
     * true shows the divider and false removes it from layout (GONE).
     */
    public void setDividerVisible(boolean bool) {
        divider.setVisibility(bool ? View.VISIBLE : View.GONE);
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    public void setStep(int step) {
        this.step = step;
    }

    /**
     * This always makes the view visible, even for null or empty text.
     */
    public void setRightDes(String rightDes) {
        rightDesView.setVisibility(View.VISIBLE);
        rightDesView.setText(rightDes);
    }


    /**
     * setMinCount and setMaxCount also call this, so the amount text must already be an integer
     * before either is called. Otherwise NumberFormatException is thrown.
     */
    public int getAmount() {
        return Integer.valueOf(amountView.getText().toString());
    }

    /**
     * Display only: this method does not clamp the value, and callers do that.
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
     * Raises the shown amount when it falls below the new minimum. For example, an amount of 1 and
     * setMinCount(2) call setAmount(2). The listener is not notified of this change.
     */
    public void setMinCount(int minCount) {
        this.minCount = minCount;
        if (getAmount() < minCount) {
            setAmount(minCount);
        }
    }

    /**
     * Lowers the shown amount when it exceeds the new maximum. For example, an amount of 4 and
     * setMaxCount(3) give 3. The listener is not told.
     */
    public void setMaxCount(int maxCount) {
        this.maxCount = maxCount;
        if (getAmount() > maxCount) {
            setAmount(maxCount);
        }
    }

    protected void initListeners() {
        minusView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getAmount() > minCount) {
                    // Steps down without going below minCount. With step 2, minCount 1 and an
                    // amount of 2, Math.max(0, 1) gives 1.
                    setAmount(Math.max(getAmount() - step, minCount));
                    if (listener != null)
                        listener.onCountChanged();
                }
            }
        });

        addView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The guard tests the value before the step is taken. The new value is current
                // plus step, capped at maxCount, since setAmount does not clamp it.
                if (getAmount() < maxCount) {
                    // For example, with step 2, maxCount 5 and an amount of 4, Math.min(6, 5)
                    // gives 5, and a second tap is then ignored.
                    setAmount(Math.min(getAmount() + step, maxCount));
                    if (listener != null)
                        listener.onCountChanged();
                }
            }
        });
    }

    /**
     * This is null until setListener is called, and each callback checks it.
     */
    private IRoomClicked listener;

    public void setListener(IRoomClicked listener) {
        this.listener = listener;
    }

    public interface IRoomClicked {
        void onCountChanged();
    }

    /**
     * Codes 1, 2, 3 and 4 pick the top, middle, bottom and single card backgrounds. Any other code
     * leaves the background unchanged.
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
