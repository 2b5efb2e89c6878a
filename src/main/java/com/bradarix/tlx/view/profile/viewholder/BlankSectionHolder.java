/*
 * Holds one hint TextView, taken from the layout that GENERATOR inflates, and lets callers set its
 * text, left drawable, gravity, colour, height and layout params. Each setter writes straight to
 * that single view. The height setters change the view's existing layout params and then call
 * requestLayout, which is what makes the new height take effect.
 */
package com.bradarix.tlx.view.profile.viewholder;

import android.util.TypedValue;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bradarix.tlx.R;
import com.bradarix.tlx.view.base.IGenerator;
import com.bradarix.tlx.view.base.LayoutGenerator;
import com.bradarix.tlx.view.base.ViewHolder;

public class BlankSectionHolder extends ViewHolder {
    public static final IGenerator<BlankSectionHolder> GENERATOR = new LayoutGenerator<>(BlankSectionHolder.class, 2130968690);
    private TextView hint;

    protected BlankSectionHolder(View rootView) {
        super(rootView);
        hint = (TextView) this.findViewById(R.id.tvHint);
    }

    public void setBlankHint(int img, int content) {
        // A content id of 0 clears the text and skips the string lookup. The image id is drawn on
        // the left, and the zeros leave the top, right and bottom without drawables.
        hint.setText(content == 0 ? null : hint.getResources().getString(content));
        hint.setCompoundDrawablesWithIntrinsicBounds(img, 0, 0, 0);
    }

    public void setBlankHint(int img, String content) {
        hint.setText(content);
        hint.setCompoundDrawablesWithIntrinsicBounds(img, 0, 0, 0);
    }

    public void setGravity(int gravity) {
        hint.setGravity(gravity);
    }

    /**
     * px is a raw pixel count. The layout params object is changed in place, so the view must
     * already have params from its parent layout.
     */
    public void setHeight(int px) {
        hint.getLayoutParams().height = px;
        hint.requestLayout();
    }

    /**
     * The height is converted through the display metrics and the cast drops any fraction. For
     * example, 48 with COMPLEX_UNIT_DIP at density 2.0 gives 96 px.
     */
    public void setHeightDimen(int height, int dimensionUnit) {
        hint.getLayoutParams().height = (int) TypedValue.applyDimension(dimensionUnit, height, hint.getResources().getDisplayMetrics());
        hint.requestLayout();
    }

    public void setHintColor(int color) {
        // color is a colour resource id resolved through Resources, not a raw ARGB value.
        hint.setTextColor(hint.getResources().getColor(color));
    }

    public void setLayoutParams(RelativeLayout.LayoutParams params) {
        hint.setLayoutParams(params);
    }
}
