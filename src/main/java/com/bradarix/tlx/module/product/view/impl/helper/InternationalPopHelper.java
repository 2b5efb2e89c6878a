/*
 * Shows a filter popup with three toggle grids for departure times, return times and airlines, and
 * hands the checked values back on confirm. Each grid has its own FilterAdapter. The adapter keeps
 * the checked strings in a selected list that the toggles edit directly. The show method builds
 * the window on its first call and sizes it either to its content or to the space below the
 * anchor; later calls reuse that window. Confirm passes the three selections to OnConfirmListener
 * and dismisses; clear unchecks everything without closing; every dismissal calls
 * OnPopDismissListener.
 */
package com.bradarix.tlx.module.product.view.impl.helper;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ToggleButton;

import com.bradarix.tlx.R;
import com.bradarix.tlx.library.util.collection.ListUtil;
import com.bradarix.tlx.library.util.device.DimenUtil;
import com.bradarix.tlx.widget.gridview.SelfAdaptGridView;

import java.util.ArrayList;
import java.util.List;

public class InternationalPopHelper {
    private Context context;

    private PopupWindow popupWindow;

    private FilterAdapter departureAdapter;

    private FilterAdapter returnAdapter;

    private FilterAdapter airlineAdapter;

    private OnConfirmListener confirmListener;

    private OnPopDismissListener dismissListener;

    private LinearLayout container;

    private LinearLayout bottomLayout;

    private SelfAdaptGridView timeGrid;

    private SelfAdaptGridView backTimeGrid;

    private SelfAdaptGridView airlineGrid;

    private Button confirmButton;

    private Button clearButton;

    /**
     * The adapters exist from construction, so setFilterOptions can run before show. Each adapter
     * starts with an empty selection.
     */
    public InternationalPopHelper(Context context, List<String> timeOptions,
                                  List<String> returnTimeOptions, List<String> airlineOptions) {
        this.context = context;
        departureAdapter = new FilterAdapter(timeOptions);
        airlineAdapter = new FilterAdapter(airlineOptions);
        returnAdapter = new FilterAdapter(returnTimeOptions);
    }

    /**
     * Sets each grid's checked set to all of the given values and redraws it, so every passed
     * value starts out checked.
     */
    public void setFilterOptions(List<String> times, List<String> returnTimes, List<String> airlines) {
        departureAdapter.setOptions(times);
        returnAdapter.setOptions(returnTimes);
        airlineAdapter.setOptions(airlines);
    }

    public void show(View view) {
        if (popupWindow == null) {
            View popView = LayoutInflater.from(context).inflate(R.layout.layout_international_filter_pop, null);
            container = (LinearLayout) popView.findViewById(R.id.ll_container);
            bottomLayout = (LinearLayout) popView.findViewById(R.id.ll_bottom);
            confirmButton = (Button) popView.findViewById(R.id.btn_confirm);
            timeGrid = (SelfAdaptGridView) popView.findViewById(R.id.gv_time);
            backTimeGrid = (SelfAdaptGridView) popView.findViewById(R.id.gv_back_time);
            airlineGrid = (SelfAdaptGridView) popView.findViewById(R.id.gv_airline);
            confirmButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (confirmListener != null) {
                        confirmListener.onConfirm(departureAdapter.getSelected(), returnAdapter.getSelected(), airlineAdapter.getSelected());
                    }
                    popupWindow.dismiss();
                }
            });
            clearButton = (Button) popView.findViewById(R.id.btn_clear);
            clearButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    departureAdapter.clearSelection();
                    returnAdapter.clearSelection();
                    airlineAdapter.clearSelection();
                }
            });

            // The adapters are attached before the measure calls below, so those calls see the
            // grids with their adapters set.
            timeGrid.setAdapter(departureAdapter);
            backTimeGrid.setAdapter(returnAdapter);
            airlineGrid.setAdapter(airlineAdapter);

            popupWindow = new PopupWindow(popView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
            // measure(0, 0) passes an UNSPECIFIED spec on both axes, so each layout reports its
            // natural height without a screen limit.
            bottomLayout.measure(0, 0);
            container.measure(0, 0);
            // Use the content height if it fits, otherwise stretch down to the bottom of the screen
            if (container.getMeasuredHeight() + bottomLayout.getMeasuredHeight() < DimenUtil.getScreenHeight() - DimenUtil.dpToPx(48) - DimenUtil.dpToPx(49) - DimenUtil.getStatusBarHeight()) {
                // In the fits case, the available space is the screen height minus two fixed dp
                // offsets and the status bar. For example, content of 600 px plus a 150 px bottom
                // bar gives a 750 px popup whenever that space is larger than 750.
                popupWindow.setHeight(container.getMeasuredHeight() + bottomLayout.getMeasuredHeight());
            } else {
                // In the overflow case, the popup runs from the anchor's bottom edge to the screen
                // bottom. With the anchor at y=300, 100 px tall, on a 1920 px screen, the height
                // is 1920 - 300 - 100 = 1520.
                int[] location = new int[2];
                view.getLocationOnScreen(location);
                popupWindow.setHeight(DimenUtil.getScreenHeight() - location[1] - view.getHeight());
            }
            popupWindow.setOutsideTouchable(true);
            popupWindow.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
            popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    if (dismissListener != null) {
                        dismissListener.onDismiss();
                    }
                }
            });
        }
        // Later calls skip the setup above and only show the window again at the given anchor, so
        // the height worked out against the first anchor stays.
        popupWindow.showAsDropDown(view);
    }

    /**
     * Adapter for one toggle grid. The options field holds the strings displayed, selected holds
     * the checked strings and is changed directly by the toggles, and result is the list that
     * getSelected hands out.
     */
    private class FilterAdapter extends BaseAdapter {
        private List<String> options;

        private List<String> result = new ArrayList<>();

        private List<String> selected = new ArrayList<>();

        /**
         * Checks every given value and redraws the grid. The labels still come from the options
         * list passed to the constructor.
         */
        public void setOptions(List<String> options) {
            this.result = options;
            selected.clear();
            selected.addAll(options);
            notifyDataSetChanged();
        }

        public FilterAdapter(List<String> options) {
            this.options = options;
        }

        /**
         * Copies selected into result and returns result itself. Callers therefore get the same
         * list object each time, and its contents change on the next call.
         */
        public List<String> getSelected() {
            result.clear();
            result.addAll(selected);
            return result;
        }

        /**
         * Empties only the checked set. The redraw then unchecks every visible toggle, while the
         * options stay as they were.
         */
        public void clearSelection() {
            selected.clear();
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return ListUtil.size(options);
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = LayoutInflater.from(context).inflate(R.layout.item_filter_type, null);
                viewHolder.toggle = (ToggleButton) convertView.findViewById(R.id.rb_item);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            // Detach the old listener first. A recycled toggle still carries the listener for its
            // previous position, and setChecked would otherwise add or remove that old option in
            // selected.
            viewHolder.toggle.setOnCheckedChangeListener(null);
            if (selected.contains(options.get(position))) {
                viewHolder.toggle.setChecked(true);
            } else {
                viewHolder.toggle.setChecked(false);
            }
            // The text, on-text and off-text are all set to the option, so the label does not
            // change when the toggle flips.
            viewHolder.toggle.setText(options.get(position));
            viewHolder.toggle.setTextOn(options.get(position));
            viewHolder.toggle.setTextOff(options.get(position));
            viewHolder.toggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // Adding only when absent and removing only when present keeps selected free
                    // of duplicates, and repeated events leave it unchanged.
                    if (isChecked) {
                        if (!selected.contains(options.get(position))) {
                            selected.add(options.get(position));
                        }
                    } else {
                        if (selected.contains(options.get(position))) {
                            selected.remove(options.get(position));
                        }
                    }
                }
            });
            return convertView;
        }

        class ViewHolder {
            private ToggleButton toggle;
        }
    }

    /**
     * Stored for later; it is read only when the window is dismissed, so it can be set before or
     * after show.
     */
    public void setDismissListener(OnPopDismissListener dismissListener) {
        this.dismissListener = dismissListener;
    }

    public interface OnConfirmListener {
        void onConfirm(List<String> times, List<String> returnTimes, List<String> airlines);
    }

    public interface OnPopDismissListener {
        void onDismiss();
    }

    /**
     * Read when confirm is pressed. If none is set, confirm just closes the popup and the
     * selections stay in the adapters.
     */
    public void setConfirmListener(OnConfirmListener confirmListener) {
        this.confirmListener = confirmListener;
    }
}
