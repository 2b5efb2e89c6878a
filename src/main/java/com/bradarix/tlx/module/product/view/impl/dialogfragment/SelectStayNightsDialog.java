/*
 * Shows a bottom-anchored dialog for picking a number of nights between 1 and a maximum. The count
 * is held only as the text of the nights TextView. The add and minus handlers parse that text,
 * change it by one within the bounds and refresh both button icons. The confirm handler parses it
 * once more, passes it to the registered clickListener and then dismisses. The dialog has to be
 * created through newInstance so that onCreateDialog finds its two integer arguments.
 */
package com.bradarix.tlx.module.product.view.impl.dialogfragment;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bradarix.tlx.R;
import com.bradarix.tlx.library.util.device.DimenUtil;
import com.bradarix.tlx.library.widget.dialog.BradarixDialogFragment;

public class SelectStayNightsDialog extends BradarixDialogFragment {

    /**
     * Set through setClickListener and held only on this instance; the confirm button skips the
     * callback when it is null.
     */
    private clickListener listener;

    public static SelectStayNightsDialog newInstance(int maxNights, int selectedNights) {
        SelectStayNightsDialog dialog = new SelectStayNightsDialog();
        Bundle bundle = new Bundle();
        bundle.putInt("param_hotel_max_nights", maxNights);
        bundle.putInt("param_hotel_stay_nights", selectedNights);
        dialog.setArguments(bundle);
        return dialog;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // A missing key reads as 0 through getInt, so the maximum is 0 unless newInstance supplied
        // it.
        final int HOTEL_MAX_NIGHTS = getArguments().getInt("param_hotel_max_nights");
        int selectedNights = getArguments().getInt("param_hotel_stay_nights");
        Dialog dialog = new Dialog(getActivity(), R.style.DialogStyle);

        View dialogView = getActivity().getLayoutInflater().inflate(R.layout.fragment_select_stay_nights_dialog, null);

        ImageView iv_cancel = (ImageView) dialogView.findViewById(R.id.iv_cancel);
        iv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        dialog.setContentView(dialogView);


        // 0 means no earlier choice, so the dialog opens at the maximum; e.g. max 7 and selected 0
        // shows 7 with the add icon grayed.
        if (selectedNights == 0) {
            selectedNights = HOTEL_MAX_NIGHTS;
        }

        final TextView tv_nights = (TextView) dialogView.findViewById(R.id.tv_nights_amount);
        tv_nights.setText("" + selectedNights);
        final ImageView iv_add = (ImageView) dialogView.findViewById(R.id.iv_nights_add);
        final ImageView iv_minus = (ImageView) dialogView.findViewById(R.id.iv_nights_minus);
        Button button = (Button) dialogView.findViewById(R.id.btn_confirm);


        // The initial icon state follows the same rule as the handlers below: add is gray at the
        // maximum, minus is gray at 1, and both are dark otherwise.
        if (selectedNights == HOTEL_MAX_NIGHTS) {
            iv_add.setImageResource(R.drawable.icon_search_add_tourist_gray);
        } else {
            iv_add.setImageResource(R.drawable.icon_search_add_tourist_dark);
        }

        if (selectedNights == 1) {
            iv_minus.setImageResource(R.drawable.icon_search_minus_tourist_gray);
        } else {
            iv_minus.setImageResource(R.drawable.icon_search_minus_tourist_dark);
        }


        iv_add.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Increments only while the count is below the maximum, so a tap at the maximum
                // leaves the text unchanged; e.g. 6 of 7 becomes 7 and the add icon turns gray.
                if (Integer.valueOf(tv_nights.getText().toString()) < HOTEL_MAX_NIGHTS) {
                    tv_nights.setText("" + (Integer.valueOf(tv_nights.getText().toString()) + 1));
                }

                // Icons are recomputed from the displayed text after every tap rather than tracked
                // separately, so they always match the value shown.
                if (Integer.valueOf(tv_nights.getText().toString()) == HOTEL_MAX_NIGHTS) {
                    iv_add.setImageResource(R.drawable.icon_search_add_tourist_gray);
                } else {
                    iv_add.setImageResource(R.drawable.icon_search_add_tourist_dark);
                }


                if (Integer.valueOf(tv_nights.getText().toString()) == 1) {
                    iv_minus.setImageResource(R.drawable.icon_search_minus_tourist_gray);
                } else {
                    iv_minus.setImageResource(R.drawable.icon_search_minus_tourist_dark);
                }
            }
        });


        iv_minus.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Decrements only while the count is above 1, so it never reaches 0; e.g. 2
                // becomes 1 and the minus icon turns gray.
                if (Integer.valueOf(tv_nights.getText().toString()) > 1) {
                    tv_nights.setText("" + (Integer.valueOf(tv_nights.getText().toString()) - 1));
                }

                if (Integer.valueOf(tv_nights.getText().toString()) == HOTEL_MAX_NIGHTS) {
                    iv_add.setImageResource(R.drawable.icon_search_add_tourist_gray);
                } else {
                    iv_add.setImageResource(R.drawable.icon_search_add_tourist_dark);
                }


                if (Integer.valueOf(tv_nights.getText().toString()) == 1) {
                    iv_minus.setImageResource(R.drawable.icon_search_minus_tourist_gray);
                } else {
                    iv_minus.setImageResource(R.drawable.icon_search_minus_tourist_dark);
                }

            }
        });


        button.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // The value sent is whatever the text currently shows, parsed back to an int.
                    listener.onNightsSelected(Integer.valueOf((tv_nights.getText().toString())));
                }
                dismiss();
            }
        });

        // Full screen width, gravity at the bottom, with a push animation style on the window.
        Window window = dialog.getWindow();
        if (window != null) {
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = DimenUtil.getScreenWidth();
            window.setGravity(Gravity.BOTTOM);
            window.setWindowAnimations(R.style.dialogPushDownUp);
            window.setAttributes(lp);
        }

        return dialog;
    }


    /**
     * Receives the confirmed night count; its method is called only from the confirm button.
     */
    public interface clickListener {
        public void onNightsSelected(int night);
    }

    public void setClickListener(clickListener listener) {
        this.listener = listener;
    }
}
