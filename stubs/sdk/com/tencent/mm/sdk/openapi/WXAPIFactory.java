// Stand-in for the WeChat SDK's WXAPIFactory: a plain WeChat that signs its user in at once, takes a
// share and answers a payment as unpaid.
//
// WeChat is a sign-in service and is not rebuilt here. sendReq dispatches on the request's type,
// one private method per type. Each answer comes back as WeChat answers an app: an Intent that
// starts the app's own <package>.wxapi activity, whose handleIntent call turns the Intent's extras
// back into the answer for its handler.
// - A SendAuth.Req (login) is answered through WXEntryActivity, always "allowed" (errCode 0) and
//   with a code. The code names the WeChat user. This stand-in has one WeChat user per app install:
//   a random id made on the first sign-in and kept in the app's SharedPreferences "stub_wechat". No
//   WeChat server exists here to swap a code for the user's identity, so the code is that id
//   itself, and the stand-in backend reads the identity from it (LoginThirdPartyV2,
//   BindThirdPartyAccountV2). So the first sign-in of an install finds the identity unbound, and
//   after binding it the next sign-in goes straight in.
// - A share (SendMessageToWX.Req) is answered through WXEntryActivity: sent when it carries a
//   message with something to show, failed otherwise.
// - A payment (PayReq) is answered through WXPayEntryActivity, always as cancelled: this is a
//   billing stand-in, so nothing is ever paid.
// Other requests are not answered (sendReq returns false).
package com.tencent.mm.sdk.openapi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.modelpay.PayResp;

import java.util.UUID;

public class WXAPIFactory {

    /** The extras of WeChat's answer Intent (this stand-in's own names). */
    private static final String EXTRA_TYPE = "stub_wx_resp_type";
    private static final String EXTRA_ERR_CODE = "stub_wx_err_code";
    private static final String EXTRA_AUTH_CODE = "stub_wx_auth_code";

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
            } else if (type == SendAuth.Resp.TYPE) {
                SendAuth.Resp auth = new SendAuth.Resp();
                auth.code = intent.getStringExtra(EXTRA_AUTH_CODE);
                resp = auth;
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
            if (req instanceof SendAuth.Req) {
                return sendAuth((SendAuth.Req) req);
            }
            return false;
        }

        /** Signs this install's WeChat user in and answers through the app's WXEntryActivity. */
        private boolean sendAuth(SendAuth.Req req) {
            SharedPreferences prefs = context.getSharedPreferences("stub_wechat", Context.MODE_PRIVATE);
            String identity = prefs.getString("identity", null);
            if (identity == null) {
                identity = "wx" + UUID.randomUUID().toString().replace("-", "");
                prefs.edit().putString("identity", identity).apply();
            }
            Intent answer = answer("WXEntryActivity", SendAuth.Resp.TYPE, BaseResp.ErrCode.ERR_OK);
            answer.putExtra(EXTRA_AUTH_CODE, identity);
            context.startActivity(answer);
            return true;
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
