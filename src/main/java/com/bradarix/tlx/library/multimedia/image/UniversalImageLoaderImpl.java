/*
 * Adapts Universal Image Loader's shared ImageLoader to IImageLoader. init builds one
 * configuration with memory and disk limits and default display options, and every other method
 * forwards to that configured singleton. displayWithListener maps the library's loading callbacks
 * onto SimpleImageLoaderListener.
 */
package com.bradarix.tlx.library.multimedia.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.bradarix.tlx.library.util.string.StringUtil;

public class UniversalImageLoaderImpl implements IImageLoader {

    /**
     * Heap ceiling in KB; memoryCacheSize takes one eighth of it, so a 256 MB heap gives 262144 KB
     * and a 32768 KB cache.
     */
    private static final int maxMemoryKb = (int) (Runtime.getRuntime().maxMemory() / 1024);
    private static final int memoryCacheSize = maxMemoryKb / 8;

    @Override
    public synchronized void init(Context context) {
        ImageLoaderConfiguration.Builder configBuilder = new ImageLoaderConfiguration.Builder(context);

        // The cache size is turned back into bytes in long arithmetic before clamping to int, so
        // 32768 KB becomes 33554432 bytes. LIFO makes the most recently requested images load
        // first.
        configBuilder.diskCacheSize(300 * 1024 * 1024)
                .memoryCache(new LruMemoryCache((int) Math.min(memoryCacheSize * 1024L, Integer.MAX_VALUE)))
                .diskCacheFileCount(2000)
                .threadPoolSize(3)
                .tasksProcessingOrder(QueueProcessingType.LIFO)
                .threadPriority(3)
                .defaultDisplayImageOptions(createDisplayOptions());

        ImageLoaderConfiguration configuration = configBuilder.build();
        ImageLoader.getInstance().init(configuration);
    }

    private static DisplayImageOptions createDisplayOptions() {
        DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();
        // RGB_565 stores two bytes per pixel instead of four and keeps no alpha. Resetting the
        // view stops a reused ImageView from showing its old image while the new one loads.
        builder.cacheOnDisk(true)
                .cacheInMemory(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .resetViewBeforeLoading(true);

        return builder.build();
    }

    @Override
    public void display(String url, final ImageView imageView) {
        ImageLoader.getInstance().displayImage(url, imageView);
    }

    @Override
    public void display(String url, ImageView imageView, int width, int height) {
        ImageLoader.getInstance().displayImage(url, imageView, new ImageSize(width, height));
    }

    @Override
    public void displayWithListener(String imagePath, ImageView imageView, final SimpleImageLoaderListener listener) {
        // The early return needs a listener. With one, an empty path gets onFail without
        // onStarted; without one, the path still goes to the library.
        if(StringUtil.isEmpty(imagePath) && listener != null) {
            listener.onFail();
            return;
        }

        ImageLoader.getInstance().displayImage(imagePath, imageView, new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String s, View view) {
                if (listener != null) {
                    listener.onStarted();
                }
            }

            @Override
            public void onLoadingFailed(String s, View view, FailReason failReason) {
                if (listener != null) {
                    listener.onFail();
                }
            }

            @Override
            public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                if (listener != null) {
                    listener.onComplete();
                }
            }

            // Cancellation is not passed on, so a listener may get onStarted and then no further
            // call.
            @Override
            public void onLoadingCancelled(String s, View view) {

            }
        });
    }

    @Override
    public void clearCache() {
        // Only the disk cache is cleared; bitmaps in the memory cache stay.
        ImageLoader.getInstance().clearDiskCache();
    }

    @Override
    public void preload(String url) {
        // With no listener and no view, the image is fetched and stored under the default options
        // from init, which cache both on disk and in memory.
        ImageLoader.getInstance().loadImage(url,null);
    }

    @Override
    public void removeFromCache(String url) {
        // Removes only the disk copy; a decoded bitmap held in memory can still be shown.
        ImageLoader.getInstance().getDiskCache().remove(url);
    }
}
