/*
 * Does nothing on each callback; subclass it and override only the callbacks needed.
 */
package com.bradarix.tlx.library.multimedia.image;

public class SimpleImageLoaderListenerImpl implements SimpleImageLoaderListener {
    @Override
    public void onStarted() {

    }

    @Override
    public void onFail() {

    }

    @Override
    public void onComplete() {

    }
}
