/*
 * Builds a modal alert dialog from a fragment's argument bundle: content text, optional title,
 * content alignment, button labels and optional button color resources. Each static factory fills
 * the bundle and attaches a listener. onCreateDialog reads the bundle back, inflates the layout
 * and picks between two buttons (cancel and confirm) and a single ok button, depending on whether
 * a left button name was stored. It also caps the scrollable content at half the screen height and
 * sizes the window to 80% of a screen dimension. Every button dismisses the dialog before calling
 * the listener. The listener lives in a field rather than the bundle, so it is set only on
 * instances made through the factories.
 */
package com.bradarix.tlx.library.widget.dialog;

import android.app.Dialog;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.annotation.ColorRes;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ScrollView;
import android.widget.TextView;

import com.bradarix.tlx.library.R;
import com.bradarix.tlx.library.util.device.DimenUtil;

public class AlertFragment extends BradarixDialogFragment {
    /**
     * Keys in the argument bundle, written by the factories and read back in onCreateDialog.
     */
    private static final String PARAM_TITLE = "param_title";

    private static final String PARAM_CONTENT = "param_content";
    private static final String PARAM_CONTENT_GRAVITY = "param_content_gravity";

    private static final String PARAM_LEFT_BUTTON_NAME = "param_left_button_name";
    private static final String PARAM_LEFT_BUTTON_COLOR = "param_left_button_color";

    private static final String PARAM_RIGHT_BUTTON_NAME = "param_right_button_name";
    private static final String PARAM_RIGHT_BUTTON_COLOR = "param_right_button_color";
    private static final String PARAM_CENTER_BUTTON_COLOR = "param_center_button_color";

    /**
     * Each dialog holds the listener given to its own newInstance call.
     */
    private OnCustomClickListener mListener;

    /**
     * Alignment codes stored under PARAM_CONTENT_GRAVITY. Any other value leaves the layout's own
     * gravity.
     */
    public static final int GRAVITY_CENTER = 0;
    public static final int GRAVITY_LEFT = 1;
    public static final int GRAVITY_RIGHT = 2;

    /**
     * Content is always centered and no colors are stored. A null left name selects single-button
     * mode, and a null title leaves the key absent so the default title is used.
     */
    public static AlertFragment newInstance(String content,
                                            String leftButtonName,
                                            String rightButtonName,
                                            OnCustomClickListener listener,
                                            String title
    ) {
        AlertFragment fragment = new AlertFragment();
        Bundle args = new Bundle();
        args.putString(PARAM_CONTENT, content);
        if (leftButtonName != null) {
            args.putString(PARAM_LEFT_BUTTON_NAME, leftButtonName);
        }
        // Stored even when null. In single-button mode a null value keeps the ok button's layout
        // text.
        args.putString(PARAM_RIGHT_BUTTON_NAME, rightButtonName);

        if (title != null) {
            args.putString(PARAM_TITLE, title);
        }
        args.putInt(PARAM_CONTENT_GRAVITY, GRAVITY_CENTER);
        fragment.setArguments(args);
        fragment.mListener = listener;
        return fragment;
    }

    /**
     * Same as the first factory, but the caller picks the content alignment.
     */
    public static AlertFragment newInstance(String content,
                                            int gravity,
                                            String leftButtonName,
                                            String rightButtonName,
                                            OnCustomClickListener listener,
                                            String title
    ) {
        AlertFragment fragment = new AlertFragment();
        Bundle args = new Bundle();
        args.putString(PARAM_CONTENT, content);
        if (leftButtonName != null) {
            args.putString(PARAM_LEFT_BUTTON_NAME, leftButtonName);
        }
        args.putString(PARAM_RIGHT_BUTTON_NAME, rightButtonName);

        if (title != null) {
            args.putString(PARAM_TITLE, title);
        }

        args.putInt(PARAM_CONTENT_GRAVITY, gravity);
        fragment.setArguments(args);
        fragment.mListener = listener;
        return fragment;
    }

    /**
     * Writes no title and no gravity, so the default title is shown and getInt's 0 gives
     * GRAVITY_CENTER. Color ids of 0 or less are treated as unset.
     */
    public static AlertFragment newInstance(String content,
                                            String leftButtonName,
                                            String rightButtonName,
                                            OnCustomClickListener listener,
                                            @ColorRes int LeftButtonColor,
                                            @ColorRes int rightButtonColor,
                                            @ColorRes int centerButtonColor) {
        AlertFragment fragment = new AlertFragment();
        Bundle args = new Bundle();
        args.putString(PARAM_CONTENT, content);
        if (leftButtonName != null) {
            args.putString(PARAM_LEFT_BUTTON_NAME, leftButtonName);
        }
        args.putString(PARAM_RIGHT_BUTTON_NAME, rightButtonName);

        args.putInt(PARAM_LEFT_BUTTON_COLOR, LeftButtonColor);
        args.putInt(PARAM_RIGHT_BUTTON_COLOR, rightButtonColor);
        args.putInt(PARAM_CENTER_BUTTON_COLOR, centerButtonColor);

        fragment.setArguments(args);
        fragment.mListener = listener;
        return fragment;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity(),
                R.style.DialogStyle);
        View mView = getActivity().getLayoutInflater().inflate(R.layout.layout_common_alert_dialog, null);
        TextView content = (TextView) mView.findViewById(R.id.tv_content);
        TextView ok = (TextView) mView.findViewById(R.id.ok);
        TextView cancel = (TextView) mView.findViewById(R.id.cancel);
        TextView confirm = (TextView) mView.findViewById(R.id.confirm);

        content.setText(getArguments().getString(PARAM_CONTENT));

        // A missing key reads as 0, which is GRAVITY_CENTER.
        int gravity = getArguments().getInt(PARAM_CONTENT_GRAVITY);
        switch (gravity) {
            case GRAVITY_CENTER:
                content.setGravity(Gravity.CENTER);
                break;

            case GRAVITY_LEFT:
                content.setGravity(Gravity.LEFT | Gravity.START);
                break;

            case GRAVITY_RIGHT:
                content.setGravity(Gravity.RIGHT | Gravity.END);
                break;

            default:
                break;
        }

        dialog.setContentView(mView);

        final ScrollView s = (ScrollView) mView.findViewById(R.id.sv_dialog_content);

        // Runs on every layout pass. It shrinks the scroll area only when it grows past half the
        // screen height, for example a 1920 screen caps it at 960.
        s.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Multiply before dividing to keep integer precision. Once capped, the height
                // equals the limit, so later passes leave it alone.
                if (s.getHeight() > (DimenUtil.getScreenHeight() * 50 / 100)) {

                    ViewGroup.LayoutParams p = s.getLayoutParams();
                    p.height = DimenUtil.getScreenHeight() * 50 / 100;
                    s.setLayoutParams(p);
                }
            }
        });

        TextView title = (TextView) mView.findViewById(R.id.title);
        // The default title applies whenever PARAM_TITLE is absent, which is always the case for
        // the color factory.
        title.setText(getArguments().getString(PARAM_TITLE, "提示"));
        // Two-button mode: the single ok button is hidden and the divider shown, and the left and
        // right names go to cancel and confirm.
        if (getArguments().getString(PARAM_LEFT_BUTTON_NAME) != null) {
            ok.setVisibility(View.GONE);
            mView.findViewById(R.id.divider).setVisibility(View.VISIBLE);

            cancel.setText(getArguments().getString(PARAM_LEFT_BUTTON_NAME));
            confirm.setText(getArguments().getString(PARAM_RIGHT_BUTTON_NAME));
            // getInt returns 0 when the key was never written, as in the first two factories, so
            // the layout color is kept.
            if (getArguments().getInt(PARAM_LEFT_BUTTON_COLOR) > 0) {
                cancel.setTextColor(getResources().getColor(getArguments().getInt(PARAM_LEFT_BUTTON_COLOR)));
            }

            if (getArguments().getInt(PARAM_RIGHT_BUTTON_COLOR) > 0) {
                confirm.setTextColor(getResources().getColor(getArguments().getInt(PARAM_RIGHT_BUTTON_COLOR)));
            }
        } else {
            // Single-button mode: ok shows the right button name only when one was given.
            if (getArguments().getString(PARAM_RIGHT_BUTTON_NAME) != null) {
                ok.setText(getArguments().getString(PARAM_RIGHT_BUTTON_NAME));
                if (getArguments().getInt(PARAM_CENTER_BUTTON_COLOR) > 0) {
                    ok.setTextColor(getResources().getColor(getArguments().getInt(PARAM_CENTER_BUTTON_COLOR)));
                }
            }
        }

        // Dismisses first, then calls the listener. With no listener, a click only closes the
        // dialog.
        cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (mListener != null)
                    mListener.onNegativeClick();
            }
        });
        confirm.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (mListener != null)
                    mListener.onPositiveClick();
            }
        });

        // The single ok button reports the same positive callback as confirm.
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (mListener != null)
                    mListener.onPositiveClick();
            }
        });
        Window dialogWindow = dialog.getWindow();
        if (dialogWindow != null) {

            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            // Landscape bases the width on getScreenHeight and portrait on getScreenWidth.
            // Dividing by 10 before multiplying drops the remainder, for example 1085 / 10 * 8 =
            // 864.
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                lp.width = DimenUtil.getScreenHeight() / 10 * 8; // 宽度
            } else {
                lp.width = DimenUtil.getScreenWidth() / 10 * 8; // 宽度
            }
            dialogWindow.setAttributes(lp);
        }

        return dialog;
    }

    /**
     * Called after the dialog is dismissed. cancel reports the negative callback, and both confirm
     * and ok report the positive one.
     */
    public interface OnCustomClickListener {
        /**
         * 取消
         */
        public void onNegativeClick();

        /**
         * 确定
         */
        public void onPositiveClick();
    }

}
