/*
 * Binds one row of a city grid with up to three cells, left, middle and right. bindSingle fills
 * only the left cell and bindTriple fills all three, both through bindCities. bindCities shows a
 * cell for each non-null city, or hides it, and attaches a click that passes that cell's city to
 * chooseListener. The listener is read when a click happens, so it can be set before or after
 * binding. The text colour, a left-cell icon and a trailing empty spacer are set separately by the
 * caller.
 */
package com.bradarix.tlx.module.product.view.impl.viewholder;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bradarix.tlx.R;
import com.bradarix.tlx.bean.api.shopping.CityEntity;
import com.bradarix.tlx.library.framework.mvp.view.impl.ViewHolder;

import java.util.ArrayList;

public class V22DepartureCellViewHolder extends ViewHolder {
    private RelativeLayout leftLayout;
    private RelativeLayout middleLayout;
    private RelativeLayout rightLayout;
    private View emptyView;

    private TextView leftText;
    private TextView middleText;
    private TextView rightText;

    /**
     * Can be null; the click handlers check for null and do nothing in that case.
     */
    private IChooseClicked chooseListener;

    public V22DepartureCellViewHolder(View itemView) {
        super(itemView);
        initViews(itemView);
    }

    private void initViews(View itemView) {
        this.leftLayout = (RelativeLayout) itemView.findViewById(R.id.rl_left);
        this.middleLayout = (RelativeLayout) itemView.findViewById(R.id.rl_middle);
        this.rightLayout = (RelativeLayout) itemView.findViewById(R.id.rl_right);
        this.leftText = (TextView) itemView.findViewById(R.id.tv_left);
        this.middleText = (TextView) itemView.findViewById(R.id.tv_middle);
        this.rightText = (TextView) itemView.findViewById(R.id.tv_right);
        this.emptyView = itemView.findViewById(R.id.empty_view);
    }

    public void bindSingle(CityEntity left) {
        this.bindCities(left, null, null);
    }

    /**
     * The list must hold at least three elements or get throws. Any element may be null, which
     * hides that cell.
     */
    public void bindTriple(ArrayList<CityEntity> triple) {
        this.bindCities(triple.get(0), triple.get(1), triple.get(2));
    }

    /**
     * Applies one colour value (not a resource id) to all three cells.
     */
    public void setTextColor(int textColor) {
        leftText.setTextColor(textColor);
        middleText.setTextColor(textColor);
        rightText.setTextColor(textColor);
    }

    /**
     * setCompoundDrawables draws using the drawable's own bounds, so they are set to its minimum
     * size first. Passing null removes the icon.
     */
    public void setLeftDrawable(Drawable drawable) {
        if (drawable != null) {
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        }
        leftText.setCompoundDrawables(drawable, null, null, null);
    }

    /**
     * A null city makes its cell INVISIBLE rather than GONE, so the remaining cells keep their
     * column positions. A hidden cell keeps whatever text and click listener it had before.
     */
    private void bindCities(final CityEntity left, final CityEntity middle, final CityEntity right) {
        if (left != null) {
            this.leftLayout.setVisibility(View.VISIBLE);
            this.leftText.setText(left.addressName);
            this.leftLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (chooseListener != null) {
                        chooseListener.onCityChosen(left);
                    }
                }
            });
        } else {
            this.leftLayout.setVisibility(View.INVISIBLE);
        }

        if (middle != null) {
            this.middleLayout.setVisibility(View.VISIBLE);
            this.middleText.setText(middle.addressName);
            this.middleLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (chooseListener != null) {
                        chooseListener.onCityChosen(middle);
                    }
                }
            });
        } else {
            this.middleLayout.setVisibility(View.INVISIBLE);
        }

        if (right != null) {
            this.rightLayout.setVisibility(View.VISIBLE);
            this.rightText.setText(right.addressName);
            this.rightLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (chooseListener != null) {
                        chooseListener.onCityChosen(right);
                    }
                }
            });
        } else {
            this.rightLayout.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * GONE removes the spacer from the layout, so it takes no space at all.
     */
    public void setEmptyVisible(boolean show) {
        this.emptyView.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    public void setChooseListener(IChooseClicked listener) {
        this.chooseListener = listener;
    }

    public interface IChooseClicked {
        void onCityChosen(CityEntity city);
    }
}
