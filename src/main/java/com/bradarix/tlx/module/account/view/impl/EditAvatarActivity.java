/*
 * Lets the user position an image under a fixed square mask, then cuts that square out of the
 * rendered window. The square is saved as a full-size JPEG and as a 180×180 JPEG thumbnail, at
 * paths held in ConfigStore. The image path arrives as the param_avatar_path extra. Cancel and
 * confirm forward to the presenter's showLoading and hideLoading. In this view, showLoading just
 * goes back, while hideLoading crops, saves and finishes, setting RESULT_OK only when both files
 * were written.
 */
package com.bradarix.tlx.module.account.view.impl;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.TextView;

import com.bradarix.tlx.R;
import com.bradarix.tlx.base.BradarixBaseActivity;
import com.bradarix.tlx.library.framework.mvp.presenter.IBasePresenter;
import com.bradarix.tlx.library.multimedia.image.BradarixImageLoader;
import com.bradarix.tlx.library.util.device.DimenUtil;
import com.bradarix.tlx.module.account.EditAvatarInterface;
import com.bradarix.tlx.module.account.presenter.impl.EditAvatarPresenter;
import com.bradarix.tlx.tools.store.ConfigStore;
import com.bradarix.tlx.widget.avatar.AvatarMaskView;
import com.bradarix.tlx.widget.imageview.TouchImageView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 编辑头像 Activity - 处理完成后返回 RESULT_OK
 */
public class EditAvatarActivity extends BradarixBaseActivity implements EditAvatarInterface.IView {
    private TouchImageView avatarImageView;
    private TextView cancelButton;
    private TextView confirmButton;
    private AvatarMaskView avatarMaskView;

    /**
     * JPEG quality, on a 0–100 scale, shared by the full image and the thumbnail.
     */
    private final int jpegQuality = 90;

    // 裁剪框属性
    private int cropX;
    /**
     * Crop square in window pixels, computed once in initViews and used by hideLoading.
     */
    private int cropY;
    private int cropSize;

    private EditAvatarPresenter presenter;

    @Override

    protected IBasePresenter createPresenter() {
        return createEditAvatarPresenter();
    }

    protected EditAvatarInterface.IPresenter createEditAvatarPresenter(){
        presenter = new EditAvatarPresenter();
        return presenter;
    }

    @Override
    protected boolean isToolBarEnabled() {
        return false;
    }

    @Override
    protected int getContentLayout() {
        return R.layout.activity_edit_avatar;
    }

    @NonNull
    @Override
    protected String initView() {
        return "编辑头像页";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
        loadAvatar();
    }

    private void initViews() {
        // Set views.
        avatarImageView = (TouchImageView)findViewById(R.id.iv_avatar);
        cancelButton = (TextView)findViewById(R.id.tv_cancel);
        confirmButton = (TextView)findViewById(R.id.tv_confirm);
        avatarMaskView = (AvatarMaskView)findViewById(R.id.avatar_mask);

        // Set events.
        UICallback uiCallback = new UICallback();
        cancelButton.setOnClickListener(uiCallback);
        confirmButton.setOnClickListener(uiCallback);

        // Calculate avatar clip view dimen property: a square inset by 37.5dp on each side,
        // centered in the area below the 60dp title.
        int deltaCropWidth = (DimenUtil.getScreenWidth() >> 1) - DimenUtil.dpToPx(37.5f); // (w - 75dp) / 2
        int statusHeight = DimenUtil.getStatusBarHeight();
        int titleHeight = DimenUtil.dpToPx(60.0f);
        cropX = DimenUtil.dpToPx(37.5f);
        // + binds tighter than >>, so this is (status + screenHeight − title) / 2 minus half the
        // crop size. Example: 720×1280 at 2x density, a 50px status bar and dpToPx(37.5) = 75 give
        // delta 285, title 120 and cropY = 1210/2 − 285 = 320. cropSize = 720 − 150 = 570, so the
        // square spans rows 320 to 890 around row 605.
        cropY = (statusHeight + (DimenUtil.getScreenHeight() - titleHeight) >> 1) - deltaCropWidth;
        cropSize = DimenUtil.getScreenWidth() - (cropX << 1);
    }

    private void loadAvatar() {
        // 取头像
        String avatarPath = getIntent().getStringExtra("param_avatar_path");
        BradarixImageLoader.getInstance().display(avatarPath, avatarImageView);
    }

    @Override
    public void showLoading() {
        // 返回上一页
        onBackPressed();
    }

    @Override
    public void hideLoading() {
        // 截取所圈出的部分
        View decorView = EditAvatarActivity.this.getWindow().getDecorView();
        decorView.setDrawingCacheEnabled(true);
        decorView.buildDrawingCache();

        avatarMaskView.setVisibility(View.INVISIBLE);
        Bitmap bitmap = Bitmap.createBitmap(decorView.getDrawingCache(), cropX, cropY, cropSize, cropSize);

        // 保存原图
        boolean saved = saveOriginalAvatar(bitmap);

        // 缩放
        saved &= saveThumbnail(bitmap);

        // 设置Activity结果并退出. A file that could not be written leaves the result cancelled.
        if (saved) {
            // The non-short-circuit &= above still writes the thumbnail when the full image
            // failed; either failure leaves saved false and the result cancelled.
            setResult(RESULT_OK);
        }
        finish();
    }

    /**
     * Any existing file is deleted and recreated. The bitmap is compressed into memory first, then
     * written in one call, with the stream closed in finally. An IOException is logged and
     * returned as false.
     */
    private boolean saveOriginalAvatar(Bitmap bitmap) {
        File rawAvatar = new File(ConfigStore.avatarRawPath);
        try {
            if (rawAvatar.exists()) {
                rawAvatar.delete();
            }

            rawAvatar.createNewFile();
            ByteArrayOutputStream bos = new ByteArrayOutputStream();

            // 压缩bitmap写入bos
            bitmap.compress(Bitmap.CompressFormat.JPEG, jpegQuality, bos);

            // 写入原始文件
            FileOutputStream fos = new FileOutputStream(rawAvatar);

            try {
                fos.write(bos.toByteArray());
            } finally {
                fos.close();
            }
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    private boolean saveThumbnail(Bitmap bitmap) {
        // Scales to 180×180 without filtering, then writes it the same way as saveOriginalAvatar.
        Bitmap thumbnail = Bitmap.createScaledBitmap(bitmap, 180, 180, false);
        File thumbFile = new File(ConfigStore.avatarThumbPath);
        try {
            if (thumbFile.exists()) {
                thumbFile.delete();
            }

            thumbFile.createNewFile();
            ByteArrayOutputStream bos = new ByteArrayOutputStream();

            // 压缩bitmap写入bos
            thumbnail.compress(Bitmap.CompressFormat.JPEG, jpegQuality, bos);

            // 写入缩略图
            FileOutputStream fos = new FileOutputStream(thumbFile);

            try {
                fos.write(bos.toByteArray());
            } finally {
                fos.close();
            }
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Cancel and confirm go through the presenter rather than calling the view methods directly.
     */
    private class UICallback implements View.OnClickListener {

        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.tv_cancel:
                    presenter.showLoading();
                    break;
                case R.id.tv_confirm:
                    presenter.hideLoading();
                    break;
            }
        }
    }
}
