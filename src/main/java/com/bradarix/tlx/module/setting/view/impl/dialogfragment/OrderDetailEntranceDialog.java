/*
 * Shows a centered dialog where the user types a value and, on confirm, opens the order detail
 * screen with it. onCreateDialog inflates the layout, wires the confirm button, then sizes and
 * places the window. The click handler builds the intent from the trimmed text, starts the
 * activity and dismisses the dialog.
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

import com.bradarix.tlx.R;
import com.bradarix.tlx.library.util.device.DimenUtil;
import com.bradarix.tlx.library.widget.dialog.BradarixDialogFragment;
import com.bradarix.tlx.module.order.view.impl.OrderDetailActivity;

public class OrderDetailEntranceDialog extends BradarixDialogFragment {

    /**
     * The argument bundle is left empty, and the dialog reads no arguments.
     */
    public static OrderDetailEntranceDialog newInstance() {
        OrderDetailEntranceDialog orderDetailEntranceDialog = new OrderDetailEntranceDialog();
        Bundle args = new Bundle();
        orderDetailEntranceDialog.setArguments(args);
        return orderDetailEntranceDialog;
    }


    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        Dialog dialog = new Dialog(getActivity(), R.style.DialogStyle);
        View rootView = getActivity().getLayoutInflater().inflate(R.layout.fragment_order_entrance_dialog, null);
        final EditText inputText = (EditText) rootView.findViewById(R.id.et_input);

        Button btnConfirm = (Button) rootView.findViewById(R.id.btn_confirm);
        btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The text is read when the button is clicked, so the last typed value is used.
                // Blank input is passed as an empty string after trimming.
                Intent intent = OrderDetailActivity.createIntent(getActivity(), inputText.getText().toString().trim());
                startActivity(intent);
                dismiss();
            }
        });

        dialog.setContentView(rootView);

        Window dialogWindow = dialog.getWindow();
        if (dialogWindow != null) {
            WindowManager.LayoutParams layoutParams = dialogWindow.getAttributes();
            // Width is the screen width less 40dp. For example, on a 1080px screen where 40dp is
            // 120px, the width is 960px. None of these changes take effect until setAttributes is
            // called below.
            layoutParams.width = DimenUtil.getScreenWidth() - DimenUtil.dpToPx(40.0F);
            dialogWindow.setGravity(Gravity.CENTER);
            dialogWindow.setWindowAnimations(R.style.dialogAnimCustomize);
            dialogWindow.setAttributes(layoutParams);
        }
        return dialog;
    }
}
