package com.bradarix.tlx.widget.photopicker;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.bradarix.tlx.module.setting.view.impl.PhotoPickerActivity;

import java.util.ArrayList;

/**
 * Starts the photo picker (PhotoPickerActivity). The picked paths come back in the result extra
 * "param_selected_photos". Options left unset keep the activity's defaults.
 */
public class PhotoPicker {

    private static final String EXTRA_MAX_COUNT = "param_max_count";
    private static final String EXTRA_SHOW_CAMERA = "param_show_camera";
    private static final String EXTRA_PREVIEW_ENABLED = "param_preview_enabled";
    private static final String EXTRA_ORIGINAL_PHOTOS = "param_original_photos";

    public static PhotoPickerBuilder builder() {
        return new PhotoPickerBuilder();
    }

    public static class PhotoPickerBuilder {
        private final Bundle options = new Bundle();

        /**
         * The most photos that can be picked.
         */
        public PhotoPickerBuilder setPhotoCount(int photoCount) {
            options.putInt(EXTRA_MAX_COUNT, photoCount);
            return this;
        }

        /**
         * Whether the grid starts with a camera tile.
         */
        public PhotoPickerBuilder setShowCamera(boolean showCamera) {
            options.putBoolean(EXTRA_SHOW_CAMERA, showCamera);
            return this;
        }

        /**
         * Whether tapping a photo opens it full screen instead of checking it.
         */
        public PhotoPickerBuilder setPreviewEnabled(boolean previewEnabled) {
            options.putBoolean(EXTRA_PREVIEW_ENABLED, previewEnabled);
            return this;
        }

        /**
         * Paths shown as already picked.
         */
        public PhotoPickerBuilder setSelected(ArrayList<String> selectedPhotos) {
            options.putStringArrayList(EXTRA_ORIGINAL_PHOTOS, selectedPhotos);
            return this;
        }

        public void start(Activity activity, int requestCode) {
            Intent intent = new Intent(activity, PhotoPickerActivity.class);
            intent.putExtras(options);
            activity.startActivityForResult(intent, requestCode);
        }
    }
}
