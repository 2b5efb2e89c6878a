/*
 * Shows an upgrade prompt whose message and force flag travel through the fragment arguments set
 * in newInstance, while the click callback is held in a static field. onCreateDialog reads those
 * arguments and fills a scrollable text view, whose height it caps after layout. It then picks one
 * button or two by the force flag and sets the window width before returning the dialog. Every
 * button dismisses the dialog before calling the listener.
 */
package com.bradarix.tlx.widget.dialog;

import android.app.Dialog;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.bradarix.tlx.R;
import com.bradarix.tlx.library.util.device.DimenUtil;
import com.bradarix.tlx.library.widget.dialog.BradarixDialogFragment;

public class UpgradeFragmentDialog extends BradarixDialogFragment {

    /**
     * Static, so all instances share it, and each newInstance call replaces it for every dialog.
     * It is not stored in the fragment arguments.
     */
    private static OnCustomClickListener mListener;

    public static UpgradeFragmentDialog newInstance(String message, boolean isForce, OnCustomClickListener listener) {
        UpgradeFragmentDialog dialog = new UpgradeFragmentDialog();
        Bundle args = new Bundle();
        args.putString("message", message);
        args.putBoolean("isForce", isForce);
        dialog.setArguments(args);
        mListener = listener;
        return dialog;
    }


    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final Dialog dialog = new Dialog(getActivity(), R.style.DialogStyle);
        dialog.setCanceledOnTouchOutside(false);
        LayoutInflater layoutInflater = getActivity().getLayoutInflater();
        View view = layoutInflater.inflate(R.layout.layout_upgrade_dialog, null);

        final TextView tvContent = (TextView) view.findViewById(R.id.tv_content);
        tvContent.setMovementMethod(ScrollingMovementMethod.getInstance());
        tvContent.setText(getArguments().getString("message"));
        dialog.setContentView(view);

        // The listener is not removed after it fires, so it runs on each layout pass; once the
        // height equals the limit, the test no longer holds. For example, a 1920 px tall screen
        // gives a limit of 1280 px minus the pixel values of 93.5 dp and 45.5 dp.
        tvContent.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (tvContent.getHeight() > DimenUtil.getScreenHeight() * 2 / 3 - DimenUtil.dpToPx(93.5f) - DimenUtil.dpToPx(45.5f)) {
                    ViewGroup.LayoutParams layoutParams = tvContent.getLayoutParams();
                    layoutParams.height = DimenUtil.getScreenHeight() * 2 / 3 - DimenUtil.dpToPx(93.5f) - DimenUtil.dpToPx(45.5f);
                    tvContent.setLayoutParams(layoutParams);
                }
            }
        });

        // In force mode only tv_one_btn shows, and it reports onPositiveClick, so the user has no
        // negative choice; outside touches were already set not to cancel above.
        if (getArguments().getBoolean("isForce")) {
            view.findViewById(R.id.ll_two_btn).setVisibility(View.GONE);
            view.findViewById(R.id.tv_one_btn).setVisibility(View.VISIBLE);
        } else {
            view.findViewById(R.id.tv_one_btn).setVisibility(View.GONE);
            view.findViewById(R.id.ll_two_btn).setVisibility(View.VISIBLE);
        }

        // Each button dismisses first, so the listener runs while the dialog is already closing;
        // with a null listener, only the dismiss happens.
        view.findViewById(R.id.tv_two_btn_left).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (mListener != null) {
                    mListener.onNegativeClick();
                }
            }
        });

        view.findViewById(R.id.tv_two_btn_right).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (mListener != null) {
                    mListener.onPositiveClick();
                }
            }
        });

        view.findViewById(R.id.tv_one_btn).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (mListener != null) {
                    mListener.onPositiveClick();
                }
            }
        });

        Window window = dialog.getWindow();
        if (window != null) {
            //noinspection ConstantConditions
            WindowManager.LayoutParams params = window.getAttributes();
            // Landscape uses the screen height as the base. Integer division runs before the
            // multiply, so a base of 1080 gives 108 * 7 = 756 px, and a base of 1085 gives the
            // same width.
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {// 横屏处理
                params.width = DimenUtil.getScreenHeight() / 10 * 7;
            } else {// 竖屏处理
                params.width = DimenUtil.getScreenWidth() / 10 * 7;
            }
            // 在这里可以对窗口的属性进行设定，包括位置、大小、背景等
            window.setAttributes(params);
        }
        return dialog;
    }


    public interface OnCustomClickListener {
        void onPositiveClick();  // positive button

        void onNegativeClick();  // negative button

    }
}
