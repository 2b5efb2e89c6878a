/*
 * Shows a selectable card row in a RecyclerView, with a title, up to three description lines and a
 * checkbox. Each text line is hidden when its text is empty. The constructor looks up the views
 * and wires the checkbox and content-area listeners once. Those callbacks read the listener field
 * when they fire, so an IResourceClicked set later through setListener still receives them. The
 * checked field mirrors the checkbox: setChecked writes both, and a user toggle updates the field
 * before the listener is told.
 */
package com.bradarix.tlx.module.order.view.impl.viewholder;

import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bradarix.tlx.R;
import com.bradarix.tlx.library.util.string.StringUtil;
import com.bradarix.tlx.module.order.CardViewInterface;

public class TravelInfoSelectViewHolder extends RecyclerView.ViewHolder implements CardViewInterface {
    private View                           divider;
    private LinearLayout                   card, content;
    private TextView                       title, bottomDes,bottomDes1,bottomDes2;
    private CheckBox                       selectBox;
    /**
     * Mirror of the checkbox state, kept in step by setChecked and by the checkbox listener; it
     * starts false until one of them runs.
     */
    private boolean                        checked = false;
    /**
     * Read at click time rather than captured, so it can be set or replaced after construction;
     * while it is null, clicks and checkbox changes notify no one.
     */
    private TravelInfoSelectViewHolder.IResourceClicked  listener;
    private ImageView                      arrow;

    public TravelInfoSelectViewHolder(View itemView) {
        super(itemView);

        divider = itemView.findViewById(R.id.divider);
        card = (LinearLayout) itemView.findViewById(R.id.ll_card);
        title = (TextView) itemView.findViewById(R.id.tv_title);
        bottomDes = (TextView) itemView.findViewById(R.id.tv_bottom_des);
        bottomDes1 = (TextView) itemView.findViewById(R.id.tv_bottom_des_1);
        bottomDes2 = (TextView) itemView.findViewById(R.id.tv_bottom_des_2);
        arrow = (ImageView) itemView.findViewById(R.id.iv_arrow);
        content = (LinearLayout) itemView.findViewById(R.id.ll_content);
        selectBox = (CheckBox) itemView.findViewById(R.id.cb_select);

        bindListeners();
    }

    /**
     * Text that StringUtil.isEmpty reports as empty hides the title instead of leaving a blank
     * line; setBottomDes and setBottomDes1 follow the same rule for their own lines.
     */
    public void setTitle(String text) {
        if (StringUtil.isEmpty(text)) {
            title.setVisibility(View.GONE);
        } else {
            title.setVisibility(View.VISIBLE);
            title.setText(text);
        }
    }

    public void setBottomDes(String text) {
        if (StringUtil.isEmpty(text)) {
            bottomDes.setVisibility(View.GONE);
        } else {
            bottomDes.setVisibility(View.VISIBLE);
            bottomDes.setText(text);
        }
    }
    public void setBottomDes1(String text) {
        if (StringUtil.isEmpty(text)) {
            bottomDes1.setVisibility(View.GONE);
        } else {
            bottomDes1.setVisibility(View.VISIBLE);
            bottomDes1.setText(text);
        }
    }

    public void setBottomDes2(String text,boolean isStrike) {
        if (StringUtil.isEmpty(text)) {
            bottomDes2.setVisibility(View.GONE);
        } else {
            bottomDes2.setVisibility(View.VISIBLE);
            // Anti-aliasing is passed along with strike-through because Paint.setFlags replaces
            // the whole flag set rather than adding to it.
            if (isStrike) {
                bottomDes2.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG |
                        Paint.ANTI_ALIAS_FLAG);
            }
            bottomDes2.setText(text);
        }
    }

    public boolean isChecked() {
        return checked;
    }

    /**
     * CompoundButton.setChecked fires the checkbox listener whenever the state actually changes,
     * so a call here also reaches onSelectChanged on the listener.
     */
    public void setChecked(boolean checked) {
        this.checked = checked;
        selectBox.setChecked(checked);
    }

    public void bindListeners() {
        selectBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The field is updated before notifying, so a listener that calls isChecked sees
                // the new state.
                checked = isChecked;
                if (listener != null) {
                    listener.onSelectChanged();
                }
            }
        });

        content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onContentClick();
                }
            }
        });
    }

    public void setListener(IResourceClicked listener) {
        this.listener = listener;
    }

    /**
     * Position codes pick the card background: 1 top, 2 middle, 3 bottom, 4 single card; any other
     * value keeps the current background.
     */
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

    /**
     * onSelectChanged fires on every checkbox state change, whether from a tap or from setChecked;
     * onContentClick fires on a tap on the content area.
     */
    public interface IResourceClicked {
        void onSelectChanged();

        void onContentClick();
    }
}
