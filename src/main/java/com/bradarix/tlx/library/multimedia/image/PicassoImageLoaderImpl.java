/*
 * Adapts Picasso to the IImageLoader calls. display, preload and removeFromCache each start a new
 * Picasso request from the stored context, and displayWithListener passes Picasso's success and
 * error callbacks to an optional listener. clearCache does not go through Picasso; it deletes a
 * folder under the app cache directory on disk.
 */
package com.bradarix.tlx.library.multimedia.image;

import android.content.Context;
import android.widget.ImageView;

import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.io.File;

/**
 * Picasso-backed loader. Every method uses the context stored by init, so init must run first.
 */
public class PicassoImageLoaderImpl implements IImageLoader {

    private Context context;

    @Override
    public void init(Context context) {
        this.context = context;
    }

    @Override
    public void display(String url, ImageView imageView) {
        Picasso.with(context).load(url).into(imageView);
    }

    @Override
    public void display(String url, ImageView imageView, int width, int height) {
        Picasso.with(context).load(url).resize(width, height).into(imageView);
    }

    @Override
    public void displayWithListener(String imagePath, ImageView imageView, final SimpleImageLoaderListener listener) {
        // onStarted runs before the request is handed to Picasso, so it comes before either
        // onComplete or onFail.
        if (listener != null) {
            listener.onStarted();
        }

        Picasso.with(context)
               .load(imagePath)
               .into(imageView, new Callback() {
                   @Override
                   public void onSuccess() {
                       if (listener != null) {
                           listener.onComplete();
                       }
                   }

                   @Override
                   public void onError() {
                       if (listener != null) {
                           listener.onFail();
                       }
                   }
               });
    }

    @Override
    public void preload(String url) {
        Picasso.with(context).load(url);
    }

    @Override
    public void clearCache() {
        // Only the files in the cache-dir folder named picasso-cache are deleted; bitmaps that
        // Picasso holds in memory are left in place.
        File file = new File(context.getCacheDir(), "picasso-cache");
        deleteRecursively(file);
    }

    /**
     * Deletes depth first, because File.delete refuses a non-empty directory. A path that is
     * neither a file nor a directory, such as a missing one, is left alone, and failed deletes are
     * ignored.
     */
    private void deleteRecursively(File folder) {
        if (folder.isFile()) {
            folder.delete();
        } else if (folder.isDirectory()) {
            File[] files = folder.listFiles();
            if (files == null || files.length == 0) {
                folder.delete();
                return;
            }

            for (File child : files) {
                deleteRecursively(child);
            }
            folder.delete();
        }
    }

    @Override
    public void removeFromCache(String url) {
        // Drops Picasso's memory-cache entry for this url, so the next display cannot reuse that
        // entry from memory.
        Picasso.with(context).invalidate(url);
    }
}
