/*
 * Shows a list of coupons passed in as a serializable list. newInstance stores the list in the
 * fragment arguments, onCreateDialog builds the dialog, and createContentView reads the list back
 * and adds one NewbieBonusItem row per coupon to a scrolling container. The close icon dismisses
 * the dialog through a shared click callback.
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

import com.bradarix.tlx.R;
import com.bradarix.tlx.bean.api.coupon.UserCouponEntity;
import com.bradarix.tlx.library.util.collection.ListUtil;
import com.bradarix.tlx.library.util.device.DimenUtil;
import com.bradarix.tlx.library.widget.dialog.BradarixDialogFragment;
import com.bradarix.tlx.module.account.view.impl.LoginViewActivity;
import com.bradarix.tlx.widget.item.NewbieBonusItem;

import java.util.ArrayList;

public class PaySuccessCouponDialog extends BradarixDialogFragment {

    /**
     * The list goes into the arguments under the same key that createContentView reads, so it is
     * still there when the system re-creates the fragment.
     */
    public static PaySuccessCouponDialog newInstance(ArrayList<UserCouponEntity> data) {
        PaySuccessCouponDialog fragment = new PaySuccessCouponDialog();

        Bundle args = new Bundle();
        args.putSerializable("param_pay_bonus", data);
        fragment.setArguments(args);

        return fragment;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity(), R.style.DialogStyle);

        View view = createContentView();

        // Taps outside the window are ignored, so the cancel icon is the on-screen way to close
        // the dialog.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(view);
        return dialog;
    }

    private View createContentView() {
        UICallback uiCallback = new UICallback();

        ArrayList<UserCouponEntity> data = (ArrayList<UserCouponEntity>) getArguments().getSerializable("param_pay_bonus");
        View view = getActivity().getLayoutInflater().inflate(R.layout.fragment_pay_bonus_dialog, null);
        ScrollView sv = (ScrollView) view.findViewById(R.id.sv_dialog_content);
        LinearLayout llContainer = (LinearLayout) view.findViewById(R.id.ll_container);
        view.findViewById(R.id.iv_cancel).setOnClickListener(uiCallback);
        // With five or more coupons the scroll area is pinned to 286dp (572px at density 2) and
        // the dialog stops growing. With four or fewer it keeps the height from the layout.
        if (ListUtil.size(data) > 4) {
            ViewGroup.LayoutParams params = sv.getLayoutParams();
            params.height = DimenUtil.dpToPx(286);
            sv.setLayoutParams(params);
        }

        if (!ListUtil.isEmpty(data)) {
            // Rows are added in list order, one NewbieBonusItem per coupon, each filled from its
            // entity before it is attached.
            for (UserCouponEntity entity : data) {
                NewbieBonusItem item = new NewbieBonusItem(getContext());
                item.setData(entity);
                llContainer.addView(item);
            }
        }

        return view;
    }

    private class UICallback implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.tv_action:
                    Intent intent = new Intent(getContext(), LoginViewActivity.class);
                    intent.putExtra("param_from", 1);
                    getParentFragment().startActivityForResult(intent, 100);
                    dismissAllowingStateLoss();
                    break;
                case R.id.iv_cancel:
                    dismiss();
                    break;
            }
        }

    }
}
