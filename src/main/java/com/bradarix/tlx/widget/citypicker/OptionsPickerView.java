/*
 * The constructor builds the dialog and the wheels, and setPicker loads the lists. The listeners
 * on the first two wheels then refill the levels below whenever a wheel moves, and the updating
 * flag stops these refills from setting each other off. Selecting before any options are loaded
 * has no effect, because clamping skips empty lists. Confirming dismisses the dialog, then reports
 * each wheel's index through selectedIndex. Nested levels are read only after bounds checks, so an
 * index past the end of a shorter list gives an empty wheel rather than an exception.
 */
package com.bradarix.tlx.widget.citypicker;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bradarix.tlx.library.util.device.DimenUtil;
import com.bradarix.tlx.library.widget.datepicker.OnWheelChangedListener;
import com.bradarix.tlx.library.widget.datepicker.WheelView;
import com.bradarix.tlx.library.widget.datepicker.adapter.AbstractWheelTextAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Bottom dialog with up to three wheels for picking linked options, e.g. province, city and
 * district. Items are shown by their toString(). With linkage the second wheel lists
 * options2.get(first index) and the third options3.get(first index).get(second index); a wheel
 * without options stays empty. Confirming reports the three indexes, 0 for an empty wheel.
 */
public class OptionsPickerView<T> {

    private static final int COLOR_TITLE = 0xFF393C50;
    private static final int COLOR_CANCEL = 0xFF878E99;
    private static final int COLOR_CONFIRM = 0xFF0DBDD1;

    /**
     * Built once in the constructor. show only displays it, so the same picker can be shown again
     * with its selections kept.
     */
    private final Dialog dialog;
    private final TextView titleView;
    private final WheelView wheel1;
    private final WheelView wheel2;
    private final WheelView wheel3;
    private final ItemAdapter adapter1;
    private final ItemAdapter adapter2;
    private final ItemAdapter adapter3;

    private ArrayList<T> options1Items;
    private ArrayList<ArrayList<T>> options2Items;
    private ArrayList<ArrayList<ArrayList<T>>> options3Items;
    /**
     * When false, the second and third wheels always read list 0 of their level.
     */
    private boolean linkage;

    /**
     * True while the wheels are being refilled in code, so their change events are ignored.
     */
    private boolean updating;

    private OnOptionsSelectListener optionsSelectListener;

    public OptionsPickerView(Context context) {
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCanceledOnTouchOutside(true);

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);

        // Title bar: cancel, title, confirm.
        LinearLayout titleBar = new LinearLayout(context);
        titleBar.setOrientation(LinearLayout.HORIZONTAL);
        titleBar.setGravity(Gravity.CENTER_VERTICAL);
        TextView cancelView = createBarText(context, "取消", COLOR_CANCEL);
        titleView = createBarText(context, "", COLOR_TITLE);
        titleView.setGravity(Gravity.CENTER);
        TextView confirmView = createBarText(context, "确定", COLOR_CONFIRM);
        titleBar.addView(cancelView, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        titleBar.addView(titleView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
        titleBar.addView(confirmView, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        root.addView(titleBar, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, DimenUtil.dpToPx(44.0F)));

        View divider = new View(context);
        divider.setBackgroundColor(0xFFE5E5E5);
        // The divider is 1 pixel high whatever the screen density.
        root.addView(divider, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));

        // The three wheels share the width equally.
        LinearLayout wheels = new LinearLayout(context);
        wheels.setOrientation(LinearLayout.HORIZONTAL);
        wheel1 = new WheelView(context);
        wheel2 = new WheelView(context);
        wheel3 = new WheelView(context);
        adapter1 = new ItemAdapter(context);
        adapter2 = new ItemAdapter(context);
        adapter3 = new ItemAdapter(context);
        wheel1.setViewAdapter(adapter1);
        wheel2.setViewAdapter(adapter2);
        wheel3.setViewAdapter(adapter3);
        for (WheelView wheel : new WheelView[]{wheel1, wheel2, wheel3}) {
            wheels.addView(wheel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        }
        root.addView(wheels, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        wheel1.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                // Refreshes the second wheel before the third, because the third level's list
                // depends on the second wheel's index.
                if (!updating && linkage) {
                    updating = true;
                    updateSecondWheel();
                    updateThirdWheel();
                    updating = false;
                }
            }
        });
        wheel2.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                // Only the third level depends on the second wheel. Moving it leaves the first
                // wheel unchanged.
                if (!updating && linkage) {
                    updating = true;
                    updateThirdWheel();
                    updating = false;
                }
            }
        });

        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        confirmView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissed before reporting, so the dialog closes even if the listener throws.
                dialog.dismiss();
                if (optionsSelectListener != null) {
                    optionsSelectListener.onOptionsSelect(selectedIndex(wheel1, adapter1),
                            selectedIndex(wheel2, adapter2), selectedIndex(wheel3, adapter3));
                }
            }
        });

        dialog.setContentView(root);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            // A transparent background and no decor padding let the white content reach the
            // screen's sides and bottom edge.
            window.getDecorView().setPadding(0, 0, 0, 0);
            window.setGravity(Gravity.BOTTOM);
            WindowManager.LayoutParams params = window.getAttributes();
            params.width = DimenUtil.getScreenWidth();
            window.setAttributes(params);
        }
    }

    private static TextView createBarText(Context context, String text, int color) {
        TextView textView = new TextView(context);
        textView.setText(text);
        textView.setTextColor(color);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
        textView.setGravity(Gravity.CENTER_VERTICAL);
        int padding = DimenUtil.dpToPx(15.0F);
        textView.setPadding(padding, 0, padding, 0);
        textView.setSingleLine(true);
        return textView;
    }

    /**
     * Sets the options. Without linkage the second and third wheels show the first list of their
     * level whatever is selected before them. A wheel whose level is null is hidden.
     */
    public void setPicker(ArrayList<T> options1Items,
                          ArrayList<ArrayList<T>> options2Items,
                          ArrayList<ArrayList<ArrayList<T>>> options3Items,
                          boolean linkage) {
        this.options1Items = options1Items;
        this.options2Items = options2Items;
        this.options3Items = options3Items;
        this.linkage = linkage;

        wheel2.setVisibility(options2Items == null ? View.GONE : View.VISIBLE);
        wheel3.setVisibility(options3Items == null ? View.GONE : View.VISIBLE);

        updating = true;
        adapter1.setItems(options1Items);
        // Keeps the first wheel's current index, clamped to the new list. Example: index 9 with a
        // new list of 4 items becomes 3.
        setClampedItem(wheel1, adapter1, wheel1.getCurrentItem());
        updateSecondWheel();
        updateThirdWheel();
        updating = false;
    }

    public void setCyclic(boolean cyclic1, boolean cyclic2, boolean cyclic3) {
        wheel1.setCyclic(cyclic1);
        wheel2.setCyclic(cyclic2);
        wheel3.setCyclic(cyclic3);
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    /**
     * Selects the given indexes; each is limited to its list.
     */
    public void setSelectOptions(int option1, int option2, int option3) {
        updating = true;
        // Order matters: each wheel's list comes from the index chosen above it, so each level is
        // positioned before the level below is refilled. Example: option1 = 2 loads
        // options2Items.get(2), and option2 is then clamped to that list.
        setClampedItem(wheel1, adapter1, option1);
        updateSecondWheel();
        setClampedItem(wheel2, adapter2, option2);
        updateThirdWheel();
        setClampedItem(wheel3, adapter3, option3);
        updating = false;
    }

    public void setOnOptionsSelectListener(OnOptionsSelectListener listener) {
        this.optionsSelectListener = listener;
    }

    public void show() {
        dialog.show();
    }

    private void updateSecondWheel() {
        int index = linkage ? selectedIndex(wheel1, adapter1) : 0;
        // A first-level index with no matching second-level list leaves the second wheel empty.
        adapter2.setItems(options2Items != null && index < options2Items.size() ? options2Items.get(index) : null);
        setClampedItem(wheel2, adapter2, wheel2.getCurrentItem());
    }

    private void updateThirdWheel() {
        int index1 = linkage ? selectedIndex(wheel1, adapter1) : 0;
        int index2 = linkage ? selectedIndex(wheel2, adapter2) : 0;
        List<T> items = null;
        // Both indexes are checked against their lists, so a missing or short nested level leaves
        // the third wheel empty.
        if (options3Items != null && index1 < options3Items.size()) {
            ArrayList<ArrayList<T>> level = options3Items.get(index1);
            if (level != null && index2 < level.size()) {
                items = level.get(index2);
            }
        }
        adapter3.setItems(items);
        setClampedItem(wheel3, adapter3, wheel3.getCurrentItem());
    }

    private static void setClampedItem(WheelView wheel, AbstractWheelTextAdapter adapter, int index) {
        int count = adapter.getItemsCount();
        // An empty list leaves the wheel's current index unchanged. selectedIndex still reads 0
        // for that wheel.
        if (count > 0) {
            wheel.setCurrentItem(Math.max(0, Math.min(index, count - 1)));
        }
    }

    /**
     * The wheel's index limited to its list, 0 when the list is empty.
     */
    private static int selectedIndex(WheelView wheel, AbstractWheelTextAdapter adapter) {
        int count = adapter.getItemsCount();
        if (count == 0) {
            return 0;
        }
        // Clamping here also covers a current index left over from a longer list before a refill.
        return Math.max(0, Math.min(wheel.getCurrentItem(), count - 1));
    }

    public interface OnOptionsSelectListener {
        /**
         * Receives the three clamped indexes, with 0 for any empty or hidden wheel.
         */
        void onOptionsSelect(int options1, int option2, int options3);
    }

    private class ItemAdapter extends AbstractWheelTextAdapter {
        private List<T> items = Collections.emptyList();

        ItemAdapter(Context context) {
            super(context);
            setTextSize(16);
        }

        void setItems(List<T> items) {
            // A null list becomes an empty one, so getItemsCount is always safe to call.
            this.items = items != null ? items : Collections.<T>emptyList();
            notifyDataChangedEvent();
        }

        @Override
        public int getItemsCount() {
            return items.size();
        }

        @Override
        protected CharSequence getItemText(int index) {
            // String.valueOf shows a null item as the text "null" and anything else by its
            // toString().
            return String.valueOf(items.get(index));
        }
    }
}
