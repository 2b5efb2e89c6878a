/*
 * Shows a single coupon offer as a dialog, built from arguments that createInstance packs into a
 * Bundle and createView reads back when the dialog is created. A guest is offered a login button
 * that starts the login screen through the parent fragment and closes the dialog, so the result
 * reaches that fragment's onActivityResult. For a logged-in user the button just closes the
 * dialog, and the claim request is sent from onDetach once the dialog leaves its activity. isLogin
 * and strategyId are restored from arguments in createView and must be set before onDetach relies
 * on them.
 */
package com.bradarix.tlx.module.main.view.impl.dialog;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.widget.TextView;

import com.bradarix.tlx.R;
import com.bradarix.tlx.bean.api.coupon.CouponReceiveReq;
import com.bradarix.tlx.bean.api.coupon.CouponReceiveResp;
import com.bradarix.tlx.library.util.device.DimenUtil;
import com.bradarix.tlx.library.widget.dialog.BradarixDialogFragment;
import com.bradarix.tlx.module.account.view.impl.LoginViewActivity;
import com.bradarix.tlx.tools.network.client.RequestManager;
import com.bradarix.tlx.tools.network.client.TError;
import com.bradarix.tlx.tools.util.StatUtil;

public class CouponReceiveDialog extends BradarixDialogFragment {
    private int strategyId;
    private boolean isLogin;

    /**
     * All values travel in the arguments Bundle, so they survive recreation of the dialog
     * fragment; price is the whole amount shown after the currency sign.
     */
    public static CouponReceiveDialog createInstance(boolean isLogin, int strategyId, int price, String limitation, String date) {
        CouponReceiveDialog dialog =  new CouponReceiveDialog();
        Bundle args = new Bundle();
        args.putBoolean("param_is_login", isLogin);
        args.putInt("param_strategy_id", strategyId);
        args.putString("param_use_limitation", limitation);
        args.putString("param_use_days", date);
        args.putInt("param_price", price);
        dialog.setArguments(args);
        return dialog;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle bundle) {
        Dialog dialog = new Dialog(getActivity(), R.style.DialogStyle);
        // Touching outside does not close the dialog, leaving the cancel icon and the action
        // button as the ways to close it.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(createView());
        return dialog;
    }

    private class UICallback implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.iv_cancel:
                    CouponReceiveDialog.this.dismiss();
                    // The guest event is logged only on cancel; a logged-in cancel is tracked by
                    // onDetach together with the claim.
                    if (!CouponReceiveDialog.this.isLogin) {
                        StatUtil.trackEvent(CouponReceiveDialog.this.getContext(), "DIY", "GetRedpocket");
                    }
                    break;
                case R.id.tv_action:
                    if (CouponReceiveDialog.this.isLogin) {
                        CouponReceiveDialog.this.dismiss();
                    } else {
                        // param_from 1 and request code 100 go to the login screen; it is launched
                        // from the parent fragment so that fragment, not this dialog, receives the
                        // result.
                        Intent intent = new Intent(CouponReceiveDialog.this.getContext(), LoginViewActivity.class);
                        intent.putExtra("param_from", 1);
                        CouponReceiveDialog.this.getParentFragment().startActivityForResult(intent, 100);
                        // State loss is allowed here because an activity has just been started and
                        // the host may already be saving its state.
                        CouponReceiveDialog.this.dismissAllowingStateLoss();

                        StatUtil.trackEvent(CouponReceiveDialog.this.getContext(), "DIY", "GetRedpocket_Log");
                    }
                    break;
            }
        }
    }

    private View createView() {
        // Fields are restored from arguments here, so they are valid after recreation as long as
        // onCreateDialog has run before onDetach.
        this.isLogin = getArguments().getBoolean("param_is_login");
        this.strategyId = getArguments().getInt("param_strategy_id");

        UICallback listener = new UICallback();
        View contentView = getActivity().getLayoutInflater().inflate(R.layout.fragment_coupon_receive_dialog, null);
        contentView.findViewById(R.id.iv_cancel).setOnClickListener(listener);
        TextView tvAction = (TextView) contentView.findViewById(R.id.tv_action);
        tvAction.setText(isLogin ? "去下单" : "登录领取");
        tvAction.setOnClickListener(listener);

        TextView tvUseTime = (TextView) contentView.findViewById(R.id.tv_coupon_use_time);
        tvUseTime.setText(getArguments().getString("param_use_days"));

        // The price is prefixed with "¥" and the span covers only index 0 to 1, e.g. for 20 the
        // text "¥20" shows the sign at 12dp while the digits keep the layout size.
        String price = "¥" + getArguments().getInt("param_price");
        SpannableString size = new SpannableString(price);
        AbsoluteSizeSpan sizeSpan = new AbsoluteSizeSpan(DimenUtil.dpToPx(12.0F));
        size.setSpan(sizeSpan, 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        TextView tvPrice = (TextView) contentView.findViewById(R.id.tv_price);
        tvPrice.setText(size);

        TextView tvLimitation = (TextView) contentView.findViewById(R.id.tv_usage_limitation);
        tvLimitation.setText(getArguments().getString("param_use_limitation"));

        return contentView;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Runs on every detach of a logged-in dialog, whichever button closed it, but not when
        // the activity is only being recreated for a configuration change.
        if (isLogin && !getActivity().isChangingConfigurations()) {
            requestCouponReceive();
            StatUtil.trackEvent(getContext(), "DIY", "GetRedpocket");
        }
    }

    /**
     * Claims the coupon by sending its strategy id to the server.
     */
    private void requestCouponReceive() {
        CouponReceiveReq req = new CouponReceiveReq();
        req.strategyID = this.strategyId;
        RequestManager.getInstance().sendRequest(req, new RequestManager.OnResponse<CouponReceiveResp>() {
            @Override
            public void success(CouponReceiveResp model, String tag) {
                handleResponse(model, tag);
            }

            public void handleResponse(CouponReceiveResp resp, String tag) {

            }

            @Override
            public void failure(TError error) {

            }
        });
    }
}
