/*
 * Builds a drop-down popup of flight time groups the first time it is shown, and reports the
 * chosen times through a confirm callback. The show method inflates the layout once and adds one
 * MultiSelectGroupItem per FlightTimeEntity. It keeps the PopupWindow, so later calls only
 * re-anchor it. The confirm button reads the selections from the first two container children,
 * passes them to IOnConfirmListener and dismisses the window, which then notifies
 * IPopListener.onDismiss. Call setTimeOptions before the first show, because the group items take
 * the lists only when they are built.
 */
package com.bradarix.tlx.module.product.view.impl.helper;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.bradarix.tlx.R;
import com.bradarix.tlx.bean.app.FlightTimeEntity;
import com.bradarix.tlx.library.util.collection.ListUtil;
import com.bradarix.tlx.module.product.view.impl.itemview.MultiSelectGroupItem;

import java.util.List;

public class FlightTimePopHelper {
    private Context context;

    private List<FlightTimeEntity> flightTimes;

    private LinearLayout container;

    private PopupWindow popupWindow;

    private IPopListener popListener;

    private IOnConfirmListener confirmListener;

    public void setPopListener(IPopListener popListener) {
        this.popListener = popListener;
    }

    public void setConfirmListener(IOnConfirmListener confirmListener) {
        this.confirmListener = confirmListener;
    }

    public FlightTimePopHelper(Context context, List<FlightTimeEntity> flightTimes) {
        this.context = context;
        this.flightTimes = flightTimes;
    }

    private List<String> departureTimes;

    private List<String> returnTimes;

    public void setTimeOptions(List<String> departureTimes, List<String> returnTimes) {
        this.departureTimes = departureTimes;
        this.returnTimes = returnTimes;
    }

    /**
     * The block inside the null check runs once. Listeners are read when their events fire, so
     * they can be set at any time, but items already built keep the time lists they were given.
     */
    public void show(View view) {
        if (popupWindow == null) {
            View popView = LayoutInflater.from(context).inflate(R.layout.layout_flight_time, null);
            container = (LinearLayout) popView.findViewById(R.id.ll_container);

            Button confirm = (Button) popView.findViewById(R.id.btn_confirm);
            confirm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (confirmListener != null) {
                        // This expects at least two group items. Child 0 supplies the departure
                        // selection and child 1 the return selection, in the order the loop below
                        // adds them.
                        confirmListener.onConfirm(((MultiSelectGroupItem) container.getChildAt(0)).getSelectedTimes(), ((MultiSelectGroupItem) container.getChildAt(1)).getSelectedTimes());
                    }
                    popupWindow.dismiss();
                }
            });

            if (ListUtil.size(flightTimes) > 0) {
                for (int i = 0; i < flightTimes.size(); i++) {
                    // Index 0 gets the departure options and every later index gets the return
                    // options. With three entities, items 1 and 2 both receive returnTimes.
                    MultiSelectGroupItem item = new MultiSelectGroupItem(context, flightTimes.get(i), i == 0 ? departureTimes : returnTimes);
                    container.addView(item);
                }
            }

            // The last argument makes the window focusable. Together with setOutsideTouchable and
            // a non-null background, this lets a touch outside close the popup and fire the
            // dismiss listener below.
            popupWindow = new PopupWindow(popView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
            popupWindow.setOutsideTouchable(true);
            popupWindow.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
            popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    if (popListener != null) {
                        popListener.onDismiss();
                    }
                }
            });
        }
        popupWindow.showAsDropDown(view);
    }

    public interface IOnConfirmListener {
        void onConfirm(List<String> s, List<String> r);
    }
}
