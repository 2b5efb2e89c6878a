/*
 * Collects a feedback text, an optional contact and up to three photos, then sends them through
 * the presenter. Photos come from PhotoPicker (request code 233) and can be previewed and deleted
 * in FullScreenPicViewActivity (request code 1). Both results replace selectedPhotos and redraw
 * the thumbnails through refreshImages. Submitting with photos first asks the presenter to upload
 * them. Submission then happens in onPicturesUploaded with the uploaded paths. Without photos, the
 * text is submitted at once with an empty path list. The submit button only accepts clicks while
 * the suggestion text is not empty.
 */
package com.bradarix.tlx.module.setting.view.impl;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bradarix.tlx.R;
import com.bradarix.tlx.base.BradarixRouterActivity;
import com.bradarix.tlx.library.framework.mvp.presenter.IBasePresenter;
import com.bradarix.tlx.library.multimedia.image.BradarixImageLoader;
import com.bradarix.tlx.library.util.collection.ListUtil;
import com.bradarix.tlx.library.widget.edittext.AlwaysSelectLastEditText;
import com.bradarix.tlx.module.setting.FeedbackInterface;
import com.bradarix.tlx.module.setting.presenter.impl.FeedbackPresenter;
import com.bradarix.tlx.widget.photopicker.PhotoPicker;

import java.util.ArrayList;
import java.util.List;

public class FeedbackActivity extends BradarixRouterActivity implements FeedbackInterface.IView {
    private AlwaysSelectLastEditText suggestionEdit;
    private AlwaysSelectLastEditText contactEdit;
    private TextView textCount;
    private TextView submitButton;

    private ImageView image1, image2, image3;
    private ImageView takePhotoButton;

    /**
     * One callback object handles every click on this page and watches the suggestion text, so
     * onClick branches on the view id.
     */
    private UICallback uiCallback = new UICallback();
    private FeedbackInterface.IPresenter presenter;

    /**
     * File paths of the chosen photos, in display order; index 0 to 2 map to image1 to image3. The
     * list is replaced, not merged, whenever a picker or preview result comes back.
     */
    private ArrayList<String> selectedPhotos = new ArrayList<String>();
    /**
     * Used only as the empty list passed when submitting without photos; it is cleared before each
     * such submit.
     */
    private List<String> photoPaths = new ArrayList<String>();

    /**
     * The presenter field is assigned only here, so the click and upload callbacks depend on this
     * having run before they fire.
     */
    protected FeedbackInterface.IPresenter createPresenter() {
        presenter = new FeedbackPresenter();
        return presenter;
    }

    /**
     * 获取内容控件ResID
     *
     * @return
     */
    @Override
    protected int getContentLayout() {
        return R.layout.activity_profile_feedback;
    }

    /**
     * 获取Fragment模块唯一标识
     *
     * @return
     */
    @Override
    @NonNull
    protected String initView() {
        return "用户意见反馈页";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        createMessageView("意见反馈");
        initViews();
    }

    private void initViews() {
        submitButton = (TextView) findViewById(R.id.tv_submit);
        suggestionEdit = (AlwaysSelectLastEditText) findViewById(R.id.et_suggestion);
        contactEdit = (AlwaysSelectLastEditText) findViewById(R.id.et_contact);
        textCount = (TextView) findViewById(R.id.tv_text_count);
        image1 = (ImageView) findViewById(R.id.iv_image_1);
        image2 = (ImageView) findViewById(R.id.iv_image_2);
        image3 = (ImageView) findViewById(R.id.iv_image_3);
        takePhotoButton = (ImageView) findViewById(R.id.iv_take_photo);

        // Listeners are attached before the button is disabled, because setOnClickListener makes a
        // view clickable again and would undo an earlier setClickable(false).
        submitButton.setOnClickListener(uiCallback);
        image1.setOnClickListener(uiCallback);
        image2.setOnClickListener(uiCallback);
        image3.setOnClickListener(uiCallback);

        //默认不可点击
        submitButton.setClickable(false);

        suggestionEdit.addTextChangedListener(uiCallback);
        takePhotoButton.setOnClickListener(uiCallback);
    }

    @Override
    public void showLoading() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                getErrorView();
            }
        });

    }

    @Override
    public void dismissLoading() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                clearViews();
            }
        });
    }

    @Override
    public void showError(String content) {
        showAlert(content);
    }

    /**
     * Leaves the page after a successful submit, so nothing further is sent from this instance.
     */
    @Override
    public void showSubmitSuccess() {
        showToast("提交成功");
        finish();
    }

    /**
     * Receives the uploaded photo paths and submits them with the text both fields hold at that
     * moment.
     */
    @Override
    public void onPicturesUploaded(List<String> photoPaths) {
        presenter.submitFeedback(suggestionEdit.getText().toString(), contactEdit.getText().toString(), photoPaths);
    }

    private class UICallback implements TextWatcher, View.OnClickListener {
        @Override
        public void onClick(View v) {
            Intent intent = null;
            switch (v.getId()) {
                case R.id.tv_submit:
                    // With photos selected, submission is deferred until the upload reports back
                    // through onPicturesUploaded.
                    if (!ListUtil.isEmpty(selectedPhotos)) {
                        presenter.uploadPictures(selectedPhotos);
                    } else {
                        photoPaths.clear();
                        presenter.submitFeedback(suggestionEdit.getText().toString(), contactEdit.getText().toString(), photoPaths);
                    }
                    break;
                case R.id.iv_take_photo:
                    // Limits the picker to 3 photos and passes the current selection in, so
                    // earlier choices come back preselected; 233 must match the case in
                    // onActivityResult.
                    PhotoPicker.builder()
                            .setPhotoCount(3)
                            .setShowCamera(true)
                            .setPreviewEnabled(true)
                            .setSelected(selectedPhotos).start(FeedbackActivity.this, 233);

                    break;
                // Each thumbnail opens the preview at its own index with delete enabled; request
                // code 1 routes the edited list back through onActivityResult.
                case R.id.iv_image_1:
                    intent = FullScreenPicViewActivity.createIntent(FeedbackActivity.this, selectedPhotos, 0, true);
                    startActivityForResult(intent, 1);
                    break;
                case R.id.iv_image_2:
                    intent = FullScreenPicViewActivity.createIntent(FeedbackActivity.this, selectedPhotos, 1, true);
                    startActivityForResult(intent, 1);
                    break;
                case R.id.iv_image_3:
                    intent = FullScreenPicViewActivity.createIntent(FeedbackActivity.this, selectedPhotos, 2, true);
                    startActivityForResult(intent, 1);
                    break;
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Shows the length against a 500-character limit, e.g. 12 typed characters give
            // "12/500字".
            textCount.setText(s.length() + "/500字");
            if (s.length() == 0) {
                submitButton.setClickable(false);
                submitButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_gray_login));
            } else {
                // The background is swapped only when the button turns enabled, not on every
                // keystroke while it is already enabled.
                if (!submitButton.isClickable()) {
                    submitButton.setClickable(true);
                    submitButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_dark_solid_selector_round));
                }
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 1:
                    if (data != null) {
                        selectedPhotos.clear();
                        // The preview screen returns the remaining photos under
                        // "param_photo_result" after deletions.
                        selectedPhotos = data.getStringArrayListExtra("param_photo_result");
                        refreshImages();
                    }
                    break;
                case 233:
                    if (data != null) {
                        selectedPhotos.clear();
                        selectedPhotos = data.getStringArrayListExtra("param_selected_photos");
                        refreshImages();
                    }
                    break;
            }
        }
    }

    /**
     * Hides all thumbnails first, then shows one per selected photo; e.g. two photos show image1
     * and image2 with the add button visible, three hide the add button.
     */
    private void refreshImages() {
        image1.setVisibility(View.GONE);
        image2.setVisibility(View.GONE);
        image3.setVisibility(View.GONE);
        if (ListUtil.isEmpty(selectedPhotos)) {
            takePhotoButton.setVisibility(View.VISIBLE);
            return;
        }
        if (ListUtil.size(selectedPhotos) >= 3) {
            takePhotoButton.setVisibility(View.GONE);
        } else {
            takePhotoButton.setVisibility(View.VISIBLE);
        }
        for (int i = 0; i < ListUtil.size(selectedPhotos); i++) {
            if (i == 0) {
                image1.setVisibility(View.VISIBLE);
                BradarixImageLoader.getInstance().display("file://" + selectedPhotos.get(i), image1);
            }
            if (i == 1) {
                image2.setVisibility(View.VISIBLE);
                BradarixImageLoader.getInstance().display("file://" + selectedPhotos.get(i), image2);
            }
            if (i == 2) {
                image3.setVisibility(View.VISIBLE);
                BradarixImageLoader.getInstance().display("file://" + selectedPhotos.get(i), image3);
            }
        }
    }

    @NonNull
    @Override
    public Bundle parseRouterBundle(Bundle bundle) {
        return bundle;
    }
}
