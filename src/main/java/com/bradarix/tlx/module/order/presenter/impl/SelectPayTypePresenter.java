/*
 * Runs a payment selection flow: a countdown that closes the pay dialog, a pay order request that
 * returns the available pay types, and a pay info request that returns the SDK parameter for a
 * chosen type. selectBank starts a 10 second timeout and the pay order call, and its success
 * stores the token, order number and pay code flag that the getters return; submitPay stores
 * sdkParam the same way. In-flight call handles are kept so a repeat call or checkPayStatus can
 * cancel them, and loadPayTypes stops the countdown and the pending timeout.
 */
package com.bradarix.tlx.module.order.presenter.impl;

import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;

import com.bradarix.tlx.base.BradarixBasePresenter;
import com.bradarix.tlx.bean.api.order.PayInfoReq;
import com.bradarix.tlx.bean.api.order.PayInfoResp;
import com.bradarix.tlx.bean.api.order.PayOrderReq;
import com.bradarix.tlx.bean.api.order.PayOrderResp;
import com.bradarix.tlx.library.util.string.StringUtil;
import com.bradarix.tlx.module.order.SelectPayTypeInterface;
import com.bradarix.tlx.tools.network.client.RequestManager;
import com.bradarix.tlx.tools.network.client.TError;

public class SelectPayTypePresenter extends BradarixBasePresenter<SelectPayTypeInterface.IView> implements SelectPayTypeInterface.IPresenter {
    private Handler timeoutHandler;
    private Runnable timeoutRunnable;

    private String sdkParam;
    private String orderNo;
    private String token;
    private boolean payCodeRequired;
    /**
     * Package-private and reassigned on each selectPayType call, so loadPayTypes cancels only the
     * latest timer.
     */
    CountDownTimer countDownTimer;
    /**
     * Handles returned by sendRequest, passed back to RequestManager.cancel to abort a request
     * still in flight.
     */
    private Object payOrderCall, payInfoCall;

    @Override
    public void selectPayType(int countDownSeconds) {
        // For countDownSeconds 90 the timer runs 90000 ms and ticks every 1000 ms, then onFinish
        // dismisses the pay dialog.
        countDownTimer = new CountDownTimer(countDownSeconds * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // The cast applies to millisUntilFinished before the division, so 59400 ms left
                // gives 59 seconds.
                if(isViewAttached())
                getView().showPayMessage(StringUtil.formatDuration((int)millisUntilFinished / 1000));
            }

            @Override
            public void onFinish() {
                if(isViewAttached())
                getView().dismissPayDialog();
            }
        }.start();
    }

    @Override
    public void loadPayTypes() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        if (timeoutHandler != null) {
            if (timeoutRunnable != null)
                timeoutHandler.removeCallbacks(timeoutRunnable);
            // Clearing the field makes the next startTimeout build a fresh main-thread Handler.
            timeoutHandler = null;
        }
    }

    @Override
    public void checkPayStatus() {
        if (payOrderCall != null) {
            RequestManager.getInstance().cancel(payOrderCall);
        }
        if (payInfoCall != null) {
            RequestManager.getInstance().cancel(payInfoCall);
        }
    }

    @Override
    public void selectBank(String orderNo) {
        if (!isViewAttached()) return;
        if (payOrderCall != null) {
            RequestManager.getInstance().cancel(payOrderCall);
        }
        startTimeout();
        getView().showPayLoading();
        PayOrderReq request = new PayOrderReq();
        request.orderNo = orderNo;
        payOrderCall = RequestManager.getInstance().sendRequest(request, new RequestManager.OnResponse<PayOrderResp>() {
            @Override
            public void success(PayOrderResp response, String requestSid) {
                handlePayOrder(response, requestSid);
            }

            @Override
            public void failure(TError error) {
                if (!isViewAttached()) return;
                getView().clearPayType();
                // Only error code -100 shows the bank list with the error message; other failures
                // just clear the pay type.
                if (error.code == -100) {
                    getView().showBankList(error.message);
                }
            }
        });
    }

    @Override
    public void submitPay(String token, String orderNo, final String payType) {
        if (!isViewAttached()) return;
        getView().showPayLoading();
        // A previous pay info request is cancelled, so only the latest chosen type can reach
        // handlePayInfo.
        if (payInfoCall != null) RequestManager.getInstance().cancel(payInfoCall);
        PayInfoReq request = new PayInfoReq();
        request.orderNo = orderNo;
        request.token = token;
        request.payType = payType;
        payInfoCall = RequestManager.getInstance().sendRequest(request, new RequestManager.OnResponse<PayInfoResp>() {
            @Override
            public void success(PayInfoResp response, String requestSid) {
                handlePayInfo(response, requestSid, payType);
            }

            @Override
            public void failure(TError error) {
                if (!isViewAttached()) return;
                getView().clearPayType();
                getView().showBankList(error.message);
            }
        });
    }

    @Override
    public String getOrderId() {
        return orderNo;
    }

    @Override
    public String getPayAmount() {
        // Returns the token saved by handlePayOrder, which is null until a pay order request has
        // succeeded.
        return token;
    }

    @Override
    public String getPayType() {
        return sdkParam;
    }

    @Override
    public boolean isPaySupported() {
        return payCodeRequired;
    }

    private void handlePayOrder(PayOrderResp response, String sid) {
        if (!isViewAttached()) return;
        token = response.token;
        orderNo = response.orderNo;
        // The flag is true only when createPayOrderCode is exactly 1; values such as 0 or 2 give
        // false.
        payCodeRequired = 1 == response.createPayOrderCode;
        getView().clearPayType();
        getView().showPayTypes(response.payTypeList);
        // A successful response removes the pending timeout so it cannot hide the loading state
        // afterwards.
        if (timeoutHandler != null && timeoutRunnable != null) timeoutHandler.removeCallbacks(timeoutRunnable);

        //显示支付结果.
        getView().showPayResult();
    }

    private void handlePayInfo(PayInfoResp response, String sid, String payType) {
        if (!isViewAttached()) return;
        getView().clearPayType();
        sdkParam = response.sdkParam;

        getView().showPayError(payType);
    }

    private void startTimeout() {
        if (timeoutHandler == null) {
            timeoutHandler = new Handler(Looper.getMainLooper());
        }
        // The field is overwritten on every call, so removeCallbacks elsewhere reaches only the
        // runnable posted last.
        timeoutHandler.postDelayed(timeoutRunnable = new Runnable() {
            @Override
            public void run() {
                if (isViewAttached()) {
                    getView().hidePayLoading();
                }
            }
        }, 10 * 1000);
    }
}
