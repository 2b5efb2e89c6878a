/*
 * Builds the bottom action sheet entirely in code, without a layout resource. A vertical root
 * holds one rounded white block of item rows, separated by 1 px dividers, and below it a separate
 * cancel row. createRow gives every row a pressed and a normal background from the roundRect
 * overloads. The window is then made transparent, anchored to the bottom and widened to the screen
 * before the dialog is shown.
 */
package com.bradarix.tlx.library.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bradarix.tlx.library.util.device.DimenUtil;

/**
 * Shared dialogs of the app.
 */
public class BradarixDialog {

    /**
     * ARGB colours for item text, cancel text, row background, pressed rows and dividers.
     */
    private static final int COLOR_ITEM_TEXT = 0xFF393C50;
    private static final int COLOR_CANCEL_TEXT = 0xFF878E99;
    private static final int COLOR_BACKGROUND = Color.WHITE;
    private static final int COLOR_PRESSED = 0xFFEEEEEE;
    private static final int COLOR_DIVIDER = 0xFFE5E5E5;

    /**
     * Shows an action sheet at the bottom of the screen: one row per item, labelled with the
     * item's toString(), and a separate cancel row. Tapping a row dismisses the sheet and then
     * passes the row's label to the listener; cancel only dismisses.
     *
     * @return the dialog, already showing, or null when there are no items
     */
    public static <T> Dialog showActionSheet(Context context, T[] items, ItemSelectedListener listener) {
        return showActionSheet(context, items, listener, null);
    }

    /**
     * Like {@link #showActionSheet(Context, Object[], ItemSelectedListener)}, but the cancel row
     * calls cancelListener instead of dismissing; the listener is handed the dialog and closes it
     * itself.
     */
    public static <T> Dialog showActionSheet(Context context, T[] items, final ItemSelectedListener listener,
                                             final OnCancelClickListener cancelListener) {
        // Returns before any dialog is created, so callers must check for null before using the
        // result.
        if (items == null || items.length == 0) {
            return null;
        }

        final Dialog dialog = new Dialog(context);
        // Must come before setContentView, because Android rejects window features requested after
        // content is set.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Back key and outside touches close the sheet without calling either listener.
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);

        // margin pads the root at the sides and bottom and separates the cancel row; radius rounds
        // every corner.
        int margin = DimenUtil.dpToPx(10.0F);
        int radius = DimenUtil.dpToPx(8.0F);

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(margin, 0, margin, margin);

        // Item rows, in one rounded block divided by hairlines.
        LinearLayout itemContainer = new LinearLayout(context);
        itemContainer.setOrientation(LinearLayout.VERTICAL);
        itemContainer.setBackgroundDrawable(roundRect(COLOR_BACKGROUND, radius));
        for (int i = 0; i < items.length; i++) {
            // String.valueOf turns a null element into the label "null" rather than failing.
            final String label = String.valueOf(items[i]);
            // Only the first row gets rounded top corners and only the last row rounded bottom
            // corners, so the pressed highlight matches the block's outline. A one-item array gets
            // both, because i is 0 and length - 1 at once.
            TextView row = createRow(context, label, COLOR_ITEM_TEXT,
                    i == 0 ? radius : 0, i == items.length - 1 ? radius : 0);
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The sheet is dismissed before the listener runs, so the listener sees it
                    // already closing.
                    dialog.dismiss();
                    if (listener != null) {
                        listener.onSelected(label);
                    }
                }
            });
            itemContainer.addView(row);

            // Dividers go only between rows: 3 items give 2 dividers, each 1 px high.
            if (i != items.length - 1) {
                View divider = new View(context);
                divider.setBackgroundColor(COLOR_DIVIDER);
                itemContainer.addView(divider, new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, 1));
            }
        }
        root.addView(itemContainer, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        // Rounded on all four corners, since it stands alone below the item block.
        TextView cancelRow = createRow(context, "取消", COLOR_CANCEL_TEXT, radius, radius);
        cancelRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (cancelListener != null) {
                    cancelListener.onClickCancel(dialog);
                } else {
                    dialog.dismiss();
                }
            }
        });
        LinearLayout.LayoutParams cancelParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // This top margin makes the visible gap between the block and the cancel row.
        cancelParams.topMargin = margin;
        root.addView(cancelRow, cancelParams);

        dialog.setContentView(root);

        Window window = dialog.getWindow();
        if (window != null) {
            // With a transparent window, only the rounded rows are visible and the root padding
            // shows through.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setGravity(Gravity.BOTTOM);
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            // The window spans the full screen width; the root's side padding keeps the rows off
            // the edges.
            layoutParams.width = DimenUtil.getScreenWidth();
            window.setAttributes(layoutParams);
        }

        dialog.show();
        return dialog;
    }

    private static TextView createRow(Context context, String text, int textColor, int topRadius, int bottomRadius) {
        TextView row = new TextView(context);
        row.setText(text);
        row.setTextColor(textColor);
        row.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        row.setGravity(Gravity.CENTER);
        row.setSingleLine(true);
        row.setMinHeight(DimenUtil.dpToPx(56.0F));

        // GradientDrawable takes x/y radius pairs for top-left, top-right, bottom-right and
        // bottom-left. The first four values therefore round the top edge and the last four the
        // bottom edge.
        float[] radii = {topRadius, topRadius, topRadius, topRadius,
                bottomRadius, bottomRadius, bottomRadius, bottomRadius};
        StateListDrawable background = new StateListDrawable();
        // StateListDrawable uses the first state that matches, and the empty state set matches
        // everything. The pressed state must therefore be added first, or it would never show.
        background.addState(new int[]{android.R.attr.state_pressed}, roundRect(COLOR_PRESSED, radii));
        background.addState(new int[]{}, roundRect(COLOR_BACKGROUND, radii));
        row.setBackgroundDrawable(background);
        return row;
    }

    private static GradientDrawable roundRect(int color, float radius) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(color);
        drawable.setCornerRadius(radius);
        return drawable;
    }

    private static GradientDrawable roundRect(int color, float[] radii) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(color);
        drawable.setCornerRadii(radii);
        return drawable;
    }

    /**
     * Receives the label string, not the index, so two items with the same label cannot be told
     * apart.
     */
    public interface ItemSelectedListener {
        /**
         * @param item the label of the tapped row
         */
        void onSelected(String item);
    }

    public interface OnCancelClickListener {
        /**
         * Receives the dialog because dismissing it is up to the listener.
         */
        void onClickCancel(Dialog dialog);
    }
}
