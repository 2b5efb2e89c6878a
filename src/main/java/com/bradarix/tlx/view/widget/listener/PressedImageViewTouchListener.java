/*
 * Gives an ImageView press feedback by tinting its drawable grey while a finger is down and
 * clearing the tint on release or cancel. A click fires only when the finger lifts inside the
 * view.
 */
package com.bradarix.tlx.view.widget.listener;

import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.bradarix.BradarixApplication;
import com.bradarix.tlx.R;

public class PressedImageViewTouchListener implements View.OnTouchListener {

    @Override
    public boolean onTouch(View v, MotionEvent event) {

        float x = event.getX();
        float y = event.getY();

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // v is cast to ImageView, so this listener may only be set on ImageView instances.
                ImageView imageDown = (ImageView) v;
                Drawable downD = imageDown.getDrawable();
                if (downD != null) {
                    downD.setColorFilter(BradarixApplication.instance().getResources().getColor(R.color.grey), PorterDuff.Mode.SRC_ATOP);
                    imageDown.invalidate();
                }
                break;

            case MotionEvent.ACTION_UP:

                // Coordinates are relative to the view, and the strict comparisons reject a lift
                // exactly on the left or top edge as well as anywhere outside.
                if (x > 0 && x < v.getWidth() && y > 0 && y < v.getHeight()) {
                    v.performClick();
                }
                // falls through to clear the pressed tint
            case MotionEvent.ACTION_CANCEL:

                ImageView imageUp = (ImageView) v;
                Drawable upD = imageUp.getDrawable();
                if (upD != null) {
                    upD.clearColorFilter();
                    imageUp.invalidate();
                }
                break;
            default:
                break;

        }
        // Returning true consumes every event, so the view's own click detection never runs and
        // performClick above is the only way a click fires.
        return true;
    }
}
