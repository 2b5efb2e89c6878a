/*
 * Sets the feedback screen contract: the presenter uploads local pictures and submits the text,
 * and the view hears about loading, errors, uploads and success.
 */
package com.bradarix.tlx.module.setting;

import com.bradarix.tlx.library.framework.mvp.presenter.IBasePresenter;
import com.bradarix.tlx.library.framework.mvp.view.IBaseView;

import java.util.ArrayList;
import java.util.List;

public interface FeedbackInterface {

    interface IView extends IBaseView {
        void showError(String errorMessage);

        void onPicturesUploaded(List<String> pictureUrls);

        void showLoading();

        void dismissLoading();

        void showSubmitSuccess();
    }

    interface IPresenter extends IBasePresenter<IView> {
        /**
         * The URLs from onPicturesUploaded are meant to be passed back into submitFeedback as
         * pictureUrls.
         */
        void uploadPictures(ArrayList<String> localPaths);

        void submitFeedback(String feedbackContent, String mobile, List<String> pictureUrls);
    }

}
