package com.bradarix.tlx.tools.util;

import android.Manifest;
import android.content.pm.PackageManager;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;

/**
 * Checks the permissions the photo picker needs and asks for a missing one. The request goes
 * through the fragment, so its onRequestPermissionsResult gets the answer, with request code 1
 * for the camera and 3 for storage.
 */
public class PermissionsUtils {

    public static final int REQUEST_CAMERA = 1;
    public static final int REQUEST_EXTERNAL_STORAGE = 3;

    /**
     * @return true when the camera may be used; otherwise false, and the permission is requested
     */
    public static boolean checkCameraPermission(Fragment fragment) {
        return checkPermission(fragment, Manifest.permission.CAMERA, REQUEST_CAMERA);
    }

    /**
     * @return true when external storage may be written; otherwise false, and the permission is
     * requested
     */
    public static boolean checkStoragePermission(Fragment fragment) {
        return checkPermission(fragment, Manifest.permission.WRITE_EXTERNAL_STORAGE, REQUEST_EXTERNAL_STORAGE);
    }

    private static boolean checkPermission(Fragment fragment, String permission, int requestCode) {
        if (ContextCompat.checkSelfPermission(fragment.getActivity(), permission) == PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        fragment.requestPermissions(new String[]{permission}, requestCode);
        return false;
    }
}
