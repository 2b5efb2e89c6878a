/*
 * Shows a dialog for typing a page address and extra data, then opens the web view activity with
 * them. newInstance stores the routeable flag in the arguments, and onCreateDialog reads it back.
 * onCreateDialog also prefills the address field and wires the confirm button, which forwards both
 * fields and the flag as intent extras and dismisses the dialog. The window is sized and centered
 * the same way as the order entrance dialog.
 */
package com.bradarix.tlx.module.setting.view.impl.dialogfragment;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;

import com.bradarix.BradarixApplication;
import com.bradarix.tlx.R;
import com.bradarix.tlx.library.util.device.DimenUtil;
import com.bradarix.tlx.library.widget.dialog.BradarixDialogFragment;
import com.bradarix.tlx.module.webview.view.impl.V15WebViewActivity;
import com.bradarix.tlx.tools.network.constant.Path;

public class WebviewEntranceDialog extends BradarixDialogFragment {

    /**
     * The argument key is shared by newInstance and onCreateDialog, so both must use this
     * constant.
     */
    private static final String PARAM_IS_ROUTEABLE = "param_is_routeable";

    public static WebviewEntranceDialog newInstance(boolean isRouteable) {
        WebviewEntranceDialog webviewEntranceDialog = new WebviewEntranceDialog();
        Bundle args = new Bundle();
        args.putBoolean(PARAM_IS_ROUTEABLE, isRouteable);
        webviewEntranceDialog.setArguments(args);
        return webviewEntranceDialog;
    }


    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // If the argument is missing, the flag defaults to true. It is final so the click listener
        // can capture it.
        final boolean isRouteable = getArguments().getBoolean(PARAM_IS_ROUTEABLE, true);

        Dialog dialog = new Dialog(getActivity(), R.style.DialogStyle);
        View rootView = getActivity().getLayoutInflater().inflate(R.layout.fragment_webview_entrance_dialog, null);
        final EditText urlText = (EditText) rootView.findViewById(R.id.et_url);
        final EditText dataText = (EditText) rootView.findViewById(R.id.et_data);
        Button btnConfirm = (Button) rootView.findViewById(R.id.btn_confirm);

        // The field is prefilled with the mobile host, the product details path and a query ending
        // in "ProductId=", so the user only has to append an id.
        urlText.setText(BradarixApplication.mobileHost + Path.Wap.productDetails + "?ProductId=");
        btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), V15WebViewActivity.class);
                // Both fields are trimmed, and an empty field is sent as an empty string rather
                // than left out.
                intent.putExtra("url", urlText.getText().toString().trim());
                intent.putExtra("data", dataText.getText().toString().trim());
                intent.putExtra("isRouteable", isRouteable);
                startActivity(intent);
                dismiss();
            }
        });

        dialog.setContentView(rootView);

        Window dialogWindow = dialog.getWindow();
        if (dialogWindow != null) {
            WindowManager.LayoutParams layoutParams = dialogWindow.getAttributes();
            // The sizing matches the order dialog: screen width minus 40dp, centered, with the
            // custom window animation style.
            layoutParams.width = DimenUtil.getScreenWidth() - DimenUtil.dpToPx(40.0F);
            dialogWindow.setGravity(Gravity.CENTER);
            dialogWindow.setWindowAnimations(R.style.dialogAnimCustomize);
            dialogWindow.setAttributes(layoutParams);
        }

        return dialog;
    }
}
