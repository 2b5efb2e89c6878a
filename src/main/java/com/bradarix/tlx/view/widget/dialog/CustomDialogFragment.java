/*
 * Shows a message alert whose buttons depend on a listener held in a static field shared by all
 * instances. newInstance stores the content in the arguments and the listener in that field.
 * onCreate copies the field into ownListener, and onDestroy clears the field only if it still
 * holds that same listener and the activity is not being recreated for a configuration change.
 * With a listener, the cancel/confirm pair is shown; otherwise the single button appears, and it
 * only dismisses.
 */
package com.bradarix.tlx.view.widget.dialog;

import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.bradarix.tlx.R;
import com.bradarix.tlx.library.util.device.DimenUtil;

public class CustomDialogFragment extends DialogFragment {

    private String content;
    static OnCustomClickListener mListener;

    private OnCustomClickListener ownListener;

    public CustomDialogFragment() {
    }

    public static CustomDialogFragment newInstance(String content, OnCustomClickListener onCustomClickListener) {
        CustomDialogFragment frag = new CustomDialogFragment();
        Bundle args = new Bundle();
        args.putString("content", content);
        frag.setArguments(args);


        // Overwrites the shared listener seen by every instance, including ones already on screen.
        mListener = onCustomClickListener;
        return frag;
    }

    @Override
    public void onActivityCreated(Bundle arg0) {
        super.onActivityCreated(arg0);
        getDialog().getWindow().getAttributes().windowAnimations = R.style.dialogWindowAnim;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ownListener = mListener;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Keeping the field across a configuration change lets the recreated instance pick it up
        // again in onCreate. The identity check stops one instance from clearing a listener that
        // was set for a newer one.
        if (mListener == ownListener && (getActivity() == null || !getActivity().isChangingConfigurations())) {
            mListener = null;
        }
    }


    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final Dialog dialog = new Dialog(getActivity(), R.style.Dialog);
        View v = getActivity().getLayoutInflater().inflate(R.layout.dialog_layout, null);
        final TextView tv = (TextView) v.findViewById(R.id.content);
        content = getArguments().getString("content");
        tv.setText(content);
        dialog.setContentView(v);


        // Two buttons appear only when a listener is set: cancel then just dismisses, while
        // confirm dismisses and calls onPositiveClick.
        if (mListener != null) {
            v.findViewById(R.id.ok_single).setVisibility(View.GONE);
            v.findViewById(R.id.two_buttons).setVisibility(View.VISIBLE);

        }

        v.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                dialog.dismiss();
            }
        });

        v.findViewById(R.id.ok
        ).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                mListener.onPositiveClick();
            }
        });

        v.findViewById(R.id.ok_single).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        Window dialogWindow = dialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // 2 is Configuration.ORIENTATION_LANDSCAPE; in that case the height value is used, so a
        // height of 1080 gives 1080 / 10 * 8 = 864.
        if (this.getResources().getConfiguration().orientation == 2) {
            lp.width = DimenUtil.getScreenHeight() / 10 * 8;
        } else {
            lp.width = DimenUtil.getScreenWidth() / 10 * 8;
        }

        dialogWindow.setAttributes(lp);
        return dialog;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View v = super.onCreateView(inflater, container, savedInstanceState);


        return v;
    }

    public interface OnCustomClickListener {
        public void onPositiveClick();

        public void onNegativeClick();
    }
}
