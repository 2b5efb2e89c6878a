/*
 * Shows a modal alert built from a fixed layout, with a title, a message and either one confirm
 * button or a cancel/confirm pair. newInstance packs the texts into the arguments Bundle and keeps
 * the click listener in a field. onCreateDialog later reads the Bundle to fill the views, pick the
 * button mode and size the window to 80% of the screen. onActivityCreated only sets the window
 * animation, and each button click dismisses the dialog before it notifies the listener.
 */
package com.bradarix.tlx.view.widget.dialog;

import android.app.Dialog;
import android.app.DialogFragment;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.bradarix.tlx.R;
import com.bradarix.tlx.tools.util.DensityUtil;

public class AlertFragment extends DialogFragment {

    /**
     * Held per instance, not in the arguments Bundle: each alert keeps the listener passed to
     * its own newInstance call.
     */
    OnCustomClickListener mListener;

    public AlertFragment() {
    }

    /**
     * A null leftBtn or title is left out of the Bundle, and that absence later selects
     * single-button mode or the default title; rightName is stored even when null.
     */
    public static AlertFragment newInstance(String content, String leftBtn, String rightBtn, OnCustomClickListener onCustomClickListener, String title) {
        AlertFragment frag = new AlertFragment();
        Bundle args = new Bundle();
        args.putString("message", content);
        if (leftBtn != null)
            args.putString("leftName", leftBtn);

        args.putString("rightName", rightBtn);

        if (title != null)
            args.putString("title", title);

        frag.setArguments(args);
        frag.mListener = onCustomClickListener;
        return frag;
    }

    @Override
    public void onActivityCreated(Bundle arg0) {
        super.onActivityCreated(arg0);
        getDialog().getWindow().getAttributes().windowAnimations = R.style.dialogWindowAnim;
    }


    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final Dialog dialog = new Dialog(getActivity(), R.style.Dialog);
        View v = getActivity().getLayoutInflater().inflate(R.layout.dialog_layout, null);
        final TextView tv = (TextView) v.findViewById(R.id.content);
        tv.setText(getArguments().getString("message"));
        dialog.setContentView(v);

        TextView title = (TextView) v.findViewById(R.id.title_textview);
        // Falls back to the fixed default title when newInstance received a null title.
        title.setText(getArguments().getString("title", "提示"));


        // Two buttons appear only when a left label was given: the single button is hidden and
        // both labels are set. With only a right label, the single button takes it; with neither,
        // the layout's own texts stay.
        if (getArguments().getString("leftName") != null) {
            v.findViewById(R.id.ok_single).setVisibility(View.GONE);
            v.findViewById(R.id.two_buttons).setVisibility(View.VISIBLE);
            ((TextView) v.findViewById(R.id.cancel)).setText(getArguments().getString("leftName"));
            ((TextView) v.findViewById(R.id.ok)).setText(getArguments().getString("rightName"));
        } else if (getArguments().getString("rightName") != null) {
            ((TextView) v.findViewById(R.id.ok_single)).setText(getArguments().getString("rightName"));
        }

        v.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                dialog.dismiss();
                // Checked because a null listener can be passed, and a fragment rebuilt through
                // the empty constructor has none.
                if (mListener != null)
                    mListener.onNegativeClick();
            }
        });
        v.findViewById(R.id.ok
        ).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                if (mListener != null)
                    mListener.onPositiveClick();
            }
        });

        // The single button reports the same positive click as the two-button confirm, so the
        // listener cannot tell which mode was shown.
        v.findViewById(R.id.ok_single).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                if (mListener != null)
                    mListener.onPositiveClick();
            }
        });

        Window dialogWindow = dialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // Width is 80% of the chosen dimension, divided in integers first: 1080 / 10 * 8 = 864, and
        // 1085 also gives 864.
        if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            lp.width = DensityUtil.getScreenHeight() / 10 * 8;
        } else {
            lp.width = DensityUtil.getScreenWidth() / 10 * 8;
        }
        dialogWindow.setAttributes(lp);
        return dialog;
    }


    /**
     * Keeps the default behaviour, so the dialog's content comes only from onCreateDialog.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View v = super.onCreateView(inflater, container, savedInstanceState);


        return v;
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    public interface OnCustomClickListener {
        public void onPositiveClick();

        public void onNegativeClick();
    }
}
