/*
 * Handles the feedback screen in two separate steps: uploading local pictures, then submitting the
 * text. uploadPictures sends one upload per path to the route API host and counts the finished
 * callbacks. When every upload has succeeded or failed, it hands the collected URLs to the view in
 * one call. The view can then pass those URLs to submitFeedback, which sends the suggestion,
 * contact and pictures together and reports success or the error message.
 */
package com.bradarix.tlx.module.setting.presenter.impl;

import com.bradarix.BradarixApplication;
import com.bradarix.tlx.base.BradarixBasePresenter;
import com.bradarix.tlx.bean.api.common.SuggestionSubmitReq;
import com.bradarix.tlx.bean.api.common.SuggestionSubmitResp;
import com.bradarix.tlx.bean.api.common.UploadFileResp;
import com.bradarix.tlx.library.util.collection.ListUtil;
import com.bradarix.tlx.module.setting.FeedbackInterface;
import com.bradarix.tlx.tools.network.client.RequestManager;
import com.bradarix.tlx.tools.network.client.TError;
import com.bradarix.tlx.tools.network.constant.Path;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class FeedbackPresenter extends BradarixBasePresenter<FeedbackInterface.IView> implements FeedbackInterface.IPresenter {

    /**
     * Counts upload callbacks, both successes and failures, since the last uploadPictures call.
     * Reaching the number of paths means the batch is done.
     */
    private int uploadedCount;
    /**
     * Holds the URLs of successful uploads only. It is replaced with a new list on each
     * uploadPictures call, and that list is what the view receives.
     */
    private List<String> uploadedUrls = new ArrayList<String>();

    @Override
    public void submitFeedback(String feedbackContent, String mobile, List<String> pictureUrls) {
        // Nothing is sent and no loading is shown if no view is attached.
        if (isViewAttached()) {
            getView().showLoading();

            SuggestionSubmitReq suggestionSubmitReq = new SuggestionSubmitReq();
            suggestionSubmitReq.suggestion = feedbackContent;
            suggestionSubmitReq.contact = mobile;
            // The list is put on the request as given. It may be shorter than the set of chosen
            // pictures if some uploads failed.
            suggestionSubmitReq.pictures = pictureUrls;
            RequestManager.getInstance().sendRequest(suggestionSubmitReq, new RequestManager.OnResponse<SuggestionSubmitResp>() {
                @Override
                public void success(SuggestionSubmitResp response, String message) {
                    if (isViewAttached()) {
                        getView().dismissLoading();
                        getView().showSubmitSuccess();
                    }
                }

                @Override
                public void failure(TError error) {
                    if (isViewAttached()) {
                        getView().dismissLoading();
                        getView().showError(error.message);
                    }
                }
            });
        }
    }

    @Override
    public void uploadPictures(ArrayList<String> localPaths) {
        if (isViewAttached()) {
            getView().showLoading();
            // Resetting both before the loop makes the completion check count only this batch.
            uploadedCount = 0;
            uploadedUrls = new ArrayList<String>();
            for (String path : localPaths) {
                // Each file posts to the same endpoint, built from the application's route API
                // host and the upload path, with the content type set to image/png.
                String uploadUrl = BradarixApplication.routeApiHost + Path.fileUploadPath;
                File file = new File(path);
                RequestManager.getInstance().upload(uploadUrl, "image/png", file, new RequestManager.OnResponse<UploadFileResp>() {
                    @Override
                    public void success(UploadFileResp response, String message) {
                        // The increment happens before the attachment check, so every callback is
                        // counted even after the view has detached.
                        uploadedCount++;
                        if (isViewAttached()) {
                            // URLs are added in the order the success callbacks run, which need
                            // not match the order of localPaths.
                            uploadedUrls.add(response.url);
                            // Say three paths are sent and the second fails. The count reaches 3
                            // on the last callback, and the view receives a list of two URLs.
                            if (uploadedCount == ListUtil.size(localPaths)) {
                                getView().dismissLoading();
                                getView().onPicturesUploaded(uploadedUrls);
                            }
                        }
                    }

                    @Override
                    public void failure(TError error) {
                        // A failure still counts toward completion, so one bad upload cannot leave
                        // the batch unfinished. No URL is added and no error is shown.
                        uploadedCount++;
                        if (isViewAttached()) {
                            if (uploadedCount == ListUtil.size(localPaths)) {
                                getView().dismissLoading();
                                getView().onPicturesUploaded(uploadedUrls);
                            }
                        }
                    }
                });
            }
        }
    }
}
