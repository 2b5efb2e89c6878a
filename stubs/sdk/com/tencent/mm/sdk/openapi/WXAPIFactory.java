// Stand-in for the WeChat SDK's WXAPIFactory: a plain WeChat that takes a share and answers a payment as unpaid.
//
// sendReq dispatches on the request's type, one private method per type. Each answer comes back
// as WeChat answers an app: an Intent that starts the app's own <package>.wxapi activity, whose
// handleIntent call turns the Intent's extras back into the answer for its handler. A share
// (SendMessageToWX.Req) is answered through WXEntryActivity: sent when it carries a message with
// something to show, failed otherwise. A payment (PayReq) is answered through WXPayEntryActivity,
// always as cancelled: this is a billing stand-in, so nothing is ever paid. Other requests are not
// answered (sendReq returns false).
package com.tencent.mm.sdk.openapi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.modelpay.PayResp;

public class WXAPIFactory {

    /** The extras of WeChat's answer Intent (this stand-in's own names). */
    private static final String EXTRA_TYPE = "stub_wx_resp_type";
    private static final String EXTRA_ERR_CODE = "stub_wx_err_code";

    private WXAPIFactory() {
    }

    public static IWXAPI createWXAPI(Context context, String appId) {
        return createWXAPI(context, appId, false);
    }

    public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
        return new StandInApi(context);
    }

    private static class StandInApi implements IWXAPI {

        private final Context context;

        StandInApi(Context context) {
            this.context = context;
        }

        @Override
        public boolean registerApp(String appId) {
            return true;
        }

        @Override
        public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
            BaseResp resp;
            int type = intent == null ? 0 : intent.getIntExtra(EXTRA_TYPE, 0);
            if (type == SendMessageToWX.Resp.TYPE) {
                resp = new SendMessageToWX.Resp();
            } else if (type == PayResp.TYPE) {
                resp = new PayResp();
            } else {
                return false;
            }
            resp.errCode = intent.getIntExtra(EXTRA_ERR_CODE, BaseResp.ErrCode.ERR_OK);
            handler.onResp(resp);
            return true;
        }

        @Override
        public boolean isWXAppInstalled() {
            return true;
        }

        @Override
        public boolean openWXApp() {
            return false;
        }

        @Override
        public boolean sendReq(BaseReq req) {
            if (req instanceof SendMessageToWX.Req) {
                return sendMessage((SendMessageToWX.Req) req);
            }
            if (req instanceof PayReq) {
                return pay((PayReq) req);
            }
            return false;
        }

        /** Shares the message to a chat or to Moments; a message with nothing to show fails. */
        private boolean sendMessage(SendMessageToWX.Req req) {
            boolean sendable = req.message != null && req.message.mediaObject != null;
            context.startActivity(answer("WXEntryActivity", SendMessageToWX.Resp.TYPE,
                    sendable ? BaseResp.ErrCode.ERR_OK : BaseResp.ErrCode.ERR_SENT_FAILED));
            return true;
        }

        /** Billing is not rebuilt: the payment is answered as cancelled, never as paid. */
        private boolean pay(PayReq req) {
            context.startActivity(answer("WXPayEntryActivity", PayResp.TYPE, BaseResp.ErrCode.ERR_USER_CANCEL));
            return true;
        }

        private Intent answer(String activity, int type, int errCode) {
            Intent intent = new Intent();
            intent.setClassName(context.getPackageName(), context.getPackageName() + ".wxapi." + activity);
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            intent.putExtra(EXTRA_TYPE, type);
            intent.putExtra(EXTRA_ERR_CODE, errCode);
            return intent;
        }
    }
}
