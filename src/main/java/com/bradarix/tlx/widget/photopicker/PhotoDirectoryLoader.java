package com.bradarix.tlx.widget.photopicker;

import android.content.Context;
import android.provider.MediaStore;
import android.support.v4.content.CursorLoader;

/**
 * Loads the JPEG and PNG images of external storage, newest first, with the columns
 * MediaStoreHelper groups into albums: id, bucket id and name, file path, size and date added.
 */
public class PhotoDirectoryLoader extends CursorLoader {

    private static final String[] PROJECTION = {
            MediaStore.Images.Media._ID,
            MediaStore.Images.Media.DATA,
            MediaStore.Images.ImageColumns.BUCKET_ID,
            MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME,
            MediaStore.Images.Media.DATE_ADDED,
            MediaStore.Images.Media.SIZE
    };

    public PhotoDirectoryLoader(Context context) {
        super(context);
        setUri(MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        setProjection(PROJECTION);
        setSelection(MediaStore.Images.Media.MIME_TYPE + "=? or " + MediaStore.Images.Media.MIME_TYPE + "=?");
        setSelectionArgs(new String[]{"image/jpeg", "image/png"});
        setSortOrder(MediaStore.Images.Media.DATE_ADDED + " DESC");
    }
}
