/*
 * Lists a set of newbie coupons in a dialog and lets the user close it or go to the login screen.
 * newInstance stores the list as a Serializable argument; createView reads it back, caps the
 * scroll area height when the list is long, and adds one NewbieBonusItem row per coupon. The login
 * button starts the login screen through the parent fragment, so that fragment receives the
 * result.
 */
package com.bradarix.tlx.module.main.view.impl.dialog;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.bradarix.tlx.R;
import com.bradarix.tlx.bean.api.coupon.UserCouponEntity;
import com.bradarix.tlx.library.util.collection.ListUtil;
import com.bradarix.tlx.library.util.device.DimenUtil;
import com.bradarix.tlx.library.widget.dialog.BradarixDialogFragment;
import com.bradarix.tlx.module.account.view.impl.LoginViewActivity;
import com.bradarix.tlx.widget.item.NewbieBonusItem;

import java.util.ArrayList;

public class NewbieBonusDialog extends BradarixDialogFragment {
    /**
     * The list is stored as a Serializable argument, so it must be an ArrayList of serializable
     * entities to survive being saved with the fragment.
     */
    public static NewbieBonusDialog newInstance(ArrayList<UserCouponEntity> data) {
        NewbieBonusDialog dialog =  new NewbieBonusDialog();
        Bundle args = new Bundle();
        args.putSerializable("param_newbie_bonus", data);
        dialog.setArguments(args);
        return dialog;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle bundle) {
        Dialog dialog = new Dialog(getActivity(), R.style.DialogStyle);
        // Outside touches are ignored; only the cancel icon and the action button close the
        // dialog.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(createView());
        return dialog;
    }

    private class UICallback implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.iv_cancel:
                    NewbieBonusDialog.this.dismiss();
                    break;
                case R.id.tv_action:
                    Intent intent = new Intent(NewbieBonusDialog.this.getContext(), LoginViewActivity.class);
                    // Request code 100 is sent through the parent fragment so its onActivityResult
                    // handles the login result, and the dialog then closes allowing state loss
                    // since an activity has just been started.
                    NewbieBonusDialog.this.getParentFragment().startActivityForResult(intent, 100);
                    NewbieBonusDialog.this.dismissAllowingStateLoss();
                    break;
            }
        }
    }

    private View createView() {
        UICallback listener = new UICallback();
        ArrayList<UserCouponEntity> data = (ArrayList<UserCouponEntity>) getArguments().getSerializable("param_newbie_bonus");
        View contentView = getActivity().getLayoutInflater().inflate(R.layout.fragment_newbie_bonus_dialog, null);
        TextView tvAction = (TextView) contentView.findViewById(R.id.tv_action);
        ScrollView scrollView = (ScrollView) contentView.findViewById(R.id.sv_dialog_content);
        LinearLayout llContainer = (LinearLayout) contentView.findViewById(R.id.ll_container);
        View ivCancel = contentView.findViewById(R.id.iv_cancel);
        tvAction.setOnClickListener(listener);
        ivCancel.setOnClickListener(listener);

        // More than four coupons fix the scroll view at 286dp so the rest scroll; e.g. five
        // coupons give a 286dp window, while four or fewer keep the height set in the layout.
        if (ListUtil.size(data) > 4) {
            ViewGroup.LayoutParams params = scrollView.getLayoutParams();
            params.height = DimenUtil.dpToPx(286.0F);
            scrollView.setLayoutParams(params);
        }

        if (!ListUtil.isEmpty(data)) {
            NewbieBonusItem item;
            // Rows are added in list order, one per coupon.
            for (UserCouponEntity obj : data) {
                item = new NewbieBonusItem(getContext());
                item.setData(obj);
                llContainer.addView(item);
            }
        }

        return contentView;
    }
}
