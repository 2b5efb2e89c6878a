/*
 * Loads and edits the signed-in user's profile and third-party bindings. Each method builds one
 * request, sends it through RequestManager and, on reply, hides the loading indicator and calls
 * one or two view methods, always behind isViewAttached. updateField sends a third-party bind
 * request and updateSex a third-party unbind request; both hand the caller's type back to the view
 * on either outcome, and none of the response bodies except the user info is read.
 */
package com.bradarix.tlx.module.account.presenter.impl;

import com.bradarix.tlx.base.BradarixBasePresenter;
import com.bradarix.tlx.bean.api.accounts.BindThirdAccountReq;
import com.bradarix.tlx.bean.api.accounts.BindThirdAccountResp;
import com.bradarix.tlx.bean.api.accounts.ModifyUserInfoReq;
import com.bradarix.tlx.bean.api.accounts.ModifyUserInfoResp;
import com.bradarix.tlx.bean.api.accounts.UnbindThirdLoginReq;
import com.bradarix.tlx.bean.api.accounts.UnbindThirdLoginResp;
import com.bradarix.tlx.bean.api.accounts.UserInfoReq;
import com.bradarix.tlx.bean.api.accounts.UserInfoRespHandle;
import com.bradarix.tlx.module.account.UserInfoInterface;
import com.bradarix.tlx.tools.network.client.RequestManager;
import com.bradarix.tlx.tools.network.client.TError;

public class UserInfoPresenter extends BradarixBasePresenter<UserInfoInterface.IView>
 implements UserInfoInterface.IPresenter {
    @Override
    public void loadUserInfo(){
        // Unlike the other methods this neither checks the view before sending nor calls
        // showLoading, yet both callbacks call hideLoading.
        UserInfoReq userInfoReq = new UserInfoReq();
        RequestManager.getInstance().sendRequest(userInfoReq, new RequestManager.OnResponse<UserInfoRespHandle>() {
            @Override
            public void success(UserInfoRespHandle data, String url) {
                onInfoLoaded(data, url);
            }

            public void onInfoLoaded(UserInfoRespHandle userInfoRespHandle, String url) {
                if (isViewAttached()){
                    getView().hideLoading();
                    // The whole response object is handed to the view to display.
                    getView().showUserInfo(userInfoRespHandle);
                }
            }

            @Override
            public void failure(TError error) {
                if (isViewAttached()) {
                    getView().hideLoading();
                    // Failure calls onUpdateFailure rather than showError, so the server message
                    // is not shown for this request.
                    getView().onUpdateFailure();
                }
            }
        });
    }

    @Override
    public void updateInfo(String nickName, String email){
        // With no view attached nothing is sent and no loading indicator is shown.
        if (isViewAttached()){
            getView().showLoading();
            ModifyUserInfoReq modifyUserInfoReq = new ModifyUserInfoReq();
            // Both fields are sent as given; empty or null values are not filtered here.
            modifyUserInfoReq.nickName = nickName;
            modifyUserInfoReq.email = email;
            RequestManager.getInstance().sendRequest(modifyUserInfoReq, new RequestManager.OnResponse<ModifyUserInfoResp>() {
                @Override
                public void success(ModifyUserInfoResp data, String url) {
                    onInfoUpdated(data, url);
                }

                public void onInfoUpdated(ModifyUserInfoResp modifyUserInfoResp, String url) {
                    if (isViewAttached()) {
                        getView().hideLoading();
                        getView().onUpdateSuccess();
                    }
                }

                @Override
                public void failure(TError error) {
                    if (isViewAttached()) {
                        getView().hideLoading();
                        getView().showError(error.message);
                    }
                }
            });
        }
    }

    /**
     * token is sent as authorizationCode, id as userAppId and type as thirdType.
     */
    @Override
    public void updateField(String token, int type, String id){
        if (isViewAttached()){
            getView().showLoading();
            BindThirdAccountReq bindThirdAccountReq = new BindThirdAccountReq();
            bindThirdAccountReq.authorizationCode = token;
            bindThirdAccountReq.thirdType = type;
            bindThirdAccountReq.userAppId = id;
            RequestManager.getInstance().sendRequest(bindThirdAccountReq, new RequestManager.OnResponse<BindThirdAccountResp>() {
                @Override
                public void success(BindThirdAccountResp data, String url) {
                    onThirdBound(data, url);
                }

                public void onThirdBound(BindThirdAccountResp bindThirdAccountResp, String url) {
                    if (isViewAttached()) {
                        getView().hideLoading();
                        // type is the method parameter captured by the callback; the bind response
                        // itself is not read.
                        getView().showFollowState(type);
                    }
                }

                @Override
                public void failure(TError error) {
                    if (isViewAttached()) {
                        getView().hideLoading();
                        getView().showError(error.message);
                        // After the error message, the same type is passed to showPrivacy, so the
                        // view is told which binding failed.
                        getView().showPrivacy(type);
                    }
                }
            });
        }
    }


    @Override
    public void updateSex(int type){
        if (isViewAttached()){
            getView().showLoading();
            UnbindThirdLoginReq unbindThirdLoginReq = new UnbindThirdLoginReq();
            unbindThirdLoginReq.thirdType = type;
            RequestManager.getInstance().sendRequest(unbindThirdLoginReq, new RequestManager.OnResponse<UnbindThirdLoginResp>() {
                @Override
                public void success(UnbindThirdLoginResp data, String url) {
                    onThirdUnbound(data, url);
                }

                public void onThirdUnbound(UnbindThirdLoginResp unbindThirdLoginResp, String url) {
                    if (isViewAttached()) {
                        getView().hideLoading();
                        // The unbind response is not read; only the captured type reaches the
                        // view.
                        getView().showSex(type);
                    }
                }

                @Override
                public void failure(TError error) {
                    if (isViewAttached()) {
                        getView().hideLoading();
                        getView().showError(error.message);
                        // Runs on failure only, after the error message, with the same type the
                        // caller passed in.
                        getView().showSexUpdated(type);
                    }
                }
            });
        }
    }

}
