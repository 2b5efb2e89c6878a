package com.bradarix.tlx.library.multimedia.image;

import android.content.Context;
import android.widget.ImageView;

/**
 * Image loading facade. Call init once before any display, cache or preload call.
 */
public interface IImageLoader {

    void init(Context context);
    void display(String url, final ImageView imageView);
    void display(String url, ImageView imageView, int width, int height);
    void displayWithListener(String imagePath, ImageView imageView, SimpleImageLoaderListener listener);
    void clearCache();
    void preload(String url);
    void removeFromCache(String url);
}
