/*
 * Builds a fixed-text dialog: newInstance stores a title and a content string in the fragment
 * arguments, and onCreateDialog reads them back, inflates the layout, fills the two text views and
 * narrows the window.
 */
package com.bradarix.tlx.module.product.view.impl.dialogfragment;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.bradarix.tlx.R;
import com.bradarix.tlx.library.util.device.DimenUtil;
import com.bradarix.tlx.library.widget.dialog.BradarixDialogFragment;

public class ChoosableProductDialog extends BradarixDialogFragment {

    /**
     * The strings travel in the fragment arguments so they are restored if the system recreates
     * the fragment. onCreateDialog expects both keys to have been put here.
     */
    public static ChoosableProductDialog newInstance(String title, String content) {
        ChoosableProductDialog dialog = new ChoosableProductDialog();
        Bundle bundle = new Bundle();
        bundle.putString("param_title", title);
        bundle.putString("param_content", content);
        dialog.setArguments(bundle);
        return dialog;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        String title = getArguments().getString("param_title");
        String content = getArguments().getString("param_content");
        Dialog dialog = new Dialog(getActivity(), R.style.DialogStyle);

        View dialogView = getActivity().getLayoutInflater().inflate(R.layout.fragment_choosable_product_dialog, null);
        TextView tvTitle = (TextView) dialogView.findViewById(R.id.tv_title);
        TextView tvContent = (TextView) dialogView.findViewById(R.id.tv_content);

        tvTitle.setText(title);
        tvContent.setText(content);

        dialog.setContentView(dialogView);

        Window window = dialog.getWindow();
        // getWindow can return null, in which case the dialog keeps its default width.
        if (window != null) {
            WindowManager.LayoutParams lp = window.getAttributes();
            // Width is the screen width less DimenUtil.dpToPx(40), leaving a side margin; e.g. if
            // that call gives 120 on a 1080 px wide screen, the dialog is 960 px wide.
            lp.width = DimenUtil.getScreenWidth() - DimenUtil.dpToPx(40.0F);
            window.setAttributes(lp);
        }


        return dialog;
    }
}
