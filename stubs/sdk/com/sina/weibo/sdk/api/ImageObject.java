// Stand-in for the Weibo SDK's ImageObject: the shared image (setter obfuscated to a(Bitmap)).
package com.sina.weibo.sdk.api;

import android.graphics.Bitmap;

public class ImageObject {

    private Bitmap image;

    public void a(Bitmap image) {
        this.image = image;
    }
}
