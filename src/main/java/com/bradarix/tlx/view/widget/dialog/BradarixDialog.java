/*
 * Static helpers for two kinds of dialog: a bottom action sheet that lists items and reports the
 * picked text, and a progress spinner tracked in one static field. Both progress helpers dismiss
 * the current spinner before showing a new one, so the field points at a single spinner at a time.
 * dismissProgressDialog and the spinner's own dismiss listener both clear that field. The action
 * sheet does not touch the field, and it is shown before it is returned.
 */
package com.bradarix.tlx.view.widget.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bradarix.tlx.R;
import com.bradarix.tlx.tools.util.DensityUtil;

public class BradarixDialog {
    /**
     * The spinner most recently shown by showDialog, or null when none is tracked.
     */
    private static Dialog progressDialog;

    public static void dismissProgressDialog() {
        if (progressDialog != null) {
            try {
                progressDialog.dismiss();
            } catch (IllegalArgumentException e) {
                // The owning window is already gone.
            }
            // Cleared here as well as in the dismiss listener, so a second call finds nothing to
            // dismiss even before that listener runs.
            progressDialog = null;
        }
    }

    /**
     * 显示action sheet dialog
     */
    public static <T> Dialog showActionSheet(final Activity context, T[] dialogViews, final ItemSelectedListener listener) {
        // An empty array shows nothing and returns null, so callers must check the result.
        if (dialogViews.length == 0) {
            return null;
        } else {
            final Dialog dialog = new Dialog(context, R.style.Dialog);
            dialog.setCancelable(true);

            LayoutInflater inflater = LayoutInflater.from(context);
            View dialogView = inflater.inflate(R.layout.dialog_index_layout, null);
            dialog.setContentView(dialogView);

            final LinearLayout llDialogContainer = (LinearLayout) dialogView.findViewById(R.id.llDialogContainer);
            llDialogContainer.removeAllViews();

            // Each item gets a 56dp row and, after every row but the last, a 1-pixel separator:
            // three items add five children, with backgrounds top, middle and bottom.
            int size = dialogViews.length;
            for (int i = 0; i < size; i++) {
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                layoutParams.rightMargin = 1;
                layoutParams.height = DensityUtil.dip2px(56);

                final TextView textView = new TextView(context);
                textView.setLayoutParams(layoutParams);
                textView.setTextSize(16);
                textView.setText(dialogViews[i].toString());
                textView.setTextColor(context.getResources().getColor(R.color.tlx_main_orange));
                textView.setSingleLine(true);
                textView.setGravity(Gravity.CENTER);
                // The background is chosen by position: the one-item case is tested first, then
                // the first row, the last row, and the rows between.
                if (dialogViews.length == 1) {
                    textView.setBackgroundResource(R.drawable.frame_selector_all);
                } else if (i == 0) {
                    textView.setBackgroundResource(R.drawable.frame_selector_top);
                } else if (i == size - 1) {
                    textView.setBackgroundResource(R.drawable.frame_selector_bottom);
                } else {
                    textView.setBackgroundResource(R.drawable.frame_selector_middle);
                }
                textView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        // The listener receives the row's displayed text, which is the element's
                        // toString(), not the element itself; the dialog is already dismissed by
                        // then.
                        listener.onSelected(textView.getText().toString());
                    }
                });
                llDialogContainer.addView(textView);

                if (i != size - 1) {
                    View view = new View(context);
                    view.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
                    view.setBackgroundResource(R.color.common_line);
                    llDialogContainer.addView(view);
                }
            }

            // The layout's separate single button only closes the sheet and never calls the
            // listener.
            dialogView.findViewById(R.id.ok_single).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            Window window = dialog.getWindow();
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            // Full screen width plus bottom gravity makes the sheet span the bottom edge of the
            // screen.
            layoutParams.width = DensityUtil.getScreenWidth();
            window.setGravity(Gravity.BOTTOM);
            window.setWindowAnimations(R.style.ActionSheetAnim);
            window.setAttributes(layoutParams);

            dialog.show();
            return dialog;
        }
    }

    /**
     * show dialog; the message is not displayed
     */
    private static Dialog showDialog(Context context, String message) {
        progressDialog = new Dialog(context, R.style.progressDialog);
        LayoutInflater inflater = LayoutInflater.from(context);
        View dialogView = inflater.inflate(R.layout.progress_layout, null);
        progressDialog.setContentView(dialogView);
        progressDialog.setCancelable(true);
        progressDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                // The identity check matters because the dismiss callback can arrive after a newer
                // spinner has been assigned; without it, the newer one would be dropped from the
                // field and never dismissed by dismissProgressDialog.
                if (progressDialog == d) {
                    progressDialog = null;
                }
            }
        });
        progressDialog.show();
        return progressDialog;
    }

    public static Dialog showProgressDialog(Context context) {
        // Dismissing first keeps the old spinner from staying on screen once the field points at
        // the new one.
        dismissProgressDialog();
        return showDialog(context, null);
    }

    public static Dialog showProgressDialog(Context context, String message) {
        dismissProgressDialog();
        return showDialog(context, message);
    }

    public interface ItemSelectedListener {
        void onSelected(String result);
    }
}
