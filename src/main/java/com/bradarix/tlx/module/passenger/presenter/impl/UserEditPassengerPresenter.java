/*
 * Sends add, modify and delete requests for the user's own passenger screen through RequestManager
 * and relays required-field prompts to the view. Requests are sent without checking the view.
 * Every callback checks attachment, hides loading, then reports success or the server's error
 * message. Add and modify hand back the very request object they sent, so the view sees exactly
 * the submitted fields.
 */
package com.bradarix.tlx.module.passenger.presenter.impl;

import com.bradarix.tlx.base.BradarixBasePresenter;
import com.bradarix.tlx.bean.api.passenger.AddPassengerReq;
import com.bradarix.tlx.bean.api.passenger.AddPassengerResp;
import com.bradarix.tlx.bean.api.passenger.DeletePassengerReq;
import com.bradarix.tlx.bean.api.passenger.DeletePassengerResp;
import com.bradarix.tlx.bean.api.passenger.IDTypeEntity;
import com.bradarix.tlx.bean.api.passenger.ModifyPassengerReq;
import com.bradarix.tlx.bean.api.passenger.ModifyPassengerResp;
import com.bradarix.tlx.module.passenger.UserEditPassengerInterface;
import com.bradarix.tlx.tools.network.client.RequestManager;
import com.bradarix.tlx.tools.network.client.TError;

import java.util.List;

public class UserEditPassengerPresenter extends BradarixBasePresenter<UserEditPassengerInterface.IView>
        implements UserEditPassengerInterface.IPresenter{
    @Override
    public void deletePassenger(int passengerID) {
        DeletePassengerReq req = new DeletePassengerReq();
        req.passengerID = passengerID;
        // A successful delete carries no data to the view, only the deleted signal.
        RequestManager.getInstance().sendRequest(req, new RequestManager.OnResponse<DeletePassengerResp>() {
            @Override
            public void success(DeletePassengerResp resp,String message) {
                if (isViewAttached()) {
                    getView().hideLoading();
                    getView().onPassengerDeleted();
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

    /**
     * Validates nothing itself: when a view is attached, it always asks the view to show the
     * name-required prompt, so the caller decides when a name is missing. checkMobile and
     * checkEmail below work the same way for their own prompts.
     */
    @Override
    public void checkName() {
        if (isViewAttached()) {
            getView().showNameRequired();
        }
    }

    @Override
    public void checkMobile() {
        if (isViewAttached()) {
            getView().showMobileRequired();
        }
    }

    @Override
    public void checkEmail() {
        if (isViewAttached()) {
            getView().showEmailRequired();
        }
    }

    @Override
    public void addPassenger(String cnName, String surName, String givenName, com.bradarix.tlx.tools.network.constant.Enum.Gender gender,
                             long birthday, String mobile, String email, List<IDTypeEntity> idTypeEntities) {
        // The request is final so the success callback can store the server-assigned passengerID
        // in it before handing it to onPassengerAdded.
        final AddPassengerReq req = new AddPassengerReq();
        req.cnName = cnName;
        req.surName = surName;
        req.givenName = givenName;
        req.gender = gender;
        req.birthday = birthday;
        req.mobile = mobile;
        req.email = email;
        req.idTypes = idTypeEntities;
        RequestManager.getInstance().sendRequest(req, new RequestManager.OnResponse<AddPassengerResp>() {
            @Override
            public void success(AddPassengerResp resp,String message) {
                if (isViewAttached()) {
                    getView().hideLoading();
                    req.passengerID = resp.passengerID;
                    getView().onPassengerAdded(req);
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

    @Override
    public void modifyPassenger(int passengerID, String cnName, String surName,
                                String givenName, com.bradarix.tlx.tools.network.constant.Enum.Gender gender, long birthday,
                                String mobile, String email, List<IDTypeEntity> idTypeEntities) {
        // On success the same request, passengerID included, goes to onPassengerModified; the
        // response body is not read.
        final ModifyPassengerReq req = new ModifyPassengerReq();
        req.passengerID = passengerID;
        req.cnName = cnName;
        req.surName = surName;
        req.givenName = givenName;
        req.gender = gender;
        req.birthday = birthday;
        req.mobile = mobile;
        req.email = email;
        req.idTypes = idTypeEntities;
        RequestManager.getInstance().sendRequest(req, new RequestManager.OnResponse<ModifyPassengerResp>() {
            @Override
            public void success(ModifyPassengerResp resp,String message) {
                if (isViewAttached()) {
                    getView().hideLoading();
                    getView().onPassengerModified(req);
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
