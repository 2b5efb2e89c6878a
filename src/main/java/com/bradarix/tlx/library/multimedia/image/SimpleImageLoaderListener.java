/*
 * Callbacks that image loaders fire as a load starts, fails or completes.
 */
package com.bradarix.tlx.library.multimedia.image;

public interface SimpleImageLoaderListener {
    void onStarted();
    void onFail();
    void onComplete();
}
