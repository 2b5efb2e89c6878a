/*
 * Shows a modal dialog built from an inflated layout whose single tv_i_know view reports clicks to
 * an optional OnClickIKnowListener. onCreateDialog builds the Dialog and its content, then
 * onResume sizes the dialog's window. The listener may be set at any time before the click, since
 * it is read only when the click happens.
 */
package com.bradarix.tlx.widget.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;

import com.bradarix.tlx.R;
import com.bradarix.tlx.library.util.device.DimenUtil;
import com.bradarix.tlx.library.widget.dialog.BradarixDialogFragment;

public class PermissionDialog extends BradarixDialogFragment {

    /**
     * Null until setOnClickIKnowListener is called, and a click with no listener does nothing. The
     * click handler never dismisses the dialog itself, so closing it is left to the listener,
     * which receives this instance.
     */
    private OnClickIKnowListener mOnClickIKnowListener;

    public PermissionDialog() {
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity(), R.style.DialogStyle);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(initView(dialog));
        return dialog;
    }

    private View initView(Dialog dialog) {
        LayoutInflater layoutInflater = getActivity().getLayoutInflater();
        View view = layoutInflater.inflate(R.layout.fragment_permisson_dialog, null);

        view.findViewById(R.id.tv_i_know).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mOnClickIKnowListener != null) {
                    mOnClickIKnowListener.onClickIKnow(PermissionDialog.this);
                }
            }
        });
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, after the dialog exists, so the width is applied again each time.
        // For example, a 1080 px wide screen where 105 dp converts to 315 px gives a 765 px wide
        // window.
        Window window = getDialog().getWindow();
        if (window != null) {
            //noinspection ConstantConditions
            WindowManager.LayoutParams params = window.getAttributes();
            // 在这里可以对窗口的属性进行设定，包括位置、大小、背景等
            params.width = DimenUtil.getScreenWidth() - DimenUtil.dpToPx(105);
            params.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(params);
        }
    }

    public void setOnClickIKnowListener(OnClickIKnowListener listener) {
        mOnClickIKnowListener = listener;
    }

    public interface OnClickIKnowListener {
        void onClickIKnow(PermissionDialog dialog);
    }
}
